package com.alnolia.ttkk.home.home.model.entity;

/**
 * A movie of a column of type 6.
 */
public class Column2Entity extends CommonMoreEntity {
}
