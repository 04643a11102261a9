/*
 * Parses each request in exchange into a Req (the /api/v1.1 prefix dropped, then the query, then a
 * multipart, JSON or form body), and dispatch, holding the server's lock, turns a live session id
 * into the user before routing by the common_app_list prefix, /files/, an image extension or the
 * method-and-path table that routes() fills once. Handlers read and change the JSON store and the
 * per-user marks keyed kind:uid:id, and build answers with ok or fail. exchange writes byte
 * answers raw and the rest as JSON; an unmatched path gives status 404, a JSON or state error code
 * 10001 and any other runtime error status 500. Nothing is written back to seed.json.
 */
package com.alnolia.ttkk.localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's HTTP servers, which can't be reached from here: the main API (anything
 * under /api/v1.1, on any host), movie.php and people.php, the t.video comment and weibo hosts,
 * search and suggest, list.pad's common_app_list, upload, the stats pixels, the WeChat login
 * entrance and the image hosts (any .jpg or .png path). One JDK HttpServer with an in-memory store
 * seeded from seed.json beside this file.
 * Tests and the start reach it through the JVM proxy setting (http.proxyHost/http.proxyPort), so
 * requests come with absolute URIs; each host's paths are distinct, so the path routes them (the
 * search host's "/" and "/suggest" are search). Relative URIs (a direct connection) route the same.
 *
 * Login rule: GET /thirdlogin2/entrance.php?code=C finds or creates the user of code C, opens a
 * session and answers {retCode:0, userid, sessionid}, setting the cookie sessionid=<session id>.
 * A request is that user's when a cookie (of any name) or a sessionid field (query, form, JSON or
 * multipart; with a matching userid when one is sent) holds a live session id. Calls that act on
 * the own account answer code 60004 without one; public reads answer guests with flags at 0.
 */
public final class LocalServer {

    private static final int PER_PAGE = 3, BAD_PARAM = 10001, FOLLOWED = 30001, NOT_FOLLOWED = 30004,
            NOT_OWNER = 40003, NOT_FOUND = 40004, NEED_LOGIN = 60004;
    private static final String API_PREFIX = "/api/v1.1", LIST = "/common_app_list", FILES = "/files/";
    /* Resource type numbers (collect/exist, favour object_type) and MyPublish types per collection. */
    private static final Map<String, String> RES = Map.of("1", "movies", "2", "videos", "3", "playlists", "4", "articles");
    private static final Map<String, Integer> PUB = Map.of("videos", 1, "articles", 2, "playlists", 9);
    private static final Map<String, String> ID = Map.of("users", "user_id", "movies", "movie_id",
            "people", "people_id", "videos", "video_id");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");

    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    /* Per-user state: "follow:<uid>:<id>", "focus:..", "collect:<coll>:..", "favour:<coll>:..", "vote:..". */
    private final Map<String, String> marks = new HashMap<>();
    private final Map<String, Integer> searches = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, String>> pixels = new ArrayList<>();

    private static final class Req {
        final String method, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        boolean form;
        JsonObject user;
        String cookie;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String param(String key) {
            return params.getOrDefault(key, "");
        }

        int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        int uid() {
            return user == null ? 0 : user.get("user_id").getAsInt();
        }
    }

    /** Starts a server on a free port and points the JVM's http proxy properties at it. */
    public static LocalServer start() {
        LocalServer server = new LocalServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * The proxy properties keep pointing at the closed port, so calls after a stop fail at once on
     * this machine instead of waiting on a name lookup of the app's hosts (and of a later test).
     */
    public void stop() {
        http.stop(0);
    }

    /** The stats pixels received so far: each one's parameters plus "pixel" (its path). */
    public synchronized List<Map<String, String>> pixels() {
        return new ArrayList<>(pixels);
    }

    /** Logs in as the WeChat entrance does: returns {userid, sessionid}. */
    public synchronized String[] login(String code) {
        JsonObject user = stream("users").filter(u -> code.equals(str(u, "wx_code"))).findFirst().orElse(null);
        if (user == null) {
            int id = nextId("users");
            user = obj("user_id", id, "nickname", "微信用户" + id, "avatar", "http://img.tt.video.example/user/" + id + ".png",
                    "sex", 0, "birthday", "",
                    "description", "", "fans", 0, "tags", new JsonArray(), "wx_code", code);
            all("users").add(user);
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, num(user, "user_id"));
        return new String[]{String.valueOf(num(user, "user_id")), session};
    }

    private LocalServer() {
        try (InputStreamReader in = new InputStreamReader(LocalServer.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::exchange);
        routes();
        http.start();
    }

    // ---- transport ----

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        Req r = null;
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath().startsWith(API_PREFIX) ? uri.getPath().substring(API_PREFIX.length()) : uri.getPath();
            r = new Req(ex.getRequestMethod(), path.isEmpty() ? "/" : path);
            params(r.params, uri.getRawQuery(), false);
            body(r, ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
            List<String> cookies = ex.getRequestHeaders().getOrDefault("Cookie", List.of());
            out = dispatch(r, cookies);
            if (out == null) {
                status = 404;
                out = fail(404, "no such path: " + r.path);
            }
        } catch (JsonParseException | IllegalStateException e) {
            out = fail(BAD_PARAM, "参数错误: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            out = fail(500, String.valueOf(e));
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out : GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[]
                ? Objects.toString(URLConnection.guessContentTypeFromName(r.path), "application/octet-stream")
                : "application/json;charset=utf-8");
        if (r != null && r.cookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", r.cookie);
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private synchronized Object dispatch(Req r, List<String> cookies) {
        List<String> ids = new ArrayList<>();
        ids.add(r.param("sessionid"));
        for (String header : cookies) {
            for (String pair : header.split(";")) {
                ids.add(pair.substring(pair.indexOf('=') + 1).trim());
            }
        }
        for (String id : ids) {
            Integer uid = sessions.get(id);
            if (uid != null && (r.param("userid").isEmpty() || r.param("userid").equals(uid.toString()))) {
                r.user = find("users", uid);
                break;
            }
        }
        if (r.path.startsWith(LIST + "/")) {
            return commonList(r);
        }
        if (r.path.startsWith(FILES)) {
            return files.get(r.path.substring(FILES.length()));
        }
        if (r.path.matches(".+\\.(jpg|png)")) {
            return picture(r.path);
        }
        Function<Req, Object> route = routes.get(r.method + " " + r.path);
        return route == null ? null : route.apply(r);
    }

    /** Query strings keep a raw "+" (the client sends a space as %20); form bodies read it as a space. */
    private static void params(Map<String, String> params, String text, boolean form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq), form), decode(eq < 0 ? "" : pair.substring(eq + 1), form));
        }
    }

    private static String decode(String text, boolean form) {
        return URLDecoder.decode(form ? text : text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Multipart fields and files, a flat JSON object (values as text), or a form or text body. */
    private static void body(Req r, String type, byte[] body) {
        if (body.length == 0) {
            return;
        }
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            r.form = true;
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String name = attribute(part.substring(0, head), "name"), file = attribute(part.substring(0, head), "filename");
                byte[] data = part.substring(head + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0))
                        .getBytes(StandardCharsets.ISO_8859_1);
                if (file != null) {
                    r.files.put(file, data);
                } else if (name != null) {
                    r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            r.form = !text.isEmpty();
            params(r.params, text, true);
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---- routes ----

    private void on(String methodAndPaths, Function<Req, Object> route) {
        String[] words = methodAndPaths.split(" ");
        for (int i = 1; i < words.length; i++) {
            for (String method : words[0].split("\\|")) {
                routes.put(method + " " + words[i], route);
            }
        }
    }

    /** A route that needs a logged-in user. */
    private void auth(String methodAndPaths, Function<Req, Object> route) {
        on(methodAndPaths, r -> r.user == null ? fail(NEED_LOGIN, "请先登录") : route.apply(r));
    }

    private void routes() {
        // search host: "/" and "/suggest"
        on("GET /", this::search);
        on("GET /suggest", this::suggest);

        // home, rankings, start
        on("GET /index/header", r -> ok(obj("banners", db.get("banners"))));
        on("GET /index/block", r -> ok(page(r, stream("blocks").map(b -> block(b, r, 4)), "blocks")));
        on("GET /index/hot_movie", r -> ok(page(r, sorted(movies("movie"), "hot").map(m -> movie(m, r)), "movie")));
        on("GET /index/coming_movie", r -> ok(page(r, stream("movies")
                .filter(m -> str(m, "release_date").compareTo(LocalDate.now().toString()) > 0)
                .sorted(Comparator.comparing(m -> str(m, "release_date"))).map(m -> movie(m, r)), "movie")));
        on("GET /index/hot_tv", r -> ok(page(r, sorted(movies("tv"), "hot").map(m -> movie(m, r)), "movie")));
        on("GET /ranking/tickets", r -> ok(page(r, sorted(movies("movie"), "score").map(m -> movie(m, r)), "movie")));
        on("GET /ranking/hot_tv", r -> ok(page(r, sorted(movies("tv"), "score").map(m -> movie(m, r)), "movie")));
        on("GET /ranking/hot_video", r -> ok(page(r, sorted(stream("videos"), "favour_num").map(v -> video(v, r)), "videos")));
        on("GET /ranking/top_upuser", r -> ok(page(r, sorted(stream("users"), "fans").map(u -> user(u, r)), "users")));
        on("GET /block/content /album/content", r -> with("blocks", r.intParam(r.path.startsWith("/block") ? "block_id" : "id", 0), b -> {
            JsonObject page = page(r, items(b, r), r.path.startsWith("/block") ? "content" : "contents");
            page.add("title", b.get("title"));
            page.add("share", share("block", num(b, "id"), str(b, "title"), "", str(b, "title")));
            return ok(page);
        }));
        on("GET /playlist/all", r -> ok(page(r, newest("playlists").map(p -> playlist(p, r)), "contents")));
        on("GET /article/all", r -> ok(page(r, newest("articles").map(a -> article(a, r)), "contents")));
        on("GET /article", r -> with("articles", r.intParam("id", 0), a -> {
            bump(a, "view_num", 1);
            return ok(article(a, r));
        }));
        on("GET /start_page", r -> ok(db.get("start_page")));
        on("GET /start_page/config", r -> ok(db.get("config")));
        on("GET /upgrade", r -> {
            JsonObject latest = db.getAsJsonObject("upgrade").deepCopy();
            latest.addProperty("has_update", newer(str(latest, "version"), r.param("ver")) ? 1 : 0);
            return ok(latest);
        });

        // library (common_app_list in commonList)
        on("GET /cate", r -> ok(list(stream("categories")
                .filter(c -> r.param("type").equals("_ALL_") || r.param("type").isEmpty() || r.param("type").equals(str(c, "tab"))))));
        on("GET /cate/view", r -> {
            JsonObject cate = find("categories", r.intParam("id", 0));
            if (cate == null) {
                return fail(BAD_PARAM, "分类不存在");
            }
            return ok(page(r, sorted(stream("movies").filter(m -> ids(m, "cates").contains(num(cate, "id"))),
                    r.param("ctype").isEmpty() ? "hot" : r.param("ctype")).map(m -> movie(m, r)), "content"));
        });
        on("GET /search/hot_words", r -> {
            List<String> words = new ArrayList<>();
            db.getAsJsonArray("hot_words").forEach(w -> words.add(w.getAsString()));
            searches.keySet().stream().filter(w -> !words.contains(w)).sorted().forEach(words::add);
            words.sort(Comparator.comparing(w -> -searches.getOrDefault(w, 0)));
            return ok(obj("hot_words", words.subList(0, Math.min(10, words.size()))));
        });

        // movie detail, videos, tags, votes
        on("GET /movie.php", this::moviePhp);
        on("GET /people.php", this::peoplePhp);
        on("GET /movie/descant", r -> ok(page(r, newest("videos")
                .filter(v -> ids(v, "relate_movie_id").contains(r.intParam("movie_id", 0))).map(v -> video(v, r)), "videos")));
        on("GET /video/related_video", r -> with("videos", r.intParam("video_id", 0), v -> ok(page(r, newest("videos")
                .filter(o -> o != v && (overlap(o, v, "tags") || overlap(o, v, "relate_movie_id"))).map(o -> video(o, r)), "videos"))));
        on("GET /video", r -> with("videos", r.intParam("video_id", 0), v -> {
            bump(v, "playtimes", 1);
            return ok(video(v, r));
        }));
        auth("PUT /video", r -> removeOwned(r, "videos", r.param("video_ids")));
        on("GET /tag/videos", r -> with("tags", r.intParam("tag_id", 0), tag -> {
            JsonObject page = page(r, newest("videos").filter(v -> ids(v, "tags").contains(num(tag, "id"))).map(v -> video(v, r)), "videos");
            page.add("tag", tag);
            return ok(page);
        }));
        on("GET /movie/vote", r -> with("movies", r.intParam("movie_id", 0), m -> ok(movieVote(m, r))));
        auth("POST /movie/vote", r -> {
            JsonObject m = find("movies", r.intParam("movie_id", 0));
            JsonArray votes = m == null ? null : m.getAsJsonArray("votes");
            int option = r.intParam("option", -1);
            if (votes == null || option < 0 || option >= votes.size()) {
                return fail(BAD_PARAM, "参数错误");
            }
            String key = key("mvote", r, num(m, "movie_id")), before = marks.get(key);
            if (before != null) {
                votes.set(Integer.parseInt(before), GSON.toJsonTree(votes.get(Integer.parseInt(before)).getAsInt() - 1));
                marks.remove(key);
            }
            if (!String.valueOf(option).equals(before)) {
                votes.set(option, GSON.toJsonTree(votes.get(option).getAsInt() + 1));
                marks.put(key, String.valueOf(option));
            }
            return ok(movieVote(m, r));
        });

        // comments: t.video lists, film reviews, votes, weibo posts, app comments
        on("GET /weibo_list_android.json", r -> ok(comments(r, r.param("channel"), r.intParam("id", 0), r.intParam("hot", 0) == 1)));
        on("GET /common_comment_client.json", r -> ok(comments(r, r.param("type"), r.intParam("sid", 0), r.intParam("hot", 0) == 1)));
        on("GET /comment/list", r -> ok(comments(r, r.param("comment_type"), r.intParam("targetid", 0), false)));
        on("GET /movie_comment_client.json", r -> {
            JsonObject page = comments(r, "review", r.intParam("movieid", 0), "hot".equals(r.param("type")));
            page.add("count", page.get("total"));
            return ok(page);
        });
        on("GET /movie_comment_content_client.json", r -> {
            JsonObject c = find("comments", r.intParam("id", 0));
            return c == null || !"review".equals(str(c, "kind")) ? obj("status", 404, "message", "影评不存在", "data", null)
                    : obj("status", 200, "message", "成功", "data", comment(c, r));
        });
        auth("POST /movie_comment_client.json", r -> addComment(r, "review", r.intParam("movieid", 0), obj("title", r.param("title"),
                "appraise", r.intParam("appraise", 0))));
        auth("POST /weibo_new_client.json /weibo_new.json", r -> addComment(r, r.param("subject_type"), r.intParam("subject_id", 0),
                obj("subject_title", r.param("subject_title"))));
        auth("POST /comment", r -> addComment(r, r.param("comment_type"), r.intParam("targetid", 0), new JsonObject()));
        auth("POST /vote_client.json /comment/updown", r -> {
            JsonObject c = find("comments", r.intParam("id", 0));
            if (c == null) {
                return fail(NOT_FOUND, "评论不存在");
            }
            String vote = Stream.of("1", "up", "yes", "like").anyMatch(r.param(r.params.containsKey("a") ? "a" : "action")::equalsIgnoreCase)
                    ? "up" : "down", key = key("vote", r, num(c, "id")), before = marks.remove(key);
            if (before != null) {
                bump(c, before, -1);
            }
            if (!vote.equals(before)) {
                marks.put(key, vote);
                bump(c, vote, 1);
            }
            return ok(comment(c, r));
        });

        // collect
        for (String kind : new String[]{"movie", "video", "playlist", "article"}) {
            auth("POST|DELETE /collect/" + kind, r -> collect(r, kind + "s", r.param(r.params.containsKey("ids") ? "ids" : "id"),
                    r.method.equals("POST") && !r.form));
        }
        for (String kind : new String[]{"movie", "video"}) {
            auth("GET /collect/" + kind, r -> ok(page(r, collected(r, kind + "s").map(o -> view(kind + "s", o, r)), kind + "s")));
        }
        auth("GET /collect/exist", r -> ok(obj("exist", has(key("collect:" + RES.get(r.param("type")), r, r.intParam("id", 0))) ? 1 : 0)));
        auth("GET /collect/resources", r -> ok(page(r, Stream.of("playlists", "articles", "videos")
                .flatMap(c -> collected(r, c).map(o -> publish(c, o, r))), "resources")));
        auth("POST /collect/resources", r -> {
            for (JsonElement e : JsonParser.parseString(r.param("info")).getAsJsonArray()) {
                String coll = PUB.entrySet().stream().filter(t -> t.getValue() == num(e.getAsJsonObject(), "type"))
                        .map(Map.Entry::getKey).findFirst().orElse("");
                JsonObject result = collect(r, coll, str(e.getAsJsonObject(), "id"), true);
                if (num(result, "code") != 0) {
                    return result;
                }
            }
            return ok(null);
        });

        // follow
        auth("POST|DELETE /focus/user", r -> {
            int idol = r.intParam("idol_id", 0);
            boolean on = r.method.equals("POST") && !r.form;
            JsonObject u = find("users", idol);
            if (u == null || idol == r.uid()) {
                return fail(BAD_PARAM, "参数错误");
            }
            if (!mark(key("follow", r, idol), on)) {
                return fail(on ? FOLLOWED : NOT_FOLLOWED, on ? "已关注" : "未关注");
            }
            bump(u, "fans", on ? 1 : -1);
            return ok(user(u, r));
        });
        auth("GET /focus/exists", r -> {
            JsonObject states = new JsonObject();
            for (int id : ints(r.param("ids"))) {
                states.addProperty(String.valueOf(id), has(key(r.param("type").equals("2") ? "focus" : "follow", r, id)) ? 1 : 0);
            }
            return ok(states);
        });
        auth("GET /focus/exist", r -> ok(obj("exist", has(key(r.param("type").equals("2") ? "focus" : "follow", r, r.intParam("id", 0))) ? 1 : 0)));
        auth("POST|DELETE /focus/movie", r -> with("movies", r.intParam("movie_id", 0), m -> {
            mark(key("focus", r, num(m, "movie_id")), r.method.equals("POST"));
            return ok(movie(m, r));
        }));
        auth("GET /focus/movie", r -> ok(page(r, stream("movies").filter(m -> has(key("focus", r, num(m, "movie_id")))).map(m -> {
            JsonObject film = movie(m, r);
            film.add("videos", list(newest("videos").filter(v -> ids(v, "relate_movie_id").contains(num(m, "movie_id"))).map(v -> {
                JsonObject item = video(v, r);
                int seconds = num(v, "play_length");
                item.addProperty("length", String.format("%02d:%02d", seconds / 60, seconds % 60));
                item.addProperty("has_update", System.currentTimeMillis() / 1000 - num(v, "created_at") < 7 * 86400 ? 1 : 0);
                return item;
            })));
            return film;
        }), "movies")));
        auth("GET /focus/video", r -> ok(page(r, newest("videos").filter(v -> has(key("follow", r, num(v, "user_id"))))
                .map(v -> video(v, r)), "videos")));
        on("GET /focus/recommend_video", r -> ok(page(r, sorted(stream("videos"), "favour_num")
                .filter(v -> num(v, "user_id") != r.uid() && !has(key("follow", r, num(v, "user_id")))).map(v -> video(v, r)), "videos")));
        on("GET /focus/recommend_user", r -> ok(page(r, sorted(stream("users"), "fans")
                .filter(u -> num(u, "user_id") != r.uid() && !has(key("follow", r, num(u, "user_id")))).map(u -> user(u, r)), "users")));
        on("GET /focus/up_user", r -> ok(page(r, sorted(stream("users"), "fans")
                .filter(u -> stream("videos").anyMatch(v -> num(v, "user_id") == num(u, "user_id"))).map(u -> {
                    JsonObject up = user(u, r);
                    up.add("videos", list(newest("videos").filter(v -> num(v, "user_id") == num(u, "user_id")).limit(3).map(v -> video(v, r))));
                    return up;
                }), "users")));
        auth("GET /user/idol", r -> ok(page(r, stream("users").filter(u -> has(key("follow", r, num(u, "user_id"))))
                .map(u -> user(u, r)), "users")));
        auth("GET /user/fans", r -> ok(page(r, stream("users")
                .filter(u -> marks.containsKey("follow:" + num(u, "user_id") + ":" + r.uid())).map(u -> user(u, r)), "users")));

        // likes
        auth("GET /favour/status", r -> favour(r, null));
        auth("POST|DELETE /favour", r -> favour(r, r.method.equals("POST") && !r.form));

        // account and user pages
        auth("GET /user/account", r -> ok(user(r.user, r)));
        auth("POST /user/account", r -> {
            if (r.params.containsKey("nickname") && r.param("nickname").trim().isEmpty()) {
                return fail(BAD_PARAM, "昵称不能为空");
            }
            for (String key : new String[]{"avatar", "nickname", "birthday", "description"}) {
                if (r.params.containsKey(key)) {
                    r.user.addProperty(key, r.param(key));
                }
            }
            if (r.params.containsKey("sex")) {
                r.user.addProperty("sex", r.intParam("sex", 0));
            }
            return ok(user(r.user, r));
        });
        auth("POST /upload", r -> {
            if (r.files.isEmpty()) {
                return fail(BAD_PARAM, "没有文件");
            }
            String name = files.size() + 1 + "_" + r.files.keySet().iterator().next().replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(name, r.files.values().iterator().next());
            String url = "http://upload.tt.video.example" + FILES + name;
            JsonArray thumbs = new JsonArray();
            for (int i = 0; r.params.containsKey("thumbs[" + i + "][width]"); i++) {
                int w = r.intParam("thumbs[" + i + "][width]", 0), h = r.intParam("thumbs[" + i + "][height]", 0);
                thumbs.add(obj("width", w, "height", h, "url", url + "?w=" + w + "&h=" + h));
            }
            return ok(obj("url", url, "thumbs", thumbs));
        });
        on("GET /user /user/screen", r -> with("users", r.intParam("user_id", 0), u -> ok(user(u, r))));
        on("GET /user/videos", r -> ok(page(r, newest("videos").filter(v -> num(v, "user_id") == r.intParam("user_id", 0))
                .map(v -> video(v, r)), "videos")));
        on("GET /user/resources", r -> ok(page(r, Stream.of("playlists", "articles", "videos")
                .filter(c -> r.param("res_type").isEmpty() || c.equals(r.param("res_type") + "s"))
                .flatMap(c -> stream(c).filter(o -> num(o, "user_id") == r.intParam("user_id", 0)).map(o -> publish(c, o, r)))
                .sorted(Comparator.comparing(o -> -Long.parseLong(str(o, "created_at")))), "resources")));

        // own publications
        on("GET /playlist/content", r -> with("playlists", r.intParam("playlist_id", 0), p -> {
            JsonObject v = playlist(p, r);
            v.addProperty("created_at", LocalDate.ofEpochDay(num(p, "created_at") / 86400).toString());
            return ok(v);
        }));
        auth("POST|PUT /playlist", this::savePlaylist);
        auth("DELETE /playlist", r -> removeOwned(r, "playlists", r.param("id")));
        auth("DELETE /article", r -> removeOwned(r, "articles", r.param("ids")));

        // stats pixels; the WeChat login entrance
        Function<Req, Object> pixel = r -> {
            Map<String, String> received = new HashMap<>(r.params);
            received.put("pixel", r.path.substring(1));
            pixels.add(received);
            return GIF;
        };
        on("GET /r.gif /r2m.gif", pixel);
        on("POST /r2m.gif", pixel);
        on("GET /thirdlogin2/entrance.php", r -> {
            if (r.param("code").isEmpty()) {
                return obj("retCode", 1, "message", "no code");
            }
            String[] login = login(r.param("code"));
            r.cookie = "sessionid=" + login[1] + "; Path=/";
            return obj("retCode", 0, "userid", login[0], "sessionid", login[1]);
        });
    }

    /** The image hosts: a small picture in one colour, taken from its path, in the path's format. */
    private static byte[] picture(String path) {
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 6; y++) {
                image.setRGB(x, y, path.hashCode() & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, path.substring(path.lastIndexOf('.') + 1), out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- handlers with more steps ----

    private Object commonList(Req r) {
        Map<String, String> filters = new LinkedHashMap<>();
        for (String part : r.path.substring(LIST.length()).split("/")) {
            if (part.indexOf(',') > 0) {
                filters.put(part.substring(0, part.indexOf(',')), part.substring(part.indexOf(',') + 1));
            }
        }
        String act = filters.getOrDefault("act", "1");
        if (act.equals("0")) {
            return ok(db.get("types"));
        }
        if (act.equals("2")) {
            return ok(findPage());
        }
        Predicate<JsonObject> match = m -> filters.entrySet().stream().allMatch(f -> Stream.of("page", "act", "os").anyMatch(f.getKey()::equals)
                || f.getValue().isEmpty() || f.getValue().equals("_ALL_") || f.getValue().equals(str(m, f.getKey().equals("type") ? "kind" : f.getKey())));
        r.params.put("page", filters.getOrDefault("page", "1"));
        JsonObject page = page(r, sorted(stream("movies").filter(match), "hot").map(m -> movie(m, r)), "items");
        page.add("pageIndex", page.get("current_page"));
        page.add("totalPages", page.get("totalPage"));
        return ok(page);
    }

    /** Find page: an entrance per first-level type, then a section per "movie" filter but year and status. */
    private JsonArray findPage() {
        JsonArray sections = new JsonArray();
        JsonArray entrances = new JsonArray();
        JsonObject movieType = null;
        for (JsonElement e : db.getAsJsonArray("types")) {
            JsonObject type = e.getAsJsonObject();
            if (!str(type, "name").equals("_ALL_")) {
                entrances.add(findItem(str(type, "name"), str(type, "label"), "kind"));
            }
            movieType = str(type, "name").equals("movie") ? type : movieType;
        }
        sections.add(obj("name", "type", "label", "分类", "contents", entrances));
        for (JsonElement e : movieType.getAsJsonArray("filters")) {
            JsonObject filter = e.getAsJsonObject();
            if (str(filter, "name").equals("year") || str(filter, "name").equals("status")) {
                continue;
            }
            JsonArray contents = new JsonArray();
            for (JsonElement v : filter.getAsJsonArray("values")) {
                if (!str(v.getAsJsonObject(), "value").equals("_ALL_")) {
                    contents.add(findItem(str(v.getAsJsonObject(), "value"), str(v.getAsJsonObject(), "label"), str(filter, "name")));
                }
            }
            sections.add(obj("name", str(filter, "name"), "label", str(filter, "label"), "contents", contents));
        }
        return sections;
    }

    private JsonObject findItem(String name, String label, String field) {
        return obj("name", name, "label", label, "img", sorted(stream("movies").filter(m -> name.equals(str(m, field))), "hot")
                .map(m -> str(m, "poster")).findFirst().orElse(""));
    }

    private Object search(Req r) {
        String q = r.param("q").trim();
        if (!q.isEmpty()) {
            searches.merge(q, 1, Integer::sum);
        }
        JsonObject data = new JsonObject();
        for (String type : new String[]{"movie", "video", "article", "user"}) {
            if (r.param("t").isEmpty() || r.param("t").equals(type)) {
                data.add(type, page(r, stream(type + "s").filter(o -> !q.isEmpty() && text(o).contains(q.toLowerCase())).map(o -> {
                    JsonObject hit = view(type + "s", o, r);
                    hit.addProperty("title_highlight", str(o, "title").replace(q, "<em>" + q + "</em>"));
                    for (String names : new String[]{"directors", "actors"}) {
                        if (o.has(names)) {
                            hit.add(names, list(StreamSupport.stream(o.getAsJsonArray(names).spliterator(), false).map(n -> obj("name", n))));
                        }
                    }
                    return hit;
                }), "hits"));
            }
        }
        return obj("status", 200, "message", "成功", "data", data);
    }

    private Object suggest(Req r) {
        String q = r.param("q").trim().toLowerCase();
        List<String> types = r.param("cts").isEmpty() ? List.of("movie", "video", "article") : List.of(r.param("cts").split(","));
        return obj("status", 200, "message", "成功", "data", list(types.stream().filter(t -> db.has(t + "s"))
                .flatMap(t -> stream(t + "s").filter(o -> !q.isEmpty() && str(o, "title").toLowerCase().contains(q))
                        .map(o -> obj("id", id(t + "s", o), "title", str(o, "title"), "type", t))).limit(10)));
    }

    private Object moviePhp(Req r) {
        if (r.param("mod").equals("info")) {
            return ok(list(ints(r.param("ids")).stream().map(id -> find("movies", id)).filter(m -> m != null).map(m -> movie(m, r))));
        }
        return with("movies", r.intParam("movie_id", 0), m -> {
            switch (r.param("mod")) {
                case "detail":
                    JsonObject detail = movie(m, r);
                    detail.add("people", list(people(m)));
                    return ok(detail);
                case "subdetail":
                    return ok(obj("movie_id", num(m, "movie_id"), "title", str(m, "title"), "subs", m.has("subs") ? m.get("subs") : new JsonArray()));
                case "preview":
                    JsonObject page = page(r, StreamSupport.stream(m.getAsJsonArray("photos").spliterator(), false), "photos");
                    page.add("trailers", m.get("trailers"));
                    return ok(page);
                case "demo":
                    return ok(list(StreamSupport.stream(m.getAsJsonArray("trailers").spliterator(), false)
                            .filter(t -> !r.params.containsKey("sub_id") || num(t.getAsJsonObject(), "sub_id") == r.intParam("sub_id", 0))));
                case "vod_detail":
                    return ok(m.get("sources"));
                default:
                    return fail(BAD_PARAM, "参数错误");
            }
        });
    }

    private Object peoplePhp(Req r) {
        if (r.param("mod").equals("actors")) {
            return with("movies", r.intParam("movie_id", 0), m -> ok(list(people(m))));
        }
        return with("people", r.intParam("people_id", 0), person -> r.param("mod").equals("detail") ? ok(person)
                : r.param("mod").equals("works") ? ok(page(r, ids(person, "works").stream().map(id -> movie(find("movies", id), r)), "works"))
                : fail(BAD_PARAM, "参数错误"));
    }

    private Stream<JsonObject> people(JsonObject m) {
        return stream("people").filter(p -> ids(p, "works").contains(num(m, "movie_id"))).map(p -> {
            JsonObject person = p.deepCopy();
            person.addProperty("role", m.getAsJsonArray("directors").contains(p.get("name")) ? "导演" : "演员");
            return person;
        });
    }

    private JsonObject comments(Req r, String kind, int target, boolean hot) {
        Stream<JsonObject> list = newest("comments").filter(c -> kind.equals(str(c, "kind")) && num(c, "target") == target);
        JsonObject page = page(r, (hot ? sorted(list, "up") : list).map(c -> comment(c, r)), "list");
        page.add("misc", obj("kind", kind, "target", target, "total", page.get("total")));
        return page;
    }

    private Object addComment(Req r, String kind, int target, JsonObject extra) {
        if (r.param("content").trim().isEmpty() || kind.isEmpty() || target == 0) {
            return fail(BAD_PARAM, "内容不能为空");
        }
        JsonObject c = obj("id", nextId("comments"), "kind", kind, "target", target, "user_id", r.uid(),
                "content", r.param("content"), "up", 0, "down", 0, "created_at", System.currentTimeMillis() / 1000);
        extra.entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
        all("comments").add(c);
        return ok(comment(c, r));
    }

    private JsonObject collect(Req r, String coll, String ids, boolean on) {
        List<Integer> list = ints(ids);
        if (!db.has(coll) || list.isEmpty() || list.stream().anyMatch(id -> find(coll, id) == null)) {
            return fail(BAD_PARAM, "参数错误");
        }
        list.forEach(id -> mark(key("collect:" + coll, r, id), on));
        return ok(obj("ids", list, "is_collected", on ? 1 : 0));
    }

    /** on == null reads the state; otherwise adds or removes the like. */
    private Object favour(Req r, Boolean on) {
        String coll = RES.get(r.param("object_type"));
        JsonObject item = coll == null ? null : find(coll, r.intParam("object_id", 0));
        if (item == null) {
            return fail(BAD_PARAM, "参数错误");
        }
        String key = key("favour:" + coll, r, r.intParam("object_id", 0));
        if (on != null && mark(key, on)) {
            bump(item, "favour_num", on ? 1 : -1);
        }
        return ok(obj("has_favour", has(key) ? 1 : 0, "favour_num", num(item, "favour_num")));
    }

    private Object savePlaylist(Req r) {
        JsonObject p = r.params.containsKey("id") ? find("playlists", r.intParam("id", 0)) : null;
        if (r.method.equals("PUT") && p == null) {
            return fail(NOT_FOUND, "专辑不存在");
        }
        if (p != null && num(p, "user_id") != r.uid()) {
            return fail(NOT_OWNER, "无权操作");
        }
        JsonArray content = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.param("movie_info")).getAsJsonArray()) {
            JsonObject m = find("movies", num(e.getAsJsonObject(), "sid"));
            if (m == null) {
                return fail(BAD_PARAM, "影片不存在");
            }
            content.add(obj("movie_id", num(m, "movie_id"), "comment", str(e.getAsJsonObject(), "comment")));
        }
        if (r.param("title").trim().isEmpty() || content.size() == 0) {
            return fail(BAD_PARAM, "请填写完整内容");
        }
        if (p == null) {
            p = obj("id", nextId("playlists"), "user_id", r.uid(), "created_at", System.currentTimeMillis() / 1000, "view_num", 0);
            all("playlists").add(p);
        }
        p.addProperty("title", r.param("title"));
        p.addProperty("comment", r.param("comment"));
        p.addProperty("cid", r.intParam("cid", 0));
        p.addProperty("type", r.intParam("type", 0));
        p.add("content", content);
        return ok(obj("id", num(p, "id"), "share", share("playlist", num(p, "id"), str(p, "title"), "", str(p, "comment"))));
    }

    private JsonObject removeOwned(Req r, String coll, String ids) {
        List<JsonObject> items = new ArrayList<>();
        for (int id : ints(ids)) {
            JsonObject item = find(coll, id);
            if (item == null) {
                return fail(NOT_FOUND, "内容不存在");
            } else if (num(item, "user_id") != r.uid()) {
                return fail(NOT_OWNER, "无权操作");
            }
            items.add(item);
        }
        if (items.isEmpty()) {
            return fail(BAD_PARAM, "参数错误");
        }
        items.forEach(all(coll)::remove);
        return ok(obj("ids", ids));
    }

    // ---- views: store items as the callers read them ----

    private JsonObject view(String coll, JsonObject o, Req r) {
        switch (coll) {
            case "movies": return movie(o, r);
            case "videos": return video(o, r);
            case "playlists": return playlist(o, r);
            case "users": return user(o, r);
            default: return article(o, r);
        }
    }

    private JsonObject user(JsonObject u, Req r) {
        JsonObject v = u.deepCopy();
        v.remove("wx_code");
        int id = num(u, "user_id");
        v.add("tags", list(ids(u, "tags").stream().map(t -> find("tags", t))));
        v.addProperty("is_focused", has(key("follow", r, id)) ? 1 : 0);
        return v;
    }

    private JsonObject movie(JsonObject m, Req r) {
        JsonObject v = m.deepCopy();
        int id = num(m, "movie_id");
        v.addProperty("id", id);
        v.addProperty("movieid", id);
        v.add("cover", m.get("poster"));
        v.addProperty("is_focused", has(key("focus", r, id)) ? 1 : 0);
        v.addProperty("is_collected", has(key("collect:movies", r, id)) ? 1 : 0);
        return v;
    }

    private JsonObject video(JsonObject x, Req r) {
        JsonObject v = x.deepCopy();
        int id = num(x, "video_id");
        JsonObject up = find("users", num(x, "user_id"));
        v.addProperty("id", id);
        v.add("nickname", up.get("nickname"));
        v.add("avatar", up.get("avatar"));
        v.add("user", obj("user_id", num(up, "user_id"), "nickname", up.get("nickname"), "avatar", up.get("avatar")));
        int seconds = num(x, "play_length");
        v.add("urls", list(Stream.of(obj("profile", 1, "url", x.get("url"), "play_length", String.format("%02d:%02d", seconds / 60, seconds % 60)))));
        v.add("tags", list(ids(x, "tags").stream().map(t -> find("tags", t))));
        v.add("relate_movie", list(ids(x, "relate_movie_id").stream().map(m -> movie(find("movies", m), r))));
        v.addProperty("comment_num", comments("ttkk_video", id));
        v.addProperty("has_favour", has(key("favour:videos", r, id)) ? 1 : 0);
        v.addProperty("is_focused", has(key("follow", r, num(x, "user_id"))) ? 1 : 0);
        v.addProperty("is_collected", has(key("collect:videos", r, id)) ? 1 : 0);
        v.add("share", share("video", id, str(x, "title"), str(x, "poster"), str(x, "title")));
        return v;
    }

    private JsonObject playlist(JsonObject p, Req r) {
        JsonObject v = p.deepCopy();
        int id = num(p, "id");
        JsonObject up = find("users", num(p, "user_id"));
        JsonArray content = list(StreamSupport.stream(p.getAsJsonArray("content").spliterator(), false).map(e -> {
            JsonObject item = movie(find("movies", num(e.getAsJsonObject(), "movie_id")), r);
            item.add("comment", e.getAsJsonObject().get("comment"));
            return item;
        }));
        v.add("content", content);
        v.add("poster", content.size() > 0 ? content.get(0).getAsJsonObject().get("poster") : GSON.toJsonTree(""));
        v.addProperty("up_id", num(up, "user_id"));
        v.add("up_name", up.get("nickname"));
        v.add("up_avatar", up.get("avatar"));
        v.addProperty("is_collected", has(key("collect:playlists", r, id)) ? 1 : 0);
        v.add("share", share("playlist", id, str(p, "title"), str(v, "poster"), str(p, "comment")));
        return v;
    }

    private JsonObject article(JsonObject a, Req r) {
        JsonObject v = a.deepCopy();
        int id = num(a, "id");
        JsonObject up = find("users", num(a, "user_id"));
        v.add("movies", list(ids(a, "movie_ids").stream().map(m -> movie(find("movies", m), r))));
        v.addProperty("up_id", num(up, "user_id"));
        v.add("up_name", up.get("nickname"));
        v.add("up_avatar", up.get("avatar"));
        v.addProperty("is_collected", has(key("collect:articles", r, id)) ? 1 : 0);
        v.add("share", share("article", id, str(a, "title"), str(a, "poster"), str(a, "description")));
        return v;
    }

    /** A publication as MyPublish reads it: type 1 video, 2 article, 9 playlist. */
    private JsonObject publish(String coll, JsonObject o, Req r) {
        JsonObject v = view(coll, o, r);
        JsonObject up = find("users", num(o, "user_id"));
        JsonArray movies = v.getAsJsonArray(coll.equals("playlists") ? "content" : coll.equals("videos") ? "relate_movie" : "movies");
        int id = id(coll, o);
        v.addProperty("type", PUB.get(coll));
        v.addProperty("id", id);
        v.addProperty("up_id", num(up, "user_id"));
        v.add("up_user", up.get("nickname"));
        v.add("up_image", up.get("avatar"));
        v.addProperty("created_at", String.valueOf(num(o, "created_at")));
        v.add("content", movies);
        v.addProperty("content_num", movies.size());
        v.addProperty("comment_num", comments(coll.equals("videos") ? "ttkk_video" : coll.equals("playlists") ? "3" : "4", id));
        return v;
    }

    private JsonObject block(JsonObject b, Req r, int size) {
        JsonObject v = b.deepCopy();
        v.add("contents", list(items(b, r).limit(size)));
        return v;
    }

    private Stream<JsonObject> items(JsonObject b, Req r) {
        String coll = str(b, "kind");
        return ids(b, "ids").stream().map(id -> find(coll, id)).filter(o -> o != null).map(o -> view(coll, o, r));
    }

    private JsonObject comment(JsonObject c, Req r) {
        JsonObject v = c.deepCopy();
        JsonObject up = find("users", num(c, "user_id"));
        String vote = marks.get(key("vote", r, num(c, "id")));
        v.addProperty("_id", String.valueOf(num(c, "id")));
        v.addProperty("content_cut", str(c, "content").length() > 60 ? str(c, "content").substring(0, 60) + "…" : str(c, "content"));
        v.add("vote_yes", c.get("up"));
        v.add("vote_no", c.get("down"));
        v.addProperty("is_vote", vote == null ? 0 : 1);
        v.addProperty("vote_value", "up".equals(vote) ? 1 : 0);
        v.add("user_info", obj("user_id", num(up, "user_id"), "nickname", up.get("nickname"), "avatar", up.get("avatar")));
        return v;
    }

    private JsonObject movieVote(JsonObject m, Req r) {
        String mine = marks.get(key("mvote", r, num(m, "movie_id")));
        return obj("movie_id", num(m, "movie_id"), "votes", m.get("votes"), "my_option", mine == null ? -1 : Integer.parseInt(mine));
    }

    private static JsonObject share(String kind, int id, String title, String img, String describe) {
        return obj("url", "http://share.tt.video.example/" + kind + "/" + id, "img", img, "title", title,
                "describe", describe, "screen_shot", img, "weibo_describe", title + " " + describe);
    }

    // ---- store helpers ----

    private JsonArray all(String coll) {
        return db.getAsJsonArray(coll);
    }

    private Stream<JsonObject> stream(String coll) {
        return StreamSupport.stream(all(coll).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private Stream<JsonObject> newest(String coll) {
        return sorted(stream(coll), "created_at");
    }

    private Stream<JsonObject> movies(String kind) {
        return stream("movies").filter(m -> kind.equals(str(m, "kind")));
    }

    private Stream<JsonObject> collected(Req r, String coll) {
        return stream(coll).filter(o -> has(key("collect:" + coll, r, id(coll, o))));
    }

    private int id(String coll, JsonObject o) {
        return num(o, ID.getOrDefault(coll, "id"));
    }

    private JsonObject find(String coll, int id) {
        return stream(coll).filter(o -> id(coll, o) == id).findFirst().orElse(null);
    }

    /** Answers with the item of that id, or with NOT_FOUND when there is none. */
    private Object with(String coll, int id, Function<JsonObject, Object> answer) {
        JsonObject item = find(coll, id);
        return item == null ? fail(NOT_FOUND, "内容不存在") : answer.apply(item);
    }

    private int nextId(String coll) {
        return stream(coll).mapToInt(o -> id(coll, o)).max().orElse(0) + 1;
    }

    private String key(String kind, Req r, int id) {
        return kind + ":" + r.uid() + ":" + id;
    }

    private boolean has(String key) {
        return marks.containsKey(key);
    }

    /** Sets or clears a mark; true when that changed it. */
    private boolean mark(String key, boolean on) {
        return on ? marks.put(key, "1") == null : marks.remove(key) != null;
    }

    private long comments(String kind, int target) {
        return stream("comments").filter(c -> num(c, "target") == target && kind.equals(str(c, "kind"))).count();
    }

    private String text(JsonObject o) {
        return Stream.of("title", "nickname", "description", "intro", "directors", "actors").filter(o::has)
                .map(k -> o.get(k).toString()).collect(Collectors.joining(" ")).toLowerCase();
    }

    private static boolean overlap(JsonObject a, JsonObject b, String key) {
        return ids(a, key).stream().anyMatch(ids(b, key)::contains);
    }

    private static boolean newer(String latest, String current) {
        String[] a = latest.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0, y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Integer> ints(String commaList) {
        return Stream.of(commaList.split(",")).map(String::trim).filter(s -> s.matches("-?\\d+"))
                .map(Integer::valueOf).collect(Collectors.toList());
    }

    private static List<Integer> ids(JsonObject o, String key) {
        List<Integer> ids = new ArrayList<>();
        if (o.has(key)) {
            o.getAsJsonArray(key).forEach(e -> ids.add(e.getAsInt()));
        }
        return ids;
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void bump(JsonObject o, String key, int by) {
        o.addProperty(key, num(o, key) + by);
    }

    /** Highest first by a numeric or text field; items without it keep their order. */
    private static Stream<JsonObject> sorted(Stream<JsonObject> items, String key) {
        return items.sorted((a, b) -> {
            JsonElement x = a.get(key), y = b.get(key);
            if (x == null || y == null || !x.isJsonPrimitive() || !y.isJsonPrimitive()) {
                return 0;
            }
            return x.getAsJsonPrimitive().isNumber() ? Double.compare(y.getAsDouble(), x.getAsDouble())
                    : y.getAsString().compareTo(x.getAsString());
        });
    }

    // ---- envelopes ----

    /** One page of items under key, with the paging names the callers read. */
    private static JsonObject page(Req r, Stream<? extends JsonElement> items, String key) {
        List<JsonElement> all = items.collect(Collectors.toList());
        int per = Math.max(1, r.intParam("per_page", r.intParam("perpage", PER_PAGE))), pages = Math.max(1, (all.size() + per - 1) / per);
        int page = Math.max(1, r.intParam("page", 1));
        return obj(key, list(all.subList(Math.min(all.size(), (page - 1) * per), Math.min(all.size(), page * per)).stream()),
                "current_page", page, "per_page", per, "total", all.size(), "totalPage", pages, "has_next_page", page < pages ? 1 : 0);
    }

    private static JsonArray list(Stream<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return o;
    }

    private static JsonObject ok(Object data) {
        return obj("code", 0, "message", "成功", "data", data);
    }

    private static JsonObject fail(int code, String message) {
        return obj("code", code, "message", message, "data", null);
    }
}
