/*
 * A mutable bean for one account folder, filled through setters after a no-argument construction,
 * so any field not set keeps its Java default. The name and the system flag are the values read
 * back, and MailboxEngine uses both to pick a localized name for system folders.
 */
package com.norlatra.Model;

/**
 * One mail folder of an account: a row of the FOLDERS table.
 */
public class Folder {

    private String folderId;
    private String folderName;
    private String parentID;
    private String createDate;
    private int hierarchyLevel;
    /**
     * Defaults to false, so a folder whose flag is never set shows under its own name in
     * MailboxEngine.
     */
    private boolean isSystem;
    private long memberId;
    private int folderOrder;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setHierarchyLevel(int hierarchyLevel) {
        this.hierarchyLevel = hierarchyLevel;
    }

    public boolean getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(boolean isSystem) {
        this.isSystem = isSystem;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setFolderOrder(int folderOrder) {
        this.folderOrder = folderOrder;
    }
}
