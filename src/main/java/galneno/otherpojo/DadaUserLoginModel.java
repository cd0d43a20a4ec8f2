/*
 * Holds the parsed answer of the login, e-mail registration and profile edit calls, filled by Gson
 * from the key named in each field's @SerializedName. The outer object carries the common status
 * fields type, msgcode and message next to a user_profile list. Each entry of that list is a
 * UserProfile with the account's ids, access token, verification flags and profile text. Every
 * type here implements Serializable, so a whole answer, nested profiles included, can be written
 * with Java serialization.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of login/login, login/registeruserbyemail and profile/addeditprofile. type is "home"
 * for a known user and "register" for an unknown e-mail.
 */
public class DadaUserLoginModel implements Serializable {

    /**
     * Fixed version id: Java deserialization compares it with the id stored in the bytes, so
     * changing it makes previously serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Boxed Integer, so an answer without msgcode leaves it null, and unboxing that into an int
     * throws NullPointerException.
     */
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the answer has no user_profile key, while an empty JSON array gives an empty
     * list, so callers must test both before reading the first entry.
     */
    @SerializedName("user_profile")
    @Expose
    private List<UserProfile> userProfile = null;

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
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this model.
     */
    public List<UserProfile> getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(List<UserProfile> userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * Nested type for one user_profile entry; it must stay Serializable, or serializing the outer
     * answer with entries in its list throws NotSerializableException.
     */
    public static class UserProfile implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Held as a String, so compare ids with equals, since == compares references.
         */
        @SerializedName("user_id")
        @Expose
        private String userID;
        /**
         * Reads the JSON key access_token; only the annotation decides which key fills a field, so
         * renaming the Java field is harmless but changing the annotation value leaves it null.
         */
        @SerializedName("access_token")
        @Expose
        private String token;
        /**
         * Reads unique_user_name, while name below reads the display name; DataLiked maps name to
         * a field called userName instead, so go by the annotation, not the field name.
         */
        @SerializedName("unique_user_name")
        @Expose
        private String userName;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Both verification flags are boxed and null when their key is absent; test them with a
         * null check or equals rather than unboxing.
         */
        @SerializedName("is_email_verify")
        @Expose
        private Integer isEmailVerify;
        @SerializedName("is_mobile_verify")
        @Expose
        private Integer isMobileVerify;
        @SerializedName("profile_img")
        @Expose
        private String profileImg;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("birthdate")
        @Expose
        private String birthdate;
        /**
         * The Java field keeps the underscore spelling of its key, unlike the camelCase fields
         * around it, and its accessors follow that spelling as getShort_info and setShort_info.
         */
        @SerializedName("short_info")
        @Expose
        private String short_info;
        @SerializedName("location")
        @Expose
        private String location;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getIsEmailVerify() {
            return isEmailVerify;
        }

        public void setIsEmailVerify(Integer isEmailVerify) {
            this.isEmailVerify = isEmailVerify;
        }

        public Integer getIsMobileVerify() {
            return isMobileVerify;
        }

        public void setIsMobileVerify(Integer isMobileVerify) {
            this.isMobileVerify = isMobileVerify;
        }

        public String getProfileImg() {
            return profileImg;
        }

        public void setProfileImg(String profileImg) {
            this.profileImg = profileImg;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public void setBirthdate(String birthdate) {
            this.birthdate = birthdate;
        }

        public String getShort_info() {
            return short_info;
        }

        public void setShort_info(String short_info) {
            this.short_info = short_info;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
