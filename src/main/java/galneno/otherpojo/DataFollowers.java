/*
 * Holds one page of a followers list as parsed by Gson: the status fields type, msgcode and
 * message, and a user_followers array mapped onto UserFollowers entries. Each entry carries the
 * follower's id, display name, unique user name, image and an is_following flag. Both types
 * implement Serializable, so a page can be written with Java serialization, nested entries
 * included.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of profile/getuserfollowerlist: one page of the followers of other_user_id.
 */
public class DataFollowers implements Serializable {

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
     * Null when user_followers is absent, while an empty JSON array gives an empty list, so code
     * that shows an empty state must test both.
     */
    @SerializedName("user_followers")
    @Expose
    private List<UserFollowers> userFollowers = null;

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
     * Hands back the stored list itself, so adding entries to it changes this model in place.
     */
    public List<UserFollowers> getUserFollowers() {
        return userFollowers;
    }

    public void setUserFollowers(List<UserFollowers> userFollowers) {
        this.userFollowers = userFollowers;
    }

    /**
     * is_following: whether the signed-in user follows this user (0/1).
     */
    public static class UserFollowers implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The follower_ prefix exists only in Java; the JSON keys are the plain user_id, name,
         * unique_user_name and profile_img, the same keys DataFollowing reads.
         */
        @SerializedName("user_id")
        @Expose
        private String follower_id;
        @SerializedName("name")
        @Expose
        private String follower_name;
        @SerializedName("unique_user_name")
        @Expose
        private String follower_user_name;
        @SerializedName("profile_img")
        @Expose
        private String follower_profile_img;
        /**
         * Boxed, so a missing key gives null rather than 0; compare with equals or check for null
         * before unboxing.
         */
        @SerializedName("is_following")
        @Expose
        private Integer is_following;

        public String getFollower_id() {
            return follower_id;
        }

        public void setFollower_id(String follower_id) {
            this.follower_id = follower_id;
        }

        public String getFollower_name() {
            return follower_name;
        }

        public void setFollower_name(String follower_name) {
            this.follower_name = follower_name;
        }

        public String getFollower_user_name() {
            return follower_user_name;
        }

        public void setFollower_user_name(String follower_user_name) {
            this.follower_user_name = follower_user_name;
        }

        public String getFollower_profile_img() {
            return follower_profile_img;
        }

        public void setFollower_profile_img(String follower_profile_img) {
            this.follower_profile_img = follower_profile_img;
        }

        /**
         * Returns the flag as held on this entry; a setIs_following call changes only this object,
         * and the same user in another list keeps its own value.
         */
        public Integer getIs_following() {
            return is_following;
        }

        public void setIs_following(Integer is_following) {
            this.is_following = is_following;
        }
    }
}
