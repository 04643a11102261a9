/*
 * Code and message, with data kept as an undecoded Gson JsonElement tree.
 */
package com.alnolia.ttkk.mine.publish.model.entity;

import com.google.gson.JsonElement;

public class MyPublishPlayListWrapper {
    public int code;
    public String message;
    public JsonElement data;
}
