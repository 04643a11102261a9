package com.alnolia.ttkk.data.common.collect;

/**
 * The reply to DELETE /collect/movie, /collect/video; code 0 = cancelled.
 */
public class CancelCollect {
    public int code;
}
