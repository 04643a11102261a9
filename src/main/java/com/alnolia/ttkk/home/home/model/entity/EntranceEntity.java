package com.alnolia.ttkk.home.home.model.entity;

/**
 * One of the home page's entrances: its id (the case in HomePagePresenter.createEntranceIntent),
 * name, icon and one line of description.
 */
public class EntranceEntity {
    private int id;
    private String name;
    private int icon;
    private String desc;
    private boolean show;

    public EntranceEntity(int id, String name, int icon, String desc) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.desc = desc;
        this.show = true;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isShow() {
        return show;
    }
}
