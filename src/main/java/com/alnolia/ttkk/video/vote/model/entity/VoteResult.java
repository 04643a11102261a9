package com.alnolia.ttkk.video.vote.model.entity;

/**
 * The reply to POST /movie/vote (TtkkApi.submitVote).
 */
public class VoteResult {
}
