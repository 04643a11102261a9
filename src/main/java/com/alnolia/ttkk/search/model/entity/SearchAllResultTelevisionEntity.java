/*
 * Holds one searched movie: the server's fields plus two app fields, exposed through getters and
 * setters. getTitleHighLight turns the marked title into coloured spans. Directors and actors are
 * kept as entity lists but read out only as names, joined into one string or written to a Parcel.
 * writeToParcel and CREATOR must list the fields in the same order, because the Parcel is read
 * back positionally.
 */
package com.alnolia.ttkk.search.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * A movie found by the search server (data.movie.hits), also a row of a playlist being edited:
 * Gson reads it from the hits, the playlist draft keeps it as JSON, and the movie search screen
 * hands the chosen ones back as Parcelables. movieIsAdd (1 = in the playlist) and movieDescribe
 * (the author's note on the movie) are the app's own.
 */
public class SearchAllResultTelevisionEntity implements Parcelable {

    private int id;
    private String title;
    /**
     * The title with each matched part between &lt;em&gt; and &lt;/em&gt;, when the server marks one.
     */
    private String title_highlight;
    private String cover;
    private List<DirectorsEntity> directors;
    private List<ActorsEntity> actors;
    private String release_date;
    private int play_length;
    private float score;
    private int movieIsAdd;
    private String movieDescribe;

    public SearchAllResultTelevisionEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The title with its matched parts in the given colour; the plain title when nothing is marked.
     */
    public CharSequence getTitleHighLight(int color) {
        // A null highlight, or one without <em>, falls back to the plain title.
        if (title_highlight == null || !title_highlight.contains("<em>")) {
            return title;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        // After splitting on <em>, every part except the first begins with marked text that ends
        // at </em>. For "A<em>B</em>C<em>D</em>" the parts are "A", "B</em>C" and "D</em>". That
        // gives the text "ABCD", with B and D coloured.
        for (String part : title_highlight.split("<em>")) {
            int end = part.indexOf("</em>");
            if (end >= 0) {
                text.append(part.substring(0, end));
                // The span starts end characters back from the current length, so it covers
                // exactly the marked text just appended; 5 is the length of "</em>".
                text.setSpan(new ForegroundColorSpan(color), text.length() - end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                part = part.substring(end + 5);
            }
            text.append(part);
        }
        return text;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDirectors(List<DirectorsEntity> directors) {
        this.directors = directors;
    }

    public void setActors(List<ActorsEntity> actors) {
        this.actors = actors;
    }

    /**
     * The directors' names joined with "、", "" when there are none.
     */
    public String getDirectorsStr() {
        return join(directorNames());
    }

    /**
     * Same as getDirectorsStr, for actors.
     */
    public String getActorsStr() {
        return join(actorNames());
    }

    /**
     * A null list gives an empty one, so join returns "" and writeToParcel never writes a null
     * list.
     */
    private List<String> directorNames() {
        List<String> names = new ArrayList<>();
        if (directors != null) {
            for (DirectorsEntity director : directors) {
                names.add(director.getName());
            }
        }
        return names;
    }

    private List<String> actorNames() {
        List<String> names = new ArrayList<>();
        if (actors != null) {
            for (ActorsEntity actor : actors) {
                names.add(actor.getName());
            }
        }
        return names;
    }

    private static String join(List<String> names) {
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            // The separator goes before every name after the first: ["A","B"] gives "A、B".
            text.append(text.length() == 0 ? "" : "、").append(name);
        }
        return text.toString();
    }

    public String getRelease_date() {
        return release_date;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public int getPlay_length() {
        return play_length;
    }

    /**
     * The Integer is unboxed, so passing null throws a NullPointerException.
     */
    public void setPlay_length(Integer play_length) {
        this.play_length = play_length;
    }

    public float getScore() {
        return score;
    }

    public int getMovieIsAdd() {
        return movieIsAdd;
    }

    public void setMovieIsAdd(int movieIsAdd) {
        this.movieIsAdd = movieIsAdd;
    }

    public String getMovieDescribe() {
        return movieDescribe;
    }

    public void setMovieDescribe(String movieDescribe) {
        this.movieDescribe = movieDescribe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Reads in createFromParcel follow this exact order; a new field has to be added at the
        // same spot in both.
        out.writeInt(id);
        out.writeString(title);
        out.writeString(title_highlight);
        out.writeString(cover);
        // Only names are written, so a null directors or actors list comes back as an empty list.
        out.writeStringList(directorNames());
        out.writeStringList(actorNames());
        out.writeString(release_date);
        out.writeInt(play_length);
        out.writeFloat(score);
        out.writeInt(movieIsAdd);
        out.writeString(movieDescribe);
    }

    public static final Creator<SearchAllResultTelevisionEntity> CREATOR = new Creator<SearchAllResultTelevisionEntity>() {
        @Override
        public SearchAllResultTelevisionEntity createFromParcel(Parcel in) {
            SearchAllResultTelevisionEntity entity = new SearchAllResultTelevisionEntity();
            entity.id = in.readInt();
            entity.title = in.readString();
            entity.title_highlight = in.readString();
            entity.cover = in.readString();
            // Rebuilds new DirectorsEntity and ActorsEntity objects from the names, in the order
            // they were written.
            entity.directors = new ArrayList<>();
            for (String name : in.createStringArrayList()) {
                DirectorsEntity director = new DirectorsEntity();
                director.setName(name);
                entity.directors.add(director);
            }
            entity.actors = new ArrayList<>();
            for (String name : in.createStringArrayList()) {
                ActorsEntity actor = new ActorsEntity();
                actor.setName(name);
                entity.actors.add(actor);
            }
            entity.release_date = in.readString();
            entity.play_length = in.readInt();
            entity.score = in.readFloat();
            entity.movieIsAdd = in.readInt();
            entity.movieDescribe = in.readString();
            return entity;
        }

        @Override
        public SearchAllResultTelevisionEntity[] newArray(int size) {
            return new SearchAllResultTelevisionEntity[size];
        }
    };
}
