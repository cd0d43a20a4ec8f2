/*
 * Decodes a JSON answer made of a status code, a message and a list of hashtag entries, each with
 * an id, a name, an image string and an integer verify flag. Gson fills the outer object and every
 * element of "hashtags_list" from the keys named on the fields. There is no field for a "type"
 * key, unlike the other answers, so Gson skips one if it is present. Both classes are Serializable
 * with a fixed serialVersionUID of 1, so an instance can be written with Java serialization as a
 * whole.
 */
package galneno.pojolocals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DataHashtagAsSubCatList implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not an empty list, when the key is missing from the JSON.
     */
    @SerializedName("hashtags_list")
    @Expose
    private List<HashtagsList> hashtagsList = null;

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

    public List<HashtagsList> getHashtagsList() {
        return hashtagsList;
    }

    public void setHashtagsList(List<HashtagsList> hashtagsList) {
        this.hashtagsList = hashtagsList;
    }

    public static class HashtagsList implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Boxed Integer, so a missing key leaves null, and unboxing that to int throws
         * NullPointerException.
         */
        @SerializedName("keyhash_id")
        @Expose
        private Integer keyhashId;
        @SerializedName("keyhash_name")
        @Expose
        private String keyhashName;
        @SerializedName("keyhash_image")
        @Expose
        private String keyhashImage;
        @SerializedName("is_verify")
        @Expose
        private Integer isVerify;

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

        public String getKeyhashImage() {
            return keyhashImage;
        }

        public void setKeyhashImage(String keyhashImage) {
            this.keyhashImage = keyhashImage;
        }

        public Integer getIsVerify() {
            return isVerify;
        }

        public void setIsVerify(Integer isVerify) {
            this.isVerify = isVerify;
        }
    }
}
