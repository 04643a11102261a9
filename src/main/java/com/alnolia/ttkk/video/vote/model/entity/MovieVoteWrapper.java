package com.alnolia.ttkk.video.vote.model.entity;

import com.google.gson.JsonElement;

/**
 * The reply to GET /movie/vote (TtkkApi.getMovieVote), in the main API's envelope; data stays an
 * unparsed JsonElement, as no screen reads its parts yet.
 */
public class MovieVoteWrapper {
    public int code;
    public JsonElement data;
}
