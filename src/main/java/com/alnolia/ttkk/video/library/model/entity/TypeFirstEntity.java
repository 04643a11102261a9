package com.alnolia.ttkk.video.library.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-level category of the library (list.pad act,0) with its filters. check is the client's
 * selection flag; defaults comes from the server or from TypeListPresenter.markDefault.
 */
public class TypeFirstEntity {

    private String name = "";
    private String label = "";
    private boolean defaults;
    private List<TypeSecondEntity> filters = new ArrayList<>();
    private transient boolean check;

    public String getName() {
        return name;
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

    public List<TypeSecondEntity> getFilters() {
        return filters;
    }

    public boolean isCheck() {
        return check;
    }

    public void setIsCheck(boolean check) {
        this.check = check;
    }
}
