package com.alnolia.ttkk.data.common.collect;

/**
 * The reply to GET /collect/exist (TtkkApi.checkCollectExist); data.exist 1 = collected.
 */
public class CollectCheckWrapper {
    public int code;
    public String message;
    public Exist data;

    public static class Exist {
        public int exist;
    }
}
