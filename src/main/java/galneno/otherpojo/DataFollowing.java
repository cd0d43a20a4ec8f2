/*
 * Holds one page of a following list as parsed by Gson: the status fields type, msgcode and
 * message, and a user_following array mapped onto UserFollowing entries. Each entry carries the
 * followed user's id, display name, unique user name, image and an is_following flag. Both types
 * implement Serializable, so a page with its entries can be written with Java serialization.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of profile/getmyfollowingusers: one page of the users that other_user_id follows.
 */
public class DataFollowing implements Serializable {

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
     * Null when user_following is missing and an empty list for an empty JSON array, so callers
     * need both checks before treating the page as empty.
     */
    @SerializedName("user_following")
    @Expose
    private List<UserFollowing> userFollowing = null;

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
     * Returns the held list rather than a copy, so changes made through it show in this model.
     */
    public List<UserFollowing> getUserFollowing() {
        return userFollowing;
    }

    public void setUserFollowing(List<UserFollowing> userFollowing) {
        this.userFollowing = userFollowing;
    }

    /**
     * is_following: whether the signed-in user follows this user (0/1).
     */
    public static class UserFollowing implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The following_ prefix is only the Java name; the keys read are user_id, name,
         * unique_user_name and profile_img, matching DataFollowers.UserFollowers key for key.
         */
        @SerializedName("user_id")
        @Expose
        private String following_id;
        @SerializedName("name")
        @Expose
        private String following_name;
        @SerializedName("unique_user_name")
        @Expose
        private String following_user_name;
        @SerializedName("profile_img")
        @Expose
        private String following_profile_img;
        /**
         * Boxed Integer: absent in the JSON means null, not 0, so unboxing without a null check
         * throws NullPointerException.
         */
        @SerializedName("is_following")
        @Expose
        private Integer is_following;

        public String getFollowing_id() {
            return following_id;
        }

        public void setFollowing_id(String following_id) {
            this.following_id = following_id;
        }

        public String getFollowing_name() {
            return following_name;
        }

        public void setFollowing_name(String following_name) {
            this.following_name = following_name;
        }

        public String getFollowing_user_name() {
            return following_user_name;
        }

        public void setFollowing_user_name(String following_user_name) {
            this.following_user_name = following_user_name;
        }

        public String getFollowing_profile_img() {
            return following_profile_img;
        }

        public void setFollowing_profile_img(String following_profile_img) {
            this.following_profile_img = following_profile_img;
        }

        public Integer getIs_following() {
            return is_following;
        }

        /**
         * Changes only this entry; other objects that describe the same user are not updated.
         */
        public void setIs_following(Integer is_following) {
            this.is_following = is_following;
        }
    }
}
