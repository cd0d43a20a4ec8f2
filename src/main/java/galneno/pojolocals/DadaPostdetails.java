/*
 * Holds a decoded post answer in four fields that Gson fills from the JSON keys named on them, or
 * that callers set through the setters; nothing links or checks the values. Every field carries
 * @Expose, so the object decodes the same way with a Gson built to skip fields that lack it.
 */
package galneno.pojolocals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of post/getpostdetails: "dashboard_list" holds the one post (empty when deleted).
 */
public class DadaPostdetails implements Serializable {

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
     * Stays null when the answer has no "dashboard_list" key, because Gson only assigns keys it
     * finds, so test for null as well as for an empty list.
     */
    @SerializedName("dashboard_list")
    @Expose
    private List<DashboardList> dashboardList = null;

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

    public List<DashboardList> getDashboardList() {
        return dashboardList;
    }

    public void setDashboardList(List<DashboardList> dashboardList) {
        this.dashboardList = dashboardList;
    }

    /**
     * The same post fields (and JSON names) as DadaDashboardFeedMix.DashboardList.
     */
    public static class DashboardList extends DadaDashboardFeedMix.DashboardList {

        private static final long serialVersionUID = 1L;

        /**
         * Gson calls this no-argument constructor to create each list element.
         */
        public DashboardList() {
        }
    }
}
