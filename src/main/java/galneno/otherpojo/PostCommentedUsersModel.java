/*
 * Holds one page of a post's comments as parsed by Gson: the status fields and a comment_users
 * array mapped onto UserListComment entries, each with comment id, author id, name, image, text
 * and creation time. UserListComment also carries a transient isSended flag that lives only in
 * memory. Both types implement Serializable, but Java serialization also skips the transient flag,
 * so it reads back as false.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of post/postcommentusers: one page of a post's comments.
 */
public class PostCommentedUsersModel implements Serializable {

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
     * Null when comment_users is missing; the getter hands back this same list, so inserting a
     * locally built comment into it changes the model.
     */
    @SerializedName("comment_users")
    @Expose
    private List<UserListComment> userListComments = null;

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

    public List<UserListComment> getUserListComments() {
        return userListComments;
    }

    public void setUserListComments(List<UserListComment> userListComments) {
        this.userListComments = userListComments;
    }

    /**
     * isSended is local state (not from the server): true for a comment this device just sent.
     */
    public static class UserListComment implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Boxed; a comment built locally through the no-arg constructor has a null id until
         * setCommentId is called.
         */
        @SerializedName("comment_id")
        @Expose
        private Integer commentId;
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("name")
        @Expose
        private String userName;
        @SerializedName("profile_img")
        @Expose
        private String userProfileImg;
        @SerializedName("text")
        @Expose
        private String text;
        /**
         * Kept as the raw text of the key; any conversion to a number or time is left to the
         * caller, and a missing key gives null.
         */
        @SerializedName("created_unix_date")
        @Expose
        private String createdUnixDate;

        /**
         * The only constructor, so comments built locally start empty and are filled through the
         * setters.
         */
        public UserListComment() {
        }

        public Integer getCommentId() {
            return commentId;
        }

        public void setCommentId(Integer commentId) {
            this.commentId = commentId;
        }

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

        public String getUserProfileImg() {
            return userProfileImg;
        }

        public void setUserProfileImg(String userProfileImg) {
            this.userProfileImg = userProfileImg;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getCreatedUnixDate() {
            return createdUnixDate;
        }

        public void setCreatedUnixDate(String createdUnixDate) {
            this.createdUnixDate = createdUnixDate;
        }

        /**
         * Local flag, never read from JSON (a missing key leaves it false).
         */
        private transient boolean isSended = false;

        /**
         * Primitive boolean, so unlike the Integer flags elsewhere in this package it cannot be
         * null.
         */
        public boolean getIsSended() {
            return isSended;
        }

        /**
         * Set it on the object the list holds; setting it on a serialized copy leaves the listed
         * comment unchanged.
         */
        public void setIsSended(boolean isSended) {
            this.isSended = isSended;
        }
    }
}
