package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Request body of an events sync: the request fields plus "skiptwins" and the uploaded items.
 */
public class CalendarRectRootModel extends RequestCalendarRootModel {

    @Expose
    @SerializedName("skiptwins")
    private boolean skiptwins;

    @Expose
    @SerializedName("items")
    private List<ReqItem> items = new ArrayList<>();

    public void setSkiptwins(boolean skiptwins) {
        this.skiptwins = skiptwins;
    }

    public void setItems(List<ReqItem> items) {
        this.items = items;
    }
}
