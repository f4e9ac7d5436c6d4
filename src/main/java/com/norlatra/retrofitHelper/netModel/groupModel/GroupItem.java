/*
 * Gson model that adds a "type" number and a "cnt" object to the fields it inherits from Item.
 */
package com.norlatra.retrofitHelper.netModel.groupModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norlatra.retrofitHelper.netModel.calendarModel.Item;

public class GroupItem extends Item {

    @Expose
    @SerializedName("type")
    private long type = -1;

    @Expose
    @SerializedName("cnt")
    private GroupCnt cnt;


    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public GroupCnt getCnt() {
        return cnt;
    }

    public void setCnt(GroupCnt cnt) {
        this.cnt = cnt;
    }
}
