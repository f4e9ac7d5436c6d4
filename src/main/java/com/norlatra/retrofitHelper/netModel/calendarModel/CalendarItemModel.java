package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One calendar of the account on the server: its id, the change it stands for (2 update, 3 delete, else create) and its content.
 */
public class CalendarItemModel {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("cnt")
    private Cnt cnt;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public Cnt getCnt() {
        return cnt;
    }

    /** A calendar's colour (negative: a palette code), title, time zone and permissions. */
    public static class Cnt {

        @Expose
        @SerializedName("color")
        private int color;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("tz_id")
        private String tzId;

        @Expose
        @SerializedName("perms")
        private Perms perms;

        public int getColor() {
            return color;
        }

        public String getTitle() {
            return title;
        }

        public String getTzId() {
            return tzId;
        }

        public Perms getPerms() {
            return perms;
        }
    }

    /** What the account may do in a calendar. */
    public static class Perms {

        @Expose
        @SerializedName("event_edit")
        private boolean eventEdit;

        public boolean isEventEdit() {
            return eventEdit;
        }
    }
}
