package com.alnolia.ttkk.mine.minemvp.model.entity;

/**
 * The logged-in user: id (decimal text) and session id, plus the profile fields the screens set.
 */
public class User {
    public String id;
    public String sessionId;
    public String nickName;
    public String avatar;
}
