/*
 * Gson model of one calendar event attendee, keyed by the JSON names id, name, fn, ln, email and
 * status.
 */
package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attendee of a calendar event; status 1 is the organizer.
 */
public class Attendee {

    /**
     * The attendee's id on the server. The constructor calls it identity.
     */
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Short JSON key "fn". Set only when the attendee is read from JSON, because the constructor
     * leaves it null. The same holds for "ln" below.
     */
    @Expose
    @SerializedName("fn")
    private String firstName;

    @Expose
    @SerializedName("ln")
    private String lastName;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Attendance status as a plain int. It is 0 when the JSON lacks it.
     */
    @Expose
    @SerializedName("status")
    private int status;

    /**
     * For attendees created on the device. firstName and lastName stay null, so the serialized
     * attendee carries only id, name, email and status.
     */
    public Attendee(long identity, String name, String email, int status) {
        this.id = identity;
        this.name = name;
        this.email = email;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public int getStatus() {
        return status;
    }
}
