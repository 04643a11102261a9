package com.alnolia.ttkk.video.library.model.entity;

/**
 * One value of a filter (e.g. us). defaults marks the value that is chosen; TypeView moves it on a
 * click.
 */
public class TypeThirdEntity {

    private String value = "";
    private String label = "";
    private boolean defaults;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean isDefaults() {
        return defaults;
    }

    public void setDefaults(boolean defaults) {
        this.defaults = defaults;
    }
}
