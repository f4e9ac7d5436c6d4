/*
 * Gson model of one group the composer can offer as a recipient. It is read-only after Gson fills
 * the id, an int kind and the display name.
 */
package com.norlatra.retrofitHelper.netModel.groupModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A group the composer offers as a recipient.
 */
public class GroupComposerItem {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("name")
    private String name;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
