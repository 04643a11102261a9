package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo 2.x's cache modes; the stand-in keeps no cache.
 */
public enum CacheMode {
    DEFAULT
}
