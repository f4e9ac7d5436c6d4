package com.norlatra.Model;

import android.text.TextUtils;

import com.norlatra.retrofitHelper.netModel.groupModel.GroupCnt;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupItem;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupReqItem;

/**
 * Wrapper for the group object in a sync pack
 * <p/>
 */
public final class RawGroup extends BaseSyncEntity {

    /**
     * Transient, so these fields are skipped by Java serialization; only the sync-pack mapping
     * below carries them.
     */
    private transient String name, desc, contacts;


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

    /**
     * Uses -1 for server id, client id and revision. toGroupItem leaves out ids and revision that
     * are not positive, so these values are never sent.
     */
    private RawGroup() {
        super(false, false, -1, -1, -1);
    }

    public RawGroup(String name, String desc, String contacts, boolean isDeleted, boolean isDirty, long serverId, long clientId, long revision) {
        super(isDeleted, isDirty, serverId, clientId, revision);
        this.name = name;
        this.desc = desc;
        this.contacts = contacts;


    }

    /**
     * Creates instance of this class from GroupItem
     *
     * @param groupItem GroupItem object to parse
     * @return return new instance of RawGroup object, or null if input it's invalid.
     */
    public static RawGroup valueOf(GroupItem groupItem) {
        // groupItem must not be null; it is read before any check.
        long serverId = groupItem.getId();
        long clientId = groupItem.getIdcl();
        long revision = groupItem.getRev();
        // Only a Delete event marks the group deleted; every other type keeps isDeleted false.
        SyncEventType type = SyncEventType.getByType((int) groupItem.getType());
        boolean isDeleted = (type == SyncEventType.Delete);
        boolean isDirty = groupItem.is_dirty();

        // extract group capsule from current GroupItem
        GroupCnt groupCnt = groupItem.getCnt();

        // With no content, a group is still built if the server id is known. Otherwise null is
        // returned, so callers must check for null.
        if (groupCnt != null) {
            RawGroup rawGroup = new RawGroup(groupCnt.getName(), groupCnt.getDesc(), groupCnt.getContacts(), isDeleted, isDirty, serverId, clientId, revision);
            rawGroup.setSyncEventType(type);
            return rawGroup;
        } else if (serverId != -1) {
            // no content, but a server id is known
            RawGroup rawGroup = new RawGroup("", "", "", isDeleted, isDirty, serverId, clientId, revision);
            rawGroup.setSyncEventType(type);

            return rawGroup;
        }

        return null;
    }

    /**
     * Creates GroupItem from this instance.
     *
     * @return GroupItem that was created.
     */
    public GroupReqItem toGroupItem() {
        GroupReqItem groupReqItem = new GroupReqItem();
        GroupCnt groupCnt = new GroupCnt();

        // Null or empty text becomes "", so the request content never holds null. A deleted
        // group's null fields are sent as "".
        groupCnt.setName(TextUtils.isEmpty(name) ? "" : name);
        groupCnt.setDesc(TextUtils.isEmpty(desc) ? "" : desc);
        groupCnt.setContacts(TextUtils.isEmpty(contacts) ? "" : contacts);


        // Zero and negative values are placeholders and are left out of the request.
        if (getRevision() > 0) {
            groupReqItem.setRev(getRevision());
        }

        if (getServerId() > 0) {
            groupReqItem.setId(getServerId());
        }

        // Unknown is left out rather than sent as a type name.
        if (getSyncEventType() != SyncEventType.Unknown) {
            groupReqItem.setType(getSyncEventType().toString());
        }

        if (getClientId() > 0) {
            groupReqItem.setIdcl(getClientId());
        }

        // Flags are set only when true; false keeps GroupReqItem's default.
        if (isDeleted()) {
            groupReqItem.setDeleted(isDeleted());
        }

        if (isDirty()) {
            groupReqItem.setIs_dirty(isDirty());
        }

        groupReqItem.setCnt(groupCnt);
        return groupReqItem;
    }

    /**
     * Create an deleted Group, it's used when group deleted.
     *
     * @param clientId
     * @param serverId
     * @param revision
     * @return RawGroup
     */
    public static RawGroup createDeletedGroup(long clientId, long serverId, long revision) {
        return new RawGroup(null, null, null, true, false, serverId, clientId, revision);
    }


}
