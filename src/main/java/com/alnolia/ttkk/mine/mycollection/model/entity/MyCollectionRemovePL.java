package com.alnolia.ttkk.mine.mycollection.model.entity;

/**
 * The reply to PUT /video and DELETE /collect/*; code 0 = removed.
 */
public class MyCollectionRemovePL {
    public int code;
}
