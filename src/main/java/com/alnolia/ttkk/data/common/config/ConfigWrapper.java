/*
 * Response envelope with a status code, a message and a config payload that holds a font download
 * URL.
 */
package com.alnolia.ttkk.data.common.config;

public class ConfigWrapper {

    public int code;
    public Config data;
    public String message;


    public static class Config {

        public String android_font_download_url;

    }
}
