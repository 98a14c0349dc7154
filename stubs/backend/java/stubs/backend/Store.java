/*
 * Keeps every map and list in this one object. The constructor fills the catalogue through seed,
 * and users are created on their first token login, each with a favourites playlist of their own.
 * Answers are built by info, songBean and playlistWithSongs, while page and more cut lists into
 * pages. uploadPlaylists refuses a copy whose playlistVer is below the user's and otherwise takes
 * on that version. Missing or unknown ids throw ApiError with an HTTP code.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The stub server's data, kept in memory: a small catalogue (songs, playlists, artists, charts, genres,
 * keywords, YouTube playlists) plus what the app writes (users and their playlists, feedback, statistics).
 * Every method is synchronized; answers are Maps/Lists ready for Gson, with absolute links built on base
 * (the server's own address as the client sees it).
 */
public final class Store {

    /** An error the API answers with: the HTTP code and a BaseModel carrying it as status. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Song {
        final String sid, title, artist;
        final long duration;
        /** A free audio track, played and downloaded from the server; else a YouTube video. */
        final boolean free;

        Song(String sid, String title, String artist, long duration, boolean free) {
            this.sid = sid;
            this.title = title;
            this.artist = artist;
            this.duration = duration;
            this.free = free;
        }
    }

    static final class Playlist {
        final String id;
        String name, description, owner, lang = "*";
        int source, permission;
        /** Its songs carry a download URL (the artist page plays them as server audio). */
        boolean audio;
        long playedCount, createTime = System.currentTimeMillis();
        final List<String> songIds = new ArrayList<>();

        Playlist(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class User {
        final String id, token, name, email, favoriteId;
        long playlistVer = 1;
        final List<String> playlistIds = new ArrayList<>();
        final List<String> collectionIds = new ArrayList<>();

        User(String id, String token, String name, String email, String favoriteId) {
            this.id = id;
            this.token = token;
            this.name = name;
            this.email = email;
            this.favoriteId = favoriteId;
        }
    }

    private final Map<String, Song> songs = new LinkedHashMap<>();
    private final Map<String, Playlist> playlists = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<String[]> artists = new ArrayList<>();          // id, name, playlist id
    private final List<String> hot = new ArrayList<>(), fm = new ArrayList<>(), charts = new ArrayList<>(),
            genres = new ArrayList<>(), keywords = new ArrayList<>(), slides = new ArrayList<>();
    private final Map<String, List<String>> youtubePlaylists = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> posted = new HashMap<>();
    private final Map<String, Integer> adClicks = new HashMap<>();
    private final JsonObject config;
    private final JsonObject latestVersion;
    private int nextId = 1;

    static final int YOUTUBE_PAGE_SIZE = 5;

    Store() {
        String[][] catalogue = {
                {"Kq3vT8mZ2aB", "Paper Lanterns", "Mira Vale", "214"},
                {"Xn7pL0cR4dE", "Northbound Train", "The Quiet Hours", "187"},
                {"Tb2wQ9sY6fG", "Saltwater Letters", "Mira Vale", "241"},
                {"Hm5kJ1uN8hI", "Copper Skies", "Juniper Lane", "198"},
                {"Rf4eD3oP0jK", "Late Bloom", "Juniper Lane", "225"},
                {"Wc8aZ6iV2lM", "City of Small Lights", "The Quiet Hours", "263"},
                {"Gy1xS7bU5nO", "Harbor Song", "Otto and the Tides", "176"},
                {"Pd9rF2gA3qS", "Silver Orchard", "Otto and the Tides", "232"},
                {"Lj6tH4kE1uW", "Weightless", "Nova Reyes", "205"},
                {"Ns3mB8vC7yZ", "Open Road Blues", "Nova Reyes", "219"},
                {"Ze0qW5rT9xA", "Morning Glass", "Ivy Marsh", "190"},
                {"Vu2oI6pL4cD", "Falling Upward", "Ivy Marsh", "247"},
        };
        String[][] free = {
                {"Ak7sD1fG3hJ", "Campfire Waltz", "Open Sound Collective", "150"},
                {"Bq4wE8rT2yU", "Rainy Window", "Open Sound Collective", "132"},
                {"Ci5oP9aS6dF", "Morning Run", "Free Beats Lab", "118"},
                {"Dh2jK7lZ0xC", "Night Drive", "Free Beats Lab", "164"},
                {"Ev8bN3mQ1wE", "Paper Planes", "Free Beats Lab", "141"},
        };
        for (String[] s : catalogue) songs.put(s[0], new Song(s[0], s[1], s[2], Long.parseLong(s[3]), false));
        for (String[] s : free) songs.put(s[0], new Song(s[0], s[1], s[2], Long.parseLong(s[3]), true));
        List<String> videos = ids(catalogue), audios = ids(free);

        hot.add(seed("hot-indie", "Indie Finds", 0, videos));
        hot.add(seed("hot-chill", "Chill Evenings", 0, pick(videos, 0, 2, 4, 6)));
        hot.add(seed("hot-road", "Road Trip", 0, pick(videos, 1, 5, 9)));
        hot.add(seed("hot-coffee", "Morning Coffee", 0, pick(videos, 3, 10, 11)));
        hot.add(seed("hot-rain", "Rainy Day", 0, pick(videos, 2, 7, 8)));
        hot.add(seed("hot-focus", "Focus", 0, pick(videos, 4, 5, 10)));
        hot.add(seed("hot-weekend", "Weekend Mix", 0, pick(videos, 6, 7, 8, 9)));
        Playlist ja = playlists.get(seed("hot-ja", "J-Pop Picks", 0, pick(videos, 0, 11)));
        ja.lang = "ja";
        hot.add(ja.id);

        charts.add(seed("chart-top", "Top 10", 0, pick(videos, 8, 0, 5, 2, 11, 3, 7, 1, 9, 4)));
        charts.add(seed("chart-new", "New Releases", 0, pick(videos, 11, 10, 9, 8, 7)));
        charts.add(seed("chart-viral", "Viral", 0, pick(videos, 6, 3, 0, 1)));

        fm.add(seed("fm-chill", "Chill FM", 1, audios));
        fm.add(seed("fm-beats", "Beats FM", 1, pick(audios, 2, 3, 4)));
        genres.add(seed("genre-acoustic", "Acoustic", 1, pick(audios, 0, 1)));
        genres.add(seed("genre-electronic", "Electronic", 1, pick(audios, 2, 3, 4)));
        seed("free-mp3", "Free Music", 1, audios);

        for (String name : new String[]{"Mira Vale", "The Quiet Hours", "Juniper Lane", "Otto and the Tides",
                "Nova Reyes", "Ivy Marsh"}) {
            String key = name.toLowerCase(Locale.ROOT).replace(' ', '-');
            List<String> theirs = new ArrayList<>();
            for (Song s : songs.values()) if (s.artist.equals(name)) theirs.add(s.sid);
            String pid = seed("artist-songs-" + key, name, 0, theirs);
            playlists.get(pid).audio = true;
            artists.add(new String[]{"artist-" + key, name, pid});
        }
        slides.addAll(pick(videos, 9, 1, 4, 11));
        keywords.addAll(Arrays.asList("lofi", "acoustic", "road trip", "piano", "summer hits"));

        youtubePlaylists.put("PLq3XmV8nT2bK9cR4dE7fG1hJ5kL0mN6pQ", videos);
        youtubePlaylists.put("PLz8YwX1vU2tS3rQ4pO5nM6lK7jI8hG9fE", pick(videos, 2, 4, 6));

        config = JsonParser.parseString("{ad_enable: true, bb_enable: true, downloadable: true, geoIpEnabled: false,"
                + " checkAppVer: true, logDLErrorEnabled: true, event_statistics: 2, isUnderReview: false,"
                + " isStrictMode: false, ad_limit: 5, adConfig: {ad_enable: true, impression_interval: 180000,"
                + " ad_click_statistics: true, ad_strict_mode: false, ad_under_review: false,"
                + " ad_rewarded: {downloadLimit: 20, enable: true}}}").getAsJsonObject();
        latestVersion = JsonParser.parseString("{versionCode: 302506280, version: '3.0.25', content: 'Bug fixes',"
                + " forceUpdate: false, url: 'https://play.google.com/store/apps/details?id=com.example.musicapp'}")
                .getAsJsonObject();
    }

    private String seed(String id, String name, int source, List<String> songIds) {
        Playlist p = new Playlist(id, name);
        p.description = name + " (" + songIds.size() + " songs)";
        p.owner = "system";
        p.source = source;
        p.playedCount = 1000L * songIds.size();
        p.songIds.addAll(songIds);
        playlists.put(id, p);
        return id;
    }

    private static List<String> ids(String[][] table) {
        List<String> ids = new ArrayList<>();
        for (String[] row : table) ids.add(row[0]);
        return ids;
    }

    private static List<String> pick(List<String> from, int... indexes) {
        List<String> ids = new ArrayList<>();
        for (int i : indexes) ids.add(from.get(i));
        return ids;
    }

    // ---- for tests and the console: the catalogue's ids, the config, the latest version, what was posted

    public synchronized List<String> songIds() {
        return new ArrayList<>(songs.keySet());
    }

    public synchronized List<String> youtubePlaylistIds() {
        return new ArrayList<>(youtubePlaylists.keySet());
    }

    /** The app config (YYMusicConfig); change it to change what the app gets. */
    public JsonObject config() {
        return config;
    }

    /** The newest app version (update); change it to offer an update. */
    public JsonObject latestVersion() {
        return latestVersion;
    }

    /** What the app posted: "feedback", "dl_statistics", "event_statistics", "ad_clicks", "lyric_feedback". */
    public synchronized List<JsonObject> posted(String kind) {
        return new ArrayList<>(posted.getOrDefault(kind, Collections.emptyList()));
    }

    synchronized void post(String kind, JsonObject body) {
        posted.computeIfAbsent(kind, k -> new ArrayList<>()).add(body);
    }

    // ---- JSON shapes

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static String cover(String base, String key) {
        return base + "covers/" + key + ".png";
    }

    private Map<String, Object> info(String base, Playlist p) {
        String cover = p.songIds.isEmpty() ? cover(base, p.id) : cover(base, p.songIds.get(0));
        return map("coverUrl", cover, "description", p.description, "id", p.id, "name", p.name,
                "owner", p.owner, "playedCount", p.playedCount, "songNum", p.songIds.size(),
                "permission", p.permission, "source", p.source, "createTime", p.createTime);
    }

    private Map<String, Object> songBean(String base, String sid, boolean audio) {
        Song s = songs.get(sid);
        if (s == null) return map("sid", sid);
        Map<String, Object> m = map("sid", s.sid, "title", s.title, "artist", s.artist,
                "coverUrl", cover(base, s.sid), "duration", s.duration);
        if (s.free || audio) m.put("downloadUrl", base + "media/" + s.sid + "/audio-128.mp3");
        return m;
    }

    private List<Object> songBeans(String base, List<String> sids, boolean audio) {
        List<Object> list = new ArrayList<>();
        for (String sid : sids) list.add(songBean(base, sid, audio));
        return list;
    }

    private Map<String, Object> playlistWithSongs(String base, Playlist p, List<String> sids, boolean hasMore) {
        return map("infos", info(base, p), "songs", songBeans(base, sids, p.audio), "hasMore", hasMore ? 1 : 0);
    }

    /** The items of page pageNo (from 0; a negative page is all of them). */
    private static <T> List<T> page(List<T> all, int pageNo, int pageCount) {
        if (pageNo < 0) return all;
        int from = Math.min(all.size(), pageNo * pageCount);
        return all.subList(from, Math.min(all.size(), from + pageCount));
    }

    private static boolean more(List<?> all, int pageNo, int pageCount) {
        return pageNo >= 0 && (long) (pageNo + 1) * pageCount < all.size();
    }

    private Playlist playlist(String id) {
        Playlist p = playlists.get(id);
        if (p == null) throw new ApiError(404, "No playlist " + id);
        return p;
    }

    private List<Playlist> inLang(List<String> ids, String lang) {
        List<Playlist> list = new ArrayList<>();
        for (String id : ids) {
            Playlist p = playlists.get(id);
            if (lang == null || lang.equals("*") || p.lang.equals("*") || p.lang.equalsIgnoreCase(lang)) list.add(p);
        }
        return list;
    }

    private List<Object> infos(String base, List<Playlist> list) {
        List<Object> infos = new ArrayList<>();
        for (Playlist p : list) infos.add(info(base, p));
        return infos;
    }

    // ---- the catalogue

    synchronized Map<String, Object> playlistPage(String base, String id, int pageNo, int pageCount, boolean random) {
        Playlist p = playlist(id);
        List<String> sids = new ArrayList<>(p.songIds);
        if (random) Collections.shuffle(sids, new Random());
        p.playedCount++;
        return playlistWithSongs(base, p, page(sids, pageNo, pageCount), more(sids, pageNo, pageCount));
    }

    synchronized Map<String, Object> hotPlaylists(String base, int pageNo, int pageCount, String lang) {
        return map("song_lists", infos(base, page(inLang(hot, lang), pageNo, pageCount)));
    }

    synchronized Map<String, Object> fmPlaylists(String base, int pageNo, String lang) {
        return map("song_lists", infos(base, page(inLang(fm, lang), pageNo, 10)));
    }

    synchronized Map<String, Object> topArtists(String base, int pageNo, int pageCount) {
        List<Object> list = new ArrayList<>();
        for (String[] a : page(artists, pageNo, pageCount)) {
            list.add(map("id", a[0], "name", a[1], "coverUrl", cover(base, a[0]), "pid", a[2]));
        }
        return map("artists", list);
    }

    synchronized Map<String, Object> rankPlaylists(String base, int pageNo, int pageCount, String lang) {
        List<Object> list = new ArrayList<>();
        for (Playlist p : page(inLang(charts, lang), pageNo, pageCount)) {
            list.add(playlistWithSongs(base, p, page(p.songIds, 0, 10), p.songIds.size() > 10));
        }
        return map("songListVos", list);
    }

    synchronized Map<String, Object> otherPlaylists(String base) {
        List<Object> slideList = new ArrayList<>();
        for (String sid : slides) {
            Song s = songs.get(sid);
            slideList.add(map("type", 0, "coverUrl", cover(base, sid), "title", s.title + " - " + s.artist,
                    "videoId", sid));
        }
        return map("slideshowVOs", slideList, "hotSongList", info(base, playlist("hot-indie")),
                "newSongList", info(base, playlist("chart-new")), "weekTopList", info(base, playlist("chart-top")));
    }

    synchronized Map<String, Object> freeMp3(String base, int pageNo, int pageCount) {
        return playlistPage(base, "free-mp3", pageNo, pageCount, false);
    }

    synchronized Map<String, Object> search(String base, String query, int pageNo, int pageCount) {
        String q = query.toLowerCase(Locale.ROOT).trim();
        List<String> found = new ArrayList<>();
        for (Song s : songs.values()) {
            if (s.title.toLowerCase(Locale.ROOT).contains(q) || s.artist.toLowerCase(Locale.ROOT).contains(q)) {
                found.add(s.sid);
            }
        }
        return map("songs", songBeans(base, page(found, pageNo, pageCount), false),
                "hasMore", more(found, pageNo, pageCount) ? 1 : 0);
    }

    synchronized List<Object> genres(String base, String lang, int songCount) {
        List<Object> list = new ArrayList<>();
        for (Playlist p : inLang(genres, lang)) {
            list.add(playlistWithSongs(base, p, page(p.songIds, 0, songCount), p.songIds.size() > songCount));
        }
        return list;
    }

    synchronized List<String> keywords() {
        return new ArrayList<>(keywords);
    }

    synchronized Song song(String sid) {
        Song s = songs.get(sid);
        if (s == null) throw new ApiError(404, "No song " + sid);
        return s;
    }

    /** An LRC text for the song. */
    synchronized String lyrics(String sid) {
        Song s = song(sid);
        StringBuilder lrc = new StringBuilder("[ti:" + s.title + "]\n[ar:" + s.artist + "]\n");
        String[] lines = {s.title, "by " + s.artist, "(verse)", "(chorus)", "(verse)", "(chorus)", "(end)"};
        for (int i = 0; i < lines.length; i++) {
            long t = i * s.duration / lines.length;
            lrc.append(String.format(Locale.ROOT, "[%02d:%02d.00]%s\n", t / 60, t % 60, lines[i]));
        }
        return lrc.toString();
    }

    /** A page of a YouTube playlist as the extractor stand-in reads it. */
    synchronized Map<String, Object> youtubePlaylistPage(String base, String id, int pageNo) {
        List<String> sids = youtubePlaylists.get(id);
        if (sids == null) throw new ApiError(404, "No YouTube playlist " + id);
        List<Object> items = new ArrayList<>();
        for (String sid : page(sids, pageNo, YOUTUBE_PAGE_SIZE)) {
            Song s = songs.get(sid);
            items.add(map("url", "https://www.youtube.com/watch?v=" + sid, "name", s.title, "uploaderName", s.artist,
                    "thumbnailUrl", cover(base, sid), "duration", s.duration));
        }
        String next = more(sids, pageNo, YOUTUBE_PAGE_SIZE)
                ? base + "youtube/playlist/" + id + "?page=" + (pageNo + 1) : null;
        Map<String, Object> m = map("id", id, "streamCount", sids.size(), "items", items);
        m.put("nextPage", next);
        return m;
    }

    // ---- users and their playlists; every change raises the user's playlistVer

    private User user(String id) {
        if (id == null || id.isEmpty()) throw new ApiError(400, "user_id is missing");
        User u = users.get(id);
        if (u == null) throw new ApiError(404, "No user " + id);
        return u;
    }

    private Map<String, Object> userJson(String base, User u) {
        return map("id", u.id, "name", u.name, "email", u.email, "iconUrl", cover(base, u.id),
                "favoriteMusic", u.favoriteId, "playlistVer", u.playlistVer);
    }

    /** By id (a user who signed in before) or by sign-in token (a new user the first time). */
    synchronized Map<String, Object> login(String base, String id, String token) {
        if (id != null && !id.isEmpty()) return userJson(base, user(id));
        if (token == null || token.isEmpty()) throw new ApiError(400, "id or token is missing");
        for (User u : users.values()) {
            if (token.equals(u.token)) return userJson(base, u);
        }
        int n = nextId++;
        String uid = "u" + (1000 + n);
        Playlist fav = new Playlist("fav-" + uid, "Favorites");
        fav.owner = uid;
        playlists.put(fav.id, fav);
        User u = new User(uid, token, "Listener " + n, "listener" + n + "@music.example", fav.id);
        users.put(uid, u);
        return userJson(base, u);
    }

    synchronized Map<String, Object> myPlaylists(String base, String userId) {
        User u = user(userId);
        Playlist fav = playlists.get(u.favoriteId);
        List<Object> lists = new ArrayList<>();
        for (String id : u.playlistIds) {
            Playlist p = playlists.get(id);
            lists.add(playlistWithSongs(base, p, p.songIds, false));
        }
        List<Object> collections = new ArrayList<>();
        for (String id : u.collectionIds) collections.add(info(base, playlists.get(id)));
        return map("uid", u.id, "playlistVer", u.playlistVer, "favorite", playlistWithSongs(base, fav, fav.songIds,
                false), "songlists", lists, "collections", collections);
    }

    /**
     * The app's copy of all its playlists replaces the server's, unless the server's version is newer:
     * then the answer is an error message (null when accepted).
     */
    synchronized String uploadPlaylists(JsonObject body) {
        User u = user(str(body, "uid"));
        long ver = body.has("playlistVer") ? body.get("playlistVer").getAsLong() : 0;
        if (ver < u.playlistVer) {
            return "The server's playlists are newer (version " + u.playlistVer + ")";
        }
        JsonObject favorite = body.has("favorite") && body.get("favorite").isJsonObject()
                ? body.getAsJsonObject("favorite") : null;
        if (favorite != null) setSongs(playlists.get(u.favoriteId), favorite);
        List<String> ids = new ArrayList<>();
        for (JsonElement e : array(body, "songlists")) {
            JsonObject list = e.getAsJsonObject();
            JsonObject infos = list.getAsJsonObject("infos");
            String id = str(infos, "id");
            if (id == null || id.equals(u.favoriteId)) continue;
            Playlist p = playlists.get(id);
            if (p == null) {
                p = new Playlist(id, str(infos, "name"));
                playlists.put(id, p);
            }
            p.name = str(infos, "name");
            p.owner = u.id;
            setSongs(p, list);
            ids.add(id);
        }
        u.playlistIds.clear();
        u.playlistIds.addAll(ids);
        u.collectionIds.clear();
        for (JsonElement e : array(body, "collections")) {
            JsonObject infos = e.getAsJsonObject();
            String id = str(infos, "id");
            if (id == null) continue;
            if (!playlists.containsKey(id)) {
                Playlist p = new Playlist(id, str(infos, "name"));
                p.source = infos.has("source") ? infos.get("source").getAsInt() : 0;
                playlists.put(id, p);
            }
            u.collectionIds.add(id);
        }
        u.playlistVer = ver;
        return null;
    }

    private static void setSongs(Playlist p, JsonObject list) {
        p.songIds.clear();
        for (JsonElement s : array(list, "songs")) {
            String sid = str(s.getAsJsonObject(), "sid");
            if (sid != null && !p.songIds.contains(sid)) p.songIds.add(sid);
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    synchronized Map<String, Object> createPlaylist(String base, String userId, String name) {
        User u = user(userId);
        if (name == null || name.isEmpty()) throw new ApiError(400, "song_list_name is missing");
        Playlist p = new Playlist("pl" + (nextId++), name);
        p.owner = u.id;
        playlists.put(p.id, p);
        u.playlistIds.add(p.id);
        u.playlistVer++;
        return info(base, p);
    }

    /** A playlist of the user: one of theirs or their favourites. */
    private Playlist own(User u, String id) {
        if (id == null || id.isEmpty()) throw new ApiError(400, "song_list_id is missing");
        if (!id.equals(u.favoriteId) && !u.playlistIds.contains(id)) {
            throw new ApiError(404, "No playlist " + id + " of user " + u.id);
        }
        return playlists.get(id);
    }

    synchronized void deletePlaylist(String userId, String id) {
        User u = user(userId);
        Playlist p = own(u, id);
        if (p.id.equals(u.favoriteId)) throw new ApiError(400, "The favourites can't be deleted");
        u.playlistIds.remove(p.id);
        playlists.remove(p.id);
        u.playlistVer++;
    }

    synchronized void renamePlaylist(String userId, String id, String name) {
        User u = user(userId);
        Playlist p = own(u, id);
        if (name == null || name.isEmpty()) throw new ApiError(400, "name is missing");
        p.name = name;
        u.playlistVer++;
    }

    synchronized void addOrDeleteSong(String userId, String id, String songId, boolean add) {
        User u = user(userId);
        Playlist p = own(u, id);
        if (songId == null || songId.isEmpty()) throw new ApiError(400, "song_id is missing");
        if (add && !p.songIds.contains(songId)) p.songIds.add(songId);
        if (!add) p.songIds.remove(songId);
        u.playlistVer++;
    }

    synchronized void collect(String userId, String id, boolean add) {
        User u = user(userId);
        if (id == null || id.isEmpty()) throw new ApiError(400, "song_list_id is missing");
        playlist(id);
        if (add && !u.collectionIds.contains(id)) u.collectionIds.add(id);
        if (!add) u.collectionIds.remove(id);
        u.playlistVer++;
    }

    /** Counts a device's ad clicks; past the config's ad_limit its ads are switched off. */
    synchronized Map<String, Object> adClick(JsonObject click) {
        post("ad_clicks", click);
        String device = String.valueOf(str(click, "deviceId"));
        int clicks = adClicks.merge(device, 1, Integer::sum);
        return map("ad_enable", clicks < config.get("ad_limit").getAsInt());
    }
}
