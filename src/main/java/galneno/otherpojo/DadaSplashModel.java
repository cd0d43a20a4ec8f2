/*
 * Holds the Gson-parsed form of a JSON response with a type, a numeric message code, a message and
 * a list of app settings entries, each field mapped by its @SerializedName key. Each AppInfo entry
 * carries a store link, ad limits and priority, a version code, update and maintenance flags with
 * their messages, and ad and premium flags. Both classes implement Serializable so whole instances
 * can go through Java serialization.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DadaSplashModel implements Serializable {

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Boxed, so it stays null when the key is absent and unboxing it in a caller would throw
     * NullPointerException.
     */
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the "app_info" key is missing, so callers must check it before iterating.
     */
    @SerializedName("app_info")
    @Expose
    private List<AppInfo> appInfo = null;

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

    public List<AppInfo> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(List<AppInfo> appInfo) {
        this.appInfo = appInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * As a non-static inner class each instance keeps a hidden reference to its enclosing
     * DadaSplashModel, which is also Serializable, so serializing an AppInfo writes the outer
     * object too.
     */
    public class AppInfo implements Serializable {

        @SerializedName("store_url")
        @Expose
        private String storeUrl;

        @SerializedName("ad_limit")
        @Expose
        private Integer adLimit;
        @SerializedName("ad_scroll_limit")
        @Expose
        private Integer adScrollLimit;
        @SerializedName("ad_activity_open_limit")
        @Expose
        private Integer adActivityOpenLimit;

        @SerializedName("version_code")
        @Expose
        private Integer versionCode;
        /**
         * These two flags arrive as strings while the ad and premium flags below are Integers, so
         * comparisons must use the matching type.
         */
        @SerializedName("is_compulsory_update")
        @Expose
        private String isCompulsoryUpdate;
        @SerializedName("is_app_maintenance")
        @Expose
        private String isAppMaintenance;
        @SerializedName("update_message")
        @Expose
        private String updateMessage;
        @SerializedName("maintainance_message")
        @Expose
        private String maintainanceMessage;

        @SerializedName("ad_priority")
        @Expose
        private String adPriority;

        public String getStoreUrl() {
            return storeUrl;
        }

        public void setStoreUrl(String storeUrl) {
            this.storeUrl = storeUrl;
        }

        @SerializedName("is_ad_enabled")
        @Expose
        private Integer isAdEnabled;

        @SerializedName("is_premium")
        @Expose
        private Integer isPremium;

        /**
         * The accessor name does not match the field name; Gson fills isPremium from the
         * "is_premium" key, not through these methods.
         */
        public Integer getIs_premium() {
            return isPremium;
        }

        public void setIs_premium(Integer is_premium) {
            this.isPremium = is_premium;
        }

        public Integer getAdLimit() {
            return adLimit;
        }

        public void setAdLimit(Integer adLimit) {
            this.adLimit = adLimit;
        }

        public Integer getAdScrollLimit() {
            return adScrollLimit;
        }

        public void setAdScrollLimit(Integer adScrollLimit) {
            this.adScrollLimit = adScrollLimit;
        }

        public Integer getAdActivityOpenLimit() {
            return adActivityOpenLimit;
        }

        public void setAdActivityOpenLimit(Integer adActivityOpenLimit) {
            this.adActivityOpenLimit = adActivityOpenLimit;
        }

        public String getAdPriority() {
            return adPriority;
        }

        public void setAdPriority(String adPriority) {
            this.adPriority = adPriority;
        }

        /**
         * Integer like the other numeric fields here, so a missing "version_code" key yields null
         * rather than 0.
         */
        public Integer getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(Integer versionCode) {
            this.versionCode = versionCode;
        }

        public String getIsCompulsoryUpdate() {
            return isCompulsoryUpdate;
        }

        public void setIsCompulsoryUpdate(String isCompulsoryUpdate) {
            this.isCompulsoryUpdate = isCompulsoryUpdate;
        }

        public String getIsAppMaintenance() {
            return isAppMaintenance;
        }

        public void setIsAppMaintenance(String isAppMaintenance) {
            this.isAppMaintenance = isAppMaintenance;
        }

        public String getUpdateMessage() {
            return updateMessage;
        }

        public void setUpdateMessage(String updateMessage) {
            this.updateMessage = updateMessage;
        }

        public String getMaintainanceMessage() {
            return maintainanceMessage;
        }

        public void setMaintainanceMessage(String maintainanceMessage) {
            this.maintainanceMessage = maintainanceMessage;
        }

        public Integer getIsAdEnabled() {
            return isAdEnabled;
        }

        public void setIsAdEnabled(Integer isAdEnabled) {
            this.isAdEnabled = isAdEnabled;
        }

    }
}
