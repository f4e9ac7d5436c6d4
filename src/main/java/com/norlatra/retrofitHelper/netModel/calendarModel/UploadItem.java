/*
 * Generic Gson model of one item uploaded to a sync endpoint. The content type C is chosen by the
 * caller.
 */
package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item sent to the sync service with its content; unset ids, revision and flags are left
 * out.
 */
public class UploadItem<C> {

    /**
     * Each boxed field is null until its setter runs. A setter cannot clear a field again.
     */
    @Expose
    @SerializedName("rev")
    private Long rev;

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("id_cl")
    private Long idcl;

    /**
     * Boolean rather than boolean, so setDeleted(false) sends an explicit false, while never
     * calling it leaves the key out.
     */
    @Expose
    @SerializedName("is_deleted")
    private Boolean deleted;

    @Expose
    @SerializedName("is_dirty")
    private Boolean is_dirty;

    /**
     * Content of caller-chosen type C, serialized under "cnt" alongside the ids, revision and
     * flags.
     */
    @Expose
    @SerializedName("cnt")
    private C cnt;

    public void setRev(long rev) {
        this.rev = rev;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIdcl(long idcl) {
        this.idcl = idcl;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setIs_dirty(boolean is_dirty) {
        this.is_dirty = is_dirty;
    }

    public void setCnt(C cnt) {
        this.cnt = cnt;
    }
}
