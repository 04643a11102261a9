package com.alnolia.ttkk.search.model.entity;

/**
 * A director of a movie found by search: {"name": ...}.
 */
public class DirectorsEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
