/*
 * Gson model of a server answer holding a type, msgcode and message plus a list of master
 * categories, each with an id, a name and an image string. Gson fills the fields through their
 * @SerializedName keys, callers read them through plain getters, and both classes are Serializable
 * so instances can travel in an Intent or Bundle.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DadaMatercat implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization from computing one from the class shape,
     * so adding a field does not by itself make earlier serialized data unreadable.
     */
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
    @SerializedName("master_cat_list")
    @Expose
    private List<MasterCatList> masterCatList = null;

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

    public List<MasterCatList> getMasterCatList() {
        return masterCatList;
    }

    public void setMasterCatList(List<MasterCatList> masterCatList) {
        this.masterCatList = masterCatList;
    }

    public static class MasterCatList implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("master_cat_id")
        @Expose
        private Integer masterCatId;
        @SerializedName("master_cat_name")
        @Expose
        private String masterCatName;
        /**
         * The JSON key master_cat_image maps to a field with a different name; renaming the field
         * is fine as long as the annotation keeps the key.
         */
        @SerializedName("master_cat_image")
        @Expose
        private String masterImage;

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

        public String getMasterImage() {
            return masterImage;
        }

        public void setMasterImage(String masterImage) {
            this.masterImage = masterImage;
        }
    }
}
