package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Calendar api sync request model
 */

public class RequestCalendarRootModel {

    /**
     * Stays null until setToken is called.
     */
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Defaults to 0 when never set. Like pagenumber and pagelength, it is sent as given, with no
     * range check here.
     */
    @SerializedName("from")
    @Expose
    private long from;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("pagenumber")
    @Expose
    private long pagenumber;
    @SerializedName("pagelength")
    @Expose
    private long pagelength;
    /**
     * includecontent and init default to false when never set.
     */
    @SerializedName("includecontent")
    @Expose
    private boolean includecontent;
    @SerializedName("init")
    @Expose
    private boolean init;
    /**
     * Unlike the other keys, this one is camelCase. Keys are matched letter for letter, so it must
     * not be lowercased like the rest.
     */
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    /**
     * @return The from
     */
    public long getFrom() {
        return from;
    }

    /**
     * @param from The from
     */
    public void setFrom(long from) {
        this.from = from;
    }

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return The token
     */
    public String getToken() {
        return token;
    }

    /**
     * @param token The token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @return The pagenumber
     */
    public long getPagenumber() {
        return pagenumber;
    }

    /**
     * @param pagenumber the pagenumber
     */
    public void setPagenumber(long pagenumber) {
        this.pagenumber = pagenumber;
    }

    /**
     * @return The pagelength
     */
    public long getPagelength() {
        return pagelength;
    }

    /**
     * @param pagelength the pagelength
     */
    public void setPagelength(long pagelength) {
        this.pagelength = pagelength;
    }

    /**
     * @return The includecontent
     */
    public boolean isIncludecontent() {
        return includecontent;
    }

    /**
     * @param includecontent the includecontent
     */
    public void setIncludecontent(boolean includecontent) {
        this.includecontent = includecontent;
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }
    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

}
