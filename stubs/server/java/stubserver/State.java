// Stand-in for the app's backend, which is not available here (stubs/server; see README.md).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in backend's data, kept in memory and loaded from a seed file (see seed.json). Every
 * field is public so that a test can read or change it between requests, e.g.
 * {@code server.state().settings.put("is_app_maintenance", "yes")} or
 * {@code server.state().users.get("u2").status = "blocked"}. The server handles one request at a
 * time while holding this object's lock.
 */
public class State {

    // ---------------------------------------------------------------- switches for the splash

    /** The "app_info" settings the splash reads (keys exactly as the app's DadaSplashModel names them). */
    public final Map<String, Object> settings = new LinkedHashMap<>();
    /** true: home/initializationapplication answers msgcode 0 (backend down), shown as maintenance. */
    public volatile boolean serverDown = false;
    /** The package the backend serves; another "pkg" gets msgcode 101 at the splash. Empty = any. */
    public volatile String packageName = "";
    /** Endpoint path (e.g. "post/getalldashboarddata") -> HTTP status answered instead of the real work. */
    public final Map<String, Integer> httpFailures = new ConcurrentHashMap<>();

    // ---------------------------------------------------------------- data

    /** Users by id, in seed/registration order. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Posts by id. */
    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final List<MasterCategory> masterCategories = new ArrayList<>();
    /** Hashtags by id (the cat_id of a hashtag feed). */
    public final Map<Integer, Hashtag> hashtags = new LinkedHashMap<>();
    /** Music categories in display order; id 0 is the "all tracks" tab the app opens first. */
    public final List<MusicCategory> musicCategories = new ArrayList<>();
    /** Tracks by id. */
    public final Map<Integer, Track> tracks = new LinkedHashMap<>();
    public final List<SpamReason> spamReasons = new ArrayList<>();
    /** Follow relations, oldest first. */
    public final List<Follow> follows = new ArrayList<>();
    /** Notifications of every user, oldest first (answers sort newest first). */
    public final List<Notification> notifications = new ArrayList<>();
    /** Spam reports and app feedback, in arrival order. */
    public final List<Report> reports = new ArrayList<>();

    private int nextId = 1000;

    /** A fresh id for a new post, comment, hashtag, track, notification or report. */
    public synchronized int nextId() {
        return ++nextId;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    // ---------------------------------------------------------------- data classes

    public static class User {
        public String id;
        public String email = "";
        public String name = "";
        /** The unique user name (no "@"). */
        public String userName = "";
        public String mobile = "";
        public String birthdate = "";
        public String shortInfo = "";
        public String location = "";
        /** A file under /media/ or an absolute URL (e.g. a Google photo); "" = none. */
        public String image = "";
        /** active | blocked (splash 101) | disabled (splash 102) | deleted (99 everywhere: log out). */
        public String status = "active";
        /** Shown by the splash's access screen for blocked / disabled users. */
        public String statusMessage = "";
        public int emailVerified = 1;
        public int mobileVerified = 0;
        /** Valid access tokens (one per signed-in device; login adds one). */
        public final Set<String> tokens = new LinkedHashSet<>();
        public String fcmToken = "";
        public long created = now();
    }

    public static class Post {
        public int id;
        public String userId;
        public String text = "";
        /** Thumbnail image: a file under /media/ ("" = none). */
        public String image = "";
        /** Video: a file under /media/ ("" = none). */
        public String file = "";
        public final List<Integer> hashtagIds = new ArrayList<>();
        /** Track id, 0 = no sound. */
        public int musicId = 0;
        public boolean onlyMe = false;
        public String originalPostId = "";
        public long created = now();
        public long updated = created;
        public int views = 0;
        public int shares = 0;
        /** user id -> unix time, oldest first. */
        public final LinkedHashMap<String, Long> likes = new LinkedHashMap<>();
        /** user id -> unix time, oldest first. */
        public final LinkedHashMap<String, Long> favourites = new LinkedHashMap<>();
        /** Oldest first. */
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public int id;
        public String userId;
        public String text;
        public long created = now();
    }

    public static class MasterCategory {
        public int id;
        public String name;
        public String image = "";
    }

    public static class Hashtag {
        public int id;
        public int masterId;
        /** Without "#". */
        public String name;
        public String image = "";
    }

    public static class MusicCategory {
        /** 0 = all tracks. */
        public int id;
        public String title;
    }

    public static class Track {
        public int id;
        public int categoryId;
        public String title;
        /** Audio file under /media/. */
        public String file;
        public String artist = "";
        public String image = "";
        /** The user who added the sound ("" for catalogue tracks). */
        public String userId = "";
    }

    public static class SpamReason {
        public int id;
        public String reason;
        /** The spam_type it applies to; "" = every type. */
        public String type = "";
    }

    public static class Follow {
        public String follower;
        public String followed;
        public long created = now();
    }

    public static class Notification {
        public int id;
        /** like | comment | follow */
        public String kind;
        /** The user notified (the owner of the content). */
        public String toUser;
        /** The user who acted. */
        public String fromUser;
        /** The post concerned, 0 for a follow. */
        public int postId;
        public String text;
        public long created = now();
    }

    public static class Report {
        /** report | feedback */
        public String kind;
        public String userId;
        public int reasonId;
        public int postId;
        public String text = "";
        /** An attached file under /media/, "" = none. */
        public String attachment = "";
        public long created = now();
    }

    // ---------------------------------------------------------------- queries used by answers

    public User user(String id) {
        return id == null ? null : users.get(id);
    }

    public boolean follows(String follower, String followed) {
        if (follower == null || followed == null) {
            return false;
        }
        for (Follow f : follows) {
            if (f.follower.equals(follower) && f.followed.equals(followed)) {
                return true;
            }
        }
        return false;
    }

    public int followerCount(String userId) {
        int n = 0;
        for (Follow f : follows) {
            if (f.followed.equals(userId)) {
                n++;
            }
        }
        return n;
    }

    public int followingCount(String userId) {
        int n = 0;
        for (Follow f : follows) {
            if (f.follower.equals(userId)) {
                n++;
            }
        }
        return n;
    }

    /** Whether the viewer (null = guest) may see the post: public, or the viewer's own. */
    public boolean visible(Post p, String viewerId) {
        User author = users.get(p.userId);
        if (author == null || "deleted".equals(author.status)) {
            return false;
        }
        return !p.onlyMe || p.userId.equals(viewerId);
    }

    public Hashtag hashtagByName(String name) {
        for (Hashtag h : hashtags.values()) {
            if (h.name.equalsIgnoreCase(name)) {
                return h;
            }
        }
        return null;
    }

    public MasterCategory masterCategory(int id) {
        for (MasterCategory m : masterCategories) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    public User userByEmailOrMobile(String key) {
        for (User u : users.values()) {
            if (!key.isEmpty() && (key.equalsIgnoreCase(u.email) || key.equals(u.mobile))) {
                return u;
            }
        }
        return null;
    }

    public boolean userNameTaken(String userName, String exceptId) {
        for (User u : users.values()) {
            if (u.userName.equalsIgnoreCase(userName) && !u.id.equals(exceptId)) {
                return true;
            }
        }
        return false;
    }

    /** Adds a notification for the content owner, unless the actor is the owner. */
    public void notify(String kind, String toUser, String fromUser, int postId, String text) {
        if (toUser == null || toUser.equals(fromUser)) {
            return;
        }
        Notification n = new Notification();
        n.id = nextId();
        n.kind = kind;
        n.toUser = toUser;
        n.fromUser = fromUser;
        n.postId = postId;
        n.text = text;
        notifications.add(n);
    }

    public String displayName(String userId) {
        User u = users.get(userId);
        return u == null ? "Someone" : (u.name.isEmpty() ? u.userName : u.name);
    }

    // ---------------------------------------------------------------- seed

    /** Loads a seed file (format: stubs/server/seed.json). */
    public static State load(Path seed) throws IOException {
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        State s = new State();
        s.packageName = str(root, "package", "");
        JsonObject appInfo = root.has("app_info") ? root.getAsJsonObject("app_info") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : appInfo.entrySet()) {
            JsonElement v = e.getValue();
            s.settings.put(e.getKey(), v.getAsJsonPrimitive().isNumber() ? (Object) v.getAsInt() : v.getAsString());
        }
        for (JsonElement el : arr(root, "users")) {
            JsonObject o = el.getAsJsonObject();
            User u = new User();
            u.id = str(o, "id", "");
            u.email = str(o, "email", "");
            u.name = str(o, "name", "");
            u.userName = str(o, "user_name", u.id);
            u.mobile = str(o, "mobile", "");
            u.birthdate = str(o, "birthdate", "");
            u.shortInfo = str(o, "short_info", "");
            u.location = str(o, "location", "");
            u.image = str(o, "image", "");
            u.status = str(o, "status", "active");
            u.statusMessage = str(o, "status_message", "");
            u.emailVerified = num(o, "is_email_verify", 1);
            u.mobileVerified = num(o, "is_mobile_verify", 0);
            u.tokens.add(str(o, "token", "tok-" + u.id));
            s.users.put(u.id, u);
        }
        for (JsonElement el : arr(root, "master_categories")) {
            JsonObject o = el.getAsJsonObject();
            MasterCategory m = new MasterCategory();
            m.id = num(o, "id", 0);
            m.name = str(o, "name", "");
            m.image = str(o, "image", "");
            s.masterCategories.add(m);
            for (JsonElement hel : arr(o, "hashtags")) {
                JsonObject ho = hel.getAsJsonObject();
                Hashtag h = new Hashtag();
                h.id = num(ho, "id", 0);
                h.masterId = m.id;
                h.name = str(ho, "name", "");
                h.image = str(ho, "image", "");
                s.hashtags.put(h.id, h);
            }
        }
        for (JsonElement el : arr(root, "music_categories")) {
            JsonObject o = el.getAsJsonObject();
            MusicCategory c = new MusicCategory();
            c.id = num(o, "id", 0);
            c.title = str(o, "title", "");
            s.musicCategories.add(c);
        }
        for (JsonElement el : arr(root, "tracks")) {
            JsonObject o = el.getAsJsonObject();
            Track t = new Track();
            t.id = num(o, "id", 0);
            t.categoryId = num(o, "category_id", 0);
            t.title = str(o, "title", "");
            t.file = str(o, "file", "");
            t.artist = str(o, "artist", "");
            t.image = str(o, "image", "");
            t.userId = str(o, "user_id", "");
            s.tracks.put(t.id, t);
        }
        for (JsonElement el : arr(root, "spam_reasons")) {
            JsonObject o = el.getAsJsonObject();
            SpamReason r = new SpamReason();
            r.id = num(o, "id", 0);
            r.reason = str(o, "reason", "");
            r.type = str(o, "type", "");
            s.spamReasons.add(r);
        }
        // Seeded interactions happen one second apart, in file order, before the server starts.
        long[] clock = {now() - 100000};
        for (JsonElement el : arr(root, "follows")) {
            JsonArray pair = el.getAsJsonArray();
            Follow f = new Follow();
            f.follower = pair.get(0).getAsString();
            f.followed = pair.get(1).getAsString();
            f.created = ++clock[0];
            s.follows.add(f);
            s.notify("follow", f.followed, f.follower, 0, s.displayName(f.follower) + " started following you");
            s.lastNotificationAt(f.followed, f.follower, f.created);
        }
        for (JsonElement el : arr(root, "posts")) {
            JsonObject o = el.getAsJsonObject();
            Post p = new Post();
            p.id = num(o, "id", 0);
            p.userId = str(o, "user_id", "");
            p.text = str(o, "text", "");
            p.image = str(o, "image", "");
            p.file = str(o, "file", "");
            for (JsonElement h : arr(o, "hashtags")) {
                p.hashtagIds.add(h.getAsInt());
            }
            p.musicId = num(o, "music_id", 0);
            p.onlyMe = num(o, "is_only_me", 0) == 1;
            p.created = o.has("created") ? o.get("created").getAsLong() : ++clock[0];
            p.updated = p.created;
            p.views = num(o, "views", 0);
            p.shares = num(o, "shares", 0);
            s.posts.put(p.id, p);
            for (JsonElement l : arr(o, "likes")) {
                String who = l.getAsString();
                p.likes.put(who, ++clock[0]);
                s.notify("like", p.userId, who, p.id, s.displayName(who) + " liked your post");
                s.lastNotificationAt(p.userId, who, clock[0]);
            }
            for (JsonElement f : arr(o, "favourites")) {
                p.favourites.put(f.getAsString(), ++clock[0]);
            }
            for (JsonElement cel : arr(o, "comments")) {
                JsonObject co = cel.getAsJsonObject();
                Comment c = new Comment();
                c.id = s.nextId();
                c.userId = str(co, "user_id", "");
                c.text = str(co, "text", "");
                c.created = ++clock[0];
                p.comments.add(c);
                s.notify("comment", p.userId, c.userId, p.id, s.displayName(c.userId) + " commented: " + c.text);
                s.lastNotificationAt(p.userId, c.userId, c.created);
            }
        }
        return s;
    }

    private Notification lastNotification() {
        return notifications.get(notifications.size() - 1);
    }

    /** Dates the notification just made (if one was made: self-actions make none). */
    private void lastNotificationAt(String toUser, String fromUser, long time) {
        if (!toUser.equals(fromUser)) {
            lastNotification().created = time;
        }
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    static int num(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? new JsonArray() : e.getAsJsonArray();
    }
}
