/*
 * Gson model of one calendar event from the sync endpoint. It extends Item with id_2, an int
 * action type and ResCnt content.
 */
package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One calendar event as the sync service answers it.
 */
public class ResItem extends Item {

    /**
     * Primitive long, so it reads as 0 when the answer lacks "id_2".
     */
    @Expose
    @SerializedName("id_2")
    private long id2;

    /**
     * Stays -1 when the answer lacks "type", because the field initializer runs before Gson fills
     * the fields.
     */
    @Expose
    @SerializedName("type")
    private int type = -1;

    @Expose
    @SerializedName("cnt")
    private ResCnt cnt;

    public long getId2() {
        return id2;
    }

    /**
     * Alternative name for getIdcl.
     */
    public long getIdCl() {
        return getIdcl();
    }

    public int getType() {
        return type;
    }

    public ResCnt getCnt() {
        return cnt;
    }
}
