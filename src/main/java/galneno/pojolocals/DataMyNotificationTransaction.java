/*
 * Holds one page of notifications as Gson builds it from JSON. Each field is filled from the key
 * named in its SerializedName, and each element of the array becomes a nested NotificationHistory.
 * Both classes are Serializable, so the whole answer or a single entry can travel in an Intent
 * extra or a Bundle.
 */
package galneno.pojolocals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of post/getnotifications: one page of "notification_history".
 */
public class DataMyNotificationTransaction implements Serializable {

    /**
     * Pins the version of the serialized form, so an instance written by Java serialization still
     * reads back after the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Boxed, so it stays null when the answer has no msgcode key. Comparing it to an int unboxes
     * it and throws NullPointerException on null.
     */
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not empty, when the key is missing or null in the JSON, so callers must check for null
     * before iterating.
     */
    @SerializedName("notification_history")
    @Expose
    private List<NotificationHistory> notificationHist = null;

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

    public List<NotificationHistory> getNotificationHist() {
        return notificationHist;
    }

    public void setNotificationHist(List<NotificationHistory> notificationHist) {
        this.notificationHist = notificationHist;
    }

    /**
     * user_id is the user who acted (opens the profile), post_id the post concerned.
     */
    public static class NotificationHistory implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("text")
        @Expose
        private String text;
        /**
         * Kept as the string the server sends; any conversion to a date is left to the reader.
         */
        @SerializedName("created_unix_date")
        @Expose
        private String createdUnixDate;
        @SerializedName("img_url")
        @Expose
        private String img_url;
        @SerializedName("action_user_profile")
        @Expose
        private String action_user_profile;
        @SerializedName("user_id")
        @Expose
        private String userId;
        /**
         * Boxed Integer, so it is null when the entry has no post_id.
         */
        @SerializedName("post_id")
        @Expose
        private Integer postId;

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

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getAction_user_profile() {
            return action_user_profile;
        }

        public void setAction_user_profile(String action_user_profile) {
            this.action_user_profile = action_user_profile;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Integer getPostId() {
            return postId;
        }

        public void setPostId(Integer postId) {
            this.postId = postId;
        }
    }
}
