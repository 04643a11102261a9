package com.alnolia.ttkk.video.comment.model.entity;

/**
 * The reply to POST vote_client.json (TtkkApi.voteComment, voteVideoComment).
 */
public class CommentVote {
}
