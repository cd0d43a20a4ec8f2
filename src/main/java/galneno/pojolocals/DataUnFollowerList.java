/*
 * Holds the follow-suggestion answer as Gson maps it from JSON: status fields plus a list of
 * UserSuggestionList entries, one per suggested user. Both classes are Serializable, so the answer
 * or a single entry can be passed in an Intent extra.
 */
package galneno.pojolocals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of profile/getfollowsuggestions: users to follow ("suggestion_list").
 */
public class DataUnFollowerList implements Serializable {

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
     * Null when suggestion_list is missing, so readers must check it before use. An empty JSON
     * array gives an empty list instead.
     */
    @SerializedName("suggestion_list")
    @Expose
    private List<UserSuggestionList> userSuggestionList = null;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Boxed like the other status fields, so it is null when the answer carries no msgcode. Check
     * it before comparing it to an int.
     */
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

    public List<UserSuggestionList> getUserSuggestionList() {
        return userSuggestionList;
    }

    public void setUserSuggestionList(List<UserSuggestionList> userSuggestionList) {
        this.userSuggestionList = userSuggestionList;
    }

    /**
     * is_selected: 0 not followed (Follow shown), 1 followed (Following shown).
     */
    public static class UserSuggestionList implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Stored as a string rather than a number, so ids are compared as text.
         */
        @SerializedName("user_id")
        @Expose
        private String user_id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("unique_user_name")
        @Expose
        private String unique_user_name;
        @SerializedName("profile_img")
        @Expose
        private String profile_img;
        /**
         * Filled from post_count even though the field is named post_counts. Keep the
         * SerializedName if you rename the field.
         */
        @SerializedName("post_count")
        @Expose
        private Integer post_counts;
        /**
         * Read from is_following although the field is named is_selected. It is boxed, so it is
         * null when the key is absent, and unboxing it needs a null check first.
         */
        @SerializedName("is_following")
        @Expose
        private Integer is_selected;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnique_user_name() {
            return unique_user_name;
        }

        public void setUnique_user_name(String unique_user_name) {
            this.unique_user_name = unique_user_name;
        }

        public String getProfile_img() {
            return profile_img;
        }

        public void setProfile_img(String profile_img) {
            this.profile_img = profile_img;
        }

        public Integer getPost_counts() {
            return post_counts;
        }

        public void setPost_counts(Integer post_counts) {
            this.post_counts = post_counts;
        }

        /**
         * Returns the boxed value exactly as stored, with no default applied for a missing key.
         */
        public Integer getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(Integer is_selected) {
            this.is_selected = is_selected;
        }
    }
}
