package com.alnolia.ttkk.data.common.favour;

import com.google.gson.JsonElement;

/**
 * The reply to POST /favour (TtkkApi.addFavour, removeFavour), in the main API's envelope; data
 * stays an unparsed JsonElement, as no screen reads its parts yet.
 */
public class FavourOperate {
    public int code;
    public JsonElement data;
}
