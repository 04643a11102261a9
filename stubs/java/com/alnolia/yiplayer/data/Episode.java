/*
 * Stand-in for com.alnolia.yiplayer.data.Episode of the yiplayer player SDK (not served by a
 * registry): one episode of a play list, made of parts, each with its stream URLs by profile.
 */
package com.alnolia.yiplayer.data;

public class Episode {
    public int index;
    public String title;
    public String img;
    private final Part[] parts;

    public Episode(int partCount) {
        parts = new Part[partCount];
    }

    public void setPart(Part part, int index) {
        parts[index] = part;
    }

    public static class Part {
        public int id;
        public int index;
        public String screen_shot;
        private final URL[] urls;

        public Part(int urlCount) {
            urls = new URL[urlCount];
        }

        public void setUrl(URL url, int index) {
            urls[index] = url;
        }

        public static class URL {
            public int profile;
            public String url;
        }
    }
}
