package com.alnolia.ttkk.utils.networkutils;

import com.google.gson.JsonElement;

/**
 * The main API's reply, {"code":0,"message":"…","data":…}; code 0 is success.
 */
public class ResponseEntity {
    public int code;
    public String message;
    public JsonElement data;

    public ResponseEntity(boolean success, String message) {
        this.code = success ? 0 : -1;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isFail() {
        return !isSuccess();
    }

    public String getMessage() {
        return message;
    }

    /** The JSON text of data, or "" when there is none. */
    public String getStringData() {
        return data == null || data.isJsonNull() ? "" : data.toString();
    }
}
