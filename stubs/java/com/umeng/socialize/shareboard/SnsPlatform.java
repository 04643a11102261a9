package com.umeng.socialize.shareboard;

/**
 * Stand-in for the Umeng share SDK's share-board entry: its keyword tells an added button apart.
 */
public class SnsPlatform {

    public String mKeyword;
}
