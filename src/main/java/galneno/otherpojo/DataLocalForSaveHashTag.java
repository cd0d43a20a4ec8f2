/*
 * Holds one chosen hashtag with its master category id, hashtag id and text; the annotations name
 * the keys a Gson instance writes it under.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Local model: one hashtag chosen for a new post (AddUserPostUserPostEff.ArrDataLocalForSaveHashTag).
 */
public class DataLocalForSaveHashTag implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("master_cat_id")
    @Expose
    private Integer master_cat_id;
    @SerializedName("hashtag_id")
    @Expose
    private Integer hashtag_id;
    /**
     * Written and read under the key hashtag, not hashtag_name; by default Gson leaves a null
     * field out of its output.
     */
    @SerializedName("hashtag")
    @Expose
    private String hashtag_name;

    /**
     * Kept beside the three-argument constructor, since Java drops the implicit default once
     * another constructor exists, and Gson uses it when it deserializes this type.
     */
    public DataLocalForSaveHashTag() {
    }

    /**
     * Stores the three values as given, with no null check; the order is category id, hashtag id,
     * text.
     */
    public DataLocalForSaveHashTag(Integer master_cat_id, Integer hashtag_id, String hashtag_name) {
        this.master_cat_id = master_cat_id;
        this.hashtag_id = hashtag_id;
        this.hashtag_name = hashtag_name;
    }

    public Integer getMaster_cat_id() {
        return master_cat_id;
    }

    public void setMaster_cat_id(Integer master_cat_id) {
        this.master_cat_id = master_cat_id;
    }

    public Integer getHashtag_id() {
        return hashtag_id;
    }

    public void setHashtag_id(Integer hashtag_id) {
        this.hashtag_id = hashtag_id;
    }

    public String getHashtag_name() {
        return hashtag_name;
    }

    public void setHashtag_name(String hashtag_name) {
        this.hashtag_name = hashtag_name;
    }
}
