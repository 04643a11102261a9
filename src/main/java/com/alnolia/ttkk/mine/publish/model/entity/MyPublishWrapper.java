/*
 * Code and message wrapped around one MyPublishInfo page.
 */
package com.alnolia.ttkk.mine.publish.model.entity;

public class MyPublishWrapper {
    public int code;
    public String message;
    public MyPublishInfo data;
}
