package com.alnolia.ttkk.focus.model.entity;

/**
 * The reply to POST / DELETE /favour (TtkkApi.getFavourList, deleteFavourList).
 */
public class FocusFavourWrapper {
}
