package com.alnolia.ttkk.video.comment.model.entity;

import java.util.List;
import java.util.Map;

/**
 * One page of short comments; misc describes the list and is there only in a complete reply.
 */
public class Comments {
    public Map<String, Object> misc;
    public List<Comment> list;
}
