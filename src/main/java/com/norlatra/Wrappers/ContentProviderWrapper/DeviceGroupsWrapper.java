/*
 * Mirrors contact groups between the server-side RawGroup model and the Android Contacts Provider,
 * in both directions. updateGroups applies server groups to the device. It maps each one to a
 * local row by client id or by SOURCE_ID, then updates it, adds it or queues its deletion, and
 * returns the highest revision seen. getDirtyGroups turns the locally changed groups of the
 * "com.presenca" account into Add, Update and Delete entries, folding in same-titled dirty groups
 * from other accounts, and clearSyncFlags clears the dirty flag of, or deletes, the groups it is
 * given. Group members travel as a comma-separated string of contact SOURCE_IDs, built by
 * getRawGroup and read back in addGroup and updateGroup.
 */
package com.norlatra.Wrappers.ContentProviderWrapper;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Groups;

import com.norlatra.Model.AppDataEngine.Synchrinization.BatchOperation;
import com.norlatra.Model.AppDataEngine.Synchrinization.GroupOperations;
import com.norlatra.Model.BaseSyncEntity;
import com.norlatra.Model.RawGroup;
import com.norlatra.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method is static and the class holds no state beyond TAG, so each call works only through
 * the ContentResolver of the Context it receives.
 */
public class DeviceGroupsWrapper
{
    private static final String TAG = "SyncGroupProcess";
    
    /**
     * Updates the Android Contacts Provider with the provided {@link List} of
     * {@link RawGroup} objects. Pending batched deletions are executed
     * before the method returns.
     * 
     * @param context The current context
     * @param accountName Information regarding the current account
     * @param accountType Information regarding the current account type
     * @param groups The list of groups to be modified remotely
     * @param currentSyncVersion Needed to detect changes between 
     *                           the server and local account
     * @return The highest revision seen among the given groups and currentSyncVersion
     */
    public static synchronized long updateGroups(Context context, String accountName, String accountType, List<RawGroup> groups, long currentSyncVersion)
    {
        // Starts from the caller's version and only ever rises: with currentSyncVersion 10 and
        // group revisions 12 and 8, the loop leaves 12, which is returned.
        long updatedSyncVersion = currentSyncVersion;
        
        final ContentResolver resolver = context.getContentResolver();
        // Only deleteGroup queues work in this batch. Updates and additions below go straight
        // through the resolver, so a failing batch leaves them applied.
        BatchOperation batchOperation = new BatchOperation(resolver, ContactsContract.AUTHORITY);
        
        for (RawGroup group : groups)
        {
            // Null entries are skipped before their revision is read, so they neither change the
            // version nor touch the provider.
            if(group == null) continue;            
            
            // Update the items syncVersion
            if (group.getRevision() > updatedSyncVersion)
                updatedSyncVersion = group.getRevision();

            // See if the group already exists in the local Contacts provider
            long rawGroupId;
            
            // A positive client id is taken as the local Groups._ID without a query. Otherwise the
            // server id is matched against SOURCE_ID, and a result of 0 from lookupRawGroup means
            // no local row exists.
            if(group.getClientId() > 0)
                rawGroupId = group.getClientId();
            else
                rawGroupId = lookupRawGroup(resolver, accountName, accountType, group.getServerId());
                       
            if (rawGroupId != 0)
            {
                // For an existing row, a server-side deletion removes the row and its memberships,
                // and anything else rewrites its title, notes and membership.
                if (!group.isDeleted())
                {                   
                    // Handle updates of existing groups
                    updateGroup(context, accountName, group, rawGroupId);    
                    
                }
                else
                {
                    // If the server flagged the group as "deleted" then delete it locally
                    deleteGroup(context, rawGroupId, batchOperation); 
                }
            }
            else
            {
                // With no local row, a group flagged deleted is dropped, since there is nothing to
                // remove.
                Log.d(TAG, "In addContact");
                
                // If the server flagged the group as "deleted", our work here is done
                if (!group.isDeleted())
                {                    
                    // Handle additions of new groups
                    addGroup(context, accountName, group);                                     
                }
            }
            
            // Execute pending content provider operations in chunks of 50
            if (batchOperation.size() >= 50)
            {
                // Flushing here keeps each executed batch near 50 operations instead of collecting
                // every queued deletion into one batch.
                batchOperation.execute();
            }
        }
        
        // Cleanup any batch operations
        try 
        { 
            // Executes whatever remains after the last chunk. An IllegalStateException here is
            // logged and swallowed, so the computed version is still returned.
            batchOperation.execute();
        }
        catch(IllegalStateException e)
        {
            Log.d(TAG, "IIllegalStateException " + e.getLocalizedMessage());
        }

        Log.d(TAG, "In SyncContacts");
        return updatedSyncVersion;
    }
    
    /**
     * Matches on SOURCE_ID within the account and takes the first row. Returns 0 when nothing
     * matches or the cursor is null.
     */
    private static long lookupRawGroup(ContentResolver resolver, String accountName, String accountType, long groupServerId)
    {
        // 0 doubles as "not found", and updateGroups relies on that when it chooses between update
        // and add.
        long groupId = 0;
        // Scoping by account type and name stops a matching server id in another account from
        // being picked.
        final Cursor cursor = resolver.query(Groups.CONTENT_URI,
                new String[] { Groups._ID },
                Groups.SOURCE_ID + "=? AND " + Groups.ACCOUNT_TYPE + "=? AND " + Groups.ACCOUNT_NAME + "=?",
                new String[] { Long.toString(groupServerId), accountType, accountName },
                null);
        try
        {
            if (cursor != null && cursor.moveToFirst())
            {
                // Column 0 is the only projected column, Groups._ID, and when several rows match
                // only the first one counts.
                groupId = cursor.getLong(0);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return groupId;
    }
    
    /**
     * Returns true when the "com.presenca" account with this name has no group with this title
     * that carries a SOURCE_ID greater than 0. A matching row makes the answer false, and
     * getDirtyGroups then leaves the dirty local group out of its result.
     */
    private static boolean isNewGroup(ContentResolver resolver, String groupName, String accountName)
    {
        long linkedGroupId = 0;
        final Cursor cursor = resolver.query(Groups.CONTENT_URI,
                new String[] { Groups._ID },
                Groups.TITLE + "=? AND " + Groups.ACCOUNT_TYPE + "=? AND " + Groups.ACCOUNT_NAME + "=? AND " + Groups.SOURCE_ID + " > 0",
                new String[] { groupName, "com.presenca", accountName},
                null);
        try
        {
            if (cursor != null && cursor.moveToFirst())
            {
                linkedGroupId = cursor.getLong(0);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return linkedGroupId == 0;
    }
    
    /**
     * Collects the dirty groups with the given title that belong to other
     * (non-Google, non-own) accounts.
     * 
     * @param context The current context
     * @param groupName The title of the groups to look for
     * @return The matching groups
     */
    public static List<RawGroup> getAllDirtyGroupsByName(Context context, String groupName)
    {
        // Only rows without a server id are collected. Each is rebuilt through getRawGroup.
        List<RawGroup>  dirtyGroupsList = new ArrayList<RawGroup>();
        final ContentResolver resolver = context.getContentResolver();
        // The title is bound as an argument, while the two excluded account types are literals in
        // the selection.
        final Cursor cursor = resolver.query(
                DirtyQuery.CONTENT_URI,
                new String[] { Groups._ID, Groups.TITLE, Groups.NOTES, Groups.SOURCE_ID, Groups.VERSION },   
                Groups.TITLE +  "=? AND " + Groups.DIRTY + "=1 AND "  + Groups.ACCOUNT_TYPE + " <> 'com.google' AND " + Groups.ACCOUNT_TYPE + " <> 'com.presenca'",
                new String[] { groupName },
                null);
        try
        {
            if (cursor != null)
            {
                // dumpCursor prints every row to System.out and then restores the cursor position,
                // so the loop below still starts before the first row.
                DatabaseUtils.dumpCursor(cursor);
                while (cursor.moveToNext())
                {
                    long clientId = cursor.getLong(DirtyQuery.COLUMN_GROUP_ID);
                    // SOURCE_ID is looked up by name because this projection differs from
                    // DirtyQuery.PROJECTION. Only COLUMN_GROUP_ID, index 0, lines up with _ID
                    // here.
                    long serverId = cursor.getLong(cursor.getColumnIndexOrThrow(Groups.SOURCE_ID));
                    
                    if(serverId == 0)
                    {
                        // The group is rebuilt from its _ID, including its comma-separated member
                        // list.
                        RawGroup rawGroup = getRawGroup(context, clientId, "", "");
                        dirtyGroupsList.add(rawGroup);
                    }
                 
                }
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return dirtyGroupsList;
    }
    
    /**
     * Builds the outgoing changes for the account's "com.presenca" groups. Deleted rows become
     * Delete entries. Dirty rows with a server id become Update entries enriched from same-titled
     * dirty groups of other accounts. Dirty rows without a server id become Add entries, unless a
     * group with the same title that already has a SOURCE_ID exists, in which case they produce
     * nothing.
     */
    public static List<RawGroup> getDirtyGroups(Context context, Account account)
    {
        List<RawGroup> dirtyGroupsList = new ArrayList<RawGroup>();
        
        final ContentResolver resolver = context.getContentResolver();
        // The selection keeps only rows with DIRTY=1, and the two arguments fill the account type
        // and account name placeholders of DirtyQuery.SELECTION, in that order.
        final Cursor cursor = resolver.query(
            DirtyQuery.CONTENT_URI, 
            DirtyQuery.PROJECTION, 
            DirtyQuery.SELECTION,
            new String[] { "com.presenca", account.name },
            null);
        try
        {
            if (cursor != null)
            {
                DatabaseUtils.dumpCursor(cursor);
                while (cursor.moveToNext())
                {
                    long clientId = cursor.getLong(DirtyQuery.COLUMN_GROUP_ID);
                    long serverId = cursor.getLong(DirtyQuery.COLUMN_SERVER_ID);
                    long version = cursor.getLong(DirtyQuery.COLUMN_VERSION);
                    // DIRTY and DELETED are read as strings and compared with "1", so any other
                    // stored value counts as false.
                    boolean dirty = "1".equals(cursor.getString(DirtyQuery.COLUMN_DIRTY));
                    boolean deleted = "1".equals(cursor.getString(DirtyQuery.COLUMN_DELETED));
                    String title = cursor.getString(DirtyQuery.COLUMN_TITLE);
                    
                    // Add to the list of group operations
                    if (deleted)
                    {
                         // A deleted row is reported from its ids and version alone, and its title
                         // and members are never read.
                         RawGroup rawDeletedGroup = RawGroup.createDeletedGroup(clientId, serverId, version);
                         rawDeletedGroup.setSyncEventType(BaseSyncEntity.SyncEventType.Delete);
                         dirtyGroupsList.add(rawDeletedGroup);
                    }
                    else if (dirty)
                    {
                        // The group is reloaded by _ID so its notes and member list are available.
                        // Its server id then decides between the update and add paths.
                        RawGroup rawDirtyGroup = getRawGroup(context, clientId, account.name, account.type);
                        // updated group
                        if(rawDirtyGroup.getServerId() > 0)
                        {
                            rawDirtyGroup.setSyncEventType(BaseSyncEntity.SyncEventType.Update);
                            dirtyGroupsList.add(rawDirtyGroup);
                            
                            // continue looking for other duplicates
                            List<RawGroup> allGroupInstances =  getAllDirtyGroupsByName(context, rawDirtyGroup.getName());
                            // Same-titled dirty groups without a server id from other accounts are
                            // folded into this update. A description is copied only when this
                            // group's is empty, and member lists are appended: members "4,5" and
                            // "9" become "4,5,9", with repeated ids kept.
                            for(RawGroup g : allGroupInstances)
                            {
                                if(g.getName().equals(rawDirtyGroup.getName()))
                                {
                                    // do merge
                                    if(g.getDesc() != null && !g.getDesc().isEmpty() && 
                                            (rawDirtyGroup.getDesc() == null || 
                                                    rawDirtyGroup.getDesc().isEmpty()))
                                        rawDirtyGroup.setDesc(g.getDesc());
                                    
                                    //merge members
                                    if(!g.getContacts().isEmpty())
                                    {
                                        if(rawDirtyGroup.getContacts().isEmpty())
                                            rawDirtyGroup.setContacts(g.getContacts());
                                        else
                                            rawDirtyGroup.setContacts(rawDirtyGroup.getContacts() + "," + g.getContacts());                                        
                                    }                                                     
                                }                                    
                            }                               
                        }
                        // new group
                        else
                        {
                            // make sure there is no synced group with the same name
                            boolean isNew = isNewGroup(resolver, title, account.name);
                            // When isNew is false the row adds no entry to the list.
                            if(isNew)
                            {
                                boolean merged = false;
                                // Matching is by name against the entries collected so far. Two
                                // unsynced groups with the same title therefore yield one Add
                                // entry, whose description comes from the first non-empty one and
                                // whose members are concatenated.
                                for(RawGroup g : dirtyGroupsList)
                                {
                                    if(g.getName().equals(rawDirtyGroup.getName()))
                                    {
                                        // do merge
                                        if(rawDirtyGroup.getDesc() != null && !rawDirtyGroup.getDesc().isEmpty())
                                        {
                                            if(g.getDesc() == null || g.getDesc().isEmpty())
                                                g.setDesc(rawDirtyGroup.getDesc());
                                        }                                        
                                        
                                        if(!rawDirtyGroup.getContacts().isEmpty())
                                        {
                                            if(g.getContacts().isEmpty())
                                                g.setContacts(rawDirtyGroup.getContacts());
                                            else
                                                g.setContacts(g.getContacts() + "," + rawDirtyGroup.getContacts());                                        
                                        } 
                                        
                                        merged = true;
                                    }                                    
                                }
                                
                                if(!merged)
                                {
                                    rawDirtyGroup.setSyncEventType(BaseSyncEntity.SyncEventType.Add);
                                    dirtyGroupsList.add(rawDirtyGroup);                               
                                }                                
                            }                            
                        }                                             
                    }
                }
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        return dirtyGroupsList;
    }

    /**
     * Clears the dirty flags of, or deletes, contact groups on the device and
     * executes the resulting batch operations.
     * 
     * @param context Current application context
     * @param groups The list of groups which were updated on the server
     */
    public static void clearSyncFlags(Context context, List<RawGroup> groups)
    {
        Log.i(TAG, "*** Clearing Sync-related Flags");
        final ContentResolver resolver = context.getContentResolver();
        final BatchOperation batchOperation = new BatchOperation(resolver, ContactsContract.AUTHORITY);
        // Deletion takes precedence over the dirty flag, and a group that is neither deleted nor
        // dirty is skipped.
        for (RawGroup group : groups)
        {
            if (group.isDeleted())
            {
            	Log.i(TAG, "Deleting group: " + group.getClientId());
                // Memberships are removed at once inside deleteGroup, while the row deletion waits
                // for the execute below.
                deleteGroup(context, group.getClientId(), batchOperation);
            }
            else if (group.isDirty())
            {
            	Log.i(TAG, "Clearing dirty flag for: " + group.getName());
            	clearDirtyFlag(context, group.getClientId(), batchOperation);
            }
        }
        // Unlike updateGroups there is no chunking and no catch, so every queued operation runs in
        // one execute and any exception it throws propagates to the caller.
        batchOperation.execute();
    }

    /**
     * Removes the {@link Groups#DIRTY} flag from a group in the Android Contact provider
     * 
     * @param context The context of the application
     * @param groupId The ID of the group
     * @param batchOperation Allow us to batch together operations
     */
    private static void clearDirtyFlag(Context context, long groupId, BatchOperation batchOperation)
    {
        // The flag change goes through GroupOperations onto the caller's batch and takes effect
        // only when that batch is executed.
        GroupOperations.updateExistingGroup(context, groupId, true, batchOperation).updateDirtyFlag(false, ContentUris.withAppendedId(Groups.CONTENT_URI, groupId));
    }

    /**
     * Deletes a group from the device contacts
     * 
     * @param context The context of the application
     * @param groupId The ID of the group to delete
     * @param batchOperation Allow us to batch together operations
     */
    private static void deleteGroup(Context context, long groupId, BatchOperation batchOperation)
    {
           // Membership rows are deleted right away through the resolver, before the group
           // deletion is even queued, so they are gone even if the batch later fails.
           removeContactsFromGroup(context, Long.toString(groupId));
           batchOperation.add(GroupOperations.newDeleteCpo(ContentUris.withAppendedId(
                        Groups.CONTENT_URI, groupId), true, true).build());        
    }    
    
    // Query projection parameters
    private static final class DirtyQuery
    {
        /**
         * Appending CALLER_IS_SYNCADAPTER=true marks every query through this URI as coming from a
         * sync adapter.
         */
        public static final Uri CONTENT_URI = Groups.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        /**
         * The COLUMN_ constants below are positions in this array and must move with it.
         * ACCOUNT_TYPE, at position 6, has no constant.
         */
        public static final String[] PROJECTION = new String[] { Groups._ID, Groups.SOURCE_ID, Groups.DIRTY, Groups.DELETED, Groups.VERSION, Groups.TITLE, Groups.ACCOUNT_TYPE };
        /**
         * getDirtyGroups fills both placeholders, account type first and then account name.
         */
        public static final String SELECTION = Groups.DIRTY + "=1 AND "  + Groups.ACCOUNT_TYPE + "=? AND " + Groups.ACCOUNT_NAME + "=?";
        public static final int COLUMN_GROUP_ID = 0;
        public static final int COLUMN_SERVER_ID = 1;
        public static final int COLUMN_DIRTY = 2;
        public static final int COLUMN_DELETED = 3;
        public static final int COLUMN_VERSION = 4;
        public static final int COLUMN_TITLE = 5;
    }
    
    /**
     * Rebuilds a RawGroup from the provider row with the given _ID plus its membership rows. If no
     * row matches, title and notes stay null and the server id and version stay -1.
     */
    private static RawGroup getRawGroup(Context context, long groupId, String account_name, String account_type)
    {
        long groupServerId = -1;
        long version = -1;
        String title = null;
        String desc = null;
        
        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                Groups.CONTENT_URI, 
                new String[] { Groups._ID, Groups.TITLE, Groups.NOTES, Groups.SOURCE_ID, Groups.VERSION }, 
                Groups._ID + "=?", 
                new String[] { String.valueOf(groupId) }, 
                null);
        
        try
        {
            if (cursor != null)
            {
                // Printing the rows does not move the cursor, because dumpCursor restores its
                // position afterwards.
                DatabaseUtils.dumpCursor(cursor);
                // Should several rows come back, the values of the last one are kept.
                while (cursor.moveToNext())
                {
                    title = cursor.getString(1);
                    desc = cursor.getString(2);
                    groupServerId = cursor.getLong(3);
                    version = cursor.getLong(4);
                }
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        String contactIds = "";
        // Membership rows are Data rows of the GroupMembership MIME type whose GROUP_ROW_ID is
        // this group. The MIME type is inlined as a literal, while the id is bound as an argument.
        Cursor contactsCursor = resolver.query(
                ContactsContract.Data.CONTENT_URI, 
                new String[] { GroupMembership.RAW_CONTACT_ID, ContactsContract.RawContacts.SOURCE_ID }, 
                GroupMembership.GROUP_ROW_ID + "=? AND " + GroupMembership.MIMETYPE + "='" + GroupMembership.CONTENT_ITEM_TYPE + "'",
                new String[] { String.valueOf(groupId) }, 
                null);
        
        try
        {
            if (contactsCursor != null)
            {
                DatabaseUtils.dumpCursor(contactsCursor);
                boolean first = true;
                while (contactsCursor.moveToNext())
                {
                    // Column 1 is the raw contact's SOURCE_ID, not its local id. addGroup and
                    // updateGroup later pass each of these ids to
                    // DeviceContactsWrapper.lookupRawContact.
                    long clientId = contactsCursor.getLong(1);
                   
                    // Commas go only between entries: ids 7 and 9 give "7,9", and a group with no
                    // members gives an empty string.
                    if(!first)
                        contactIds += ",";
                    
                    contactIds += Long.toString(clientId);
                    first = false;
                }
            }
        }
        finally
        {
            if (contactsCursor != null)
            {
                contactsCursor.close();
            }
        }
        
        return new RawGroup(title, desc, contactIds, false, true, groupServerId, groupId, version);
    }
    
    /**
     * Adds the raw contact to the group. Any exception yields Uri.EMPTY.
     */
    public static Uri addContactToGroup(Context context, long rawContactId, long groupId)
    {
        Uri rvUri;
        try
        {
            // The row links the raw contact to the group through GROUP_ROW_ID under the
            // GroupMembership MIME type.
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(GroupMembership.GROUP_ROW_ID, groupId);
            values.put(ContactsContract.Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);

            // ensure we are working as a sync adapter, so changes are not marked dirty
            Uri rawContactUri = ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();

            ContentResolver contentResolver = context.getContentResolver();

            //Update group membership
            rvUri = contentResolver.insert(rawContactUri, values);             
        }
        catch (Exception e)
        {
            // Any exception becomes Uri.EMPTY after being logged. The calls in this class ignore
            // the returned value.
            rvUri = Uri.EMPTY;
            Log.d(TAG, e.getLocalizedMessage());
        }

        return rvUri;
    }
    
    /**
     * Deletes every membership row of the group through the sync-adapter URI and returns the
     * number of rows deleted. groupId is a decimal string because it is bound as a selection
     * argument. An exception is logged and yields 0, which matches the result for a group with no
     * members.
     */
    public static int removeContactsFromGroup(Context context, String groupId)
    {
        int rvResult=0;
        
        try
        {
            String WHERE = ContactsContract.Data.MIMETYPE
                    + " = ? AND "
                    + GroupMembership.GROUP_ROW_ID + " = ?";

            String[] WHERE_PARAMS = new String[] { GroupMembership.CONTENT_ITEM_TYPE, groupId };

            ContentResolver contentResolver = context.getContentResolver();
            Uri rowUri = ContactsContract.Data.CONTENT_URI;

            //Update group membership
            rowUri = rowUri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
            rvResult = contentResolver.delete(rowUri, WHERE, WHERE_PARAMS);                       
        }
        catch (Exception e)
        {
            Log.d(TAG, e.getLocalizedMessage());
        }

        return rvResult;
    }
    
    /**
     * Overwrites the title, notes, account name and account type of the row with this _ID, then
     * replaces its whole membership. All current members are removed, and each id from the group's
     * contacts string is added back when lookupRawContact returns a non-zero raw contact.
     */
    public static void updateGroup(Context context, String accountName, RawGroup group, long groupId)
    {
        //Updating group on the device             
        final ContentResolver resolver = context.getContentResolver();               
        
        ContentValues values = new ContentValues();
        values.put(Groups.TITLE, group.getName());
        values.put(Groups.NOTES, group.getDesc());
        values.put(Groups.ACCOUNT_NAME, accountName);
        values.put(Groups.ACCOUNT_TYPE, "com.presenca");
    
        // ensure we are working as a sync adapter, so changes are not marked dirty
        Uri updateUri = Groups.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();        
        
        String WHERE = Groups._ID + " = ?";
        String[] WHERE_PARAMS = new String[] { String.valueOf(groupId) };
        
        resolver.update(updateUri, values, WHERE, WHERE_PARAMS);                

        // With -1 the update above matches no row and the membership steps are skipped.
        if (groupId != -1)
        {
            removeContactsFromGroup(context, Long.toString(groupId));
            
            // contacts
            ContentResolver contentResolver = context.getContentResolver();

            String contactIds = group.getContacts();
            // An empty contacts string splits into one empty element, which the check below skips,
            // leaving the group without members. Each entry must be numeric: Long.parseLong throws
            // otherwise, nothing in this method catches it, and the group keeps only the members
            // added before that point.
            String[] contactIdsArray = contactIds.split(",");
            for (String contactId : contactIdsArray)
            {
                //Add contact to group on the device                      
                if(contactId==null || contactId.isEmpty()) continue;                        
                
                long rawContactId = DeviceContactsWrapper.lookupRawContact(context, contentResolver, Long.parseLong(contactId));                  
                if (rawContactId != 0)
                    addContactToGroup(context, rawContactId, groupId);
                else
                    Log.d(TAG, "Error rawContactId == 0 for contact " + group.getName());                        
            }
            
        }
        
        
    }
    
    /**
     * Inserts a visible group in the "com.presenca" account with the server id as SOURCE_ID, then
     * adds as a member each listed contact that lookupRawContact finds. Any exception, including
     * one from a non-numeric contact id, is logged and swallowed, and the group keeps the members
     * added before it.
     */
    public static void addGroup(Context context, String accountName, RawGroup group)
    {
        try
        {
            ContentValues values = new ContentValues();
            values.put(Groups.ACCOUNT_NAME, accountName);
            values.put(Groups.ACCOUNT_TYPE, "com.presenca");
            values.put(Groups.TITLE, group.getName());
            values.put(Groups.NOTES, group.getDesc());                        
            values.put(Groups.SOURCE_ID, group.getServerId());
            values.put(Groups.GROUP_VISIBLE, 1);
            
            // ensure we are working as a sync adapter, so changes are not marked dirty
            Uri dbUri = Groups.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();

            final ContentResolver resolver = context.getContentResolver();
            
            //Add group to the device
            Uri insertedUri = resolver.insert(dbUri, values);      
            
            // Get the ID of the inserted group
            if (insertedUri != null)
            {
                // parseId returns -1 when the URI has no last path segment, and the check below
                // treats that as no id.
                long groupId = ContentUris.parseId(insertedUri); 
        
                if (groupId != -1)
                {
                    // contacts
                    String contactIds = group.getContacts();
                    // This is the same membership loop as in updateGroup, without the prior
                    // removal, since a freshly inserted group has no members.
                    String[] contactIdsArray = contactIds.split(",");
                    for (String contactId : contactIdsArray)
                    {
                        //Add contact to group on the device                      
                        if(contactId==null || contactId.isEmpty()) continue;                        
                        
                        long rawContactId = DeviceContactsWrapper.lookupRawContact(context, resolver, Long.parseLong(contactId));                  
                        if (rawContactId != 0)
                            addContactToGroup(context, rawContactId, groupId);
                        else
                            Log.d(TAG, "Error rawContactId == 0 for contact !!!!!" + group.getName());                        
                    }
                }
            }                      
        }
        catch (Exception e)
        {
            Log.d(TAG, e.getLocalizedMessage());
        }
    }
}
