package com.lannorix.stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in (see ApiStandIn): answers each API path that the app calls, in the
 * JSON envelope {"error_code":0,"error_msg":"","data":...} and the shapes its parsers read. Every
 * answer is computed from stubs/server/data.json and the request; logins, registrations,
 * subscriptions, likes, follows, comments, channel saves, downloads, listens and read marks are kept
 * in memory while it runs. The user token (user_key) is checked where a user's own data is asked for.
 */
final class StandInBackend {
    static final int WRONG_PASSWORD = 1001;
    static final int NAME_TAKEN = 1002;
    static final int NOT_LOGGED_IN = 1003;
    static final int BAD_PARAMETER = 1004;
    static final int NOT_FOUND = 1005;
    static final int NO_NEWER_VERSION = 2001;
    static final int NO_SUCH_PATH = 404;
    /** The codes that the app's password screens check: a wrong old password, an unknown email. */
    static final int WRONG_OLD_PASSWORD = 30005;
    static final int NO_SUCH_EMAIL = 10008;

    static final class Answer {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final String host;
    private final JSONObject data;
    private final Map<Integer, JSONObject> albums = new LinkedHashMap<Integer, JSONObject>();
    private final Map<Integer, JSONObject> tracks = new LinkedHashMap<Integer, JSONObject>();
    private final Map<Integer, JSONObject> podcasters = new LinkedHashMap<Integer, JSONObject>();
    private final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
    private final Map<Integer, JSONObject> categories = new LinkedHashMap<Integer, JSONObject>();
    private final Map<Integer, JSONObject> topics = new LinkedHashMap<Integer, JSONObject>();
    private final Map<Integer, String> tagNames = new HashMap<Integer, String>();
    private final List<JSONObject> comments = new ArrayList<JSONObject>();
    private final List<JSONObject> listens = new ArrayList<JSONObject>();
    private int statisticsImages;

    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    private final Map<String, Set<Integer>> subscribedAlbums = new HashMap<String, Set<Integer>>();
    private final Map<String, Set<Integer>> followed = new HashMap<String, Set<Integer>>();
    private final Map<String, Map<Integer, String>> liked = new HashMap<String, Map<Integer, String>>();
    private final Map<String, List<Integer>> channels = new HashMap<String, List<Integer>>();
    private final Map<String, List<Integer>> recommendChoices = new HashMap<String, List<Integer>>();
    private final Map<String, Set<Integer>> downloads = new HashMap<String, Set<Integer>>();
    private final Map<String, Set<String>> readMarks = new HashMap<String, Set<String>>();
    private final Map<Integer, Integer> plays = new HashMap<Integer, Integer>();
    private final Map<String, Integer> searches = new HashMap<String, Integer>();
    private final Map<String, Integer> adImpressions = new HashMap<String, Integer>();
    private int nextId = 100000;

    StandInBackend(String host) {
        this.host = host;
        this.data = readData();
        for (JSONObject a : list(data, "albums")) {
            albums.put(a.optInt("id"), a);
        }
        for (JSONObject t : list(data, "tracks")) {
            tracks.put(t.optInt("id"), t);
        }
        // A "serial" album holds many numbered tracks, made here rather than written out.
        for (JSONObject a : albums.values()) {
            JSONObject serial = a.optJSONObject("serial");
            for (int i = 1; serial != null && i <= serial.optInt("count"); i++) {
                int id = a.optInt("id") * 10000 + i;
                tracks.put(id, obj("id", id, "album_id", a.optInt("id"), "title", String.format(serial.optString("title"), i),
                        "duration", serial.optString("duration"), "play_num", 50 + i * 3 % 200, "display_order", i,
                        "updated", String.format("2024-%02d-%02d 20:00:00", 1 + i / 28 % 12, 1 + i % 28), "describe", "", "described", ""));
            }
        }
        for (JSONObject p : list(data, "podcasters")) {
            podcasters.put(p.optInt("id"), p);
        }
        for (JSONObject u : list(data, "users")) {
            users.put(u.optInt("id"), copy(u));
        }
        for (JSONObject c : list(data, "categories")) {
            categories.put(c.optInt("id"), c);
        }
        for (JSONObject t : list(data, "topics")) {
            topics.put(t.optInt("id"), t);
        }
        for (JSONObject t : list(data, "tags")) {
            tagNames.put(t.optInt("id"), t.optString("name"));
        }
        for (JSONObject c : list(data, "comments")) {
            comments.add(copy(c));
        }
        for (JSONObject l : list(data, "listens")) {
            listens.add(copy(l));
        }
    }

    private static JSONObject readData() {
        try {
            Path file = Paths.get("stubs/server/data.json");
            String text;
            if (Files.isRegularFile(file)) {
                text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            } else {
                InputStream in = StandInBackend.class.getResourceAsStream("/stubs/server/data.json");
                if (in == null) {
                    throw new IllegalStateException("stubs/server/data.json not found");
                }
                text = new String(ApiStandIn.readAll(in), StandardCharsets.UTF_8);
            }
            return new JSONObject(text);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stubs/server/data.json unreadable", e);
        }
    }

    // ---------------------------------------------------------------- dispatch

    synchronized Answer answer(String method, String path, Map<String, String> p, Map<String, byte[]> files) {
        try {
            Object result = route(path, p, files);
            if (result == null) {
                System.err.println("API stand-in: unknown path " + method + " " + path + " " + p.keySet());
                return new Answer(404, envelope(NO_SUCH_PATH, "unknown path " + path, null));
            }
            return new Answer(200, envelope(0, "", result));
        } catch (Fail f) {
            return new Answer(200, envelope(f.code, f.getMessage(), null));
        }
    }

    private String envelope(int code, String message, Object result) {
        String text = obj("error_code", code, "error_msg", message, "data", result == null ? JSONObject.NULL : result).toString();
        // Data holds paths; answers name the stand-in itself (org.json may write "/" as "\/").
        return text.replace("\"/files/", "\"http://" + host + "/files/")
                .replace("\"\\/files\\/", "\"http:\\/\\/" + host + "\\/files\\/");
    }

    private Object route(String path, Map<String, String> p, Map<String, byte[]> files) {
        switch (path) {
            case "/danxinben/discover": return discover(p);
            case "/danxinben/homepage": return danxinbenHome(p);
            case "/danxinben/albums": return danxinbenAlbums(p);
            case "/recommend/Categories": return recommendCategories(p);
            case "/recommend/more": return recommendMore(p);
            case "/subscribe/recommendcategory": return saveRecommendChoices(p);
            case "/user/subscribecategories": return channelLists(p);
            case "/subscribe/category": return saveChannels(p);
            case "/podcast/latest": return podcastLatest(p);
            case "/rank/subscribe": return page(sorted(albums.values(), a -> subscribers(a)), p, a -> album(a, p));
            case "/rank/listen": return rank(p, t -> playCount(t));
            case "/rank/comment": return rank(p, t -> commentsOn(t.optInt("id")).size() * 100000 + playCount(t));
            case "/topic/list": return page(new ArrayList<JSONObject>(topics.values()), p, t -> topicEntry(t));
            case "/topic/albums": return page(albumsOf(find(topics, p, "topic_id").optJSONArray("album_ids")), p, a -> album(a, p));
            case "/setting/extraOptions": return new JSONArray(list(data, "extra_options"));
            case "/album/latest": return page(sorted(albums.values(), a -> epoch(lastUpdated(a))), p, a -> album(a, p));
            case "/album/new": return page(sorted(albums.values(), a -> epoch(a.optString("created"))), p, a -> album(a, p));
            case "/radio/morehot": return page(sorted(albums.values(), a -> albumPlays(a)), p, a -> album(a, p));
            case "/tag/search": return page(filter(albums.values(), a -> ids(a.optJSONArray("tags")).contains(num(p, "tag_id", -1))), p, a -> album(a, p));
            case "/tag/list": return tagList();
            case "/radio/index": return radioIndex(p);
            case "/userListening": return userListening(p);
            case "/category/subcategories": return subcategories(p);
            case "/category/content": return categoryContent(p);
            case "/download/albumslist": return mapped(albumsOf(downloads(p)), a -> album(a, p));
            case "/download/content": return download(p, true);
            case "/download/del": return download(p, false);
            case "/album/updatedAlbums": return updatedAlbums(p);
            case "/album/LatestUpdatedContents": return latestContents(p);
            case "/podcast/index": return podcastIndex(p);
            case "/subscribe/podcast": return follow(p, true);
            case "/subscribe/cancelpodcast": return follow(p, false);
            case "/user/PodcastList": return page(podcastersOf(set(followed, userOwner(p))), p, x -> podcast(x, p));
            case "/album": return albumDetail(p);
            case "/album/content": return albumTracks(p, false);
            case "/album/page": return albumTracks(p, true);
            case "/share/content": return new JSONArray(list(data, "share_texts"));
            case "/register/index": return register(p);
            case "/login": return login(p);
            case "/login/authlogin": return authLogin(p);
            case "/user/get": return profile(user(p), p.get("user_key"));
            case "/user/update": return updateUser(p);
            case "/upload/image": return uploadImage(p, files);
            case "/user/passwordreset": return resetPassword(p);
            case "/user/passwordfind": return findPassword(p);
            case "/Message/token": return deviceToken(p);
            case "/Message/usercenter": return userCenter(p);
            case "/Message/notify": return notifications(p);
            case "/user/subscribealbums": return page(albumsOf(set(subscribedAlbums, userOwner(p))), p, a -> album(a, p));
            case "/subscribe/album": return subscribe(p, true);
            case "/subscribe/cancelalbum": return subscribe(p, false);
            case "/user/likelist": return page(tracksOf(likes(userOwner(p)).keySet()), p, t -> track(t, p));
            case "/subscribe/content": return like(p, true);
            case "/subscribe/cancelcontent": return like(p, false);
            case "/search/content": return page(search(tracks.values(), searched(p)), p, t -> track(t, p));
            case "/search/album": return page(search(albums.values(), searched(p)), p, a -> album(a, p));
            case "/search/all": return searchAll(searched(p));
            case "/search/suggest": return suggest(p);
            case "/search": return hotWords();
            case "/search/emptyImage": return copy(data.optJSONObject("search_empty"));
            case "/search/SearchBoxTip": return searchBoxTip();
            case "/history/playStart": return playHistory(p);
            case "/statistics/events": return statisticsEvents(p);
            case "/statistics/image": return statisticsImage(files);
            case "/recommend/apps": return new JSONArray(list(data, "recommend_apps"));
            case "/version": return version(p);
            case "/message/Replies": return page(repliesTo(user(p).optInt("id")), p, c -> dynamic(c, p));
            case "/message/comments": return page(commentsBy(user(p).optInt("id")), p, c -> dynamic(c, p));
            case "/message/system": return page(list(data, "system_messages"), p, m -> systemMessage(m, p));
            case "/message/clear": return clearMessages(p);
            case "/content": return contentDetail(p, true);
            case "/content/attachment": return contentDetail(p, false);
            case "/comment/lastComments": return lastComments(p);
            case "/comment/content": return postComment(p, 0);
            case "/comment/reply": return postComment(p, num(p, "comment_id", 0));
            case "/comment/del": return deleteComment(p);
            case "/desktop/more": return page(list(data, "desktop"), p, this::desktopItem);
            case "/api/ad/image/plan": return ads();
            case "/api/ad/stat": return adImpression(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- users and tokens

    private int userId(Map<String, String> p) {
        Integer id = tokens.get(p.get("user_key"));
        return id == null ? 0 : id;
    }

    /** The signed-in user; an absent or unknown user_key fails with NOT_LOGGED_IN. */
    private JSONObject user(Map<String, String> p) {
        JSONObject u = users.get(userId(p));
        if (u == null) {
            throw new Fail(NOT_LOGGED_IN, "please log in");
        }
        return u;
    }

    private String userOwner(Map<String, String> p) {
        return "u" + user(p).optInt("id");
    }

    /** Whose state a request reads: the user when signed in, else the device. */
    private String owner(Map<String, String> p) {
        int id = userId(p);
        return id != 0 ? "u" + id : "d" + p.get("device_key");
    }

    private JSONObject signIn(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.optInt("id"));
        return profile(u, token);
    }

    private JSONObject profile(JSONObject u, String token) {
        return obj("email", u.optString("username"), "real_name", u.optString("real_name"), "sex", u.optInt("sex"),
                "qq", u.optString("qq"), "mobile", u.optString("mobile"), "image_url", u.optString("image_url"),
                "signature", u.optString("signature"), "user_key", token, "is_podcaster", u.optInt("is_podcaster"),
                "is_v", u.optInt("is_v"), "platform", u.optString("platform"));
    }

    private JSONObject findUser(String username) {
        for (JSONObject u : users.values()) {
            if (u.optString("username").equalsIgnoreCase(username)) {
                return u;
            }
        }
        return null;
    }

    private Object login(Map<String, String> p) {
        JSONObject u = findUser(required(p, "username"));
        if (u == null || !u.optString("password").equals(p.get("password"))) {
            throw new Fail(WRONG_PASSWORD, "wrong username or password");
        }
        return signIn(u);
    }

    private Object register(Map<String, String> p) {
        String name = required(p, "username").trim();
        String password = required(p, "password");
        if (findUser(name) != null) {
            throw new Fail(NAME_TAKEN, "username already registered");
        }
        int id = ++nextId;
        JSONObject u = obj("id", id, "username", name, "password", password, "real_name", name.replaceAll("@.*", ""),
                "sex", 0, "image_url", "/files/img/user-" + id + ".png");
        users.put(id, u);
        return signIn(u);
    }

    private Object authLogin(Map<String, String> p) {
        String name = required(p, "open_platform") + ":" + required(p, "open_id");
        JSONObject u = findUser(name);
        if (u == null) {
            int id = ++nextId;
            u = obj("id", id, "username", name, "password", UUID.randomUUID().toString(), "platform", p.get("open_platform"));
            users.put(id, u);
        }
        put(u, "real_name", p.get("real_name"));
        // The platforms name the gender in words (QQ: 男/女, Weibo: m/f/n).
        String sex = String.valueOf(p.get("sex"));
        put(u, "sex", sex.matches("男|m|1") ? 1 : sex.matches("女|f|2") ? 2 : 0);
        put(u, "image_url", p.get("image_url"));
        return signIn(u);
    }

    private Object updateUser(Map<String, String> p) {
        JSONObject u = user(p);
        for (String key : new String[] {"real_name", "qq", "mobile", "image_url", "signature"}) {
            if (p.containsKey(key)) {
                put(u, key, p.get(key));
            }
        }
        put(u, "sex", num(p, "sex", u.optInt("sex")));
        return new JSONObject();
    }

    private Object uploadImage(Map<String, String> p, Map<String, byte[]> files) {
        JSONObject u = user(p);
        byte[] image = files.get("uploadImage");
        if (image == null || image.length == 0) {
            throw new Fail(BAD_PARAMETER, "no image");
        }
        put(u, "image_url", "/files/img/upload-" + u.optInt("id") + "-" + (++nextId) + ".png");
        return profile(u, p.get("user_key"));
    }

    private Object statisticsEvents(Map<String, String> p) {
        try {
            JSONArray sent = new JSONArray(required(p, "events"));
            for (int i = 0; i < sent.length(); i++) {
                ApiStandIn.STATISTICS_EVENTS.add(sent.getJSONObject(i));
            }
            return obj("received", sent.length());
        } catch (JSONException e) {
            throw new Fail(BAD_PARAMETER, "events is no JSON array");
        }
    }

    private Object statisticsImage(Map<String, byte[]> files) {
        byte[] image = files.get("image");
        if (image == null || image.length == 0) {
            throw new Fail(BAD_PARAMETER, "no image");
        }
        return obj("image_url", "/files/img/statistics-" + (++statisticsImages) + ".png");
    }

    private Object resetPassword(Map<String, String> p) {
        JSONObject u = user(p);
        if (!u.optString("password").equals(p.get("password"))) {
            throw new Fail(WRONG_OLD_PASSWORD, "wrong password");
        }
        put(u, "password", required(p, "new_password"));
        return new JSONObject();
    }

    private Object findPassword(Map<String, String> p) {
        if (findUser(required(p, "username")) == null) {
            throw new Fail(NO_SUCH_EMAIL, "no such user");
        }
        return new JSONObject();
    }

    private Object deviceToken(Map<String, String> p) {
        user(p);
        required(p, "device_token");
        return new JSONObject();
    }

    // ---------------------------------------------------------------- JSON shapes the parsers read

    private JSONObject album(JSONObject a, Map<String, String> p) {
        List<JSONObject> own = tracksOfAlbum(a.optInt("id"));
        JSONArray tags = new JSONArray();
        for (int id : ids(a.optJSONArray("tags"))) {
            tags.put(obj("id", id, "name", tagNames.get(id)));
        }
        return obj("id", a.optInt("id"), "title", a.optString("title"), "image_url", a.optString("image_url"),
                "describe", a.optString("describe"), "play_num", albumPlays(a), "content_num", own.size(),
                "new_content_num", a.optInt("updated_status") != 0 ? 1 : 0, "subscribe_num", subscribers(a),
                "is_subscribe", set(subscribedAlbums, owner(p)).contains(a.optInt("id")) ? 1 : 0,
                "display_order", a.optInt("id"), "created", a.optString("created"), "tags", tags,
                "tag_image_url", a.optString("tag_image_url"), "updated_status", a.optInt("updated_status"),
                "last_updated_time", lastUpdated(a));
    }

    private JSONObject track(JSONObject t, Map<String, String> p) {
        JSONObject a = albums.get(t.optInt("album_id"));
        int id = t.optInt("id");
        int seconds = seconds(t.optString("duration"));
        JSONObject o = obj("id", id, "album_id", t.optInt("album_id"), "album_title", a.optString("title"),
                "title", t.optString("title"), "play_num", playCount(t), "image_url", a.optString("image_url"),
                "comment_num", commentsOn(id).size(), "duration", t.optString("duration"), "updated", t.optString("updated"),
                "audio_32_url", "/files/audio/" + id + "-32.wav", "audio_64_url", "/files/audio/" + id + "-64.wav",
                "audio_32_size", StandInFiles.wavSize(seconds, StandInFiles.sampleRate("32")),
                "audio_64_size", StandInFiles.wavSize(seconds, StandInFiles.sampleRate("64")),
                "display_order", t.optInt("display_order"), "describe", t.optString("describe"),
                "described", t.optString("described"), "is_new", a.optInt("updated_status") != 0 && isLatest(t) ? 1 : 0,
                "is_collect", likes(owner(p)).containsKey(id) ? 1 : 0, "long_description", t.optString("long_description"),
                "artist", t.optString("artist"));
        JSONArray parts = t.optJSONArray("wonderful_parts");
        put(o, "wonderful_parts", parts == null ? new JSONArray() : parts);
        return o;
    }

    /** USER shape (search results, content detail). */
    private JSONObject podcaster(JSONObject x, Map<String, String> p) {
        return obj("id", x.optInt("id"), "real_name", x.optString("real_name"), "image_url", x.optString("image_url"),
                "is_v", x.optInt("is_v"), "followed_num", followers(x.optInt("id")), "content_num", podcasterTracks(x).size(),
                "is_followed", set(followed, owner(p)).contains(x.optInt("id")) ? 1 : 0, "wechat_id", x.optString("wechat_id"));
    }

    /** PODCAST shape (podcaster home, followed list). */
    private JSONObject podcast(JSONObject x, Map<String, String> p) {
        JSONObject o = podcaster(x, p);
        JSONArray tags = new JSONArray();
        for (int id : ids(x.optJSONArray("tags"))) {
            tags.put(obj("id", id, "name", tagNames.get(id)));
        }
        int plays = 0;
        int fresh = 0;
        for (JSONObject a : podcasterAlbums(x)) {
            plays += albumPlays(a);
            fresh += a.optInt("updated_status") != 0 ? 1 : 0;
        }
        put(o, "describe", x.optString("describe"));
        put(o, "play_num", plays);
        put(o, "new_content_num", fresh);
        put(o, "tags", tags);
        return o;
    }

    private JSONObject topicEntry(JSONObject t) {
        List<Integer> ids = ids(t.optJSONArray("album_ids"));
        int comments = 0;
        for (JSONObject a : albumsOf(ids)) {
            for (JSONObject tr : tracksOfAlbum(a.optInt("id"))) {
                comments += commentsOn(tr.optInt("id")).size();
            }
        }
        return obj("topic", obj("id", t.optInt("id"), "album_id", ids.isEmpty() ? 0 : ids.get(0), "album_num", ids.size(),
                "title", t.optString("title"), "describe", t.optString("describe"), "image_url", t.optString("image_url"),
                "comment_num", comments, "concern_num", t.optInt("concern_num")));
    }

    private JSONObject category(JSONObject c, int order) {
        return obj("id", c.optInt("id"), "title", c.optString("title"), "image_url", c.optString("image_url"),
                "type", c.optInt("type"), "display_order", order);
    }

    private JSONObject albumBanner(JSONObject a) {
        JSONObject x = podcasters.get(a.optInt("podcaster_id"));
        return obj("id", a.optInt("id"), "title", a.optString("title"), "image_url", a.optString("image_url"), "type", 1,
                "sub_title", x == null ? "" : x.optString("real_name"), "item_value", tracksOfAlbum(a.optInt("id")).size(),
                "is_fixed", 0, "href", "lannorix://forward/album/" + a.optInt("id"), "describe", a.optString("describe"), "subhead", a.optString("describe"),
                "play_num", albumPlays(a));
    }

    private JSONObject categoryBanner(JSONObject c) {
        return obj("id", c.optInt("id"), "title", c.optString("title"), "image_url", c.optString("image_url"), "type", 99,
                "sub_title", "", "item_value", albumsInCategory(c.optInt("id")).size(), "is_fixed", 0,
                "href", "lannorix://forward/hotChannel/" + c.optInt("id"), "describe", "", "subhead", "");
    }

    private JSONObject comment(JSONObject c, Map<String, String> p) {
        if (c == null) {
            return null;
        }
        return obj("id", c.optInt("id"), "content", c.optString("content"), "is_owner", c.optInt("user_id") == userId(p),
                "created", c.optString("created"), "has_read", set(readMarks, owner(p)).contains("reply:all") ? 1 : 0);
    }

    private JSONObject dynamic(JSONObject c, Map<String, String> p) {
        JSONObject t = tracks.get(c.optInt("content_id"));
        JSONObject replied = commentById(c.optInt("reply_to"));
        JSONObject o = obj("comment", comment(c, p), "user", profile(users.get(c.optInt("user_id")), ""),
                "album", album(albums.get(t.optInt("album_id")), p), "content", track(t, p));
        if (replied != null) {
            put(o, "from_comment", comment(replied, p));
            put(o, "critics", profile(users.get(replied.optInt("user_id")), ""));
        }
        return o;
    }

    private JSONObject systemMessage(JSONObject m, Map<String, String> p) {
        Set<String> read = set(readMarks, owner(p));
        boolean isRead = read.contains("system:all") || read.contains("system:" + m.optInt("id"));
        return obj("publisher", copy(data.optJSONObject("publisher")), "content", obj("id", m.optInt("id"),
                "content", m.optString("content"), "title", m.optString("title"), "type", m.optInt("type"),
                "has_read", isRead ? 1 : 0, "created", m.optString("created"), "remark", copy(m.optJSONObject("remark"))));
    }

    private JSONObject desktopItem(JSONObject d) {
        JSONObject o = obj("title", d.optString("title"), "image_url", d.optString("image_url"), "type", d.optInt("type"));
        switch (d.optInt("type")) {
            case 1: put(o, "album", obj("id", d.optInt("album_id"))); break;
            case 2: put(o, "content", obj("id", d.optInt("content_id"))); break;
            case 3: put(o, "topic", obj("id", d.optInt("topic_id"))); break;
            case 4: put(o, "web", obj("url", d.optString("url"))); break;
            default: put(o, "podcast", obj("id", d.optInt("podcast_id"))); break;
        }
        return o;
    }

    // ---------------------------------------------------------------- home, channels, recommendations

    private JSONObject homeOf(String type) {
        JSONObject home = data.optJSONObject("home");
        JSONObject h = home.optJSONObject(type == null || type.isEmpty() ? home.keys().next() : type);
        if (h == null) {
            throw new Fail(NOT_FOUND, "no home page " + type);
        }
        return h;
    }

    private Object discover(Map<String, String> p) {
        JSONArray out = new JSONArray();
        for (JSONObject c : list(homeOf(p.get("type")), "columns")) {
            JSONArray items = new JSONArray();
            for (JSONObject a : albumsOf(ids(c.optJSONArray("albums")))) {
                items.put(albumBanner(a));
            }
            for (int id : ids(c.optJSONArray("categories"))) {
                items.put(categoryBanner(categories.get(id)));
            }
            JSONObject column = copy(c);
            column.remove("albums");
            column.remove("categories");
            out.put(obj("column", column, "data_list", items));
        }
        return out;
    }

    private Object danxinbenHome(Map<String, String> p) {
        JSONObject h = homeOf(required(p, "title"));
        JSONArray items = new JSONArray();
        for (int id : ids(h.optJSONArray("channels"))) {
            items.put(categoryBanner(categories.get(id)));
        }
        return obj("danxinben", copy(h.optJSONObject("danxinben")), "data_list", items);
    }

    private Object danxinbenAlbums(Map<String, String> p) {
        find(categories, p, "cate_id");
        return page(albumsInCategory(num(p, "cate_id", 0)), p, this::albumBanner);
    }

    private Object recommendCategories(Map<String, String> p) {
        List<JSONObject> all = list(data, "recommend_categories");
        List<Integer> chosen = recommendChoices.getOrDefault(owner(p), new ArrayList<Integer>());
        all.sort(Comparator.comparingInt(c -> chosen.contains(c.optInt("id")) ? chosen.indexOf(c.optInt("id")) : chosen.size()));
        JSONArray out = new JSONArray();
        for (JSONObject c : all) {
            out.put(category(c, c.optInt("display_order")));
        }
        return out;
    }

    private Object saveRecommendChoices(Map<String, String> p) {
        List<Integer> chosen = new ArrayList<Integer>();
        try {
            chosen = ids(new JSONArray(required(p, "recommend_category_ids")));
        } catch (JSONException e) {
            throw new Fail(BAD_PARAMETER, "recommend_category_ids is no JSON array");
        }
        recommendChoices.put(owner(p), chosen);
        return new JSONObject();
    }

    private Object recommendMore(Map<String, String> p) {
        JSONObject r = null;
        for (JSONObject c : list(data, "recommend_categories")) {
            if (c.optInt("id") == num(p, "recommend_category_id", -1)) {
                r = c;
            }
        }
        if (r == null) {
            throw new Fail(NOT_FOUND, "no such recommendation");
        }
        String type = p.getOrDefault("type", "");
        List<JSONObject> items = new ArrayList<JSONObject>();
        if (!type.matches("[23]")) {
            for (JSONObject a : albumsOf(ids(r.optJSONArray("albums")))) {
                items.add(obj("type", 1, "title", a.optString("title"), "image_url", a.optString("image_url"), "album", obj("id", a.optInt("id"))));
            }
        }
        if (!type.matches("[13]")) {
            for (JSONObject t : tracksOf(ids(r.optJSONArray("tracks")))) {
                items.add(obj("type", 2, "title", t.optString("title"), "image_url", albums.get(t.optInt("album_id")).optString("image_url"),
                        "content", obj("id", t.optInt("id"))));
            }
        }
        if (!type.matches("[12]")) {
            for (int id : ids(r.optJSONArray("topics"))) {
                JSONObject t = topics.get(id);
                items.add(obj("type", 3, "title", t.optString("title"), "image_url", t.optString("image_url"), "topic", obj("id", id)));
            }
        }
        return page(items, p, x -> x);
    }

    private Object channelLists(Map<String, String> p) {
        List<Integer> mine = channels.get(owner(p));
        if (mine == null) {
            mine = new ArrayList<Integer>();
            for (JSONObject c : categories.values()) {
                if (c.optBoolean("subscribed")) {
                    mine.add(c.optInt("id"));
                }
            }
        }
        JSONArray on = new JSONArray();
        JSONArray off = new JSONArray();
        for (int i = 0; i < mine.size(); i++) {
            on.put(category(categories.get(mine.get(i)), mine.size() - i));
        }
        for (JSONObject c : categories.values()) {
            if (!mine.contains(c.optInt("id"))) {
                off.put(category(c, c.optInt("display_order")));
            }
        }
        return obj("subscribed_categories", on, "un_subscribed_categories", off);
    }

    private Object saveChannels(Map<String, String> p) {
        List<JSONObject> entries = new ArrayList<JSONObject>();
        try {
            JSONArray array = new JSONArray(required(p, "category_ids"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject e = array.getJSONObject(i);
                if (!categories.containsKey(e.optInt("category_id"))) {
                    throw new Fail(NOT_FOUND, "no category " + e.optInt("category_id"));
                }
                entries.add(e);
            }
        } catch (JSONException e) {
            throw new Fail(BAD_PARAMETER, "category_ids is no JSON array of objects");
        }
        entries.sort(Comparator.comparingInt(e -> -e.optInt("displayorder")));
        List<Integer> mine = new ArrayList<Integer>();
        for (JSONObject e : entries) {
            mine.add(e.optInt("category_id"));
        }
        channels.put(owner(p), mine);
        return new JSONObject();
    }

    private Object podcastLatest(Map<String, String> p) {
        Set<Integer> mine = set(followed, owner(p));
        List<JSONObject> pool = filter(albums.values(), a -> mine.isEmpty() || mine.contains(a.optInt("podcaster_id")));
        JSONArray items = new JSONArray();
        for (JSONObject a : sorted(pool, a -> epoch(a.optString("created"))).subList(0, Math.min(5, pool.size()))) {
            JSONObject o = album(a, p);
            items.put(obj("album_id", a.optInt("id"), "title", a.optString("title"), "image_url", a.optString("image_url"),
                    "describe", a.optString("describe"), "tags", o.optJSONArray("tags"), "play_num", o.optInt("play_num"),
                    "created", a.optString("created")));
        }
        return obj("extra", obj("podcast_num", String.valueOf(mine.isEmpty() ? podcasters.size() : mine.size())), "data_list", items);
    }

    private Object radioIndex(Map<String, String> p) {
        JSONArray banners = new JSONArray();
        for (JSONObject b : list(data, "radio_banners")) {
            JSONObject o = obj("type", b.optInt("type"), "title", b.optString("title"), "image_url", b.optString("image_url"));
            if (b.has("album_id")) {
                put(o, "album", obj("id", b.optInt("album_id"), "play_num", albumPlays(albums.get(b.optInt("album_id")))));
            }
            if (b.has("content_id")) {
                put(o, "content", obj("id", b.optInt("content_id"), "album_id", tracks.get(b.optInt("content_id")).optInt("album_id")));
            }
            if (b.has("href")) {
                put(o, "web", obj("href", b.optString("href")));
            }
            banners.put(o);
        }
        List<JSONObject> newest = sorted(albums.values(), a -> epoch(a.optString("created")));
        Map<String, String> first = new HashMap<String, String>(p);
        first.put("page", "1");
        first.put("page_size", "20");
        return obj("banner_recommend", banners, "new_albums", mapped(newest.subList(0, 4), a -> album(a, p)),
                "hot_albums", page(sorted(albums.values(), a -> albumPlays(a)), first, a -> album(a, p)));
    }

    private Object tagList() {
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, String> t : tagNames.entrySet()) {
            out.put(obj("id", t.getKey(), "title", t.getValue()));
        }
        return out;
    }

    private Object rank(Map<String, String> p, Function<JSONObject, Number> score) {
        if (!p.getOrDefault("period_type", "").matches("day|week|month|all|")) {
            throw new Fail(BAD_PARAMETER, "unknown period_type");
        }
        return page(sorted(tracks.values(), score), p, t -> track(t, p));
    }

    private Object userListening(Map<String, String> p) {
        List<JSONObject> recent = sorted(listens, l -> epoch(l.optString("listened")));
        return page(recent, p, l -> {
            JSONObject t = tracks.get(l.optInt("content_id"));
            return obj("user", profile(users.get(l.optInt("user_id")), ""), "album", album(albums.get(t.optInt("album_id")), p),
                    "content", track(t, p));
        });
    }

    private Object subcategories(Map<String, String> p) {
        JSONArray out = new JSONArray().put(obj("id", 0L, "title", "All")); // sub_category_id 0: the whole category
        for (JSONObject s : list(find(categories, p, "category_id"), "subs")) {
            out.put(obj("id", s.optLong("id"), "title", s.optString("title")));
        }
        return out;
    }

    private Object categoryContent(Map<String, String> p) {
        JSONObject c = find(categories, p, "category_id");
        int sub = num(p, "sub_category_id", 0);
        List<JSONObject> in = filter(albumsInCategory(c.optInt("id")), a -> sub == 0 || a.optInt("sub_category_id") == sub);
        int sort = num(p, "sort_type", 0);
        // 0 most played, 1 newest, 2 most subscribed
        in = sorted(in, sort == 1 ? a -> epoch(a.optString("created")) : sort == 2 ? a -> subscribers(a) : a -> albumPlays(a));
        JSONObject out = page(in, p, a -> album(a, p));
        put(out, "category", obj("id", c.optInt("id"), "title", c.optString("title")));
        return out;
    }

    // ---------------------------------------------------------------- albums and tracks

    private Object albumDetail(Map<String, String> p) {
        JSONObject a = find(albums, p, "album_id");
        JSONObject o = album(a, p);
        JSONObject c = categories.get(a.optInt("category_id"));
        String sub = "";
        for (JSONObject s : list(c, "subs")) {
            if (s.optInt("id") == a.optInt("sub_category_id")) {
                sub = s.optString("title");
            }
        }
        put(o, "categories", new JSONArray(List.of(c.optString("title"), sub)));
        JSONObject x = podcasters.get(a.optInt("podcaster_id"));
        return obj("album", o, "podcast", x == null ? null : podcaster(x, p), "content_list", albumTracks(p, false));
    }

    /** Tracks of an album by sort_type (0 first to last, else last first); onPage: the page holding content_id. */
    private JSONObject albumTracks(Map<String, String> p, boolean onPage) {
        JSONObject a = find(albums, p, "album_id");
        List<JSONObject> own = tracksOfAlbum(a.optInt("id"));
        if (num(p, "sort_type", 0) != 0) {
            java.util.Collections.reverse(own);
        }
        if (onPage) {
            int at = 0;
            for (int i = 0; i < own.size(); i++) {
                if (own.get(i).optInt("id") == num(p, "content_id", 0)) {
                    at = i;
                }
            }
            p = new HashMap<String, String>(p);
            p.put("page", String.valueOf(at / size(p) + 1));
        }
        Map<String, String> q = p;
        return page(own, q, t -> track(t, q));
    }

    private Object updatedAlbums(Map<String, String> p) {
        JSONArray out = new JSONArray();
        try {
            JSONArray info = new JSONArray(required(p, "album_info"));
            for (int i = 0; i < info.length(); i++) {
                JSONObject e = info.optJSONObject(i);
                if (e != null && albums.containsKey(e.optInt("id")) && !newerThan(e.optInt("id"), e.optInt("content_id")).isEmpty()) {
                    out.put(e.optInt("id"));
                }
            }
        } catch (JSONException e) {
            throw new Fail(BAD_PARAMETER, "album_info is no JSON array");
        }
        return out;
    }

    private Object latestContents(Map<String, String> p) {
        find(albums, p, "album_id");
        return mapped(newerThan(num(p, "album_id", 0), num(p, "content_id", 0)), t -> track(t, p));
    }

    /** Tracks of an album that come after the given one (all of them for an unknown one). */
    private List<JSONObject> newerThan(int albumId, int contentId) {
        JSONObject known = tracks.get(contentId);
        int order = known == null || known.optInt("album_id") != albumId ? 0 : known.optInt("display_order");
        return filter(tracksOfAlbum(albumId), t -> t.optInt("display_order") > order);
    }

    private Object download(Map<String, String> p, boolean add) {
        JSONObject a = find(albums, p, "album_id");
        if (add && num(p, "content_id", 0) != 0 && !tracks.containsKey(num(p, "content_id", 0))) {
            throw new Fail(NOT_FOUND, "no such content");
        }
        if (add) {
            downloads(p).add(a.optInt("id"));
        } else {
            downloads(p).remove(a.optInt("id"));
        }
        return new JSONObject();
    }

    private Set<Integer> downloads(Map<String, String> p) {
        return set(downloads, owner(p));
    }

    private Object podcastIndex(Map<String, String> p) {
        JSONObject x = find(podcasters, p, "podcast_id");
        JSONArray list = new JSONArray();
        for (JSONObject a : podcasterAlbums(x)) {
            List<JSONObject> own = tracksOfAlbum(a.optInt("id"));
            list.put(obj("album", obj("id", a.optInt("id"), "title", a.optString("title"), "content_num", own.size(),
                    "image_url", a.optString("image_url")), "content_list", mapped(own.subList(0, Math.min(3, own.size())), t -> track(t, p))));
        }
        return obj("podcast", podcast(x, p), "album_list", list);
    }

    private Object contentDetail(Map<String, String> p, boolean withComments) {
        JSONObject t = find(tracks, p, "content_id");
        JSONObject a = albums.get(t.optInt("album_id"));
        JSONObject x = podcasters.get(a.optInt("podcaster_id"));
        JSONObject o = obj("content", track(t, p), "podcast", x == null ? null : podcaster(x, p), "album", album(a, p));
        if (withComments) {
            Map<String, String> first = new HashMap<String, String>(p);
            first.put("page", "1");
            first.put("page_size", "3");
            put(o, "latest_comments", page(sorted(commentsOn(t.optInt("id")), c -> c.optInt("id")), first, c -> dynamic(c, p)));
        }
        return o;
    }

    private Object playHistory(Map<String, String> p) {
        String text = p.get("contents");
        if (text == null) {
            return new JSONObject();
        }
        try {
            JSONArray played = new JSONArray(text);
            for (int i = 0; i < played.length(); i++) {
                JSONObject e = played.getJSONObject(i);
                int id = e.optInt("content_id");
                if (tracks.containsKey(id)) {
                    plays.merge(id, 1, Integer::sum);
                    if (userId(p) != 0) {
                        listens.add(obj("user_id", userId(p), "content_id", id, "listened", e.optString("listened")));
                    }
                }
            }
        } catch (JSONException e) {
            throw new Fail(BAD_PARAMETER, "contents is no JSON array of objects");
        }
        return new JSONObject();
    }

    // ---------------------------------------------------------------- subscriptions, follows, likes

    private Object subscribe(Map<String, String> p, boolean on) {
        String who = userOwner(p);
        int id = find(albums, p, "album_id").optInt("id");
        if (on) {
            set(subscribedAlbums, who).add(id);
        } else {
            set(subscribedAlbums, who).remove(id);
        }
        return new JSONObject();
    }

    private Object follow(Map<String, String> p, boolean on) {
        String who = userOwner(p);
        int id = find(podcasters, p, "podcast_id").optInt("id");
        if (on) {
            set(followed, who).add(id);
        } else {
            set(followed, who).remove(id);
        }
        return new JSONObject();
    }

    private Object like(Map<String, String> p, boolean on) {
        String who = userOwner(p);
        JSONObject t = find(tracks, p, "content_id");
        if (t.optInt("album_id") != num(p, "album_id", t.optInt("album_id"))) {
            throw new Fail(BAD_PARAMETER, "content is not in that album");
        }
        if (on) {
            likes(who).put(t.optInt("id"), p.getOrDefault("progress", "00:00"));
        } else {
            likes(who).remove(t.optInt("id"));
        }
        return new JSONObject();
    }

    private Map<Integer, String> likes(String who) {
        return liked.computeIfAbsent(who, k -> new LinkedHashMap<Integer, String>());
    }

    // ---------------------------------------------------------------- search

    /** Counts a search of search_word, for the hot words. */
    private Map<String, String> searched(Map<String, String> p) {
        searches.merge(required(p, "search_word").trim().toLowerCase(), 1, Integer::sum);
        return p;
    }

    private List<JSONObject> search(Collection<JSONObject> pool, Map<String, String> p) {
        String word = required(p, "search_word").trim().toLowerCase();
        return filter(pool, o -> o.optString("title", o.optString("real_name")).toLowerCase().contains(word));
    }

    private Object searchAll(Map<String, String> p) {
        List<JSONObject> foundAlbums = search(albums.values(), p);
        List<JSONObject> foundTracks = search(tracks.values(), p);
        List<JSONObject> foundPodcasters = search(podcasters.values(), p);
        List<JSONObject> foundTopics = search(topics.values(), p);
        JSONArray intervention = new JSONArray();
        for (JSONObject t : foundTopics) {
            JSONObject o = topicEntry(t);
            put(o, "type", 3);
            intervention.put(o);
        }
        String word = p.get("search_word").trim();
        for (JSONObject x : foundPodcasters) {
            if (x.optString("real_name").equalsIgnoreCase(word)) {
                JSONObject o = podcaster(x, p);
                put(o, "type", 5);
                intervention.put(o);
            }
        }
        return obj("intervention_list", intervention, "album_list", page(foundAlbums, p, a -> album(a, p)),
                "content_list", page(foundTracks, p, t -> track(t, p)), "podcast_list", page(foundPodcasters, p, x -> podcaster(x, p)));
    }

    private Object suggest(Map<String, String> p) {
        String word = required(p, "search_word").trim().toLowerCase();
        Set<String> out = new LinkedHashSet<String>();
        for (Collection<JSONObject> pool : List.of(albums.values(), podcasters.values(), tracks.values())) {
            for (JSONObject o : pool) {
                String title = o.optString("title", o.optString("real_name"));
                if (!word.isEmpty() && title.toLowerCase().contains(word) && out.size() < 10) {
                    out.add(title);
                }
            }
        }
        return new JSONArray(out);
    }

    /** The data's hot words, most searched (while running) first. */
    private List<String> hotWordList() {
        List<String> words = new ArrayList<String>();
        JSONArray hot = data.optJSONArray("hot_words");
        for (int i = 0; i < hot.length(); i++) {
            words.add(hot.optString(i));
        }
        words.sort(Comparator.comparingInt(w -> -searches.getOrDefault(w, 0)));
        return words;
    }

    private Object hotWords() {
        return new JSONArray(hotWordList());
    }

    private Object searchBoxTip() {
        JSONObject tip = copy(data.optJSONObject("search_box_tip"));
        put(tip, "words", tip.optString("words") + ": " + hotWordList().get(0));
        return tip;
    }

    // ---------------------------------------------------------------- comments and messages

    private Object lastComments(Map<String, String> p) {
        JSONObject t = find(tracks, p, "content_id");
        // sort_type 1: newest first
        List<JSONObject> list = sorted(commentsOn(t.optInt("id")), c -> (num(p, "sort_type", 1) == 1 ? 1 : -1) * c.optInt("id"));
        return page(list, p, c -> dynamic(c, p));
    }

    private Object postComment(Map<String, String> p, int replyTo) {
        JSONObject u = user(p);
        JSONObject t = find(tracks, p, "content_id");
        String text = p.getOrDefault("content", "").trim();
        if (text.isEmpty()) {
            throw new Fail(BAD_PARAMETER, "empty comment");
        }
        if (replyTo != 0 && commentById(replyTo) == null) {
            throw new Fail(NOT_FOUND, "no such comment");
        }
        JSONObject c = obj("id", ++nextId, "content_id", t.optInt("id"), "user_id", u.optInt("id"), "content", text,
                "created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (replyTo != 0) {
            put(c, "reply_to", replyTo);
        }
        comments.add(c);
        return new JSONObject();
    }

    private Object deleteComment(Map<String, String> p) {
        JSONObject u = user(p);
        JSONObject c = commentById(num(p, "comment_id", 0));
        if (c == null || c.optInt("user_id") != u.optInt("id")) {
            throw new Fail(NOT_FOUND, "no such comment of yours");
        }
        comments.remove(c);
        return new JSONObject();
    }

    private Object clearMessages(Map<String, String> p) {
        String target = p.getOrDefault("target", "");
        if (!target.equals("reply") && !target.equals("system")) {
            throw new Fail(BAD_PARAMETER, "unknown target");
        }
        user(p);
        set(readMarks, owner(p)).add(target + ":all");
        return new JSONObject();
    }

    private Object notifications(Map<String, String> p) {
        int uid = user(p).optInt("id");
        Set<String> read = set(readMarks, owner(p));
        List<JSONObject> replies = repliesTo(uid);
        List<JSONObject> system = list(data, "system_messages");
        Map<String, String> first = new HashMap<String, String>(p);
        first.put("page", "1");
        return obj("nums", obj("replay_unread", read.contains("reply:all") ? 0 : replies.size(),
                        "system_unread", read.contains("system:all") ? 0 : system.size()),
                "reply_list", page(replies, first, c -> dynamic(c, p)),
                "comment_list", page(commentsBy(uid), first, c -> dynamic(c, p)),
                "system_message_list", page(system, first, m -> systemMessage(m, p)));
    }

    private Object userCenter(Map<String, String> p) {
        JSONObject u = user(p);
        String who = "u" + u.optInt("id");
        Set<Integer> subs = set(subscribedAlbums, who);
        int fresh = 0;
        for (JSONObject a : albumsOf(subs)) {
            fresh += a.optInt("updated_status") != 0 ? 1 : 0;
        }
        Set<String> read = set(readMarks, who);
        int unread = (read.contains("reply:all") ? 0 : repliesTo(u.optInt("id")).size())
                + (read.contains("system:all") ? 0 : list(data, "system_messages").size());
        return obj("message", obj("subscribe", obj("update_num", fresh, "num", subs.size()),
                        "follow", obj("update_num", 0, "num", set(followed, who).size()),
                        "like", obj("update_num", 0, "num", likes(who).size()),
                        "notify", obj("update_num", unread, "num", repliesTo(u.optInt("id")).size() + list(data, "system_messages").size())),
                "user", profile(u, p.get("user_key")));
    }

    private List<JSONObject> commentsOn(int contentId) {
        return filter(comments, c -> c.optInt("content_id") == contentId);
    }

    private List<JSONObject> commentsBy(int userId) {
        return sorted(filter(comments, c -> c.optInt("user_id") == userId), c -> c.optInt("id"));
    }

    private List<JSONObject> repliesTo(int userId) {
        return sorted(filter(comments, c -> {
            JSONObject to = commentById(c.optInt("reply_to"));
            return to != null && to.optInt("user_id") == userId && c.optInt("user_id") != userId;
        }), c -> c.optInt("id"));
    }

    private JSONObject commentById(int id) {
        for (JSONObject c : comments) {
            if (id != 0 && c.optInt("id") == id) {
                return c;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- update, ads

    private Object version(Map<String, String> p) {
        JSONObject update = data.optJSONObject("app_update");
        if (compareVersions(update.optString("version"), p.getOrDefault("version", "")) <= 0) {
            throw new Fail(NO_NEWER_VERSION, "already the latest version");
        }
        return obj("upgrade_type", update.optInt("upgrade_type"), "describe", update.optString("describe"),
                "install_address", update.optString("install_address"), "version", update.optString("version"));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = part(x, i) - part(y, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        return i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0;
    }

    /** The ads whose date window holds today, each with its impression URL. */
    private Object ads() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONArray out = new JSONArray();
        for (JSONObject ad : list(data, "ads")) {
            if (ad.optString("start").compareTo(today) <= 0 && ad.optString("end").compareTo(today) >= 0) {
                JSONObject o = copy(ad);
                put(o, "statisticsUrl", "http://" + host + "/api/ad/stat?ad=" + ad.optString("displayKey"));
                out.put(o);
            }
        }
        return out;
    }

    private Object adImpression(Map<String, String> p) {
        String key = required(p, "ad");
        return obj("impressions", adImpressions.merge(key, 1, Integer::sum));
    }

    // ---------------------------------------------------------------- counts

    private int playCount(JSONObject t) {
        return t.optInt("play_num") + plays.getOrDefault(t.optInt("id"), 0);
    }

    private int albumPlays(JSONObject a) {
        int n = a.optInt("play_num");
        for (JSONObject t : tracksOfAlbum(a.optInt("id"))) {
            n += plays.getOrDefault(t.optInt("id"), 0);
        }
        return n;
    }

    private int subscribers(JSONObject a) {
        int n = a.optInt("subscribe_num");
        for (Set<Integer> s : subscribedAlbums.values()) {
            n += s.contains(a.optInt("id")) ? 1 : 0;
        }
        return n;
    }

    private int followers(int podcasterId) {
        int n = 100 + podcasterId;
        for (Set<Integer> s : followed.values()) {
            n += s.contains(podcasterId) ? 1 : 0;
        }
        return n;
    }

    private String lastUpdated(JSONObject a) {
        String last = a.optString("created");
        for (JSONObject t : tracksOfAlbum(a.optInt("id"))) {
            last = t.optString("updated").compareTo(last) > 0 ? t.optString("updated") : last;
        }
        return last;
    }

    private boolean isLatest(JSONObject t) {
        List<JSONObject> own = tracksOfAlbum(t.optInt("album_id"));
        return own.get(own.size() - 1).optInt("id") == t.optInt("id");
    }

    // ---------------------------------------------------------------- lookups and lists

    private List<JSONObject> tracksOfAlbum(int albumId) {
        List<JSONObject> own = filter(tracks.values(), t -> t.optInt("album_id") == albumId);
        own.sort(Comparator.comparingInt(t -> t.optInt("display_order")));
        return own;
    }

    private List<JSONObject> albumsInCategory(int categoryId) {
        return filter(albums.values(), a -> a.optInt("category_id") == categoryId);
    }

    private List<JSONObject> podcasterAlbums(JSONObject x) {
        return filter(albums.values(), a -> a.optInt("podcaster_id") == x.optInt("id"));
    }

    private List<JSONObject> podcasterTracks(JSONObject x) {
        Set<Integer> own = new HashSet<Integer>();
        for (JSONObject a : podcasterAlbums(x)) {
            own.add(a.optInt("id"));
        }
        return filter(tracks.values(), t -> own.contains(t.optInt("album_id")));
    }

    private List<JSONObject> albumsOf(JSONArray ids) {
        return albumsOf(ids(ids));
    }

    private List<JSONObject> albumsOf(Collection<Integer> ids) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int id : ids) {
            if (albums.containsKey(id)) {
                out.add(albums.get(id));
            }
        }
        return out;
    }

    private List<JSONObject> tracksOf(Collection<Integer> ids) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int id : ids) {
            if (tracks.containsKey(id)) {
                out.add(tracks.get(id));
            }
        }
        return out;
    }

    private List<JSONObject> podcastersOf(Collection<Integer> ids) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int id : ids) {
            out.add(podcasters.get(id));
        }
        return out;
    }

    /** Seconds of track audio, -1 for an unknown track. */
    synchronized int trackSeconds(int id) {
        JSONObject t = tracks.get(id);
        return t == null ? -1 : Math.max(1, seconds(t.optString("duration")));
    }

    private static int seconds(String clock) {
        int s = 0;
        for (String part : clock.split(":")) {
            s = s * 60 + (part.matches("\\d+") ? Integer.parseInt(part) : 0);
        }
        return s;
    }

    private static long epoch(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static JSONObject find(Map<Integer, JSONObject> map, Map<String, String> p, String key) {
        JSONObject o = map.get(num(p, key, Integer.MIN_VALUE));
        if (o == null) {
            throw new Fail(NOT_FOUND, "no such " + key + " " + p.get(key));
        }
        return o;
    }

    private static String required(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(BAD_PARAMETER, key + " missing");
        }
        return v;
    }

    private static int num(Map<String, String> p, String key, int otherwise) {
        try {
            return p.containsKey(key) ? (int) Long.parseLong(p.get(key).trim()) : otherwise;
        } catch (NumberFormatException e) {
            throw new Fail(BAD_PARAMETER, key + " is no number");
        }
    }

    private static int size(Map<String, String> p) {
        int size = num(p, "page_size", 20);
        return size < 1 ? 20 : size;
    }

    /** {"page":PAGE,"data_list":[...]} of the requested page (page from 1, page_size). */
    private static JSONObject page(List<JSONObject> items, Map<String, String> p, Function<JSONObject, Object> shape) {
        int size = size(p);
        int page = Math.max(1, num(p, "page", 1));
        int pages = (items.size() + size - 1) / size;
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.put(shape.apply(items.get(i)));
        }
        return obj("page", obj("total_page", pages, "page", page, "page_size", size, "total_count", items.size(),
                "total_num", items.size()), "data_list", list);
    }

    private static JSONArray mapped(List<JSONObject> items, Function<JSONObject, Object> shape) {
        JSONArray out = new JSONArray();
        for (JSONObject o : items) {
            out.put(shape.apply(o));
        }
        return out;
    }

    private static List<JSONObject> filter(Collection<JSONObject> items, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : items) {
            if (keep.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Highest score first. */
    private static List<JSONObject> sorted(Collection<JSONObject> items, Function<JSONObject, Number> score) {
        List<JSONObject> out = new ArrayList<JSONObject>(items);
        out.sort(Comparator.comparingDouble(o -> -score.apply(o).doubleValue()));
        return out;
    }

    private static List<Integer> ids(JSONArray array) {
        List<Integer> out = new ArrayList<Integer>();
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optInt(i));
        }
        return out;
    }

    private static <T> Set<T> set(Map<String, Set<T>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<T>());
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray array = o == null ? null : o.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return o == null ? null : new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
