/*
 * One page of MyPublish items, with paging counters and has_next_page.
 */
package com.alnolia.ttkk.mine.publish.model.entity;

import java.util.List;

public class MyPublishInfo {
    public int current_page;
    public int per_page;
    public int total;
    public int has_next_page;

    public List<MyPublish> resources;
}
