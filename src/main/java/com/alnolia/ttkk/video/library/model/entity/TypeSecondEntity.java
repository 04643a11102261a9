package com.alnolia.ttkk.video.library.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One filter of a first-level category (e.g. area) with the values it offers.
 */
public class TypeSecondEntity {

    private String name = "";
    private List<TypeThirdEntity> values = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<TypeThirdEntity> getValues() {
        return values;
    }
}
