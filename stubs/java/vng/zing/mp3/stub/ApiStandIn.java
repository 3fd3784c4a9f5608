/*
 * ApiStandIn: a stand-in for the music API servers (the api, search, long-poll, log, config and
 * stats hosts, and the QR sign-in endpoint), for local runs and tests. It listens on 127.0.0.1 and
 * routes by path alone, so every host the app calls can be pointed at it. Answers are computed from
 * each request and the catalogue /standin/catalogue.json (stubs/resources).
 *
 * Shape: {"err":0,"msg":"Success","timestamp":ms,"data":...}; a failure has a non-zero err and no
 * data (-404 unknown object, -104 missing param, -613 unknown session, -1 expired QR code). An
 * unknown path answers HTTP 404 in the same shape. Params come from the query, a form body and the
 * older API's JSON "data" param. The user is the one whose key is in the "sessionsKey" header or
 * param; without a key, a guest. Lists page by lastIndex/length (or start/count); the multi-type
 * search (v1/search/core/mget/list) answers a preview of 6 of each type unless the request asks for more.
 *
 * Paths served (without the leading "/"):
 *  home: v2/home/core/get/detail, v2/home/core/get/personalize, v1/home/tv/get/zingchart,
 *    1.1/tv/home, 1.0/tv/mymusic/home, 1.0/personalize/home, 1.0/tv/getListPromoteItems,
 *    getHotPlaylist, musicforyou, getMixArtist
 *  chart: v1/zingchart/realtime/get/song, 1.1/tv/chart/home, getChartInfo, getChartSongRealTime,
 *    getChartVideoRealTime, getChartAlbumRealTime
 *  search: v1/search/core/get/{list-song,list-playlist,list-artist}, v1/search/core/mget/list,
 *    v1/search/core/get/home, v2/app/complete, v2/app/ac-suggestions, getListHotKeyWord,
 *    complete/mobile, searchSong, searchArtist, searchAlbum, searchPlaylist, searchVideo
 *  songs, playlists, artists: v1/song/core/get/detail, v1/song/core/mget/detail,
 *    v1/song/core/get/list-by-type, v1/song/core/get/list-suggested, 1.0/radio/getSongsSuggest,
 *    getSongInfo, getListSongInfo, getSongsSuggest, v1/playlist/core/get/detail, getAlbumInfo,
 *    v1/playlist/core/get/list-by-type, getAlbumByCate, getPlaylistByCate, getPlaylistOfTopic,
 *    getListChannel, v1/genre-mood/core/get/list, v2/artist/core/get/overview,
 *    v1/artist/core/get/list-similar, getArtistSongs, getArtistAlbums, getArtistVideos
 *  videos: getVideoInfo, getListVideoInfo, getVideoSuggest, 1.0/tv/getListGenreForVideo,
 *    1.0/tv/mv/getListTopByGenre
 *  lyrics and media: v1/lyric/core/get/list-by-song, getSongLyrics, lrc/{id} (LRC text),
 *    stream/{id} (2 s of silent WAV), img/{name} (PNG), {name}.html (policy pages)
 *  library (per user, versioned, long-polled): v1/{song,playlist}/user/{add,remove}/library,
 *    v1/song/user/{add,remove}/blocked, v1/artist/user/remove/blocked, v1/following/user/{add,remove}/follow,
 *    v1/{song,playlist}/user/get/list-library (playlists: type 2 albums, else playlists),
 *    v1/song/user/get/list-upload, v1/following/user/get/list-follow,
 *    v1/{song,artist}/user/get/list-blocked, v1/playlist/user/get/list-recent, playlistHistory,
 *    v1/asset/user/check/update, v2/app/get-updates, 1.1/blocked/get, addFavSong,
 *    removeListFavSong, getFavSong, addFavPlaylist, removeFavPlaylist, getFavPlaylist, addFavVideo,
 *    removeFavVideo, getFavVideo, getPlaylistByCreator
 *  account: account/authen/qr-login-app (t=1 new code; t=2 waits for it: waiting, then confirmed
 *    with a z-session once scanned: qrScanMillis after it was issued, or after account/authen/qr-confirm?code=),
 *    v1/auth/zalo/login/app-by-z-session (zSession header: the session), loginByZalo,
 *    loginByFacebook, v1/user/profile/get/detail, 1.0/getUserInfo, v1/auth/core/logout/app
 *  config, logs: v1/meta/core/check/ip, v1/config/core/mget/detail, v1/config/core/get/info,
 *    mobile/getConfigs, v1/app/stats/post/{live,file}, trackEvent, trackLive, track, debug/track,
 *    debug/trackEvent
 */
package vng.zing.mp3.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.*;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public final class ApiStandIn {
    /** How long a long-poll (v2/app/get-updates) waits for a library change before answering. */
    public static long pollMillis = 5000;
    /** How long after it is issued a QR code counts as scanned and confirmed on the phone. */
    public static long qrScanMillis = 1500;
    /** Whether a QR sign-in makes a VIP user: false after each start; only a test's own call sets it. */
    public static volatile boolean signInVip;
    static final String[] TAGS = {"librarySong", "libraryPlaylist", "libraryAlbum", "libraryFollowing",
            "blockedSong", "blockedArtist", "uploadSong"};
    static final int[] ACTIONS = {103, 105, 107, 106, 102, 102, 111};
    interface Route {
        Object answer(Call c) throws Exception;
    }
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }
    static final class User {
        String id, name, session;
        boolean vip;
        final Map<String, List<String>> lists = new HashMap<>();
        final Map<String, Long> versions = new HashMap<>();
        final LinkedHashMap<String, Long> recent = new LinkedHashMap<>();
        final LinkedList<JsonObject> events = new LinkedList<>();
    }
    static final class Qr {
        String code, state = "waiting", session;
        long expires;
        User user;
    }
    static final class Call {
        final HttpExchange ex;
        final Map<String, String> p;
        Call(HttpExchange ex, Map<String, String> p) { this.ex = ex; this.p = p; }
        String get(String k, String def) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? def : v;
        }
        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        String need(String k) {
            String v = get(k, null);
            if (v == null) throw new Fail(-104, "Missing param " + k);
            return v;
        }
        String header(String k) {
            String v = ex.getRequestHeaders().getFirst(k);
            return v == null || v.isEmpty() ? get(k, null) : v;
        }
        List<String> ids() {
            String v = get("ids", null);
            return Arrays.stream((v == null ? need("id") : v).split(",")).map(String::trim)
                    .filter(s -> !s.isEmpty()).collect(Collectors.toList());
        }
        User user() {
            String key = header("sessionsKey");
            if (key == null) return users.computeIfAbsent("", k -> newUser("Guest", false, false));
            User u = users.get(key);
            if (u == null) throw new Fail(-613, "Session expired");
            return u;
        }
    }
    static final Gson GSON = new Gson();
    static final ThreadLocal<Call> CUR = new ThreadLocal<>();
    static final Map<String, Route> routes = new HashMap<>();
    static final Map<String, User> users = new ConcurrentHashMap<>();
    static final Map<String, Qr> qrs = new ConcurrentHashMap<>(), zSessions = new ConcurrentHashMap<>();
    static final AtomicInteger seq = new AtomicInteger();
    /** How many posts the log and stats hosts have taken (a test reads it). */
    public static final AtomicInteger logs = new AtomicInteger();
    static final Map<String, JsonObject> songs = new LinkedHashMap<>(), artists = new LinkedHashMap<>(),
            playlists = new LinkedHashMap<>(), videos = new LinkedHashMap<>(), hubs = new LinkedHashMap<>(),
            genres = new LinkedHashMap<>();
    static JsonObject cat;
    static HttpServer server;
    static ExecutorService pool;
    static String base;
    /** Starts on 127.0.0.1 at port (0 picks a free one) and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        if (cat == null) load();
        signInVip = false;
        users.clear();
        qrs.clear();
        zSessions.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(pool = Executors.newCachedThreadPool());
        server.createContext("/", ApiStandIn::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return server.getAddress().getPort();
    }
    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }
    public static void main(String[] args) throws IOException {
        System.out.println("API stand-in at http://127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    // ---- catalogue ----
    static void load() throws IOException {
        InputStream in = ApiStandIn.class.getResourceAsStream("/standin/catalogue.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/resources/standin/catalogue.json"));
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            cat = JsonParser.parseReader(r).getAsJsonObject();
        }
        Map.of("songs", songs, "artists", artists, "playlists", playlists, "videos", videos, "hubs", hubs)
                .forEach((k, m) -> cat.getAsJsonArray(k).forEach(e -> m.put(str(e, "id"), e.getAsJsonObject())));
        for (JsonElement g : cat.getAsJsonArray("genres")) {
            genres.put(str(g, "id"), g.getAsJsonObject());
            for (JsonElement ch : g.getAsJsonObject().getAsJsonArray("children")) {
                ch.getAsJsonObject().addProperty("parent", str(g, "id"));
                genres.put(str(ch, "id"), ch.getAsJsonObject());
            }
        }
        // The realtime chart is a playlist of the ten most played songs.
        playlists.put("ZC", o("id", "ZC", "title", "Realtime Chart", "genre", 1, "release", 1704000000,
                "songs", byPlays(songs.keySet(), songs).subList(0, 10), "artists", new JsonArray(), "user", o("id", "zingchart", "name", "Zing Chart")));
    }
    static String str(JsonElement x, String k) {
        JsonElement v = x.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }
    static long num(JsonObject x, String k) { return x.has(k) ? x.get(k).getAsLong() : 0; }
    static List<String> ids(JsonObject x, String k) {
        List<String> out = new ArrayList<>();
        if (x.has(k)) for (JsonElement e : x.getAsJsonArray(k)) out.add(e.getAsString());
        return out;
    }
    static JsonObject get(Map<String, JsonObject> m, String id) {
        JsonObject x = m.get(id);
        if (x == null) throw new Fail(-404, "Not found: " + id);
        return x;
    }
    static long plays(String id) {
        JsonObject x = songs.containsKey(id) ? songs.get(id) : videos.get(id);
        return x != null ? num(x, "plays") : ids(playlists.get(id), "songs").stream().mapToLong(ApiStandIn::plays).sum();
    }
    static List<String> byPlays(Collection<String> ids, Map<String, JsonObject> m) {
        return ids.stream().sorted(Comparator.comparingLong(id -> m == artists ? -num(m.get(id), "followers") : -plays(id)))
                .collect(Collectors.toList());
    }
    static List<String> where(Map<String, JsonObject> m, Predicate<JsonObject> f) {
        return byPlays(m.keySet().stream().filter(id -> f.test(m.get(id))).collect(Collectors.toList()), m);
    }
    static boolean inGenre(JsonObject x, String g) {
        String own = str(x, "genre");
        return g.equals(own) || own != null && genres.containsKey(own) && g.equals(str(genres.get(own), "parent"));
    }
    static String norm(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
    }
    static String names(JsonObject x) {
        return ids(x, "artists").stream().map(a -> str(artists.get(a), "name")).collect(Collectors.joining(", "));
    }
    /** Items of the kind whose title, name or artist names contain the keyword. */
    static List<String> find(Map<String, JsonObject> m, String kw) {
        String k = norm(kw);
        return where(m, x -> norm(str(x, x.has("title") ? "title" : "name") + " " + (x.has("artists") ? names(x) : "")).contains(k));
    }

    // ---- rendering ----
    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) j.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return j;
    }
    static <T> JsonArray arr(Collection<T> items, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(f.apply(t));
        return a;
    }
    static JsonArray ja(JsonElement... xs) { return arr(Arrays.asList(xs), x -> x); }
    static String img(String name) { return base + "/img/" + name + ".png"; }
    static JsonArray genreArr(JsonObject x) {
        JsonObject g = genres.get(str(x, "genre"));
        return arr(g == null ? List.of() : List.of(g), e -> o("id", str(e, "id"), "name", str(e, "name")));
    }
    static JsonObject artist(String id) {
        JsonObject a = get(artists, id);
        String key = CUR.get() == null ? null : CUR.get().header("sessionsKey");
        User u = users.get(key == null ? "" : key);
        return o("id", id, "name", str(a, "name"), "thumb", img(id), "followers", num(a, "followers"),
                "shortBio", str(a, "bio"), "link", "/artist/" + id,
                "isFollow", u != null && u.lists.getOrDefault("libraryFollowing", List.of()).contains(id));
    }
    static JsonObject song(String id) {
        JsonObject s = get(songs, id);
        String al = str(s, "album");
        return o("id", id, "title", str(s, "title"), "thumb", img(al != null ? al : id), "duration", num(s, "duration"),
                "artists", arr(ids(s, "artists"), ApiStandIn::artist), "artistsNames", names(s), "genres", genreArr(s),
                "albums", al == null ? null : arr(List.of(al), a -> o("id", a, "title", str(playlists.get(a), "title"))),
                "releaseTime", num(s, "release"), "boolAtt", 0x810, "lyricId", "L" + id, "lyricLink", base + "/lrc/" + id,
                "mvlink", str(s, "mv"), "link", "/song/" + id, "listen", num(s, "plays"));
    }
    static JsonObject songInfo(String id) {
        boolean vip = CUR.get().user().vip;
        JsonObject j = song(id);
        String d = "&duration=" + num(songs.get(id), "duration") * 1000; // the player stand-in plays a stream for its uri's duration (ms)
        JsonObject src = o("64", base + "/stream/" + id + "?q=64" + d, "128", base + "/stream/" + id + "?q=128" + d);
        if (vip) src.addProperty("320", base + "/stream/" + id + "?q=320" + d);
        j.add("src", src);
        j.addProperty("favs", num(songs.get(id), "plays") / 10);
        return j;
    }
    static JsonObject album(String id) {
        JsonObject p = get(playlists, id);
        return o("id", id, "title", str(p, "title"), "thumb", img(id), "artists", arr(ids(p, "artists"), ApiStandIn::artist),
                "genres", genreArr(p), "isAlbum", p.has("album"), "isPlayAllShuffle", p.has("shuffle"), "totalSongs", ids(p, "songs").size(),
                "releaseTime", num(p, "release"), "plays", plays(id), "link", "/album/" + id, "user", p.get("user"));
    }
    static JsonObject albumInfo(Call c, String id) {
        JsonObject j = album(id);
        User u = c.user();
        synchronized (u) {
            u.recent.remove(id);
            u.recent.put(id, System.currentTimeMillis());
        }
        j.addProperty("desc", str(playlists.get(id), "desc"));
        j.addProperty("cover", img(id));
        JsonObject page = page(c, ids(playlists.get(id), "songs"), ApiStandIn::song);
        j.addProperty("isMore", page.get("isMore").getAsBoolean());
        j.addProperty("lastIndex", page.get("lastIndex").getAsInt());
        j.add("songs", page.get("items"));
        return j;
    }
    static JsonObject video(String id) {
        JsonObject v = get(videos, id);
        return o("id", id, "title", str(v, "title"), "artId", String.join(",", ids(v, "artists")), "artName", names(v),
                "thumb", img(id), "gId", str(v, "genre"), "gName", str(genres.get(str(v, "genre")), "name"),
                "plays", num(v, "plays"), "streamingStatus", 1, "link", "/video/" + id);
    }
    static JsonObject videoInfo(String id) {
        JsonObject j = video(id), src = new JsonObject();
        for (String q : new String[] {"360", "480", "720"}) src.addProperty(q, base + "/stream/" + id + "?q=" + q);
        j.add("src", src);
        j.addProperty("favs", num(videos.get(id), "plays") / 10);
        return j;
    }
    static JsonElement genre(JsonElement g) {
        JsonObject x = g.getAsJsonObject();
        return o("genreId", num(x, "id"), "genreName", str(x, "name"), "thumb", img("G" + str(x, "id")), "playlistId", num(x, "id"),
                "children", x.has("children") ? arr(x.getAsJsonArray("children").asList(), ApiStandIn::genre) : null);
    }
    static String top(JsonObject x) {
        JsonObject g = genres.get(str(x, "genre"));
        return g != null && g.has("parent") ? str(g, "parent") : str(x, "genre");
    }
    static JsonObject hub(String id) {
        JsonObject h = get(hubs, id);
        return o("id", id, "title", str(h, "title"), "type", 1, "hubGroup", str(h, "group"), "thumb", img(id), "link", "/hub/" + id);
    }
    static JsonObject lyric(String id) {
        return o("id", "L" + id, "sId", id, "username", "stand-in", "content", str(get(songs, id), "lrc"));
    }
    static JsonObject ranked(JsonObject j, int rank) {
        long p = plays(j.get("id").getAsString());
        JsonArray scores = new JsonArray();
        for (int h = 0; h < 12; h++) scores.add(p / 100 + (h * 7 + rank * 3) % 13);
        j.addProperty("posStatus", (int) ((rank + p / 100) % 3) - 1);
        j.addProperty("peaks", rank);
        j.add("scores", scores);
        return j;
    }
    static JsonElement render(int type, String id) {
        switch (type) {
            case 1: return song(id);
            case 2: return video(id);
            case 3: return album(id);
            case 4: return artist(id);
            default: return hub(id);
        }
    }
    static Map<String, JsonObject> kind(int type) {
        return type == 1 ? songs : type == 2 ? videos : type == 3 ? playlists : type == 4 ? artists : hubs;
    }
    static JsonObject typed(int type, JsonObject j) {
        JsonObject t = o("type", type);
        j.entrySet().forEach(e -> t.add(e.getKey(), e.getValue()));
        return t;
    }
    /** {items,total,lastIndex,isMore} for the page lastIndex/length (or start/count) asks for. */
    static <T> JsonObject page(Call c, List<T> all, Function<T, JsonElement> f) {
        int from = Math.max(0, Math.min(all.size(), c.num("lastIndex", c.num("start", 0))));
        int to = Math.min(all.size(), from + Math.max(0, c.num("length", c.num("count", 50))));
        return o("items", arr(all.subList(from, to), f), "total", all.size(), "lastIndex", to, "isMore", to < all.size());
    }
    static JsonObject merge(JsonObject head, JsonObject tail) {
        tail.entrySet().forEach(e -> head.add(e.getKey(), e.getValue()));
        return head;
    }
    static JsonObject section(String title, int objectType, JsonArray items, Object... extra) {
        return merge(merge(o("title", title, "objectType", objectType), o(extra)), o("items", items));
    }
    static JsonArray songArr(List<String> ids) { return arr(ids, ApiStandIn::song); }
    static JsonArray albumArr(List<String> ids) { return arr(ids, ApiStandIn::album); }
    static List<String> chart() { return ids(playlists.get("ZC"), "songs"); }
    static JsonArray chartSongs(int n) {
        List<String> top = chart().subList(0, Math.min(n, chart().size()));
        return arr(top, id -> ranked(song(id), top.indexOf(id) + 1));
    }
    static JsonArray weeks() {
        return ja(o("id", "1", "title", "Top Songs This Week", "image", img("W1"), "type", 1, "playlistInfo", album("ZC")),
                o("id", "2", "title", "Top Videos This Week", "image", img("W2"), "type", 2),
                o("id", "3", "title", "Top Albums This Week", "image", img("W3"), "type", 3));
    }
    static JsonObject realtime(Call c) {
        List<String> top = chart();
        return merge(o("chartId", "100", "chartType", 1, "title", "Realtime Chart", "promote", song(top.get(0)),
                "playlistInfo", album("ZC")), page(c, top, id -> ranked(song(id), top.indexOf(id) + 1)));
    }
    static JsonObject chartInfo(Call c, String id) {
        int type = id.equals("2") ? 2 : id.equals("3") ? 3 : 1;
        List<String> items = type == 2 ? byPlays(videos.keySet(), videos) : type == 3 ? where(playlists, p -> p.has("album")) : chart();
        return merge(o("chartId", id, "title", "Weekly Chart", "type", type, "week", 1, "year", 2024),
                page(c, items, x -> ranked((JsonObject) render(type == 2 ? 2 : type == 3 ? 3 : 1, x), items.indexOf(x) + 1)));
    }
    static JsonArray home(Call c) {
        List<String> newest = songs.keySet().stream().sorted(Comparator.comparingLong(id -> -num(songs.get(id), "release")))
                .limit(8).collect(Collectors.toList());
        JsonArray h = ja(section("New Releases", 1, songArr(newest), "src", "new-release", "isMore", true,
                        "loadMore", o("path", "v1/song/core/get/list-by-type", "type", 1)),
                section("Featured Playlists", 2, albumArr(where(playlists, p -> !p.has("album") && p.has("desc")))),
                section("Albums", 102, albumArr(where(playlists, p -> p.has("album")))),
                section("Realtime Chart", 7, chartSongs(5), "playlistInfo", album("ZC")),
                section("Weekly Charts", 9, weeks()));
        if (c.header("sessionsKey") != null) { // a signed-in user's home holds empty slots that the personalised sections fill
            h.add(section("Recently Played", 2, new JsonArray(), "placeholder", 1));
            h.add(section("Picked For You", 1, new JsonArray(), "placeholder", 2));
        }
        return h;
    }
    static List<String> recent(User u) {
        synchronized (u) {
            List<String> r = new ArrayList<>(u.recent.keySet());
            Collections.reverse(r);
            return r;
        }
    }
    static boolean allowed(User u, String songId) {
        List<String> blockedArtists = u.lists.getOrDefault("blockedArtist", List.of());
        return !u.lists.getOrDefault("blockedSong", List.of()).contains(songId)
                && ids(songs.get(songId), "artists").stream().noneMatch(blockedArtists::contains);
    }
    /** Songs not yet in the library, by the artists the user likes or follows first. */
    static List<String> forYou(User u) {
        List<String> mine = u.lists.getOrDefault("librarySong", List.of());
        LinkedHashSet<String> liked = new LinkedHashSet<>(u.lists.getOrDefault("libraryFollowing", List.of()));
        mine.forEach(s -> liked.addAll(ids(songs.get(s), "artists")));
        return where(songs, s -> true).stream().filter(s -> !mine.contains(s) && allowed(u, s))
                .sorted(Comparator.comparing(s -> ids(songs.get(s), "artists").stream().noneMatch(liked::contains)))
                .collect(Collectors.toList());
    }
    /** Songs sharing an artist or a genre with the seed, shared artists first. */
    static List<String> similar(Call c, String id) {
        JsonObject seed = get(songs, id);
        User u = c.user();
        return where(songs, s -> !s.equals(seed) && (inGenre(s, str(seed, "genre"))
                || ids(s, "artists").stream().anyMatch(ids(seed, "artists")::contains)))
                .stream().filter(s -> allowed(u, s))
                .sorted(Comparator.comparing(s -> ids(songs.get(s), "artists").stream().noneMatch(ids(seed, "artists")::contains)))
                .collect(Collectors.toList());
    }
    static List<String> similarArtists(String id) {
        get(artists, id);
        List<String> mine = where(songs, s -> ids(s, "artists").contains(id));
        return byPlays(artists.keySet(), artists).stream().filter(a -> !a.equals(id))
                .sorted(Comparator.comparing(a -> where(songs, s -> ids(s, "artists").contains(a)).stream()
                        .noneMatch(s -> mine.stream().anyMatch(m -> str(songs.get(m), "genre").equals(str(songs.get(s), "genre"))))))
                .collect(Collectors.toList());
    }
    /** Songs of an artist, a playlist, a hub or a genre; otherwise the newest songs. */
    static List<String> songsFor(String id) {
        if (artists.containsKey(id)) return where(songs, s -> ids(s, "artists").contains(id));
        if (playlists.containsKey(id)) return ids(playlists.get(id), "songs");
        if (hubs.containsKey(id)) return playlistsFor(id).stream().flatMap(p -> ids(playlists.get(p), "songs").stream())
                .distinct().collect(Collectors.toList());
        if (genres.containsKey(id)) return where(songs, s -> inGenre(s, id));
        return songs.keySet().stream().sorted(Comparator.comparingLong(s -> -num(songs.get(s), "release"))).collect(Collectors.toList());
    }
    static List<String> playlistsFor(String id) {
        if (artists.containsKey(id)) return where(playlists, p -> ids(p, "artists").contains(id) && p.has("desc"));
        if (hubs.containsKey(id)) return ids(hubs.get(id), "playlists");
        if (genres.containsKey(id)) return where(playlists, p -> inGenre(p, id) && p.has("desc"));
        return where(playlists, p -> p.has("desc"));
    }
    static JsonArray overview(String id) {
        List<String> top = songsFor(id), albums = playlistsFor(id), like = similarArtists(id);
        return ja(section("Top Songs", 81, songArr(top.subList(0, Math.min(5, top.size()))), "isMore", top.size() > 5,
                        "loadMore", o("path", "v1/song/core/get/list-by-type", "id", id, "type", 2, "subType", 3)),
                section("Albums", 82, albumArr(albums), "isMore", false,
                        "loadMore", o("path", "v1/playlist/core/get/list-by-type", "id", id, "type", 2)),
                section("Fans Also Like", 84, arr(like, ApiStandIn::artist), "isMore", false,
                        "loadMore", o("path", "v1/artist/core/get/list-similar", "id", id)));
    }
    static List<String> hotKeywords() {
        List<String> k = ids(cat, "hotKeywords");
        chart().subList(0, 3).forEach(s -> k.add(str(songs.get(s), "title")));
        return k;
    }
    static JsonObject byCate(Call c, boolean albums) {
        String g = c.need("id");
        List<String> ids = where(playlists, p -> inGenre(p, g) && p.has("album") == albums && p.has("desc"));
        if (!"play".equals(c.get("sortField", "play"))) ids.sort(Comparator.comparingLong(p -> -num(playlists.get(p), "release")));
        return page(c, ids, ApiStandIn::album);
    }
    static JsonObject search(Call c, int type) {
        String kw = c.get("keyword", null);
        return page(c, find(kind(type), kw == null ? c.need("query") : kw), id -> render(type, id));
    }

    // ---- user library ----
    static User newUser(String name, boolean vip, boolean withSession) {
        User u = new User();
        int n = seq.incrementAndGet();
        u.id = "U" + n;
        u.name = name;
        u.vip = vip;
        if (withSession) users.put(u.session = "SK" + n + Long.toHexString(new Random().nextLong()), u);
        return u;
    }
    static JsonObject userJson(User u) {
        long now = System.currentTimeMillis();
        return o("sessionsKey", u.session, "userId", u.id, "displayName", u.name, "avatar", img(u.id),
                "profile", o("id", u.id, "name", u.name, "euId", "E" + u.id, "avatar", img(u.id), "ipCountry", str(cat, "country")),
                "vip", u.vip ? o("vipLevel", 1, "startTime", now - 86400000L, "expireTime", now + 30 * 86400000L) : null);
    }
    static List<String> list(User u, String tag) { return u.lists.computeIfAbsent(tag, k -> new ArrayList<>()); }
    /** Adds or removes the ids asked for, bumps each changed list's version and queues a long-poll event. */
    static Object change(Call c, String tag, boolean add, Map<String, JsonObject> kind) {
        User u = c.user();
        long version = 0;
        c.ids().forEach(id -> get(kind, id));
        for (String id : c.ids()) {
            String t = kind == playlists && get(kind, id).has("album") ? "libraryAlbum" : tag;
            synchronized (u) {
                List<String> l = list(u, t);
                if (add != l.contains(id)) {
                    if (add) l.add(0, id);
                    else l.remove(id);
                    int i = Arrays.asList(TAGS).indexOf(t);
                    JsonObject e = o("action", i < 0 ? 0 : ACTIONS[i], "detail", o("playlistId", kind == playlists ? id : null,
                            "assetType", t.startsWith("blocked") ? (kind == songs ? 23 : 24) : null));
                    if (i >= 0 && !u.events.contains(e)) u.events.add(e);
                    u.versions.merge(t, 1L, Long::sum);
                    u.notifyAll();
                }
                version = u.versions.getOrDefault(t, 0L);
            }
        }
        return o("version", version);
    }
    static JsonObject listOf(Call c, String tag, Function<String, JsonElement> f) {
        User u = c.user();
        List<String> items;
        long version;
        synchronized (u) {
            items = new ArrayList<>(list(u, tag));
            version = u.versions.getOrDefault(tag, 0L);
        }
        return merge(o("version", version), page(c, items, f));
    }
    static JsonObject poll(Call c) throws InterruptedException {
        User u = c.user();
        synchronized (u) {
            if (u.events.isEmpty()) u.wait(pollMillis);
            JsonObject e = u.events.poll();
            return merge(e == null ? o("action", 0) : e, o("zDeviceId", c.get("zDeviceId", "")));
        }
    }

    // ---- QR sign-in ----
    static JsonObject qr(Call c) throws Exception {
        long now = System.currentTimeMillis();
        if (c.get("t", "1").equals("1")) {
            Qr q = new Qr();
            q.code = "QR" + seq.incrementAndGet() + Long.toHexString(new Random().nextInt() & 0xffffff);
            q.expires = now + 120000;
            qrs.put(q.code, q);
            return merge(qrJson(q), o("image", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(q.code, 21, Color.WHITE, Color.BLACK))));
        }
        Qr q = qrs.get(c.need("code"));
        if (q == null || q.expires < now) throw new Fail(-1, "QR code expired");
        synchronized (q) {
            // A wait is held until the code is scanned (qrScanMillis after it was issued, as if a
            // phone confirmed it, or at once on qr-confirm) or pollMillis has passed.
            long end = Math.min(now + pollMillis, q.expires - 120000 + qrScanMillis);
            for (long left; q.session == null && (left = end - System.currentTimeMillis()) > 0; ) q.wait(left);
            if (q.session == null && System.currentTimeMillis() >= q.expires - 120000 + qrScanMillis) confirm(q);
            return qrJson(q);
        }
    }
    static void confirm(Qr q) {
        q.state = "confirmed";
        zSessions.put(q.session = "ZS" + q.code, q);
        q.notifyAll();
    }
    static JsonObject qrJson(Qr q) {
        boolean done = q.session != null;
        return o("code", q.code, "status", q.state, "expireInSecond", Math.max(0, (q.expires - System.currentTimeMillis()) / 1000),
                "session", q.session, "display_name", done ? str(cat.getAsJsonObject("user"), "name") : null,
                "avatar", done ? img(q.code) : null);
    }
    static JsonObject zLogin(Call c) {
        Qr q = zSessions.get(String.valueOf(c.header("zSession")));
        if (q == null) throw new Fail(-613, "Unknown z-session");
        synchronized (q) {
            if (q.user == null) {
                q.user = newUser(str(cat.getAsJsonObject("user"), "name"), signInVip, true);
                list(q.user, "uploadSong").addAll(ids(cat.getAsJsonObject("user"), "uploads")); // the catalogue user's uploaded songs
            }
            q.state = "session";
            return userJson(q.user);
        }
    }

    // ---- config ----
    static JsonObject serverConfig(Call c) {
        List<String> want = c.get("features", null) == null ? null : Arrays.asList(c.get("features", "").split(","));
        JsonObject all = cat.getAsJsonObject("server").deepCopy(), update = cat.getAsJsonObject("update").deepCopy();
        update.addProperty("require", c.num("appVersion", Integer.MAX_VALUE) < update.remove("minVersionCode").getAsInt());
        all.add("update", update);
        JsonArray items = new JsonArray();
        all.entrySet().stream().filter(e -> want == null || want.contains(e.getKey())).forEach(e -> items.add(o("k", e.getKey(), "c", e.getValue())));
        return o("items", items);
    }
    static JsonObject appConfig(Call c) {
        long version = num(cat, "configVersion");
        JsonArray hashes = arr(serverConfig(c).getAsJsonArray("items").asList(),
                e -> o("k", str(e, "k"), "v", Integer.toHexString(e.getAsJsonObject().get("c").toString().hashCode())));
        return o("version", version, "hasUpdate", c.num("version", 0) < version, "items", hashes);
    }

    // ---- routes ----
    static void r(Route f, String... paths) { for (String p : paths) routes.put(p, f); }
    static {
        r(c -> page(c, home(c).asList(), x -> x), "v2/home/core/get/detail");
        r(c -> home(c), "1.1/tv/home");
        r(c -> page(c, List.of(section("Recently Played", 2, albumArr(recent(c.user())), "placeholder", 1),
                section("Picked For You", 1, songArr(forYou(c.user()).stream().limit(10).collect(Collectors.toList())), "placeholder", 2)), x -> x),
                "v2/home/core/get/personalize");
        r(c -> page(c, List.of(section("Realtime Chart", 7, chartSongs(10), "playlistInfo", album("ZC")),
                section("Weekly Charts", 9, weeks())), x -> x), "v1/home/tv/get/zingchart");
        r(c -> ja(section("My Songs", 1, songArr(list(c.user(), "librarySong"))),
                section("My Playlists", 2, albumArr(list(c.user(), "libraryPlaylist"))),
                section("My Albums", 102, albumArr(list(c.user(), "libraryAlbum")))), "1.0/tv/mymusic/home");
        r(c -> ja(o("type", 2, "title", "Recently Played", "path", "playlistHistory", "total", recent(c.user()).size(),
                        "items", albumArr(recent(c.user()))),
                o("type", 3, "title", "Hot Playlists", "path", "getHotPlaylist", "total", playlistsFor("").size(),
                        "items", albumArr(playlistsFor("")))), "1.0/personalize/home");
        r(c -> ja(o("path", "/musicforyou", "title", "Made For You", "desc", "Picked from your library", "type", 0,
                        "isMore", false, "items", songArr(forYou(c.user()).stream().limit(10).collect(Collectors.toList()))),
                o("path", "/getHotPlaylist", "title", "Hot Playlists", "type", 2, "isMore", false, "items", albumArr(playlistsFor("")))),
                "1.0/tv/getListPromoteItems");
        r(c -> section("Hot Playlists", 2, page(c, playlistsFor(""), ApiStandIn::album).getAsJsonArray("items")), "getHotPlaylist");
        r(c -> page(c, forYou(c.user()), ApiStandIn::song), "musicforyou");
        r(c -> arr(byPlays(artists.keySet(), artists).stream().limit(c.num("count", 10)).collect(Collectors.toList()),
                a -> o("id", a, "name", str(artists.get(a), "name"), "ava", img(a), "song", songArr(songsFor(a)))), "getMixArtist");
        // charts
        r(ApiStandIn::realtime, "v1/zingchart/realtime/get/song", "getChartSongRealTime");
        r(c -> merge(o("chartId", "101", "chartType", 2, "title", "Realtime Video Chart"), page(c, byPlays(videos.keySet(), videos),
                ApiStandIn::video)), "getChartVideoRealTime");
        r(c -> chartInfo(c, c.get("id", "1")), "getChartInfo");
        r(c -> chartInfo(c, "3"), "getChartAlbumRealTime");
        r(c -> ja(o("chartId", "1", "title", "Top Songs", "path", "/getChartInfo", "type", 18, "desc", "Most played now",
                "total", chart().size(), "items", chartSongs(10)), o("chartId", "9", "title", "Weekly Charts", "type", 9, "items", weeks())),
                "1.1/tv/chart/home");
        // search
        r(c -> search(c, 1), "v1/search/core/get/list-song", "searchSong");
        r(c -> search(c, 3), "v1/search/core/get/list-playlist", "searchAlbum", "searchPlaylist");
        r(c -> search(c, 4), "v1/search/core/get/list-artist", "searchArtist");
        r(c -> search(c, 2), "searchVideo");
        r(c -> {
            c.p.putIfAbsent("count", "6");
            return o("items", arr(Arrays.asList(c.get("types", "1,2,3,4").split(",")), t -> merge(o("type", Integer.parseInt(t.trim())),
                    search(c, Integer.parseInt(t.trim())))));
        }, "v1/search/core/mget/list");
        r(c -> arr(List.of(1, 2, 3, 4), t -> merge(o("type", t), search(c, t))), "complete/mobile");
        r(c -> {
            String kw = c.need("query");
            JsonArray mixed = new JsonArray();
            for (int t : new int[] {1, 3, 4}) find(kind(t), kw).stream().limit(1).forEach(id -> mixed.add(typed(t, (JsonObject) render(t, id))));
            while (mixed.size() > c.num("num", 3)) mixed.remove(mixed.size() - 1);
            return o("items", ja(o("type", 7, "items", mixed)));
        }, "v2/app/complete");
        r(c -> {
            String q = norm(c.need("query"));
            List<JsonObject> k = new ArrayList<>();
            ids(cat, "hotKeywords").stream().filter(w -> norm(w).contains(q)).forEach(w -> k.add(o("keyword", w, "type", 0)));
            find(songs, q).forEach(s -> k.add(o("keyword", str(songs.get(s), "title"), "type", 1)));
            artists.values().stream().filter(a -> norm(str(a, "name")).contains(q)).forEach(a -> k.add(o("keyword", str(a, "name"), "type", 4)));
            return o("items", ja(o("keywords", arr(k.subList(0, Math.min(10, k.size())), y -> y))));
        }, "v2/app/ac-suggestions");
        r(c -> page(c, hotKeywords(), JsonPrimitive::new), "getListHotKeyWord");
        r(c -> o("hotKeyWords", o("title", "Trending searches", "items", hotKeywords())), "v1/search/core/get/home");
        // songs, playlists, artists, videos
        r(c -> songInfo(c.need("id")), "v1/song/core/get/detail", "getSongInfo");
        r(c -> page(c, c.ids().stream().filter(songs::containsKey).collect(Collectors.toList()), ApiStandIn::songInfo),
                "v1/song/core/mget/detail", "getListSongInfo");
        r(c -> page(c, songsFor(c.get("id", "")), ApiStandIn::song), "v1/song/core/get/list-by-type", "getArtistSongs");
        r(c -> page(c, similar(c, c.need("id")), ApiStandIn::song), "1.0/radio/getSongsSuggest", "getSongsSuggest");
        r(c -> {
            String id = c.get("id", null);
            if (id == null) id = find(songs, c.need("title")).stream().findFirst().orElseThrow(() -> new Fail(-404, "Not found"));
            return merge(page(c, similar(c, id), ApiStandIn::song), o("autoplayMode", 1, "tracking", "similar:" + id));
        }, "v1/song/core/get/list-suggested");
        r(c -> albumInfo(c, c.need("id")), "v1/playlist/core/get/detail", "getAlbumInfo");
        r(c -> merge(o("version", num(cat, "configVersion")), page(c, playlistsFor(c.get("id", "")), ApiStandIn::album)),
                "v1/playlist/core/get/list-by-type", "getArtistAlbums", "getPlaylistOfTopic");
        r(c -> byCate(c, true), "getAlbumByCate");
        r(c -> byCate(c, false), "getPlaylistByCate");
        r(c -> page(c, new ArrayList<>(hubs.keySet()), h -> o("id", h, "title", str(hubs.get(h), "title"), "thumb", img(h), "type", 1)), "getListChannel");
        r(c -> o("items", arr(hubs.values().stream().map(h -> str(h, "group")).distinct().collect(Collectors.toList()), g -> o("title", g,
                "items", arr(hubs.keySet().stream().filter(h -> g.equals(str(hubs.get(h), "group"))).collect(Collectors.toList()), ApiStandIn::hub)))),
                "v1/genre-mood/core/get/list");
        r(c -> o("items", overview(c.need("id"))), "v2/artist/core/get/overview");
        r(c -> page(c, similarArtists(c.need("id")), ApiStandIn::artist), "v1/artist/core/get/list-similar");
        r(c -> page(c, where(videos, v -> ids(v, "artists").contains(c.get("id", ""))), ApiStandIn::video), "getArtistVideos");
        r(c -> videoInfo(c.need("id")), "getVideoInfo");
        r(c -> page(c, c.ids().stream().filter(videos::containsKey).collect(Collectors.toList()), ApiStandIn::videoInfo), "getListVideoInfo");
        r(c -> {
            JsonObject v = get(videos, c.need("id"));
            return page(c, where(videos, x -> x != v && (top(x).equals(top(v))
                    || ids(x, "artists").stream().anyMatch(ids(v, "artists")::contains))), ApiStandIn::video);
        }, "getVideoSuggest");
        r(c -> arr(cat.getAsJsonArray("genres").asList(), ApiStandIn::genre), "1.0/tv/getListGenreForVideo");
        r(c -> page(c, where(videos, v -> inGenre(v, c.need("id"))), ApiStandIn::video), "1.0/tv/mv/getListTopByGenre");
        r(c -> o("items", ja(lyric(c.need("id")))), "v1/lyric/core/get/list-by-song", "getSongLyrics");
        // library
        r(c -> change(c, "librarySong", true, songs), "v1/song/user/add/library", "addFavSong");
        r(c -> change(c, "librarySong", false, songs), "v1/song/user/remove/library", "removeListFavSong");
        r(c -> change(c, "libraryPlaylist", true, playlists), "v1/playlist/user/add/library", "addFavPlaylist");
        r(c -> change(c, "libraryPlaylist", false, playlists), "v1/playlist/user/remove/library", "removeFavPlaylist");
        r(c -> change(c, "libraryFollowing", true, artists), "v1/following/user/add/follow");
        r(c -> change(c, "libraryFollowing", false, artists), "v1/following/user/remove/follow");
        r(c -> change(c, "blockedSong", true, songs), "v1/song/user/add/blocked");
        r(c -> change(c, "blockedSong", false, songs), "v1/song/user/remove/blocked");
        r(c -> change(c, "blockedArtist", false, artists), "v1/artist/user/remove/blocked");
        r(c -> change(c, "favVideo", true, videos), "addFavVideo");
        r(c -> change(c, "favVideo", false, videos), "removeFavVideo");
        r(c -> listOf(c, "librarySong", ApiStandIn::song), "v1/song/user/get/list-library", "getFavSong");
        r(c -> listOf(c, "uploadSong", ApiStandIn::song), "v1/song/user/get/list-upload");
        r(c -> listOf(c, "blockedSong", ApiStandIn::song), "v1/song/user/get/list-blocked");
        r(c -> listOf(c, "blockedArtist", ApiStandIn::artist), "v1/artist/user/get/list-blocked");
        r(c -> listOf(c, "libraryFollowing", ApiStandIn::artist), "v1/following/user/get/list-follow");
        r(c -> listOf(c, "favVideo", ApiStandIn::video), "getFavVideo");
        r(c -> listOf(c, "own", ApiStandIn::album), "getPlaylistByCreator");
        r(c -> listOf(c, c.get("type", "1").equals("2") ? "libraryAlbum" : "libraryPlaylist", ApiStandIn::album),
                "v1/playlist/user/get/list-library");
        r(c -> {
            List<String> both = new ArrayList<>(list(c.user(), "libraryPlaylist"));
            both.addAll(list(c.user(), "libraryAlbum"));
            return page(c, both, ApiStandIn::album);
        }, "getFavPlaylist");
        r(c -> {
            User u = c.user();
            return page(c, recent(u), id -> merge(album(id), o("listenTime", u.recent.get(id))));
        }, "v1/playlist/user/get/list-recent", "playlistHistory");
        r(c -> o("media", o("items", songArr(list(c.user(), "blockedSong"))), "artist", o("items", arr(list(c.user(), "blockedArtist"),
                ApiStandIn::artist))), "1.1/blocked/get");
        r(c -> {
            User u = c.user();
            JsonObject j = new JsonObject();
            for (String t : TAGS) j.addProperty(t, u.versions.getOrDefault(t, 0L) != Long.parseLong(c.get(t, "0")));
            return j;
        }, "v1/asset/user/check/update");
        r(ApiStandIn::poll, "v2/app/get-updates");
        // account
        r(ApiStandIn::qr, "account/authen/qr-login-app");
        r(c -> {
            Qr q = qrs.get(c.need("code"));
            if (q == null) throw new Fail(-1, "QR code expired");
            synchronized (q) {
                if (q.session == null) confirm(q);
                return qrJson(q);
            }
        }, "account/authen/qr-confirm");
        r(ApiStandIn::zLogin, "v1/auth/zalo/login/app-by-z-session");
        r(c -> userJson(newUser(str(cat.getAsJsonObject("user"), "name"), false, true)), "loginByZalo", "loginByFacebook");
        r(c -> userJson(c.user()), "v1/user/profile/get/detail", "1.0/getUserInfo");
        r(c -> {
            User u = c.user();
            if (u.session != null) users.remove(u.session);
            return o("loggedOut", u.id);
        }, "v1/auth/core/logout/app");
        // config and logs
        r(c -> o("ip", c.ex.getRemoteAddress().getAddress().getHostAddress(), "country", str(cat, "country")), "v1/meta/core/check/ip");
        r(ApiStandIn::serverConfig, "v1/config/core/mget/detail", "mobile/getConfigs");
        r(ApiStandIn::appConfig, "v1/config/core/get/info");
        r(c -> o("received", logs.incrementAndGet()), "v1/app/stats/post/live", "v1/app/stats/post/file", "trackEvent",
                "trackLive", "track", "debug/track", "debug/trackEvent");
    }

    // ---- HTTP ----
    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            Call c = new Call(ex, params(ex));
            CUR.set(c);
            Route route = routes.get(path);
            try {
                if (media(ex, path)) return;
                if (route == null) send(ex, 404, "application/json", reply(-404, "Unknown path /" + path, null));
                else send(ex, 200, "application/json", reply(0, "Success", route.answer(c)));
            } catch (Fail f) {
                send(ex, 200, "application/json", reply(f.code, f.getMessage(), null));
            }
        } catch (Exception e) {
            try { send(ex, 500, "application/json", reply(-1, String.valueOf(e), null)); } catch (IOException ignored) { }
        } finally {
            CUR.remove();
            ex.close();
        }
    }
    static byte[] reply(int err, String msg, Object data) {
        return o("err", err, "msg", msg, "timestamp", System.currentTimeMillis(), "data", data).toString().getBytes(StandardCharsets.UTF_8);
    }
    static boolean media(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.indexOf('/') + 1).replaceAll("\\.[a-z]+$", "");
        if (path.startsWith("img/")) send(ex, 200, "image/png", png(name, 8, new Color(0x2E4057), new Color(0x142030)));
        else if (path.startsWith("lrc/")) send(ex, 200, "text/plain; charset=utf-8", str(get(songs, name), "lrc").getBytes(StandardCharsets.UTF_8));
        else if (path.startsWith("stream/") && (songs.containsKey(name) || videos.containsKey(name))) send(ex, 200, "audio/wav", wav(2));
        else if (path.endsWith(".html")) send(ex, 200, "text/html", ("<html><body><h1>" + name + "</h1><p>Stand-in page.</p></body></html>").getBytes());
        else return false;
        return true;
    }
    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(p, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            form(p, new String(body, StandardCharsets.UTF_8));
        }
        String data = p.get("data");
        if (data != null && data.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(data).getAsJsonObject().entrySet()) {
                p.putIfAbsent(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        return p;
    }
    static void form(Map<String, String> p, String query) {
        if (query == null) return;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }
    /** An n-by-n pattern of 4-pixel modules drawn from the seed (artwork in dark tones, so white text stays readable over it). */
    static byte[] png(String seed, int n, Color back, Color fore) throws IOException {
        BufferedImage im = new BufferedImage(n * 4, n * 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(back);
        g.fillRect(0, 0, n * 4, n * 4);
        g.setColor(fore);
        Random r = new Random(seed.hashCode());
        for (int i = 0; i < n * n; i++) if (r.nextBoolean()) g.fillRect(i % n * 4, i / n * 4, 4, 4);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }
    /** Silent 8 kHz 16-bit mono WAV. */
    static byte[] wav(int seconds) {
        int n = 16000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n);
        return b.array();
    }
}