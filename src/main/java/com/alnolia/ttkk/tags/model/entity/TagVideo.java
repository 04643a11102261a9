package com.alnolia.ttkk.tags.model.entity;

import com.alnolia.ttkk.data.common.share.ShareEntity;
import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.EpisodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A video of a tag's feed (GET /tag/videos), with its up, stream urls, tags and related movie ids.
 */
public class TagVideo {

    public int video_id;
    public String title;
    public String poster;
    public User user;
    public List<Url> urls;
    public List<Tag> tags;
    public List<Integer> relate_movie_id;
    public ShareEntity share;

    private transient List<String> tagStrings;
    private transient Map<String, Tag> tagMap;
    private transient EpisodeList episodeList;

    public static class User {
        public int user_id;
        public String nickname;
        public String avatar;
    }

    public static class Url {
        public int profile;
        public String url;
        public String play_length;
    }

    /**
     * A tag of the video: type "video" is a tag of videos, "movie" a related movie.
     */
    public static class Tag {
        public int id;
        public String name;
        public String type;
    }

    /**
     * The tag names in order, built once from tags until clearTagData().
     */
    public List<String> getTagStrings() {
        ensureTags();
        return tagStrings;
    }

    /**
     * The tag of that name; with two of one name, the last.
     */
    public Tag getTagByName(String name) {
        ensureTags();
        return tagMap.get(name);
    }

    /**
     * Drops the names and the map built from tags, so that the next call rebuilds them.
     */
    public void clearTagData() {
        tagStrings = null;
        tagMap = null;
    }

    private void ensureTags() {
        if (tagStrings == null || tagMap == null) {
            tagStrings = new ArrayList<>();
            tagMap = new HashMap<>();
            if (tags != null) {
                for (Tag tag : tags) {
                    tagStrings.add(tag.name);
                    tagMap.put(tag.name, tag);
                }
            }
        }
    }

    /**
     * Whether the movie is one of the related movies and not yet among the tags.
     */
    public boolean isRelateMovieMissing(int movieId) {
        if (relate_movie_id == null || !relate_movie_id.contains(movieId)) {
            return false;
        }
        if (tags != null) {
            for (Tag tag : tags) {
                if ("movie".equals(tag.type) && tag.id == movieId) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The ids of the related movies that are not yet among the tags, comma separated ("" when all
     * are), for movie.php?mod=info.
     */
    public String getRelateMovieIds() {
        StringBuilder ids = new StringBuilder();
        if (relate_movie_id != null) {
            for (Integer id : relate_movie_id) {
                if (isRelateMovieMissing(id)) {
                    ids.append(ids.length() > 0 ? "," : "").append(id);
                }
            }
        }
        return ids.toString();
    }

    /**
     * One episode of one part holding every url, built once. Null without urls.
     */
    public EpisodeList convertToEpisodeList() {
        if (episodeList == null && urls != null && urls.size() > 0) {
            Episode.Part part = new Episode.Part(urls.size());
            part.id = video_id;
            part.index = 0;
            part.screen_shot = poster;
            for (int i = 0; i < urls.size(); i++) {
                Episode.Part.URL url = new Episode.Part.URL();
                url.profile = urls.get(i).profile;
                url.url = urls.get(i).url;
                part.setUrl(url, i);
            }

            Episode episode = new Episode(1);
            episode.index = 0;
            episode.title = title;
            episode.img = poster;
            episode.setPart(part, 0);

            episodeList = new EpisodeList(1);
            episodeList.vvType = 3;
            episodeList.id = video_id;
            episodeList.title = title;
            episodeList.posterUrl = poster;
            episodeList.setEpisode(episode, 0);
        }
        return episodeList;
    }
}
