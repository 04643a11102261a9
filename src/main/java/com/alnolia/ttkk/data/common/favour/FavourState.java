package com.alnolia.ttkk.data.common.favour;

/**
 * The reply to GET /favour/status (TtkkApi.getFavourStatus).
 */
public class FavourState {
}
