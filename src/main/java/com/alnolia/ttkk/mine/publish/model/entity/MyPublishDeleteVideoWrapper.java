/*
 * Holds a code, a message and an array of empty MyPublishDeleteVideo objects.
 */
package com.alnolia.ttkk.mine.publish.model.entity;

public class MyPublishDeleteVideoWrapper {

    public int code;
    public String message;
    public class MyPublishDeleteVideo{

    }

    public MyPublishDeleteVideo[] data;

}
