/*
 * Gson model of one contact in a sync answer: the fields inherited from Item, plus a numeric kind
 * under "type" and the contact content as a ContactCnt under "cnt", both filled by Gson and only
 * read afterwards.
 */
package com.norlatra.retrofitHelper.netModel.contactModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norlatra.retrofitHelper.netModel.calendarModel.Item;

/**
 * One contact as the sync service answers it.
 */
public class ContactItem extends Item {

    /**
     * Starts at -1, so an answer without a "type" key leaves -1 here rather than 0.
     */
    @Expose
    @SerializedName("type")
    private long type = -1;

    @Expose
    @SerializedName("cnt")
    private ContactCnt cnt;

    public long getType() {
        return type;
    }

    public ContactCnt getCnt() {
        return cnt;
    }
}
