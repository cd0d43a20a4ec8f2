/*
 * Bundles an image URL, a title and a location into one Serializable object so they can be handed
 * over as a single extra. The three-argument constructor fills all fields at once, while the empty
 * one leaves them null for Gson or the setters.
 */
package galneno.pojolocals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Local model handed to ActivityImgViewer as the "model" extra.
 */
public class DataLocalForImageShare implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The field keeps the underscore spelling of its JSON key, so its accessors are getImg_url and
     * setImg_url.
     */
    @SerializedName("img_url")
    @Expose
    private String img_url;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("location")
    @Expose
    private String location;

    public DataLocalForImageShare() {
    }

    public DataLocalForImageShare(String img_url, String title, String location) {
        this.img_url = img_url;
        this.title = title;
        this.location = location;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
