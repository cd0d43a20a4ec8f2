// Stand-in for the app's backend, which is not available here (stubs/server; see README.md).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubserver.State.Comment;
import stubserver.State.Follow;
import stubserver.State.Hashtag;
import stubserver.State.MasterCategory;
import stubserver.State.MusicCategory;
import stubserver.State.Notification;
import stubserver.State.Post;
import stubserver.State.Report;
import stubserver.State.SpamReason;
import stubserver.State.Track;
import stubserver.State.User;

/**
 * The answers of the stand-in backend, one method per endpoint of apputil.AppApis. JSON names are
 * the @SerializedName names of the app's galneno models. msgcode 1 = success, 0 = nothing found
 * or refused (with a message), 99 = account deleted (log out), 100 = a user id with a wrong token.
 * Lists are paged 10 per page; the request's page field (page_code, pagecode or lastUnixTime,
 * as AppApis names it) is the 0-based page index; a short or empty page is the last one.
 */
class Endpoints {
    static final int PAGE_SIZE = 10;
    /** Feed cat_ids with a fixed meaning (FragmentTab4UserProfile, ActivityUserAddedPost). */
    static final int CAT_USER_POSTS = 36589201, CAT_MY_POSTS = 36589202, CAT_MY_FAVOURITES = 638921;

    private final State s;
    private final StubServer server;

    Endpoints(State state, StubServer server) {
        this.s = state;
        this.server = server;
    }

    /** Thrown to answer at once with msgcode/message. */
    static final class Answer extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final JsonObject body;

        Answer(int msgcode, String message) {
            super(message, null, false, false);
            body = msg(msgcode, message);
        }
    }

    static JsonObject msg(int msgcode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("msgcode", msgcode);
        o.addProperty("message", message);
        o.addProperty("type", "");
        return o;
    }

    // ================================================================ users

    /**
     * The asking user from userId/accessToken: null for the guest ("x" or empty). A wrong token or
     * an unknown id answers 100, a deleted account 99.
     */
    private User viewer(StubServer.Req r) {
        String id = r.str("userId");
        if (id.isEmpty() || id.equals("x")) {
            return null;
        }
        User u = s.user(id);
        if (u != null && "deleted".equals(u.status)) {
            throw new Answer(99, "This account no longer exists");
        }
        if (u == null || !u.tokens.contains(r.str("accessToken"))) {
            throw new Answer(100, "Your session has expired. Please log in again.");
        }
        return u;
    }

    private User signedIn(StubServer.Req r) {
        User u = viewer(r);
        if (u == null) {
            throw new Answer(0, "Please log in first");
        }
        return u;
    }

    private static String id(User u) {
        return u == null ? null : u.id;
    }

    /**
     * login/login: a known e-mail (or mobile) gets type "home" with its profile and a new token
     * (older tokens stay valid), an unknown one type "register".
     */
    JsonObject login(StubServer.Req r) {
        String key = r.str("mobileOrEmail").trim();
        if (key.isEmpty()) {
            throw new Answer(0, "Enter your e-mail");
        }
        User u = s.userByEmailOrMobile(key);
        if (u == null) {
            JsonObject o = msg(1, "New user, please sign up");
            o.addProperty("type", "register");
            o.add("user_profile", new JsonArray());
            return o;
        }
        if ("deleted".equals(u.status)) {
            throw new Answer(0, "This account was deleted");
        }
        String token = UUID.randomUUID().toString();
        u.tokens.add(token);
        return profileAnswer(u, token, "Welcome back", "home");
    }

    /** login/registeruserbyemail */
    JsonObject register(StubServer.Req r) {
        String name = r.str("name").trim(), email = r.str("email").trim();
        if (name.isEmpty()) {
            throw new Answer(0, "Please enter your name");
        }
        if (!email.contains("@")) {
            throw new Answer(0, "Please enter a valid e-mail");
        }
        if (s.userByEmailOrMobile(email) != null) {
            throw new Answer(0, "This e-mail is already registered");
        }
        User u = new User();
        u.id = "u" + s.nextId();
        u.name = name;
        u.email = email;
        u.mobile = r.str("mobile");
        u.image = r.str("image");
        String base = email.substring(0, email.indexOf('@')).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.]", "");
        base = base.isEmpty() ? "user" : base;
        String userName = base;
        for (int i = 2; s.userNameTaken(userName, null); i++) {
            userName = base + i;
        }
        u.userName = userName;
        String token = UUID.randomUUID().toString();
        u.tokens.add(token);
        s.users.put(u.id, u);
        return profileAnswer(u, token, "Registration successful", "home");
    }

    /** profile/addeditprofile (multipart body; an "image" file replaces the profile image). */
    JsonObject editProfile(StubServer.Req r) {
        User u = signedIn(r);
        String name = r.str("name").trim();
        if (name.isEmpty()) {
            throw new Answer(0, "Please enter your name");
        }
        String userName = r.str("user_unique").trim().replaceFirst("^@", "");
        if (!userName.isEmpty() && !userName.equalsIgnoreCase(u.userName)) {
            if (s.userNameTaken(userName, u.id)) {
                throw new Answer(0, "This user name is taken");
            }
            u.userName = userName;
        }
        u.name = name;
        u.mobile = r.str("mobile");
        u.birthdate = r.str("birth_date");
        u.shortInfo = r.str("short_info");
        u.location = r.str("location");
        String image = r.saveFile("image");
        if (image != null) {
            u.image = image;
        }
        return profileAnswer(u, r.str("accessToken"), "Profile updated", "home");
    }

    private JsonObject profileAnswer(User u, String token, String message, String type) {
        JsonObject p = new JsonObject();
        p.addProperty("user_id", u.id);
        p.addProperty("access_token", token);
        p.addProperty("unique_user_name", u.userName);
        p.addProperty("name", u.name);
        p.addProperty("is_email_verify", u.emailVerified);
        p.addProperty("is_mobile_verify", u.mobileVerified);
        p.addProperty("profile_img", server.url(u.image));
        p.addProperty("mobile", u.mobile);
        p.addProperty("email", u.email);
        p.addProperty("birthdate", u.birthdate);
        p.addProperty("short_info", u.shortInfo);
        p.addProperty("location", u.location);
        JsonObject o = msg(1, message);
        o.addProperty("type", type);
        JsonArray list = new JsonArray();
        list.add(p);
        o.add("user_profile", list);
        return o;
    }

    /**
     * home/initializationapplication. In order: serverDown -> 0; another package -> 101; a
     * deleted account -> 99; a wrong token -> 100; status blocked -> 101, disabled -> 102; else 1
     * with app_info = the settings.
     */
    JsonObject splash(StubServer.Req r) {
        if (s.serverDown) {
            throw new Answer(0, "The server is down for maintenance");
        }
        String pkg = r.str("pkg");
        if (!s.packageName.isEmpty() && !s.packageName.equals(pkg)) {
            throw new Answer(101, "This app is not allowed to use this service");
        }
        User u = viewer(r);
        if (u != null && "blocked".equals(u.status)) {
            throw new Answer(101, u.statusMessage.isEmpty() ? "Your account has been blocked" : u.statusMessage);
        }
        if (u != null && "disabled".equals(u.status)) {
            throw new Answer(102, u.statusMessage.isEmpty() ? "Your account is temporarily disabled" : u.statusMessage);
        }
        JsonObject o = msg(1, "OK");
        o.addProperty("type", u == null ? "guest" : "home");
        JsonObject info = new JsonObject();
        for (Map.Entry<String, Object> e : s.settings.entrySet()) {
            if (e.getValue() instanceof Number) {
                info.addProperty(e.getKey(), (Number) e.getValue());
            } else {
                info.addProperty(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        JsonArray list = new JsonArray();
        list.add(info);
        o.add("app_info", list);
        return o;
    }

    // ================================================================ posts: feed and details

    /** The POST object of the models (DadaDashboardFeedMix.DashboardList), with the viewer's flags. */
    private JsonObject post(Post p, String viewerId) {
        User a = s.user(p.userId);
        JsonObject o = new JsonObject();
        Track t = s.tracks.get(p.musicId);
        User tu = t == null ? null : s.user(t.userId);
        o.addProperty("music_id", t == null ? 0 : t.id);
        o.addProperty("music_user_id", t == null ? "" : t.userId);
        o.addProperty("music_title", t == null ? "" : t.title);
        o.addProperty("music_url", t == null ? "" : server.url(t.file));
        o.addProperty("music_user_name", t == null ? "" : (tu != null ? tu.name : t.artist));
        o.addProperty("music_user_img", t == null ? "" : server.url(tu != null ? tu.image : t.image));
        o.addProperty("post_id", p.id);
        o.addProperty("user_id", p.userId);
        o.addProperty("unique_user_name", a.userName);
        o.addProperty("name", a.name);
        o.addProperty("profile_img", server.url(a.image));
        o.addProperty("text", p.text);
        o.addProperty("image", server.url(p.image));
        o.addProperty("file", server.url(p.file));
        JsonArray tags = new JsonArray();
        for (int hid : p.hashtagIds) {
            Hashtag h = s.hashtags.get(hid);
            if (h != null) {
                JsonObject k = new JsonObject();
                k.addProperty("keyhash_id", h.id);
                k.addProperty("keyhash_name", h.name);
                tags.add(k);
            }
        }
        o.add("keyhash", tags);
        o.addProperty("created_unix_date", String.valueOf(p.created));
        o.addProperty("updated_unix_date", String.valueOf(p.updated));
        o.addProperty("visit_count", p.views);
        o.addProperty("like_count", p.likes.size());
        o.addProperty("comment_count", p.comments.size());
        o.addProperty("share_count", p.shares);
        o.addProperty("is_only_me", p.onlyMe ? 1 : 0);
        o.addProperty("is_liked", flag(viewerId != null && p.likes.containsKey(viewerId)));
        boolean commented = false;
        for (Comment c : p.comments) {
            commented |= c.userId.equals(viewerId);
        }
        o.addProperty("is_commented", flag(commented));
        o.addProperty("is_following", flag(s.follows(viewerId, p.userId)));
        o.addProperty("is_favourite", flag(viewerId != null && p.favourites.containsKey(viewerId)));
        return o;
    }

    private static int flag(boolean b) {
        return b ? 1 : 0;
    }

    /** Posts the viewer may see, newest first. */
    private List<Post> visiblePosts(String viewerId) {
        List<Post> list = new ArrayList<>();
        for (Post p : s.posts.values()) {
            if (s.visible(p, viewerId)) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingLong((Post p) -> p.created).thenComparingInt(p -> p.id).reversed());
        return list;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(page, 0) * PAGE_SIZE;
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /**
     * post/getalldashboarddata. cat_id: 36589201 = other_user_id's posts, 36589202 = my posts,
     * 638921 = my favourites (newest favourite first), a hashtag id = that hashtag's posts, any
     * other value (0, 9856895, ...) = all posts; a non-empty other_user_id keeps that user's. keyword
     * filters text and hashtag names, music_id > 0 the posts with that sound. Newest first, 10 a
     * page by page_code. profile_data is added when the posts are one user's.
     */
    JsonObject feed(StubServer.Req r) {
        User me = viewer(r);
        String meId = id(me);
        if (me != null && !r.str("fcm_token").isEmpty()) {
            me.fcmToken = r.str("fcm_token");
        }
        int catId = r.num("cat_id", 0);
        String other = r.str("other_user_id");
        String keyword = r.str("keyword").trim().replaceFirst("^#", "").toLowerCase(Locale.ROOT);
        int musicId = r.num("music_id", 0);
        List<Post> list = new ArrayList<>();
        String profileOf = null;
        if (catId == CAT_MY_FAVOURITES) {
            if (me == null) {
                throw new Answer(0, "Log in to see your favourites");
            }
            List<Map.Entry<Post, Long>> favs = new ArrayList<>();
            for (Post p : s.posts.values()) {
                if (p.favourites.containsKey(meId) && s.visible(p, meId)) {
                    favs.add(Map.entry(p, p.favourites.get(meId)));
                }
            }
            favs.sort(Map.Entry.<Post, Long>comparingByValue().reversed());
            for (Map.Entry<Post, Long> e : favs) {
                list.add(e.getKey());
            }
            profileOf = meId;
        } else {
            String author = null;
            boolean byTag = s.hashtags.containsKey(catId);
            if (catId == CAT_MY_POSTS) {
                if (me == null) {
                    throw new Answer(0, "Log in to see your posts");
                }
                author = meId;
            } else if (catId == CAT_USER_POSTS || !other.isEmpty()) {
                author = other;
                if (s.user(author) == null) {
                    throw new Answer(0, "User not found");
                }
            }
            for (Post p : visiblePosts(meId)) {
                if ((author == null || p.userId.equals(author)) && (!byTag || p.hashtagIds.contains(catId))) {
                    list.add(p);
                }
            }
            profileOf = author;
        }
        List<Post> filtered = new ArrayList<>();
        for (Post p : list) {
            if ((musicId <= 0 || p.musicId == musicId) && (keyword.isEmpty() || matches(p, keyword))) {
                filtered.add(p);
            }
        }
        List<Post> pg = page(filtered, r.num("page_code", 0));
        JsonObject o = pg.isEmpty() ? msg(0, "No posts found") : msg(1, "OK");
        JsonArray arr = new JsonArray();
        for (Post p : pg) {
            arr.add(post(p, meId));
        }
        o.add("dashboard_list", arr);
        if (profileOf != null) {
            o.add("profile_data", profileData(profileOf, meId));
        }
        return o;
    }

    private boolean matches(Post p, String keyword) {
        if (p.text.toLowerCase(Locale.ROOT).contains(keyword)) {
            return true;
        }
        for (int hid : p.hashtagIds) {
            Hashtag h = s.hashtags.get(hid);
            if (h != null && h.name.toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject profileData(String userId, String viewerId) {
        User u = s.user(userId);
        int posts = 0, likes = 0;
        for (Post p : s.posts.values()) {
            if (p.userId.equals(userId) && s.visible(p, viewerId)) {
                posts++;
                likes += p.likes.size();
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("profile_img", server.url(u.image));
        o.addProperty("name", u.name);
        o.addProperty("unique_user_name", u.userName);
        o.addProperty("short_info", u.shortInfo);
        o.addProperty("follower_count", s.followerCount(u.id));
        o.addProperty("following_count", s.followingCount(u.id));
        o.addProperty("is_following", flag(s.follows(viewerId, u.id)));
        o.addProperty("post_count", posts);
        o.addProperty("like_count", likes);
        return o;
    }

    /** The post the request's field names, visible to the viewer; else answers 0. */
    private Post postOf(StubServer.Req r, String field, String viewerId) {
        Post p = s.posts.get(r.num(field, 0));
        if (p == null || !s.visible(p, viewerId)) {
            throw new Answer(0, "Post not found");
        }
        return p;
    }

    /** post/getpostdetails: msgcode 1 with the post, or with an empty list when it is gone (the app's "deleted"). */
    JsonObject postDetails(StubServer.Req r) {
        User me = viewer(r);
        Post p = s.posts.get(r.num("post_id", 0));
        JsonArray arr = new JsonArray();
        boolean there = p != null && s.visible(p, id(me));
        if (there) {
            arr.add(post(p, id(me)));
        }
        JsonObject o = msg(1, there ? "OK" : "This post was deleted");
        o.add("dashboard_list", arr);
        return o;
    }

    // ================================================================ posts: actions

    /** post/postlike: liked 1 likes (once), 0 takes the like back. */
    JsonObject like(StubServer.Req r) {
        User me = signedIn(r);
        Post p = postOf(r, "post_id", me.id);
        boolean like = r.num("liked", 1) == 1;
        if (like && !p.likes.containsKey(me.id)) {
            p.likes.put(me.id, State.now());
            s.notify("like", p.userId, me.id, p.id, me.name + " liked your post");
        } else if (!like && p.likes.remove(me.id) != null) {
            s.notifications.removeIf(n -> n.kind.equals("like") && n.postId == p.id && n.fromUser.equals(me.id));
        }
        JsonObject o = msg(1, like ? "Liked" : "Unliked");
        o.addProperty("like_count", p.likes.size());
        o.addProperty("is_liked", flag(like));
        return o;
    }

    /** post/postfavourite: toggles the post in the user's favourites. */
    JsonObject favourite(StubServer.Req r) {
        User me = signedIn(r);
        Post p = postOf(r, "post_id", me.id);
        if (p.favourites.remove(me.id) != null) {
            return msg(1, "Removed from favourites");
        }
        p.favourites.put(me.id, State.now());
        return msg(1, "Added to favourites");
    }

    /** post/postview: counts a view (the guest's too). */
    JsonObject view(StubServer.Req r) {
        User me = viewer(r);
        postOf(r, "post_id", id(me)).views++;
        return msg(1, "View registered");
    }

    /** post/postshare: counts a share (the guest's too). */
    JsonObject share(StubServer.Req r) {
        User me = viewer(r);
        postOf(r, "post_id", id(me)).shares++;
        return msg(1, "Share registered");
    }

    /** post/deletepost: only the author may delete; its notifications go with it. */
    JsonObject deletePost(StubServer.Req r) {
        User me = signedIn(r);
        Post p = postOf(r, "data_id", me.id);
        if (!p.userId.equals(me.id)) {
            throw new Answer(0, "You can delete only your own posts");
        }
        s.posts.remove(p.id);
        s.notifications.removeIf(n -> n.postId == p.id);
        return msg(1, "Post deleted");
    }

    /** post/postlikeusers: who liked the post, newest first, paged by lastUnixTime. */
    JsonObject likers(StubServer.Req r) {
        User me = viewer(r);
        Post p = postOf(r, "post_id", id(me));
        List<String> ids = new ArrayList<>(p.likes.keySet());
        Collections.reverse(ids);
        JsonArray arr = new JsonArray();
        for (String uid : page(ids, r.num("lastUnixTime", 0))) {
            arr.add(userRow(s.user(uid), id(me), false));
        }
        JsonObject o = arr.size() == 0 ? msg(0, "No likes yet") : msg(1, "OK");
        o.add("like_users", arr);
        return o;
    }

    /** user_id, name, unique_user_name, profile_img (+ is_following / post_count when asked). */
    private JsonObject userRow(User u, String viewerId, boolean withFollow) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("unique_user_name", u.userName);
        o.addProperty("profile_img", server.url(u.image));
        if (withFollow) {
            o.addProperty("is_following", flag(s.follows(viewerId, u.id)));
        }
        return o;
    }

    /** post/postcommentusers: the comments, newest first, paged by lastUnixTime. */
    JsonObject comments(StubServer.Req r) {
        User me = viewer(r);
        Post p = postOf(r, "post_id", id(me));
        List<Comment> all = new ArrayList<>(p.comments);
        Collections.reverse(all);
        JsonArray arr = new JsonArray();
        for (Comment c : page(all, r.num("lastUnixTime", 0))) {
            User u = s.user(c.userId);
            JsonObject o = new JsonObject();
            o.addProperty("comment_id", c.id);
            o.addProperty("user_id", c.userId);
            o.addProperty("name", u == null ? "" : u.name);
            o.addProperty("profile_img", u == null ? "" : server.url(u.image));
            o.addProperty("text", c.text);
            o.addProperty("created_unix_date", String.valueOf(c.created));
            arr.add(o);
        }
        JsonObject o = arr.size() == 0 ? msg(0, "No comments yet") : msg(1, "OK");
        o.add("comment_users", arr);
        return o;
    }

    /** post/postcomment (multipart): adds the comment and notifies the post's author. */
    JsonObject addComment(StubServer.Req r) {
        User me = signedIn(r);
        Post p = postOf(r, "post_id", me.id);
        String text = r.str("text").trim();
        if (text.isEmpty()) {
            throw new Answer(0, "Please write a comment");
        }
        Comment c = new Comment();
        c.id = s.nextId();
        c.userId = me.id;
        c.text = text;
        p.comments.add(c);
        s.notify("comment", p.userId, me.id, p.id, me.name + " commented: " + text);
        JsonObject o = msg(1, "Comment added");
        o.addProperty("comment_id", c.id);
        o.addProperty("comment_count", p.comments.size());
        return o;
    }

    /** post/getspamreason: the reasons for spam_type (reasons without a type apply to all). */
    JsonObject spamReasons(StubServer.Req r) {
        viewer(r);
        String type = r.str("spam_type");
        JsonArray arr = new JsonArray();
        for (SpamReason sr : s.spamReasons) {
            if (sr.type.isEmpty() || type.isEmpty() || sr.type.equalsIgnoreCase(type)) {
                JsonObject o = new JsonObject();
                o.addProperty("spam_reason_id", sr.id);
                o.addProperty("spam_reason", sr.reason);
                arr.add(o);
            }
        }
        JsonObject o = arr.size() == 0 ? msg(0, "No reasons found") : msg(1, "OK");
        o.add("spam_reason_list", arr);
        return o;
    }

    /**
     * post/submitspam (multipart). spam_reason_id and data_id "0" = app feedback (the feedback
     * screen; the guest may send it): the text is required. Otherwise a report of post data_id for
     * that reason, once per user and post, not of one's own post.
     */
    JsonObject submitSpam(StubServer.Req r) {
        User me = viewer(r);
        int reasonId = r.num("spam_reason_id", 0), postId = r.num("data_id", 0);
        Report rep = new Report();
        rep.userId = me == null ? "x" : me.id;
        rep.text = r.str("feedback").trim();
        if (reasonId == 0 && postId == 0) {
            if (rep.text.isEmpty()) {
                throw new Answer(0, "Please write your feedback");
            }
            rep.kind = "feedback";
        } else {
            if (me == null) {
                throw new Answer(0, "Please log in first");
            }
            Post p = postOf(r, "data_id", me.id);
            boolean known = false;
            for (SpamReason sr : s.spamReasons) {
                known |= sr.id == reasonId;
            }
            if (!known) {
                throw new Answer(0, "Please choose a reason");
            }
            if (p.userId.equals(me.id)) {
                throw new Answer(0, "You cannot report your own post");
            }
            for (Report old : s.reports) {
                if (old.kind.equals("report") && old.postId == p.id && old.userId.equals(me.id)) {
                    throw new Answer(0, "You have already reported this post");
                }
            }
            rep.kind = "report";
            rep.reasonId = reasonId;
            rep.postId = p.id;
        }
        String file = r.saveAnyFile();
        rep.attachment = file == null ? "" : file;
        s.reports.add(rep);
        return msg(1, rep.kind.equals("feedback") ? "Thank you for your feedback"
                : "Thanks, the post has been reported");
    }

    /** post/getdataforaddpost: master categories and their hashtags. */
    JsonObject dataForAddPost(StubServer.Req r) {
        viewer(r);
        JsonArray cats = new JsonArray(), groups = new JsonArray();
        for (MasterCategory m : s.masterCategories) {
            cats.add(masterCat(m));
            JsonObject g = masterCat(m);
            JsonArray tags = new JsonArray();
            for (Hashtag h : s.hashtags.values()) {
                if (h.masterId == m.id) {
                    JsonObject t = new JsonObject();
                    t.addProperty("keyhash_id", h.id);
                    t.addProperty("keyhash_name", h.name);
                    t.addProperty("keyhash_image", server.url(h.image));
                    t.addProperty("is_selected", 0);
                    tags.add(t);
                }
            }
            g.add("keyhash_list", tags);
            groups.add(g);
        }
        JsonObject o = cats.size() == 0 ? msg(0, "No categories found") : msg(1, "OK");
        o.add("master_cat_array", cats);
        o.add("hashtags_array", groups);
        return o;
    }

    private JsonObject masterCat(MasterCategory m) {
        JsonObject c = new JsonObject();
        c.addProperty("master_cat_id", m.id);
        c.addProperty("master_cat_name", m.name);
        c.addProperty("master_cat_image", server.url(m.image));
        return c;
    }

    /**
     * post/addpost (multipart): text, music_id (-1 none, 0 = the uploaded "music" file, else a
     * track), is_only_me (1 private), original_post_id, files "image" (thumbnail) and "file"
     * (video), hash_array {"hashtag_list":[{master_cat_id, hashtag_id, hashtag}]}.
     */
    JsonObject addPost(StubServer.Req r) {
        User me = signedIn(r);
        String text = r.str("text").trim();
        if (text.isEmpty()) {
            throw new Answer(0, "Please write something about your post");
        }
        Post p = new Post();
        try {
            JsonElement json = new JsonParser().parse(r.str("hash_array").isEmpty() ? "{}" : r.str("hash_array"));
            for (JsonElement el : State.arr(json.getAsJsonObject(), "hashtag_list")) {
                JsonObject t = el.getAsJsonObject();
                Hashtag h = s.hashtags.get(State.num(t, "hashtag_id", 0));
                String name = State.str(t, "hashtag", "").replaceFirst("^#", "").trim();
                if (h == null && !name.isEmpty()) {
                    h = s.hashtagByName(name);
                    if (h == null) {
                        h = new Hashtag();
                        h.id = s.nextId();
                        h.name = name;
                        h.masterId = State.num(t, "master_cat_id", 0);
                        s.hashtags.put(h.id, h);
                    }
                }
                if (h != null && !p.hashtagIds.contains(h.id)) {
                    p.hashtagIds.add(h.id);
                }
            }
        } catch (RuntimeException e) {
            throw new Answer(0, "The hashtags could not be read");
        }
        if (p.hashtagIds.isEmpty()) {
            throw new Answer(0, "Please select at least one hashtag");
        }
        p.id = s.nextId();
        p.userId = me.id;
        p.text = text;
        p.onlyMe = r.num("is_only_me", 0) == 1;
        p.originalPostId = r.str("original_post_id");
        String image = r.saveFile("image"), video = r.saveFile("file"), music = r.saveFile("music");
        p.image = image == null ? "" : image;
        p.file = video == null ? "" : video;
        int musicId = r.num("music_id", -1);
        if (musicId == 0 && music != null) {
            Track t = new Track();
            t.id = s.nextId();
            t.title = "Original sound - " + me.name;
            t.file = music;
            t.userId = me.id;
            t.categoryId = -1;
            s.tracks.put(t.id, t);
            p.musicId = t.id;
        } else if (s.tracks.containsKey(musicId)) {
            p.musicId = musicId;
        }
        s.posts.put(p.id, p);
        JsonObject o = msg(1, "Your post has been uploaded");
        o.addProperty("post_id", p.id);
        return o;
    }

    /**
     * post/getnotifications: the user's notifications (type "all", or one kind: like, comment,
     * follow), newest first, paged by lastUnixTime.
     */
    JsonObject notifications(StubServer.Req r) {
        User me = viewer(r);
        if (me == null) {
            throw new Answer(0, "Log in to see your notifications");
        }
        String type = r.str("type");
        List<Notification> mine = new ArrayList<>();
        for (Notification n : s.notifications) {
            if (n.toUser.equals(me.id) && (type.isEmpty() || type.equals("all") || type.equals(n.kind))) {
                mine.add(n);
            }
        }
        mine.sort(Comparator.comparingLong((Notification n) -> n.created).thenComparingInt(n -> n.id).reversed());
        JsonArray arr = new JsonArray();
        for (Notification n : page(mine, r.num("lastUnixTime", 0))) {
            User actor = s.user(n.fromUser);
            Post p = s.posts.get(n.postId);
            String actorImg = actor == null ? "" : server.url(actor.image);
            JsonObject o = new JsonObject();
            o.addProperty("text", n.text);
            o.addProperty("created_unix_date", String.valueOf(n.created));
            o.addProperty("img_url", p != null ? server.url(p.image) : actorImg);
            o.addProperty("action_user_profile", actorImg);
            o.addProperty("user_id", n.fromUser);
            o.addProperty("post_id", n.postId);
            arr.add(o);
        }
        JsonObject o = arr.size() == 0 ? msg(0, "No notifications") : msg(1, "OK");
        o.add("notification_history", arr);
        return o;
    }

    // ================================================================ people

    /** profile/followunfollowuser: user_action 1 follows, 0 unfollows; following makes a notification. */
    JsonObject followUnfollow(StubServer.Req r) {
        User me = signedIn(r);
        User other = s.user(r.str("other_user_id"));
        if (other == null || "deleted".equals(other.status)) {
            throw new Answer(0, "User not found");
        }
        if (other.id.equals(me.id)) {
            throw new Answer(0, "You cannot follow yourself");
        }
        if (r.num("user_action", 1) == 1) {
            if (!s.follows(me.id, other.id)) {
                Follow f = new Follow();
                f.follower = me.id;
                f.followed = other.id;
                s.follows.add(f);
                s.notify("follow", other.id, me.id, 0, me.name + " started following you");
            }
            return msg(1, "You are now following " + other.name);
        }
        s.follows.removeIf(f -> f.follower.equals(me.id) && f.followed.equals(other.id));
        s.notifications.removeIf(n -> n.kind.equals("follow") && n.fromUser.equals(me.id) && n.toUser.equals(other.id));
        return msg(1, "You unfollowed " + other.name);
    }

    /** profile/getuserfollowerlist: who follows other_user_id, newest first. */
    JsonObject followers(StubServer.Req r) {
        return followList(r, true, "user_followers");
    }

    /** profile/getmyfollowingusers: whom other_user_id follows, newest first. */
    JsonObject following(StubServer.Req r) {
        return followList(r, false, "user_following");
    }

    private JsonObject followList(StubServer.Req r, boolean followersOf, String key) {
        User me = viewer(r);
        String target = r.str("other_user_id").isEmpty() ? id(me) : r.str("other_user_id");
        if (s.user(target) == null) {
            throw new Answer(0, "User not found");
        }
        List<User> people = new ArrayList<>();
        for (int i = s.follows.size() - 1; i >= 0; i--) {
            Follow f = s.follows.get(i);
            String who = followersOf ? (f.followed.equals(target) ? f.follower : null)
                    : (f.follower.equals(target) ? f.followed : null);
            User u = s.user(who);
            if (u != null && !"deleted".equals(u.status)) {
                people.add(u);
            }
        }
        JsonArray arr = new JsonArray();
        for (User u : page(people, r.num("pagecode", 0))) {
            arr.add(userRow(u, id(me), true));
        }
        JsonObject o = arr.size() > 0 ? msg(1, "OK")
                : msg(0, followersOf ? "No followers yet" : "Not following anyone yet");
        o.add(key, arr);
        return o;
    }

    /**
     * profile/getfollowsuggestions: users the asker does not follow, not the asker (keyword on name
     * or user name), most followed first.
     */
    JsonObject suggestions(StubServer.Req r) {
        User me = viewer(r);
        String keyword = r.str("keyword").trim().replaceFirst("^@", "").toLowerCase(Locale.ROOT);
        List<User> people = new ArrayList<>();
        for (User u : s.users.values()) {
            if (!"deleted".equals(u.status) && !u.id.equals(id(me)) && !s.follows(id(me), u.id)
                    && (keyword.isEmpty() || u.name.toLowerCase(Locale.ROOT).contains(keyword)
                    || u.userName.toLowerCase(Locale.ROOT).contains(keyword))) {
                people.add(u);
            }
        }
        people.sort(Comparator.comparingInt((User u) -> -s.followerCount(u.id)));
        JsonArray arr = new JsonArray();
        for (User u : page(people, r.num("pagecode", 0))) {
            JsonObject o = userRow(u, id(me), true);
            int posts = 0;
            for (Post p : s.posts.values()) {
                posts += p.userId.equals(u.id) && s.visible(p, id(me)) ? 1 : 0;
            }
            o.addProperty("post_count", posts);
            arr.add(o);
        }
        JsonObject o = arr.size() == 0 ? msg(0, "No users found") : msg(1, "OK");
        o.add("suggestion_list", arr);
        return o;
    }

    // ================================================================ hashtags and music

    /**
     * profile/getsearchhashtags: without keyword the trending hashtags (those with posts, most
     * posts first, then the most recent post); with a keyword every hashtag whose name contains
     * it. Each carries its newest posts (up to 10). Paged by pagecode.
     */
    JsonObject hashtags(StubServer.Req r) {
        User me = viewer(r);
        String keyword = r.str("keyword").trim().replaceFirst("^#", "").toLowerCase(Locale.ROOT);
        List<Post> visible = visiblePosts(id(me));
        List<Hashtag> tags = new ArrayList<>();
        Map<Integer, List<Post>> postsOf = new java.util.HashMap<>();
        for (Hashtag h : s.hashtags.values()) {
            List<Post> ps = new ArrayList<>();
            for (Post p : visible) {
                if (p.hashtagIds.contains(h.id)) {
                    ps.add(p);
                }
            }
            postsOf.put(h.id, ps);
            if (keyword.isEmpty() ? !ps.isEmpty() : h.name.toLowerCase(Locale.ROOT).contains(keyword)) {
                tags.add(h);
            }
        }
        tags.sort(Comparator.comparingInt((Hashtag h) -> -postsOf.get(h.id).size())
                .thenComparingLong(h -> postsOf.get(h.id).isEmpty() ? 0 : -postsOf.get(h.id).get(0).created)
                .thenComparingInt(h -> h.id));
        JsonArray arr = new JsonArray();
        for (Hashtag h : page(tags, r.num("pagecode", 0))) {
            MasterCategory m = s.masterCategory(h.masterId);
            JsonObject o = new JsonObject();
            o.addProperty("keyhash_id", h.id);
            o.addProperty("keyhash_name", h.name);
            o.addProperty("keyhash_image", server.url(h.image));
            o.addProperty("master_cat_name", m == null ? "" : m.name);
            JsonArray ps = new JsonArray();
            for (Post p : page(postsOf.get(h.id), 0)) {
                ps.add(post(p, id(me)));
            }
            o.add("post_list", ps);
            arr.add(o);
        }
        JsonObject o = arr.size() == 0 ? msg(0, "No hashtags found") : msg(1, "OK");
        o.add("hashtag_list", arr);
        return o;
    }

    /**
     * module/getmusicdata: every category (is_selected 1 on category_id) and one page of the
     * tracks of category_id (0 = all tracks). msgcode 1 whenever categories exist, since the app
     * builds its tabs from it; an empty track list then means the end.
     */
    JsonObject music(StubServer.Req r) {
        viewer(r);
        int catId = r.num("category_id", 0);
        JsonArray cats = new JsonArray();
        for (MusicCategory c : s.musicCategories) {
            JsonObject o = new JsonObject();
            o.addProperty("music_cat_id", c.id);
            o.addProperty("title", c.title);
            o.addProperty("is_selected", flag(c.id == catId));
            cats.add(o);
        }
        List<Track> list = new ArrayList<>();
        for (Track t : s.tracks.values()) {
            if ((catId == 0 && t.categoryId >= 0) || t.categoryId == catId) {
                list.add(t);
            }
        }
        JsonArray tracks = new JsonArray();
        for (Track t : page(list, r.num("pagecode", 0))) {
            JsonObject o = new JsonObject();
            o.addProperty("music_id", t.id);
            o.addProperty("title", t.title);
            o.addProperty("url", server.url(t.file));
            tracks.add(o);
        }
        JsonObject o = cats.size() == 0 ? msg(0, "No music found")
                : msg(1, tracks.size() == 0 ? "No more tracks" : "OK");
        o.add("music_cat_list", cats);
        o.add("music_data_list", tracks);
        return o;
    }
}
