package com.alnolia.ttkk.focus.model.entity;

/**
 * The reply to GET /focus/exist (TtkkApi.checkFocusExist).
 */
public class FocusCheckWrapper {
}
