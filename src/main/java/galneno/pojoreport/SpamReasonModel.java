/*
 * Holds the report-reason answer as Gson maps it from JSON: status fields plus a list of
 * SpamReasonList, each an id and its text. Both classes are Serializable, so they can be passed in
 * an Intent extra or a Bundle.
 */
package galneno.pojoreport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of post/getspamreason: the reasons a user can pick when reporting.
 */
public class SpamReasonModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Null when the key is absent, so check it before comparing.
     */
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when spam_reason_list is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("spam_reason_list")
    @Expose
    private List<SpamReasonList> spamReasonList = null;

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

    public List<SpamReasonList> getSpamReasonList() {
        return spamReasonList;
    }

    public void setSpamReasonList(List<SpamReasonList> spamReasonList) {
        this.spamReasonList = spamReasonList;
    }

    public static class SpamReasonList implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Boxed, so a reason without spam_reason_id reads back as null. Unboxing it to an int
         * throws NullPointerException.
         */
        @SerializedName("spam_reason_id")
        @Expose
        private Integer spamReasonId;
        /**
         * The text shown to the user for this reason, exactly as the server sends it.
         */
        @SerializedName("spam_reason")
        @Expose
        private String spamReason;

        public Integer getSpamReasonId() {
            return spamReasonId;
        }

        public void setSpamReasonId(Integer spamReasonId) {
            this.spamReasonId = spamReasonId;
        }

        public String getSpamReason() {
            return spamReason;
        }

        public void setSpamReason(String spamReason) {
            this.spamReason = spamReason;
        }
    }
}
