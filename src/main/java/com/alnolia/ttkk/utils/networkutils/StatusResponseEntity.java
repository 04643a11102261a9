package com.alnolia.ttkk.utils.networkutils;

import com.google.gson.JsonElement;

/**
 * The search host's reply, {"status":200,"data":…}; status 200 is success.
 */
public class StatusResponseEntity {
    public int status;
    public String message;
    public JsonElement data;

    public StatusResponseEntity(boolean success, String message) {
        this.status = success ? 200 : -1;
        this.message = message;
    }

    public boolean isFail() {
        return status != 200;
    }

    public int getStatus() {
        return status;
    }

    /** The JSON text of data, or "" when there is none. */
    public String getStringData() {
        return data == null || data.isJsonNull() ? "" : data.toString();
    }
}
