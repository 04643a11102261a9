package com.alnolia.ttkk.data.common.focus;

/**
 * The reply to POST / DELETE /focus/user; code 0 = done, 30001 already followed,
 * 10001 bad parameter, 30004 not followed.
 */
public class FocusUser {
    public int code;
    public String message;
}
