/*
 * Holds one statistic record as a greenDAO entity: an auto-incremented Long key and ten value
 * columns (five ints, four Strings and one boolean). Each field has a plain getter and setter with
 * no checks, so any value, including a negative number or null text, is stored as given.
 */
package com.alnolia.ttkk.statistics.kk.model.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One statistic record as stored in KK_STATISTIC_SQL_ENTITY.
 */
@Entity
public class KkStatisticSqlEntity {

    /**
     * Null until the row is stored; with autoincrement the database gives each new row a fresh id,
     * which greenDAO writes back into this field on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * The number and flag fields are primitives, so an unset value is stored as 0 or false, never
     * as null; only the four String fields can be null.
     */
    private int type;
    private int targetType;
    private int targetId;
    private String clickType;
    private String fromPage;
    private String currentPage;
    private String targetPage;
    private boolean playSuccess;
    private int playLength;
    private int playOver;

    /**
     * Takes every column in declaration order, key first. The empty constructor below is the one
     * KkStatisticEntity uses before filling fields through the setters.
     */
    public KkStatisticSqlEntity(Long id, int type, int targetType, int targetId, String clickType,
            String fromPage, String currentPage, String targetPage, boolean playSuccess,
            int playLength, int playOver) {
        this.id = id;
        this.type = type;
        this.targetType = targetType;
        this.targetId = targetId;
        this.clickType = clickType;
        this.fromPage = fromPage;
        this.currentPage = currentPage;
        this.targetPage = targetPage;
        this.playSuccess = playSuccess;
        this.playLength = playLength;
        this.playOver = playOver;
    }

    public KkStatisticSqlEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getTargetPage() {
        return targetPage;
    }

    public void setTargetPage(String targetPage) {
        this.targetPage = targetPage;
    }

    public boolean getPlaySuccess() {
        return playSuccess;
    }

    public void setPlaySuccess(boolean playSuccess) {
        this.playSuccess = playSuccess;
    }

    public int getPlayLength() {
        return playLength;
    }

    public void setPlayLength(int playLength) {
        this.playLength = playLength;
    }

    public int getPlayOver() {
        return playOver;
    }

    public void setPlayOver(int playOver) {
        this.playOver = playOver;
    }
}
