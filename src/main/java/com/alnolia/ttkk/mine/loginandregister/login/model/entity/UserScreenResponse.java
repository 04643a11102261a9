package com.alnolia.ttkk.mine.loginandregister.login.model.entity;

/**
 * The reply to GET /user/screen (TtkkApi.getUserScreen).
 */
public class UserScreenResponse {
}
