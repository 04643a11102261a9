package com.alnolia.ttkk.video.vote.model.entity;

/**
 * The reply to GET /movie/vote (TtkkApi.getMovieVote).
 */
public class MovieVoteWrapper {
}
