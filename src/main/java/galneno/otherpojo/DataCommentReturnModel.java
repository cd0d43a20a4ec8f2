/*
 * Holds the parsed answer to posting a comment: the common type, msgcode and message fields plus
 * the new comment's id and the post's updated comment count, each filled by Gson from the key
 * named in its annotation.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of post/postcomment: the new comment's id and the post's comment count after it.
 */
public class DataCommentReturnModel implements Serializable {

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
     * Both counters are boxed Integers; a missing key leaves them null, so unboxing one into an
     * int throws NullPointerException.
     */
    @SerializedName("comment_id")
    @Expose
    private Integer commentId;
    @SerializedName("comment_count")
    @Expose
    private Integer commentCount;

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

    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    /**
     * Returns the count exactly as sent; code that copies it onto a post model must handle null
     * first.
     */
    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }
}
