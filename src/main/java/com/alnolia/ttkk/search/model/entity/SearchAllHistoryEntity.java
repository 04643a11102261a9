package com.alnolia.ttkk.search.model.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One search history row. The keyword is the key, so searching a word again replaces its row
 * (insertOrReplace) with the new type and time. time is epoch milliseconds.
 */
@Entity
public class SearchAllHistoryEntity {

    @Id
    private String keyword;
    private int type;
    private long time;

    public SearchAllHistoryEntity(String keyword, int type, long time) {
        this.keyword = keyword;
        this.type = type;
        this.time = time;
    }

    public SearchAllHistoryEntity() {
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
