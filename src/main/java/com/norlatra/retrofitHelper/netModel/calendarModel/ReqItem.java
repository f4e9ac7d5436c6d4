/*
 * Gson model of one calendar event sent to the events sync endpoint: its action type, ids,
 * revision and ReqCnt content.
 */
package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One calendar event sent to the sync service; unset ids and revision are left out.
 */
public class ReqItem {

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Boxed Long, so it stays null until its setter runs. The same holds for idcl, id2 and rev.
     */
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("id_cl")
    private Long idcl;

    @Expose
    @SerializedName("id_2")
    private Long id2;

    @Expose
    @SerializedName("rev")
    private Long rev;

    @Expose
    @SerializedName("cnt")
    private ReqCnt cnt;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The setters take a primitive long that is boxed on assignment. Once a field is set it cannot
     * be cleared back to null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setIdcl(long idcl) {
        this.idcl = idcl;
    }

    public void setId2(long id2) {
        this.id2 = id2;
    }

    public void setRev(long rev) {
        this.rev = rev;
    }

    /**
     * The event content. Left null when the item carries only ids, for example when no content is
     * set.
     */
    public void setCnt(ReqCnt cnt) {
        this.cnt = cnt;
    }
}
