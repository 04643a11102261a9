package com.alnolia.ttkk.data.common.collect;

/**
 * The reply to GET /collect/exist (TtkkApi.checkCollectExist).
 */
public class CollectCheckWrapper {
}
