/*
 * Gson request body for a paged group query: it carries the account email and token, a "from"
 * value, page number and length, two flags and a device type. Each field is marked @Expose, so a
 * Gson instance that serializes only exposed fields still writes all of them. Unset primitive
 * fields go out as 0 or false. Unset strings stay null, and default Gson settings leave null
 * fields out of the JSON.
 */
package com.norlatra.retrofitHelper.netModel.groupModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestGroupRootModel {

    @Expose
    @SerializedName("from")
    private long from;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("token")
    private String token;

    /**
     * The page number and the page length travel as separate JSON numbers, and both default to 0
     * if never set.
     */
    @Expose
    @SerializedName("pagenumber")
    private long pagenumber;

    @Expose
    @SerializedName("pagelength")
    private long pagelength;

    /**
     * Plain booleans, so an unset flag is serialized as false rather than left out.
     */
    @Expose
    @SerializedName("includecontent")
    private boolean includecontent;

    @Expose
    @SerializedName("init")
    private boolean init;

    @Expose
    @SerializedName("deviceType")
    private String deviceType;

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getPagenumber() {
        return pagenumber;
    }

    public void setPagenumber(long pagenumber) {
        this.pagenumber = pagenumber;
    }

    public long getPagelength() {
        return pagelength;
    }

    public void setPagelength(long pagelength) {
        this.pagelength = pagelength;
    }

    public boolean isIncludecontent() {
        return includecontent;
    }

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
