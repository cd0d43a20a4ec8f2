/*
 * Holds one page of the users who liked a post, as Gson parses it: the status fields type, msgcode
 * and message, and a like_users array mapped onto UserListLike entries with id, display name,
 * unique user name and image. Both types implement Serializable, so a page, entries included, can
 * be written with Java serialization.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of post/postlikeusers: one page of the users who liked a post.
 */
public class DataLiked implements Serializable {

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
     * Null when like_users is missing, while an empty array gives an empty list.
     */
    @SerializedName("like_users")
    @Expose
    private List<UserListLike> userListLikes = null;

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
     * Returns the held list, not a copy, so edits through it change this model.
     */
    public List<UserListLike> getUserListLikes() {
        return userListLikes;
    }

    public void setUserListLikes(List<UserListLike> userListLikes) {
        this.userListLikes = userListLikes;
    }

    public static class UserListLike implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Kept as a String; compare ids with equals.
         */
        @SerializedName("user_id")
        @Expose
        private String userId;
        /**
         * userName reads the JSON name, the display name, while unique_user_name reads the key of
         * the same name; DadaUserLoginModel.UserProfile uses userName for unique_user_name
         * instead, so go by the annotation.
         */
        @SerializedName("name")
        @Expose
        private String userName;
        @SerializedName("unique_user_name")
        @Expose
        private String unique_user_name;
        @SerializedName("profile_img")
        @Expose
        private String userProfileImg;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUnique_user_name() {
            return unique_user_name;
        }

        public void setUnique_user_name(String unique_user_name) {
            this.unique_user_name = unique_user_name;
        }

        public String getUserProfileImg() {
            return userProfileImg;
        }

        public void setUserProfileImg(String userProfileImg) {
            this.userProfileImg = userProfileImg;
        }
    }
}
