/*
 * Runs a contacts-and-groups sync for one device account: it checks storage, the manual-sync extra
 * and the app's account settings, does a one-time initial load of contacts and groups, then pages
 * server changes while sending locally dirty records, and finally refreshes a local group table.
 * onPerformSync drives the whole run and calls syncContacts before syncGroups; both page through
 * server responses and write each page to the device through the provider wrappers. Per-account
 * markers carry state between runs: two initial-load flags, the server revision marker and the
 * last sync or load time. The cancel flag is read between pages, and every failure surfaces as
 * InterruptedException, which onPerformSync catches, so steps not yet reached leave their markers
 * untouched.
 */
package com.norlatra.Adapters;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.AppDataEngine.Synchrinization.BatchOperation;
import com.norlatra.Model.RawContact;
import com.norlatra.Model.RawGroup;
import com.norlatra.ToolsAndConstants.StorageUtils;
import com.norlatra.Wrappers.ContentProviderWrapper.DeviceContactsWrapper;
import com.norlatra.Wrappers.ContentProviderWrapper.DeviceGroupsWrapper;
import com.norlatra.Wrappers.DBWrappers.GroupDBWrapper;
import com.norlatra.Wrappers.NetworkWrappers.SyncContactsNetworkWrapper;
import com.norlatra.Wrappers.NetworkWrappers.UserContactsNetworkWrapper;
import com.norlatra.retrofitHelper.netModel.contactModel.ContactItem;
import com.norlatra.retrofitHelper.netModel.contactModel.ContactRootModel;
import com.norlatra.retrofitHelper.netModel.groupModel.AccountResponse;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupComposerItem;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupItem;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupRootModel;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupsResponseBody;
import com.norlatra.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;

/**
 * Declares no fields of its own; sync type, status and the cancel flag are read and set only
 * through inherited methods.
 */
public class ContactsSyncAdapter extends BaseSyncAdapter{

    /**
     * Once this marker is set true for an account, later runs skip clearing and reloading that
     * account's contacts; it is set only after the full paged contact list has been written
     * without a negative result.
     */
    private static final String SYNC_INITIAL_CONTACT_LOADED_MARKER_KEY = "SYNC_INITIAL_CONTACT_LOADED_MARKER_KEY";
    /**
     * Group counterpart of the contact marker; it is set right after the initial group pages are
     * written, independently of the contact marker.
     */
    private static final String SYNC_INITIAL_GROUP_LOADED_MARKER_KEY = "SYNC_INITIAL_GROUP_LOADED_MARKER_KEY";

    /**
     * Constructs a new ContactsSyncAdapter object.
     *
     * @param context The Context this the parent Service is running in
     * @param autoInitialize should the adapter automatically initialize itself
     */
    public ContactsSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);

        setSyncType(SyncType.Contacts);
        // The finally block in onPerformSync puts the status back to NotStarted, so InProgress is
        // seen only while a run is inside its try block.
        setSyncStatus(SyncStatus.NotStarted);
        Log.i("SyncProcess", "ContactsSyncAdapter()");
    }

    /**
     * Perform a sync for this account. SyncAdapter-specific parameters may
     * be specified in extras, which is guaranteed to not be null. Invocations
     * of this method are guaranteed to be serialized.
     *
     * @param account the account that should be synced
     * @param extras SyncAdapter-specific parameters
     * @param authority the authority of this sync request
     * @param provider a ContentProviderClient that points to the ContentProvider for this
     *   authority
     * @param syncResult the result of this sync
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {

        Log.i("SyncProcess", "ContactsSyncAdapter Account name: " + account.name + " Account type: " + account.type);

        // skip the sync when the device is running out of storage
        if (StorageUtils.isInternalStorageSpaceRunningOut() ){
            Log.i("SyncProcess", "ContactsSyncAdapter LOW STORAGE!");
            // Returns before the status changes, so the status stays NotStarted and no marker
            // moves.
            return;
        }

        // check if sync should be performed
        boolean shouldPerformSync = extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false);
        // Only requests with SYNC_EXTRAS_MANUAL set go on; a request without that extra returns
        // here with nothing done.
        if (!shouldPerformSync){
            return;
        }

        // check if sync for current account is enabled
        AccountEngine accountEngine = new AccountEngine();
        // The Android account name is used as the email to find the app's own account record,
        // which supplies the token, member id and sync settings used below.
        com.norlatra.Model.Account currentAccount = accountEngine.getAccountByEmail(account.name);

        // App-specific extra for load-only runs: it lets a run go on even when contact sync is off
        // for the account, and later empties the dirty lists so nothing local is sent.
        boolean syncContactsOnlyLoad = extras.getBoolean("sync_contacts_only_load", false);

        // Example: contact sync off and load-only false returns here; contact sync off and
        // load-only true continues; a missing account record returns whatever the extras say.
        if (currentAccount == null || !(currentAccount.getContactsSynchronizable() || syncContactsOnlyLoad)){
            return;
        }

        // Set only after every early return, so the try/finally below resets it on each path from
        // here on.
        setSyncStatus(SyncStatus.InProgress);
        try {
            // Stored revision from a previous run under this key; both change-paging calls start
            // from it.
            long repMarker = getServerSyncMarker(account, "ACCOUNT_CONTACTS_SERVER_TIME");
            SyncContactsNetworkWrapper syncNetworkWrapper = new SyncContactsNetworkWrapper(getContext());

            long nMaxContactRevisionOnDevice = -1;
            long nMaxGroupRevisionOnDevice = -1;

            // First run for this account: wipe the account's device contacts and load everything.
            // If the run fails before the marker is set, the next run wipes and reloads again.
            if(!isInitiallyLoaded(account, SYNC_INITIAL_CONTACT_LOADED_MARKER_KEY)) {

                // Clearing first means contacts left by a partial earlier attempt are not kept
                // beside the fresh load.
                DeviceContactsWrapper.clearContactsForAccount(getContext(), account);

                // Batch used only by the addContacts call for the user contacts below.
                BatchOperation batchOperation = new BatchOperation(getContentResolver(),
                        ContactsContract.AUTHORITY);

                UserContactsNetworkWrapper userContactsNetworkWrapper = new UserContactsNetworkWrapper();
                // On failure the cancel flag is set before throwing; the finally block resets it
                // to false at the end of the run.
                if(!userContactsNetworkWrapper.sendUserContactsListRequest(getContext(), currentAccount.getAccountEmail(), currentAccount.getToken(), currentAccount.getMemberId(), true))
                {
                    setIsSyncCanceled(true);
                    throw new InterruptedException("Sync interrupted while initial loading of public contacts because some error occurred.");
                }

                // The cast needs getListOfUserContacts to return an ArrayList, or it throws
                // ClassCastException.
                ArrayList<RawContact> arrOldUserContacts = (ArrayList<RawContact>) userContactsNetworkWrapper.getListOfUserContacts();

                Log.d("SyncProcess", "addContacts");
                // These user contacts are added right away with the batch, before the paged load,
                // while the paged contacts are written only when the loop ends.
                DeviceContactsWrapper.addContacts(getContext(), account.name, arrOldUserContacts, 0, true, batchOperation);

                // Set Account Contacts Visibility
                DeviceContactsWrapper.setAccountContactsVisibility(getContext(), account, true);

                List<RawContact> listOfLoadedContacts = new ArrayList<>();
                // Pages start at index 1 and ask for up to 100 items; for example, if pages 1 to 3
                // carry items and page 4 reports a count of 0, four requests are made.
                int pageIndex = 1;
                boolean bStop = false;
                int nLoadingRange = 100;
                long nMaxRevisionOnLastPage = -1;
                int nPageCount = 0;

                while(!bStop) {

                    // Cancel is checked before each page request, so a cancel takes effect at the
                    // next page boundary.
                    if(isSyncCanceled()) {
                        throw new InterruptedException("Sync Canceled while initial loading");
                    }

                    ContactRootModel contactRootModel = syncNetworkWrapper.initialContactsLoading(account.name, currentAccount.getToken(), pageIndex, nLoadingRange, 0, true, currentAccount.getMemberId());

                    if(contactRootModel != null) {
                        // The count, not the item list, decides the stop: a page that has items
                        // but reports count zero still has its items collected before the loop
                        // ends.
                        nPageCount = contactRootModel.getCount();

                        nMaxRevisionOnLastPage = contactRootModel.getMaxrev();
                        Log.d("SyncProcess", "nMaxRevisionOnLastPage " + nMaxRevisionOnLastPage);
                        if(nMaxRevisionOnLastPage > nMaxContactRevisionOnDevice) {
                            nMaxContactRevisionOnDevice = nMaxRevisionOnLastPage;
                        }

                        List<ContactItem> contactItems = contactRootModel.getItems();
                        if(!contactItems.isEmpty())
                        {
                            for(ContactItem contactItem : contactItems)
                            {
                                // Each server item is turned into a RawContact and kept in memory
                                // until the single write at the end.
                                RawContact contact = RawContact.valueOf(contactItem);
                                listOfLoadedContacts.add(contact);
                            }
                        }
                        Log.d("SyncProcess", "addContacts 2");
                    } else {
                        throw new InterruptedException("Sync interrupted because a page of contacts failed to load");
                    }

                    // Only a page whose count is zero ends the loop, and a page that fails to load
                    // ends the sync before it. All collected pages are written in one call, so
                    // nothing from this loop reaches the provider before the end.
                    if(nPageCount == 0){

                        // commit loaded contacts to device contacts provider
                        if (DeviceContactsWrapper.updateContacts(getContext(), account.name, listOfLoadedContacts, 0, 0) < 0) {
                            throw new InterruptedException("Sync interrupted because the loaded contacts were not written");
                        }

                        // set that contacts are initially loaded
                        setInitiallyLoaded(account, SYNC_INITIAL_CONTACT_LOADED_MARKER_KEY, true);


                        bStop = true;
                    }
                    pageIndex++;
                }
            }

            //groups
            if(!isInitiallyLoaded(account, SYNC_INITIAL_GROUP_LOADED_MARKER_KEY)) {

                // Same paging as the contacts load: pages of 100 from index 1 until a page reports
                // count zero, all kept in memory and written in one updateGroups call.
                List<RawGroup> listOfLoadedGroups = new ArrayList<>();
                int pageIndex = 1;
                boolean bStop = false;
                int nLoadingRange = 100;
                long nMaxRevisionOnLastPage = -1;
                int nPageCount = 0;

                while(!bStop) {

                    if(isSyncCanceled()) {
                        throw new InterruptedException("Sync Canceled while initial loading");
                    }

                    GroupRootModel groupRootModel = syncNetworkWrapper.initialGroupsLoading(account.name, currentAccount.getToken(), pageIndex, nLoadingRange, 0, true, currentAccount.getMemberId());

                    if(groupRootModel != null) {
                        nPageCount = groupRootModel.getCount();

                        nMaxRevisionOnLastPage = groupRootModel.getMaxrev();
                        Log.d("SyncProcess", "nMaxRevisionOnLastPage " + nMaxRevisionOnLastPage);
                        if(nMaxRevisionOnLastPage > nMaxGroupRevisionOnDevice) {
                            nMaxGroupRevisionOnDevice = nMaxRevisionOnLastPage;
                        }

                        List<GroupItem> groupItems = groupRootModel.getItems();
                        if(!groupItems.isEmpty())
                        {
                            for(GroupItem groupItem : groupItems)
                            {
                                RawGroup group = RawGroup.valueOf(groupItem);
                                listOfLoadedGroups.add(group);
                            }
                        }
                        Log.d("SyncProcess", "addGroups");
                    } else {
                        throw new InterruptedException("Sync interrupted because a page of groups failed to load");
                    }

                    // The group marker is set right after this write, so a later run skips the
                    // whole group block even if the contact steps fail afterwards.
                    if(nPageCount == 0){

                        // commit loaded groups to device contacts provider
                        // ToDo: if there is an error while adding contacts, throw InterruptedException
                        DeviceGroupsWrapper.updateGroups(getContext(), account.name, account.type, listOfLoadedGroups, 0);

                        // set that groups are initially loaded
                        setInitiallyLoaded(account, SYNC_INITIAL_GROUP_LOADED_MARKER_KEY, true);

                        bStop = true;
                    }
                    pageIndex++;
                }
            }

            // Read before the change paging so that both sync calls send the records edited on the
            // device; the same lists are used later to clear their flags.
            List<RawGroup> dirtyGroups = DeviceGroupsWrapper.getDirtyGroups(getContext(), account);
            List<RawContact> dirtyContacts = DeviceContactsWrapper.getDirtyContacts(getContext(), account);

            // Load-only runs empty both lists, so nothing local is sent and no flags are cleared,
            // while server changes are still paged in.
            if(syncContactsOnlyLoad)
            {
                dirtyContacts.clear();
                dirtyGroups.clear();
            }
            if(isSyncCanceled())
            {
                throw new InterruptedException("Sync Canceled before update Contacts in ContactsProvider");
            }
            // Contacts go before groups. A cancel or a failed page inside either ends the sync
            // here, so the marker and the dirty flags stay for the next run.
            long nContactMaxRevisionOnDevice = syncContacts(account, currentAccount, repMarker, dirtyContacts, 0);

            // Groups page from the same starting marker as contacts, since one marker key serves
            // both.
            syncGroups(account, currentAccount, repMarker, dirtyGroups);

            // Written only after both paging loops finish, so a failure in either keeps the old
            // marker and the next run pages from the same point.
            setServerSyncMarker(account, "ACCOUNT_CONTACTS_SERVER_TIME", nContactMaxRevisionOnDevice);

            // Flags are cleared after the marker is stored; any earlier throw keeps the records
            // dirty, so they are sent again on the next run.
            if(dirtyContacts.size() > 0) {
                DeviceContactsWrapper.clearSyncFlags(getContext(), dirtyContacts);
            }

            if(dirtyGroups.size() > 0) {
                DeviceGroupsWrapper.clearSyncFlags(getContext(), dirtyGroups);
            }

            // Load-only runs and full runs record their times under separate keys.
            if(syncContactsOnlyLoad)
            {
                setServerSyncMarker(account, "ACCOUNT_CONTACTS_LAST_LOAD", System.currentTimeMillis());
            }
            else {
                setServerSyncMarker(account, "ACCOUNT_CONTACTS_LAST_SYNC", System.currentTimeMillis());
            }

            // Composer groups are refreshed only for non-IMAP accounts; a null response or an
            // empty account list leaves the local table as it was.
            if (!currentAccount.getIsIMAPAccount()) {
                ArrayList<com.norlatra.Model.Account> arrAccounts = new ArrayList<com.norlatra.Model.Account>();
                arrAccounts.add(currentAccount);
                GroupsResponseBody groupsResponseBody = syncNetworkWrapper.groupsLoading(getContext(), arrAccounts);
                if (groupsResponseBody != null) {

                    List<AccountResponse> accountResponses = groupsResponseBody.getAccounts();
                    if (!accountResponses.isEmpty()) {
                        GroupDBWrapper groupDBWrapper = new GroupDBWrapper();
                        // The local table is emptied only once a non-empty response has arrived,
                        // then refilled from each account response with that response's member id.
                        groupDBWrapper.removeAll();

                        for (AccountResponse accountResponse : accountResponses) {
                            List<GroupComposerItem> groupComposerItems = accountResponse.getData().getComposerGroups();
                            for (GroupComposerItem groupComposerItem : groupComposerItems) {
                                groupDBWrapper.saveGroup(groupComposerItem.getId(), groupComposerItem.getType(), groupComposerItem.getName(), accountResponse.getMemberId());
                            }
                        }

                    }

                }
            }

        }
        catch (final ParseException e) {
            Log.e("SyncProcess", "ParseException", e);
            // Counted in syncResult so the sync framework sees the parse error; an
            // InterruptedException is only logged and adds no stats.
            syncResult.stats.numParseExceptions++;
        }
        catch (InterruptedException e) {
            Log.e("SyncProcess", "InterruptedException", e);
        }
        finally{
            // Runs on every exit from the try, including throws, so a cancel request ends only the
            // run in progress and the next run starts uncancelled.
            setIsSyncCanceled(false);
            setSyncStatus(SyncStatus.NotStarted);
        }
    }

    /**
     * Pages through server changes since the marker, sending the dirty contacts with every page
     * request. Each page is written to the device right away with the highest revision seen so
     * far. It stops once the summed page counts reach the server total. For example, with a total
     * of 250, counts of 100, 100 and 50 end after page 3. A cancel or a page that fails to load
     * throws InterruptedException.
     */
    private long syncContacts(Account account, com.norlatra.Model.Account currentAccount, long currentServerSyncMarker, List<RawContact> dirtyContacts, long baseRevisionCid)
            throws InterruptedException {
        long nMaxRevisionOnLastPage = -1;
        long nMaxRevisionOnDevice = -1;
        // Holds the latest updateContacts result and is what the method returns; the first page is
        // always either written or ends in a throw.
        long nRevisionOnDevice = -1;

        List<RawContact> list = null;
        // If the first response reports total 0 and count 0, the loop stops after one page, since
        // 0 >= 0.
        int nTotalRecords = 0;
        int nLoadedRecords = 0;
        int nPageNo = 1;
        int nPageSize = 100;

        try {
            SyncContactsNetworkWrapper syncContactsNetworkWrapper = new SyncContactsNetworkWrapper(getContext());
            while(true) {
                // A fresh list per page, so each updateContacts call gets only that page's items.
                list = new ArrayList<RawContact>();

                if(isSyncCanceled()) {
                    throw new InterruptedException("Sync Canceled while loading");
                }

                ContactRootModel contactRootModel = syncContactsNetworkWrapper.syncContacts(account, currentAccount.getToken(),
                        nPageNo, nPageSize,
                        currentServerSyncMarker, dirtyContacts,
                        currentAccount.getMemberId(), currentAccount.getAccountEmail());
                // The page number moves on before the null check; a null response throws either
                // way.
                nPageNo++;
                if(contactRootModel != null) {
                    // The total is taken from the latest response.
                    nTotalRecords = contactRootModel.getTotal();
                    nLoadedRecords += contactRootModel.getCount();
                    nMaxRevisionOnLastPage = contactRootModel.getMaxrev();
                    if(nMaxRevisionOnLastPage > nMaxRevisionOnDevice) {
                        nMaxRevisionOnDevice = nMaxRevisionOnLastPage;
                    }
                    List<ContactItem> contactItems = contactRootModel.getItems();
                    if(!contactItems.isEmpty()) {
                        for(ContactItem contactItem : contactItems) {
                            RawContact contact = RawContact.valueOf(contactItem);
                            list.add(contact);
                        }
                    }
                } else {
                    throw new InterruptedException("Sync interrupted because a page of contact changes failed to load");
                }
                // The highest maxrev seen so far goes with each page, so a later lower value does
                // not lower it; for example, maxrev 40 then 35 sends 40 both times.
                nRevisionOnDevice = DeviceContactsWrapper.updateContacts(getContext(), account.name, list,
                        baseRevisionCid, nMaxRevisionOnDevice);
                // A negative result ends the run here, so the marker is not moved past changes
                // that were not written.
                if(nRevisionOnDevice < 0) {
                    throw new InterruptedException("Sync interrupted because a page of contact changes was not written");
                }

                if(nLoadedRecords >= nTotalRecords) {
                    break;
                }
            }
        }
        catch (final InterruptedException e) {
            Log.e("SyncProcess", "InterruptedException", e);
            // Logged here and rethrown so onPerformSync still skips storing the marker and
            // clearing flags.
            throw e;
        }
        return nRevisionOnDevice;
    }

    /**
     * Pages group changes since the marker the same way syncContacts does, sending the dirty
     * groups with every request and writing each page through updateGroups with the highest maxrev
     * seen so far. It stops once the summed page counts reach the latest total. Only a cancel or a
     * page that fails to load throws InterruptedException.
     */
    private long syncGroups(Account account, com.norlatra.Model.Account currentAccount, long currentServerSyncMarker, List<RawGroup> dirtyGroups)
            throws InterruptedException {

        long nMaxRevisionOnLastPage = -1;
        long nMaxRevisionOnDevice = -1;
        long nRevisionOnDevice = -1;

        List<RawGroup> list = null;
        int nTotalRecords = 0;
        int nLoadedRecords = 0;
        int nPageNo = 1;
        int nPageSize = 100;

        try {
            SyncContactsNetworkWrapper syncContactsNetworkWrapper = new SyncContactsNetworkWrapper(getContext());
            while(true) {
                // A fresh list per page, so each updateGroups call gets only that page's groups.
                list = new ArrayList<RawGroup>();

                if(isSyncCanceled()) {
                    throw new InterruptedException("Sync Canceled while loading");
                }

                GroupRootModel groupRootModel = syncContactsNetworkWrapper.syncGroups(account, currentAccount.getToken(),
                        nPageNo, nPageSize,
                        currentServerSyncMarker,
                        dirtyGroups,
                        currentAccount.getMemberId(), currentAccount.getAccountEmail());
                nPageNo++;
                if(groupRootModel != null) {
                    // The total comes from the latest response, as in syncContacts.
                    nTotalRecords = groupRootModel.getTotal();
                    nLoadedRecords += groupRootModel.getCount();
                    nMaxRevisionOnLastPage = groupRootModel.getMaxrev();
                    if(nMaxRevisionOnLastPage > nMaxRevisionOnDevice) {
                        nMaxRevisionOnDevice = nMaxRevisionOnLastPage;
                    }
                    List<GroupItem> groupItems = groupRootModel.getItems();
                    if(!groupItems.isEmpty()) {
                        for(GroupItem groupItem : groupItems) {
                            RawGroup group = RawGroup.valueOf(groupItem);
                            list.add(group);
                        }
                    }
                } else {
                    throw new InterruptedException("Sync interrupted because a page of group changes failed to load");
                }

                nRevisionOnDevice = DeviceGroupsWrapper.updateGroups(getContext(), account.name, account.type,
                        list, nMaxRevisionOnDevice);

                // Example: a total of 150 with counts of 100 then 50 ends after page 2; if a page
                // reports count 0 while the summed count is still below the total, the loop keeps
                // requesting.
                if(nLoadedRecords >= nTotalRecords) {
                    break;
                }
            }
        }
        catch (final InterruptedException e) {
            Log.e("SyncProcess", "InterruptedException", e);
            throw e;
        }
        // Returns the last updateGroups result.
        return  nRevisionOnDevice;
    }
}
