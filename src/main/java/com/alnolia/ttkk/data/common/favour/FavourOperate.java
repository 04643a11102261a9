package com.alnolia.ttkk.data.common.favour;

/**
 * The reply to POST /favour (TtkkApi.addFavour, removeFavour).
 */
public class FavourOperate {
}
