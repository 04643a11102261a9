package com.alnolia.ttkk.focus.model.entity;

/**
 * The reply to POST / DELETE /focus/movie (TtkkApi.followMovie, unfollowMovie).
 */
public class FocusMovie {
}
