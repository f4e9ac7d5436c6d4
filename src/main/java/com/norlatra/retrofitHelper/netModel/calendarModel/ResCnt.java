package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for a calendar entry read from the server. It uses the same keys as ReqCnt, but loc
 * lands in location, id_tz is a long, and the all_day getter is isAllDay.
 */
public class ResCnt {

    @SerializedName("note")
    @Expose
    private String note;
    /**
     * The field name differs from its key. The key string, not the field name, decides what is
     * read.
     */
    @SerializedName("loc")
    @Expose
    private String location;
    /**
     * Keeps -1 when the response has no rmd_min, so a missing value differs from 0.
     */
    @SerializedName("rmd_min")
    @Expose
    private long rmdMin = -1;

    /**
     * Stays empty when attendees is absent, but a JSON null sets it to null, so it can still be
     * null.
     */
    @SerializedName("attendees")
    @Expose
    private List<Attendee> attendees = new ArrayList<Attendee>();

    @SerializedName("rcal_id")
    @Expose
    private int rcalId;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("ttl")
    @Expose
    private String ttl;

    @SerializedName("sh_b")
    @Expose
    private String shB;
    /**
     * shBts and shEts are 0 when their keys are absent.
     */
    @SerializedName("sh_bts")
    @Expose
    private long shBts;
    @SerializedName("sh_e")
    @Expose
    private String shE;
    @SerializedName("sh_ets")
    @Expose
    private long shEts;
    /**
     * A quoted number is also read. Any non-numeric id_tz makes Gson throw, and the whole response
     * fails to parse.
     */
    @SerializedName("id_tz")
    @Expose
    private long idTz;

    @SerializedName("all_day")
    @Expose
    private boolean allDay;

    public List<Attendee> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<Attendee> attendees) {
        this.attendees = attendees;
    }

    /**
     * @return The type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return The rcalId
     */
    public int getRcalId() {
        return rcalId;
    }

    /**
     * @param rcalId The rcal_id
     */
    public void setRcalId(int rcalId) {
        this.rcalId = rcalId;
    }


    /**
     * @return The ttl
     */
    public String getTtl() {
        return ttl;
    }

    /**
     * @param ttl The ttl
     */
    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    /**
     * @return The shB
     */
    public String getShB() {
        return shB;
    }

    /**
     * @param shB The sh_b
     */
    public void setShB(String shB) {
        this.shB = shB;
    }

    /**
     * @return The shBts
     */
    public long getShBts() {
        return shBts;
    }

    /**
     * @param shBts The sh_bts
     */
    public void setShBts(long shBts) {
        this.shBts = shBts;
    }

    /**
     * @return The shE
     */
    public String getShE() {
        return shE;
    }

    /**
     * @param shE The sh_e
     */
    public void setShE(String shE) {
        this.shE = shE;
    }

    /**
     * @return The shEts
     */
    public long getShEts() {
        return shEts;
    }

    /**
     * @param shEts The sh_ets
     */
    public void setShEts(long shEts) {
        this.shEts = shEts;
    }

    /**
     * @return The idTz
     */
    public long getIdTz() {
        return idTz;
    }

    /**
     * @param idTz The id_tz
     */
    public void setIdTz(long idTz) {
        this.idTz = idTz;
    }

    /**
     * @return The note
     */
    public String getNote() {
        return note;
    }

    /**
     * @param note The note
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * @return The location
     */
    public String getLocation() {
        return location;
    }

    /**
     * @param loc The loc
     */
    public void setLocation(String loc) {
        this.location = loc;
    }

    /**
     * @return The allDay
     */
    public boolean isAllDay() {
        return allDay;
    }

    /**
     * @param allDay The all_day
     */
    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }


    /**
     * @return The rmdMin
     */
    public long getRmdMin() {
        return rmdMin;
    }

    /**
     * @param rmdMin The rmd_min
     */
    public void setRmdMin(long rmdMin) {
        this.rmdMin = rmdMin;
    }
}
