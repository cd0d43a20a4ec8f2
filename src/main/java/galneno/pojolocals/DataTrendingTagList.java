/*
 * Holds the hashtag search answer as Gson maps it from JSON. The top level carries the status
 * fields and a list of HashTagList, and each HashTagList carries its own list of PostData. Every
 * level is Serializable, so a tag or its posts can be put into an Intent extra.
 */
package galneno.pojolocals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of profile/getsearchhashtags: hashtags (trending, or matching the keyword), each with
 * some of its posts.
 */
public class DataTrendingTagList implements Serializable {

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
     * Stays null when hashtag_list is absent, so a caller must handle null as well as an empty
     * list.
     */
    @SerializedName("hashtag_list")
    @Expose
    private List<HashTagList> hashTagList = null;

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

    public List<HashTagList> getHashTagList() {
        return hashTagList;
    }

    public void setHashTagList(List<HashTagList> hashTagList) {
        this.hashTagList = hashTagList;
    }

    public static class HashTagList implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("keyhash_id")
        @Expose
        private Integer keyhash_id;
        @SerializedName("keyhash_name")
        @Expose
        private String keyhash_name;
        @SerializedName("keyhash_image")
        @Expose
        private String keyhash_image;
        /**
         * The JSON key is master_cat_name, while the field and its getter and setter say
         * cat_module_name. Renaming either side breaks the mapping.
         */
        @SerializedName("master_cat_name")
        @Expose
        private String cat_module_name;
        /**
         * Typed as PostData, so Gson builds each post with every inherited DashboardList field
         * filled from the same keys the dashboard feed uses.
         */
        @SerializedName("post_list")
        @Expose
        private List<PostData> postList = null;

        public Integer getKeyhash_id() {
            return keyhash_id;
        }

        public void setKeyhash_id(Integer keyhash_id) {
            this.keyhash_id = keyhash_id;
        }

        public String getKeyhash_name() {
            return keyhash_name;
        }

        public void setKeyhash_name(String keyhash_name) {
            this.keyhash_name = keyhash_name;
        }

        public String getKeyhash_image() {
            return keyhash_image;
        }

        public void setKeyhash_image(String keyhash_image) {
            this.keyhash_image = keyhash_image;
        }

        public String getCat_module_name() {
            return cat_module_name;
        }

        public void setCat_module_name(String cat_module_name) {
            this.cat_module_name = cat_module_name;
        }

        public List<PostData> getPostList() {
            return postList;
        }

        public void setPostList(List<PostData> postList) {
            this.postList = postList;
        }

        /**
         * A post of this hashtag, with all the fields (and JSON names) of
         * DadaDashboardFeedMix.DashboardList, so it can open the full-screen feed as it is.
         */
        public static class PostData extends DadaDashboardFeedMix.DashboardList {

            /**
             * PostData declares its own version, separate from its superclass, because Java
             * serialization checks each class in the hierarchy on its own.
             */
            private static final long serialVersionUID = 1L;

            /**
             * Gson can create posts through this no-argument constructor; the class adds no state
             * of its own.
             */
            public PostData() {
            }
        }
    }
}
