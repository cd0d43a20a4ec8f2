/*
 * Decodes a music answer into two lists through Gson: categories with an id, a title and an
 * integer selection flag, and tracks with an id, a title and a URL. The outer class and the
 * categories use Java serialization with serialVersionUID 1. Each track instead implements
 * Parcelable through a hand-written writeToParcel, a Parcel constructor and a CREATOR, so tracks
 * can go into Android parcels singly or as a list. writeToParcel and the Parcel constructor must
 * write and read the fields in the same order.
 */
package galneno.pojolocals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of module/getmusicdata: the categories ("music_cat_list") and one page of tracks
 * ("music_data_list").
 */
public class DataMusicList implements Serializable {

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
     * Both lists stay null when their key is missing from the answer, so check for null before
     * iterating.
     */
    @SerializedName("music_cat_list")
    @Expose
    private List<MusicCatList> musicCatList = null;
    @SerializedName("music_data_list")
    @Expose
    private List<MusicDataList> musicDataList = null;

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

    public List<MusicCatList> getMusicCatList() {
        return musicCatList;
    }

    public void setMusicCatList(List<MusicCatList> musicCatList) {
        this.musicCatList = musicCatList;
    }

    public List<MusicDataList> getMusicDataList() {
        return musicDataList;
    }

    public void setMusicDataList(List<MusicDataList> musicDataList) {
        this.musicDataList = musicDataList;
    }

    public static class MusicCatList implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("music_cat_id")
        @Expose
        private Integer musicCatId;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("is_selected")
        @Expose
        private Integer isSelected;

        public Integer getMusicCatId() {
            return musicCatId;
        }

        public void setMusicCatId(Integer musicCatId) {
            this.musicCatId = musicCatId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(Integer isSelected) {
            this.isSelected = isSelected;
        }
    }

    /**
     * One track. Parcelable: a list of it goes into a Bundle (putParcelableArrayList "arr_data").
     */
    public static class MusicDataList implements Parcelable {

        @SerializedName("music_id")
        @Expose
        private Integer musicId;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("url")
        @Expose
        private String url;

        /**
         * Gson uses this no-argument constructor, while CREATOR uses the Parcel constructor below.
         */
        public MusicDataList() {
        }

        /**
         * Reads in the exact order writeToParcel wrote: a presence byte, then the id only when
         * that byte is nonzero, then title and url. For musicId 7 the parcel holds byte 1, int 7,
         * title, url; for a null id it holds only byte 0 before the two strings.
         */
        protected MusicDataList(Parcel in) {
            musicId = in.readByte() == 0 ? null : in.readInt();
            title = in.readString();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The leading byte records whether an int follows, because writeInt takes a primitive
            // and cannot carry null.
            if (musicId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(musicId);
            }
            dest.writeString(title);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            // Zero says the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Android looks up this object by the field name CREATOR when rebuilding tracks from a
         * parcel; Gson skips static fields by default, so it never appears in JSON.
         */
        public static final Creator<MusicDataList> CREATOR = new Creator<MusicDataList>() {
            @Override
            public MusicDataList createFromParcel(Parcel in) {
                return new MusicDataList(in);
            }

            @Override
            public MusicDataList[] newArray(int size) {
                return new MusicDataList[size];
            }
        };

        public Integer getMusicId() {
            return musicId;
        }

        public void setMusicId(Integer musicId) {
            this.musicId = musicId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
