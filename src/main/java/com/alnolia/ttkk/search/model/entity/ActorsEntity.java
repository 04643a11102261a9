package com.alnolia.ttkk.search.model.entity;

/**
 * An actor in a movie found by search: {"name": ...}.
 */
public class ActorsEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
