/*
 * Holds one page of the feed as Gson parses it: the common status fields, a dashboard_list array
 * of DashboardList posts and an optional profile_data object read into ProfileData. Each
 * DashboardList carries the post's author, text, media, a group of music_ fields, its hashtags as
 * this file's own KeyhashList entries, counters and per-viewer flags. Every type here implements
 * Serializable, so a post list can be written with Java serialization together with its nested
 * hashtags. Setters change objects in place, and because lists hold references, a change made
 * through one holder shows wherever the same object is held.
 */
package galneno.pojolocals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of post/getalldashboarddata: one page of posts ("dashboard_list"). When the request
 * asks for one user's posts, "profile_data" carries that user's header data (else null).
 */
public class DadaDashboardFeedMix implements Serializable {

    /**
     * Fixed version id; Java deserialization rejects bytes written under a different id with
     * InvalidClassException, so change it only when previously serialized posts must stop loading.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when dashboard_list is absent and an empty list for an empty array, so test both before
     * reading posts.
     */
    @SerializedName("dashboard_list")
    @Expose
    private List<DashboardList> dashboardList = null;
    /**
     * Left null by Gson when the key is missing or holds JSON null, so read it only after a null
     * check.
     */
    @SerializedName("profile_data")
    @Expose
    private ProfileData profileData;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(Integer msgcode) {
        this.msgcode = msgcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, so adding a post to it or removing one changes this model.
     */
    public List<DashboardList> getDashboardList() {
        return dashboardList;
    }

    public void setDashboardList(List<DashboardList> dashboardList) {
        this.dashboardList = dashboardList;
    }

    public ProfileData getProfileData() {
        return profileData;
    }

    public void setProfileData(ProfileData profileData) {
        this.profileData = profileData;
    }

    /**
     * One post of the feed. Serializable: lists of it travel in Intents and Bundles
     * (arr_data_list).
     */
    public static class DashboardList implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The six music_ fields read keys with the music_ prefix and are kept apart from the post
         * author's user_id, name and profile_img fields below; music_id is the only Integer among
         * them.
         */
        @SerializedName("music_id")
        @Expose
        private Integer music_data_id;
        @SerializedName("music_user_id")
        @Expose
        private String music_user_id;
        @SerializedName("music_title")
        @Expose
        private String music_title;
        @SerializedName("music_url")
        @Expose
        private String music_url;
        @SerializedName("music_user_name")
        @Expose
        private String music_user_name;
        @SerializedName("music_user_img")
        @Expose
        private String music_user_img;
        /**
         * moduleDataId reads post_id; for example {"post_id": 42} makes getModuleDataId() return
         * 42. Renaming the field is harmless, but changing the annotation value leaves it null.
         */
        @SerializedName("post_id")
        @Expose
        private Integer moduleDataId;
        /**
         * A String even when the server sends a number, since Gson's string adapter accepts
         * numeric tokens; compare ids with equals.
         */
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("unique_user_name")
        @Expose
        private String uniqueUserName;
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("file")
        @Expose
        private String file;
        /**
         * Typed with this file's KeyhashList, which has only an id and a name, not the four-field
         * KeyhashList of DataForAddPost; the two classes are not interchangeable in a List.
         */
        @SerializedName("keyhash")
        @Expose
        private List<DadaDashboardFeedMix.KeyhashList> keyhash = null;
        /**
         * Both dates stay as the raw text of their keys; parsing them is left to the caller, and a
         * missing key gives null.
         */
        @SerializedName("created_unix_date")
        @Expose
        private String createdUnixDate;
        @SerializedName("updated_unix_date")
        @Expose
        private String updatedUnixDate;
        /**
         * visit_count, like_count and comment_count, like share_count further down, are boxed; a
         * missing key gives null, and an update such as getLikeCount() + 1 then throws
         * NullPointerException.
         */
        @SerializedName("visit_count")
        @Expose
        private Integer visitCount;
        @SerializedName("like_count")
        @Expose
        private Integer likeCount;
        @SerializedName("comment_count")
        @Expose
        private Integer commentCount;
        /**
         * The is_ flags are Integer, not boolean, and read is_only_me, is_liked and is_commented;
         * the Java names isYouLiked and isYouCommented differ from those keys.
         */
        @SerializedName("is_only_me")
        @Expose
        private Integer isOnlyMe;
        @SerializedName("is_liked")
        @Expose
        private Integer isYouLiked;
        @SerializedName("is_commented")
        @Expose
        private Integer isYouCommented;
        @SerializedName("profile_img")
        @Expose
        private String userProfileImg;
        @SerializedName("name")
        @Expose
        private String userName;
        @SerializedName("share_count")
        @Expose
        private Integer share_count;
        @SerializedName("is_following")
        @Expose
        private Integer is_following;
        /**
         * is_favuorite reads the key is_favourite; the Java spelling differs from the key, so
         * search by the annotation when tracing this value.
         */
        @SerializedName("is_favourite")
        @Expose
        private Integer is_favuorite;

        /**
         * Gson builds posts through this no-arg constructor; it must exist because the full
         * constructor below removes Java's implicit one.
         */
        public DashboardList() {
        }

        /**
         * Copies all 26 arguments into the fields in declaration order. Many neighbours share a
         * type, such as visitCount, likeCount and commentCount, or music_title, music_url and
         * music_user_name, so swapping two of them still compiles and silently mixes values; keep
         * any new parameter in the same order as its field.
         */
        public DashboardList(Integer music_data_id,
                             String music_user_id,
                             String music_title,
                             String music_url,
                             String music_user_name,
                             String music_user_img,
                             Integer moduleDataId,
                             String userId,
                             String uniqueUserName,
                             String text,
                             String image,
                             String file,
                             List<DadaDashboardFeedMix.KeyhashList> keyhash,
                             String createdUnixDate,
                             String updatedUnixDate,
                             Integer visitCount,
                             Integer likeCount,
                             Integer commentCount,
                             Integer isOnlyMe,
                             Integer isYouLiked,
                             Integer isYouCommented,
                             String userProfileImg,
                             String userName,
                             Integer share_count,
                             Integer is_following,
                             Integer is_favuorite) {
            this.music_data_id = music_data_id;
            this.music_user_id = music_user_id;
            this.music_title = music_title;
            this.music_url = music_url;
            this.music_user_name = music_user_name;
            this.music_user_img = music_user_img;
            this.moduleDataId = moduleDataId;
            this.userId = userId;
            this.uniqueUserName = uniqueUserName;
            this.text = text;
            this.image = image;
            this.file = file;
            // Stores the caller's list as is, so later edits to that list show in this post.
            this.keyhash = keyhash;
            this.createdUnixDate = createdUnixDate;
            this.updatedUnixDate = updatedUnixDate;
            this.visitCount = visitCount;
            this.likeCount = likeCount;
            this.commentCount = commentCount;
            this.isOnlyMe = isOnlyMe;
            this.isYouLiked = isYouLiked;
            this.isYouCommented = isYouCommented;
            this.userProfileImg = userProfileImg;
            this.userName = userName;
            this.share_count = share_count;
            this.is_following = is_following;
            this.is_favuorite = is_favuorite;
        }

        public Integer getMusic_data_id() {
            return music_data_id;
        }

        public void setMusic_data_id(Integer music_data_id) {
            this.music_data_id = music_data_id;
        }

        public String getMusic_user_id() {
            return music_user_id;
        }

        public void setMusic_user_id(String music_user_id) {
            this.music_user_id = music_user_id;
        }

        public String getMusic_title() {
            return music_title;
        }

        public void setMusic_title(String music_title) {
            this.music_title = music_title;
        }

        public String getMusic_url() {
            return music_url;
        }

        public void setMusic_url(String music_url) {
            this.music_url = music_url;
        }

        public String getMusic_user_name() {
            return music_user_name;
        }

        public void setMusic_user_name(String music_user_name) {
            this.music_user_name = music_user_name;
        }

        public String getMusic_user_img() {
            return music_user_img;
        }

        public void setMusic_user_img(String music_user_img) {
            this.music_user_img = music_user_img;
        }

        public Integer getModuleDataId() {
            return moduleDataId;
        }

        public void setModuleDataId(Integer moduleDataId) {
            this.moduleDataId = moduleDataId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUniqueUserName() {
            return uniqueUserName;
        }

        public void setUniqueUserName(String uniqueUserName) {
            this.uniqueUserName = uniqueUserName;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        /**
         * Null when the post's JSON had no keyhash key, so callers iterating it need a null check.
         */
        public List<DadaDashboardFeedMix.KeyhashList> getKeyhash() {
            return keyhash;
        }

        public void setKeyhash(List<DadaDashboardFeedMix.KeyhashList> keyhash) {
            this.keyhash = keyhash;
        }

        public String getCreatedUnixDate() {
            return createdUnixDate;
        }

        public void setCreatedUnixDate(String createdUnixDate) {
            this.createdUnixDate = createdUnixDate;
        }

        public String getUpdatedUnixDate() {
            return updatedUnixDate;
        }

        public void setUpdatedUnixDate(String updatedUnixDate) {
            this.updatedUnixDate = updatedUnixDate;
        }

        public Integer getVisitCount() {
            return visitCount;
        }

        public void setVisitCount(Integer visitCount) {
            this.visitCount = visitCount;
        }

        public Integer getLikeCount() {
            return likeCount;
        }

        /**
         * Replaces the count on this object only; a copy made by Java serialization keeps the old
         * value.
         */
        public void setLikeCount(Integer likeCount) {
            this.likeCount = likeCount;
        }

        public Integer getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(Integer commentCount) {
            this.commentCount = commentCount;
        }

        public Integer getIsOnlyMe() {
            return isOnlyMe;
        }

        public void setIsOnlyMe(Integer isOnlyMe) {
            this.isOnlyMe = isOnlyMe;
        }

        public Integer getIsYouLiked() {
            return isYouLiked;
        }

        public void setIsYouLiked(Integer isYouLiked) {
            this.isYouLiked = isYouLiked;
        }

        public Integer getIsYouCommented() {
            return isYouCommented;
        }

        public void setIsYouCommented(Integer isYouCommented) {
            this.isYouCommented = isYouCommented;
        }

        public String getUserProfileImg() {
            return userProfileImg;
        }

        public void setUserProfileImg(String userProfileImg) {
            this.userProfileImg = userProfileImg;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public Integer getShare_count() {
            return share_count;
        }

        public void setShare_count(Integer share_count) {
            this.share_count = share_count;
        }

        public Integer getIs_following() {
            return is_following;
        }

        public void setIs_following(Integer is_following) {
            this.is_following = is_following;
        }

        public Integer getIs_favuorite() {
            return is_favuorite;
        }

        public void setIs_favuorite(Integer is_favuorite) {
            this.is_favuorite = is_favuorite;
        }
    }

    /**
     * One hashtag of a post: its id (the cat_id of ActivityDataByCategoryVideo) and its name
     * without the leading "#".
     */
    public static class KeyhashList implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("keyhash_id")
        @Expose
        private Integer keyhashId;
        @SerializedName("keyhash_name")
        @Expose
        private String keyhashName;

        /**
         * Kept so a no-arg constructor exists, which the two-argument constructor would otherwise
         * remove; Gson uses it when parsing.
         */
        public KeyhashList() {
        }

        /**
         * Builds a tag locally and stores the name exactly as passed, so a name given with a
         * leading "#" keeps it.
         */
        public KeyhashList(Integer keyhashId, String keyhashName) {
            this.keyhashId = keyhashId;
            this.keyhashName = keyhashName;
        }

        public Integer getKeyhashId() {
            return keyhashId;
        }

        public void setKeyhashId(Integer keyhashId) {
            this.keyhashId = keyhashId;
        }

        public String getKeyhashName() {
            return keyhashName;
        }

        public void setKeyhashName(String keyhashName) {
            this.keyhashName = keyhashName;
        }
    }

    /**
     * Header data of the user whose posts were asked for (other_user_id / my posts).
     */
    public static class ProfileData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Each field inside ProfileData is null wherever its key is missing, and the object itself
         * is null when profile_data is absent, so a read such as
         * getProfileData().getFollowerCount() needs both checks.
         */
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("profile_img")
        @Expose
        private String profileImg;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("unique_user_name")
        @Expose
        private String uniqueUserName;
        @SerializedName("short_info")
        @Expose
        private String shortInfo;
        /**
         * followerCount, followingCount, postCount and likeCount are boxed; code that adjusts a
         * count locally, say from 10 to 11 through setFollowerCount(getFollowerCount() + 1), must
         * check for null first.
         */
        @SerializedName("follower_count")
        @Expose
        private Integer followerCount;
        @SerializedName("following_count")
        @Expose
        private Integer followingCount;
        /**
         * Integer flag read from is_following, the same key that DashboardList and the follower
         * models read; null when absent.
         */
        @SerializedName("is_following")
        @Expose
        private Integer isFollowing;
        @SerializedName("post_count")
        @Expose
        private Integer postCount;
        /**
         * The profile's own like_count, separate from each DashboardList.likeCount even though
         * both read a key of that name within their own objects.
         */
        @SerializedName("like_count")
        @Expose
        private Integer likeCount;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getProfileImg() {
            return profileImg;
        }

        public void setProfileImg(String profileImg) {
            this.profileImg = profileImg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUniqueUserName() {
            return uniqueUserName;
        }

        public void setUniqueUserName(String uniqueUserName) {
            this.uniqueUserName = uniqueUserName;
        }

        public String getShortInfo() {
            return shortInfo;
        }

        public void setShortInfo(String shortInfo) {
            this.shortInfo = shortInfo;
        }

        public Integer getFollowerCount() {
            return followerCount;
        }

        public void setFollowerCount(Integer followerCount) {
            this.followerCount = followerCount;
        }

        public Integer getFollowingCount() {
            return followingCount;
        }

        public void setFollowingCount(Integer followingCount) {
            this.followingCount = followingCount;
        }

        public Integer getIsFollowing() {
            return isFollowing;
        }

        public void setIsFollowing(Integer isFollowing) {
            this.isFollowing = isFollowing;
        }

        public Integer getPostCount() {
            return postCount;
        }

        public void setPostCount(Integer postCount) {
            this.postCount = postCount;
        }

        public Integer getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(Integer likeCount) {
            this.likeCount = likeCount;
        }
    }
}
