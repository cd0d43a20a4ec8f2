/*
 * Holds the data a post editor needs, parsed by Gson: the status fields, a master_cat_array list
 * of MasterCatArray entries and a hashtags_array list of HashtagsArray entries. Each HashtagsArray
 * repeats a master category's id, name and image and owns a keyhash_list of KeyhashList tags. Both
 * MasterCatArray and HashtagsArray read the key master_cat_id, so the two lists can be joined on
 * that id. KeyhashList also carries is_selected, so the same tag objects can hold a picker's
 * selection. Every type here implements Serializable, letting whole lists be written with Java
 * serialization.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of post/getdataforaddpost: master categories and, per master category, its hashtags.
 */
public class DataForAddPost implements Serializable {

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
     * Null when master_cat_array is absent; callers must check before iterating.
     */
    @SerializedName("master_cat_array")
    @Expose
    private List<MasterCatArray> masterCatArray = null;
    /**
     * Likewise null when hashtags_array is absent, independent of masterCatArray, so one list can
     * be present while the other is not.
     */
    @SerializedName("hashtags_array")
    @Expose
    private List<HashtagsArray> hashtagsArray = null;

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
     * Returns the stored list itself, so any change made through it is seen by every holder of
     * this model.
     */
    public List<MasterCatArray> getMasterCatArray() {
        return masterCatArray;
    }

    public void setMasterCatArray(List<MasterCatArray> masterCatArray) {
        this.masterCatArray = masterCatArray;
    }

    public List<HashtagsArray> getHashtagsArray() {
        return hashtagsArray;
    }

    public void setHashtagsArray(List<HashtagsArray> hashtagsArray) {
        this.hashtagsArray = hashtagsArray;
    }

    /**
     * Serializable: the list goes into an Intent ("ArrMasterCatArray").
     */
    public static class MasterCatArray implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * catModuleId and catModuleName read master_cat_id and master_cat_name; HashtagsArray
         * reads the same keys into masterCatId and masterCatName.
         */
        @SerializedName("master_cat_id")
        @Expose
        private Integer catModuleId;
        @SerializedName("master_cat_name")
        @Expose
        private String catModuleName;
        @SerializedName("master_cat_image")
        @Expose
        private String image;

        public Integer getCatModuleId() {
            return catModuleId;
        }

        public void setCatModuleId(Integer catModuleId) {
            this.catModuleId = catModuleId;
        }

        public String getCatModuleName() {
            return catModuleName;
        }

        public void setCatModuleName(String catModuleName) {
            this.catModuleName = catModuleName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    public static class HashtagsArray implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("master_cat_id")
        @Expose
        private Integer masterCatId;
        @SerializedName("master_cat_name")
        @Expose
        private String masterCatName;
        @SerializedName("master_cat_image")
        @Expose
        private String masterCatImage;
        /**
         * Null when keyhash_list is missing; the constructor below stores the list reference it is
         * given, so later changes to that list show here.
         */
        @SerializedName("keyhash_list")
        @Expose
        private List<KeyhashList> keyhashList = null;

        /**
         * Needed beside the full constructor, since Java gives no implicit no-arg constructor once
         * another is declared, and Gson uses a no-arg constructor when one exists.
         */
        public HashtagsArray() {
        }

        /**
         * Builds a category entry locally; the arguments go straight into the fields in the order
         * id, name, image, tag list, with no copy and no null check.
         */
        public HashtagsArray(Integer masterCatId, String masterCatName, String masterCatImage, List<KeyhashList> keyhashList) {
            this.masterCatId = masterCatId;
            this.masterCatName = masterCatName;
            this.masterCatImage = masterCatImage;
            this.keyhashList = keyhashList;
        }

        public Integer getMasterCatId() {
            return masterCatId;
        }

        public void setMasterCatId(Integer masterCatId) {
            this.masterCatId = masterCatId;
        }

        public String getMasterCatName() {
            return masterCatName;
        }

        public void setMasterCatName(String masterCatName) {
            this.masterCatName = masterCatName;
        }

        public String getMasterCatImage() {
            return masterCatImage;
        }

        public void setMasterCatImage(String masterCatImage) {
            this.masterCatImage = masterCatImage;
        }

        public List<KeyhashList> getKeyhashList() {
            return keyhashList;
        }

        public void setKeyhashList(List<KeyhashList> keyhashList) {
            this.keyhashList = keyhashList;
        }
    }

    /**
     * is_selected is local state of the picker (0/1); the server sends 0.
     */
    public static class KeyhashList implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("keyhash_id")
        @Expose
        private Integer keyhashId;
        @SerializedName("keyhash_name")
        @Expose
        private String keyhashName;
        @SerializedName("keyhash_image")
        @Expose
        private String keyhashImage;
        /**
         * Boxed, so a missing key leaves null rather than 0; toggle it through setIsSelected on
         * the object held in keyhashList so that every holder of that object sees the change.
         */
        @SerializedName("is_selected")
        @Expose
        private Integer isSelected;

        public KeyhashList() {
        }

        /**
         * Lets code build a tag without JSON, for example new KeyhashList(5, name, image, 0) for
         * an unselected tag shaped like one the server sends.
         */
        public KeyhashList(Integer keyhashId, String keyhashName, String keyhashImage, Integer isSelected) {
            this.keyhashId = keyhashId;
            this.keyhashName = keyhashName;
            this.keyhashImage = keyhashImage;
            this.isSelected = isSelected;
        }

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

        /**
         * May return null; check for null or compare with Integer.valueOf(1).equals(...) before
         * treating the tag as selected.
         */
        public Integer getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(Integer isSelected) {
            this.isSelected = isSelected;
        }
    }
}
