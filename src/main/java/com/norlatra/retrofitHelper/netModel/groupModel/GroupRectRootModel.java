/*
 * Gson request body that extends the calendar request root with a "skiptwins" flag and an "items"
 * list of GroupReqItem.
 */
package com.norlatra.retrofitHelper.netModel.groupModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norlatra.retrofitHelper.netModel.calendarModel.RequestCalendarRootModel;

import java.util.ArrayList;
import java.util.List;

public class GroupRectRootModel extends RequestCalendarRootModel {

    @Expose
    @SerializedName("skiptwins")
    private boolean skiptwins;

    @Expose
    @SerializedName("items")
    private List<GroupReqItem> items = new ArrayList<>();

    public boolean isSkiptwins() {
        return skiptwins;
    }

    public void setSkiptwins(boolean skiptwins) {
        this.skiptwins = skiptwins;
    }

    public List<GroupReqItem> getItems() {
        return items;
    }

    public void setItems(List<GroupReqItem> items) {
        this.items = items;
    }
}
