package com.alnolia.ttkk.home.home.model.entity;

/**
 * A playlist of the type 8 list (/playlist/all).
 */
public class Column4Entity extends CommonMoreEntity {
}
