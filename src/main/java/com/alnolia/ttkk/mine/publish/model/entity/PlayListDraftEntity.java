/*
 * Playlist draft whose title and content start empty rather than null, while data starts null.
 */
package com.alnolia.ttkk.mine.publish.model.entity;

import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionEntity;

import java.util.List;

public class PlayListDraftEntity {
    public String title = "";
    public String content = "";
    public List<SearchAllResultTelevisionEntity> data;
}
