package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of the items that the sync services answer with: server id, client id, revision and dirty flag.
 */
public class Item {

    @Expose
    @SerializedName("id")
    private long id = -1;

    @Expose
    @SerializedName("id_cl")
    private long idcl = -1;

    @Expose
    @SerializedName("rev")
    private long rev = -1;

    @Expose
    @SerializedName("is_dirty")
    private boolean is_dirty;

    public long getId() {
        return id;
    }

    public long getIdcl() {
        return idcl;
    }

    public long getRev() {
        return rev;
    }

    public boolean is_dirty() {
        return is_dirty;
    }
}
