package com.alnolia.ttkk.utils.networkutils;

import com.lzy.okgo.callback.AbsCallback;

/**
 * A callback whose result each request parses through its listener's parse.
 */
public abstract class ObjectCallback<T> extends AbsCallback<T> {
}
