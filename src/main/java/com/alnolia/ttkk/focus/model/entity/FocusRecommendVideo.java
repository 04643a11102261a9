/*
 * Maps a paged list of recommended videos from followed uploaders. Each video carries tags, play
 * URLs in several profiles, share data and related movies. Each video builds two views lazily and
 * caches them: a tag name list plus a name-to-tag map on the first tag lookup, and a player
 * EpisodeList on the first conversion. Related movies join their director and actor arrays into
 * display strings.
 */
package com.alnolia.ttkk.focus.model.entity;

import com.alnolia.ttkk.data.common.share.ShareEntity;
import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.EpisodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FocusRecommendVideo {

    public int has_next_page;
    public int total;
    public int per_page;
    public int current_page;
    public FocusRecommendVideos[] videos;

    public class FocusRecommendVideos {

        public int video_id;
        public String title;
        public String poster;
        public String avatar;
        public String nickname;
        public int user_id;
        public int favour_num;
        public int comment_num;
        public int has_favour;
        public int is_focused;
        public int created_at;
        public ShareEntity share;
        public FocusRecommendVideoUrls[] urls;
        public FocusRecommendVideoTags[] tags;
        public List<FocusRecomRelateVideos> relate_movie;

        private List<String> mTagStrList;
        private Map<String, FocusRecommendVideoTags> mTagMap;
        private EpisodeList mEpisodeList;

        public class FocusRecommendVideoUrls {

            public int profile;
            public String url;
            public String play_length;
        }

        public class FocusRecommendVideoTags {

            public String name;
            public String type;
            public int id;
        }

        public class FocusRecomRelateVideos {
            public String poster;
            public String title;
            public String score;
            public int have_trailer;
            public int have_zp;
            public int vod_site_num;
            public String[] directors;
            public String[] actors;
            public int movie_id;

            /**
             * Joins directors with the '、' separator, with none before the first name, so [A, B,
             * C] becomes "A、B、C"; a null or empty array gives an empty string.
             */
            public String getDirector() {
                if (directors == null || directors.length == 0) {
                    return "";
                }
                StringBuilder joined = new StringBuilder(directors[0]);
                for (int i = 1; i < directors.length; i++) {
                    joined.append("、").append(directors[i]);
                }
                return joined.toString();
            }

            /**
             * Uses the same joining as getDirector, applied to the actors array.
             */
            public String getActors() {
                if (actors == null || actors.length == 0) {
                    return "";
                }
                StringBuilder joined = new StringBuilder(actors[0]);
                for (int i = 1; i < actors.length; i++) {
                    joined.append("、").append(actors[i]);
                }
                return joined.toString();
            }
        }

        /**
         * Returns null when tags is null or empty, because ensureTags then builds nothing.
         */
        public List<String> getTagStrList() {
            ensureTags();
            return mTagStrList;
        }

        /**
         * Looks a tag up by exact name and returns null when there are no tags or the name is
         * absent.
         */
        public FocusRecommendVideoTags getTagByName(String name) {
            ensureTags();
            return mTagMap == null ? null : mTagMap.get(name);
        }

        /**
         * Builds the list and the map together in one pass, and only while either is still unset,
         * so later changes to tags are not picked up. A duplicate name appears twice in the list,
         * but the map keeps only the later tag.
         */
        private void ensureTags() {
            if (tags != null && tags.length > 0 && (mTagStrList == null || mTagMap == null)) {
                mTagStrList = new ArrayList<>();
                mTagMap = new HashMap<>();
                for (FocusRecommendVideoTags tag : tags) {
                    mTagStrList.add(tag.name);
                    mTagMap.put(tag.name, tag);
                }
            }
        }

        /**
         * After the first successful build the cached list is returned. When urls is null or empty
         * nothing is built, so the result is null or an earlier cache.
         */
        public EpisodeList convertToEpisodeList() {
            if (mEpisodeList == null && urls != null && urls.length > 0) {
                // The part is sized to urls.length so that slot i below receives urls[i] and the
                // profiles keep their server order; for example, three URLs fill slots 0, 1 and 2.
                Episode.Part part = new Episode.Part(urls.length);
                part.id = video_id;
                part.index = 0;
                part.screen_shot = poster;

                for (int i = 0; i < urls.length; i++) {
                    FocusRecommendVideoUrls videoUrl = urls[i];
                    Episode.Part.URL url = new Episode.Part.URL();
                    url.profile = videoUrl.profile;
                    url.url = videoUrl.url;
                    part.setUrl(url, i);
                }

                // The result is always one episode holding one part, both at index 0, with the
                // title and image taken from this video.
                Episode episode = new Episode(1);
                episode.index = 0;
                episode.title = title;
                episode.img = poster;
                episode.setPart(part, 0);

                // The id, title and poster mirror the video, so the list describes the same item
                // as its part.
                mEpisodeList = new EpisodeList(1);
                mEpisodeList.vvType = 3;
                mEpisodeList.id = video_id;
                mEpisodeList.title = title;
                mEpisodeList.posterUrl = poster;
                mEpisodeList.setEpisode(episode, 0);
            }
            return mEpisodeList;
        }
    }
}
