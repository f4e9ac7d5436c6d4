/*
 * Gson model for a reply that holds a count and a list of group items, read from the JSON keys
 * "count" and "groups".
 */
package com.norlatra.retrofitHelper.netModel.groupModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @Expose
    @SerializedName("count")
    private int count;

    @Expose
    @SerializedName("groups")
    private List<GroupComposerItem> composerGroups = null;

    public List<GroupComposerItem> getComposerGroups() {
        return composerGroups;
    }

    public void setComposerGroups(List<GroupComposerItem> composerGroups) {
        this.composerGroups = composerGroups;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
