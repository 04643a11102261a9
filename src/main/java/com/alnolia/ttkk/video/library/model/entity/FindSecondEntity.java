/*
 * One find entry with a name, label and image, each empty by default.
 */
package com.alnolia.ttkk.video.library.model.entity;

public class FindSecondEntity {

    public String name = "";
    public String label = "";
    public String img = "";

}
