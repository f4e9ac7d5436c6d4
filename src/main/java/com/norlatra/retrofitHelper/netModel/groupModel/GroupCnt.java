/*
 * Gson model of a group's content, read and written through plain getters and setters so one
 * instance can serve both a download and an upload.
 */
package com.norlatra.retrofitHelper.netModel.groupModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The content of a group: name, description and its members as comma-separated server contact ids.
 */
public class GroupCnt {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("desc")
    private String desc;

    /**
     * The member list is a single string, not a list. The setter stores whatever text it is given,
     * so splitting and joining the ids is left to the code that calls it.
     */
    @Expose
    @SerializedName("contacts")
    private String contacts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }
}
