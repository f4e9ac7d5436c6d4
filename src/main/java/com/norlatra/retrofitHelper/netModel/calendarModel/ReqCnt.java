package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReqCnt {

    @SerializedName("note")
    @Expose
    private String note;
    @SerializedName("loc")
    @Expose
    private String loc;
    /**
     * Starts at -1, so a value that is never set stays -1 and can be told apart from 0.
     */
    @SerializedName("rmd_min")
    @Expose
    private long rmdMin = -1;

    /**
     * Starts empty rather than null, but a JSON null or setAttendees(null) replaces it with null.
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

    /**
     * sh_b and sh_bts, like sh_e and sh_ets, are set separately. Nothing here keeps each string in
     * step with its long.
     */
    @SerializedName("sh_b")
    @Expose
    private String shB;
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
     * Sent as a string here, while ResCnt reads the same id_tz key as a long.
     */
    @SerializedName("id_tz")
    @Expose
    private String idTz;

    /**
     * Gson binds the field itself, so the getter name getAllDay has no effect on the all_day key.
     */
    @SerializedName("all_day")
    @Expose
    private boolean allDay;

    /**
     * Returns the held list itself, so adding to it changes what is serialized.
     */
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
    public String getIdTz() {
        return idTz;
    }

    /**
     * @param idTz The id_tz
     */
    public void setIdTz(String idTz) {
        this.idTz = idTz;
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

    /**
     * @return The loc
     */
    public String getLoc() {
        return loc;
    }

    /**
     * @param loc The loc
     */
    public void setLoc(String loc) {
        this.loc = loc;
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
     * @return The allDay
     */
    public boolean getAllDay() {
        return allDay;
    }

    /**
     * @param allDay The all_day
     */
    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

}
