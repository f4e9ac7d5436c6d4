/*
 * Gson request body of a contacts sync, which adds a subkey, the "skiptwins" flag and the items to
 * upload to the fields of RequestCalendarRootModel. The caller fills it only through the three
 * setters before it is serialized, and there are no getters.
 */
package com.norlatra.retrofitHelper.netModel.contactModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norlatra.retrofitHelper.netModel.calendarModel.RequestCalendarRootModel;
import java.util.ArrayList;
import java.util.List;

/**
 * Request body of a contacts sync: the request fields plus the subkey, "skiptwins" and the uploaded items.
 */
public class ContactRectRootModel extends RequestCalendarRootModel {

    @Expose
    @SerializedName("subkey")
    private long subkey;

    @Expose
    @SerializedName("skiptwins")
    private boolean skiptwins;

    /**
     * Starts as an empty list, so a body built without setItems still carries an "items" array
     * with no entries. setItems keeps the very list it is given, so changes the caller later makes
     * to that list show up in the body.
     */
    @Expose
    @SerializedName("items")
    private List<ContactReqItem> items = new ArrayList<>();

    public void setSubkey(long subkey) {
        this.subkey = subkey;
    }

    public void setSkiptwins(boolean skiptwins) {
        this.skiptwins = skiptwins;
    }

    public void setItems(List<ContactReqItem> items) {
        this.items = items;
    }
}
