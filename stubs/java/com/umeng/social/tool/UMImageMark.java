package com.umeng.social.tool;

/**
 * Stand-in for the Umeng share SDK's image watermark settings; the app sets none.
 */
public class UMImageMark {
}
