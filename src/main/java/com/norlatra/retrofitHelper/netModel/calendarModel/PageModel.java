package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of items from the sync service: its count, the total for the request, the highest
 * revision and the items.
 */
public class PageModel<T> {

    @Expose
    @SerializedName("count")
    private int count;

    @Expose
    @SerializedName("total")
    private int total;

    @Expose
    @SerializedName("maxrev")
    private long maxrev;

    @Expose
    @SerializedName("items")
    private List<T> items = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public long getMaxrev() {
        return maxrev;
    }

    public List<T> getItems() {
        return items;
    }
}
