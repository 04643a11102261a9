package com.alnolia.ttkk.video.comment.model.entity;

/**
 * The reply to POST vote_client.json (TtkkApi.voteComment); code 0 = counted.
 */
public class CommentVote {
    public int code;
    public String message;
}
