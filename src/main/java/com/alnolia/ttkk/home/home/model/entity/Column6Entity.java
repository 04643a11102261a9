package com.alnolia.ttkk.home.home.model.entity;

/**
 * An article of the type 10 list (/article/all).
 */
public class Column6Entity extends CommonMoreEntity {
}
