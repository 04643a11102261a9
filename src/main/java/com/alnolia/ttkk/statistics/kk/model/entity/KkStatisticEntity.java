/*
 * Wraps one KkStatisticSqlEntity in a fluent builder. Each method writes one field straight into
 * the wrapped record and returns the builder, so calls chain in any order and a later call for the
 * same field overwrites the earlier one. Fields never set keep the record's defaults: 0, false or
 * null.
 */
package com.alnolia.ttkk.statistics.kk.model.entity;

/**
 * Builds one statistic record: KkStatisticEntity.get().type(3).targetType(5).clickType(..) and
 * so on, then StatisticsManager.saveStatisticEntity stores getStatisticEntity().
 */
public class KkStatisticEntity {

    /**
     * Created with the builder and never replaced, so every setter call writes into this one
     * record.
     */
    private final KkStatisticSqlEntity statisticEntity = new KkStatisticSqlEntity();

    /**
     * Returns a new builder with a fresh record on each call; no state is shared between calls.
     */
    public static KkStatisticEntity get() {
        return new KkStatisticEntity();
    }

    public KkStatisticEntity type(int type) {
        statisticEntity.setType(type);
        return this;
    }

    public KkStatisticEntity targetType(int targetType) {
        statisticEntity.setTargetType(targetType);
        return this;
    }

    public KkStatisticEntity targetId(int targetId) {
        statisticEntity.setTargetId(targetId);
        return this;
    }

    public KkStatisticEntity clickType(String clickType) {
        statisticEntity.setClickType(clickType);
        return this;
    }

    public KkStatisticEntity fromPage(String fromPage) {
        statisticEntity.setFromPage(fromPage);
        return this;
    }

    public KkStatisticEntity currentPage(String currentPage) {
        statisticEntity.setCurrentPage(currentPage);
        return this;
    }

    public KkStatisticEntity targetPage(String targetPage) {
        statisticEntity.setTargetPage(targetPage);
        return this;
    }

    public KkStatisticEntity playSuccess(boolean playSuccess) {
        statisticEntity.setPlaySuccess(playSuccess);
        return this;
    }

    public KkStatisticEntity playLength(int playLength) {
        statisticEntity.setPlayLength(playLength);
        return this;
    }

    public KkStatisticEntity playOver(int playOver) {
        statisticEntity.setPlayOver(playOver);
        return this;
    }

    /**
     * The same record on every call, so a later remove finds the one that was added.
     */
    public KkStatisticSqlEntity getStatisticEntity() {
        return statisticEntity;
    }
}
