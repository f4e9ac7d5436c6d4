package com.norlatra.Model;

/**
 * What every synced item has: server and client ids, the server revision, the deleted and dirty
 * flags, and the sync event that the item stands for.
 */
public abstract class BaseSyncEntity {

    /**
     * The sync event codes the server uses. toString gives the code, as the requests send it.
     */
    public enum SyncEventType {
        Unknown(-1), Add(1), Update(2), Delete(3);

        public final int type;

        SyncEventType(int type) {
            this.type = type;
        }

        public static SyncEventType getByType(int type) {
            for (SyncEventType eventType : values()) {
                if (eventType.type == type) {
                    return eventType;
                }
            }
            return Unknown;
        }

        @Override
        public String toString() {
            return String.valueOf(type);
        }
    }

    private final boolean isDeleted;
    private final boolean isDirty;
    private final long serverId;
    private long clientId;
    private final long revision;
    private SyncEventType syncEventType = SyncEventType.Unknown;

    public BaseSyncEntity(boolean isDeleted, boolean isDirty, long serverId, long clientId, long revision) {
        this.isDeleted = isDeleted;
        this.isDirty = isDirty;
        this.serverId = serverId;
        this.clientId = clientId;
        this.revision = revision;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public long getServerId() {
        return serverId;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public long getRevision() {
        return revision;
    }

    public SyncEventType getSyncEventType() {
        return syncEventType;
    }

    public void setSyncEventType(SyncEventType syncEventType) {
        this.syncEventType = syncEventType;
    }
}
