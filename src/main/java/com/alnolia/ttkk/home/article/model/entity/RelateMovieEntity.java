/*
 * Holds a movie suggested inside an article detail page, with helpers that join the director and
 * actor arrays into display strings and decide whether to show the zone tag.
 */
package com.alnolia.ttkk.home.article.model.entity;

/**
 * 功能: 文章详情页里面提示的影片实体类
 */

public class RelateMovieEntity {
    /**
     * id
     */
    public int movie_id = 0;

    /**
     * score come from movie score
     */
    public float score = 0;

    public int is_focus = 0;

    public int have_zp = 0;

    /**
     * all movie sites,some site movie have zp
     */
    public int vod_site_num = 0;


    public String title = "";

    public String poster = "";

    public String[] directors = null;

    public String[] actors = null;

    /**
     * Null or empty gives ""; otherwise names are joined with "、", so {"A","B","C"} becomes
     * "A、B、C".
     */
    public String getDirector() {
        if (directors == null || directors.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder(directors[0]);

        for (int i = 1; i < directors.length; i++) {
            sb.append("、");
            sb.append(directors[i]);
        }
        return sb.toString();
    }

    public String getActor() {
        if (actors == null || actors.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder(actors[0]);

        for (int i = 1; i < actors.length; i++) {
            sb.append("、");
            sb.append(actors[i]);
        }
        return sb.toString();
    }

    /**
     * 专区标签
     *
     * @return 是否有专区
     */
    public boolean haveZp() {
        // True if have_zp is 1 or vod_site_num is nonzero; for example, have_zp 0 with
        // vod_site_num 2 gives true, and both 0 gives false.
        if (have_zp == 1 || vod_site_num != 0) {
            return true;
        } else {
            return false;
        }
    }
}
