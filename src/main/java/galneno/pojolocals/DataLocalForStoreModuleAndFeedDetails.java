/*
 * Holds a full local copy of one post: id and user id, text, image and file strings, a list of
 * keyhash entries, created and updated date strings, visit, like, comment and share counts, two
 * integer flags, a profile image and name, and a following flag. Gson can fill it from the JSON
 * keys named on the fields, and the seventeen-argument constructor can fill it directly. Neither
 * path validates anything, so any field may be null. Its post keys match those in
 * DataLocalForLikeCommentView, so both classes read the same names from a post's JSON.
 */
package galneno.pojolocals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Local copy of one post's details (FragmentNotificationViewEr).
 */
public class DataLocalForStoreModuleAndFeedDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Gson matches this field on the "post_id" key, not on its Java name.
     */
    @SerializedName("post_id")
    @Expose
    private Integer moduleDataId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("file")
    @Expose
    private String file;
    /**
     * Null when "keyhash" is absent. The constructor and setter store the caller's list itself,
     * not a copy, so later changes to that list show through getKeyhash.
     */
    @SerializedName("keyhash")
    @Expose
    private List<DadaDashboardFeedMix.KeyhashList> keyhash = null;
    /**
     * Both dates are kept as the strings the JSON gives; nothing here parses or compares them.
     */
    @SerializedName("created_unix_date")
    @Expose
    private String createdUnixDate;
    @SerializedName("updated_unix_date")
    @Expose
    private String updatedUnixDate;
    @SerializedName("visit_count")
    @Expose
    private Integer visitCount;
    @SerializedName("like_count")
    @Expose
    private Integer likeCount;
    @SerializedName("comment_count")
    @Expose
    private Integer commentCount;
    /**
     * Integer flags from "is_liked" and "is_commented"; unboxing a null one to int throws
     * NullPointerException.
     */
    @SerializedName("is_liked")
    @Expose
    private Integer isYouLiked;
    @SerializedName("is_commented")
    @Expose
    private Integer isYouCommented;
    /**
     * This field and userName are filled from "profile_img" and "name", so the JSON follows those
     * keys, not the field names.
     */
    @SerializedName("profile_img")
    @Expose
    private String userProfileImg;
    @SerializedName("name")
    @Expose
    private String userName;
    /**
     * share_count and is_following keep the underscore spelling of their keys, so their accessors
     * are getShare_count and getIs_following.
     */
    @SerializedName("share_count")
    @Expose
    private Integer share_count;
    @SerializedName("is_following")
    @Expose
    private Integer is_following;

    public DataLocalForStoreModuleAndFeedDetails() {
    }

    /**
     * Parameter order differs from field order: share_count is twelfth, right after commentCount
     * and before isYouLiked. A call such as new DataLocalForStoreModuleAndFeedDetails(id, uid,
     * text, img, file, tags, c, u, 5, 3, 2, 1, 0, 0, pic, name, 1) sets visitCount 5, likeCount 3,
     * commentCount 2, share_count 1 and isYouLiked 0.
     */
    public DataLocalForStoreModuleAndFeedDetails(Integer moduleDataId,
                                                 String userId,
                                                 String text,
                                                 String image,
                                                 String file,
                                                 List<DadaDashboardFeedMix.KeyhashList> keyhash,
                                                 String createdUnixDate,
                                                 String updatedUnixDate,
                                                 Integer visitCount,
                                                 Integer likeCount,
                                                 Integer commentCount,
                                                 Integer share_count,
                                                 Integer isYouLiked,
                                                 Integer isYouCommented,
                                                 String userProfileImg,
                                                 String userName,
                                                 Integer is_following) {
        // Each argument is stored as given, with no null checks, so a null count passed here comes
        // back as null from its getter.
        this.moduleDataId = moduleDataId;
        this.userId = userId;
        this.text = text;
        this.image = image;
        this.file = file;
        this.keyhash = keyhash;
        this.createdUnixDate = createdUnixDate;
        this.updatedUnixDate = updatedUnixDate;
        this.visitCount = visitCount;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.share_count = share_count;
        this.isYouLiked = isYouLiked;
        this.isYouCommented = isYouCommented;
        this.userProfileImg = userProfileImg;
        this.userName = userName;
        this.is_following = is_following;
    }

    public Integer getModuleDataId() {
        return moduleDataId;
    }

    public void setModuleDataId(Integer moduleDataId) {
        this.moduleDataId = moduleDataId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public List<DadaDashboardFeedMix.KeyhashList> getKeyhash() {
        return keyhash;
    }

    public void setKeyhash(List<DadaDashboardFeedMix.KeyhashList> keyhash) {
        this.keyhash = keyhash;
    }

    public String getCreatedUnixDate() {
        return createdUnixDate;
    }

    public void setCreatedUnixDate(String createdUnixDate) {
        this.createdUnixDate = createdUnixDate;
    }

    public String getUpdatedUnixDate() {
        return updatedUnixDate;
    }

    public void setUpdatedUnixDate(String updatedUnixDate) {
        this.updatedUnixDate = updatedUnixDate;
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

    public String getUserProfileImg() {
        return userProfileImg;
    }

    public void setUserProfileImg(String userProfileImg) {
        this.userProfileImg = userProfileImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getShare_count() {
        return share_count;
    }

    public void setShare_count(Integer share_count) {
        this.share_count = share_count;
    }

    public Integer getIs_following() {
        return is_following;
    }

    public void setIs_following(Integer is_following) {
        this.is_following = is_following;
    }
}
