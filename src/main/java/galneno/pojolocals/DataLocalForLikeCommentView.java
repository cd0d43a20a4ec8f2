/*
 * Carries the counters and flags of one post that a like or comment view needs: the post id, a
 * user id, two integer flags read from "is_liked" and "is_commented", and visit, like and comment
 * counts. The seven-argument constructor assigns its arguments in the order the fields are
 * declared, and Gson can fill the same fields from the JSON keys named on them. Everything is
 * boxed, so any value left unset or missing from the JSON reads back as null.
 */
package galneno.pojolocals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Local model of one post for ActivityCommentLike ("like_model") and its list fragments ("model").
 */
public class DataLocalForLikeCommentView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Read from the "post_id" key although the field is named dataId; the same key feeds
     * moduleDataId in DataLocalForStoreModuleAndFeedDetails.
     */
    @SerializedName("post_id")
    @Expose
    private Integer dataId;
    /**
     * Kept as a String, so Gson stores a numeric JSON value as its text, for example 42 becomes
     * "42".
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("is_liked")
    @Expose
    private Integer isYouLiked;
    @SerializedName("is_commented")
    @Expose
    private Integer isYouCommented;
    @SerializedName("visit_count")
    @Expose
    private Integer visitCount;
    @SerializedName("like_count")
    @Expose
    private Integer likeCount;
    @SerializedName("comment_count")
    @Expose
    private Integer commentCount;

    public DataLocalForLikeCommentView() {
    }

    public DataLocalForLikeCommentView(Integer dataId,
                                       String userId,
                                       Integer isYouLiked,
                                       Integer isYouCommented,
                                       Integer visitCount,
                                       Integer likeCount,
                                       Integer commentCount) {
        this.dataId = dataId;
        this.userId = userId;
        this.isYouLiked = isYouLiked;
        this.isYouCommented = isYouCommented;
        this.visitCount = visitCount;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
    }

    public Integer getDataId() {
        return dataId;
    }

    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getIsYouLiked() {
        return isYouLiked;
    }

    public void setIsYouLiked(Integer isYouLiked) {
        this.isYouLiked = isYouLiked;
    }

    public Integer getIsYouCommented() {
        return isYouCommented;
    }

    public void setIsYouCommented(Integer isYouCommented) {
        this.isYouCommented = isYouCommented;
    }

    public Integer getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(Integer visitCount) {
        this.visitCount = visitCount;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }
}
