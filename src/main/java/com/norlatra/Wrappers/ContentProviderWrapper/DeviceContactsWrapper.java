/*
 * Moves contact data between the device contacts provider and the app's RawContact model for one
 * sync account. Server contacts come in through updateContacts, which finds each one's local raw
 * contact id and then queues an add, an in-place update that compares the existing data rows, or a
 * delete. All of these go onto one BatchOperation that is applied in chunks. Local edits go out
 * through getDirtyContacts, which rebuilds each dirty raw contact with getRawContact;
 * clearSyncFlags then deletes the contacts marked deleted and clears the dirty flag on the rest.
 * The nested query classes fix the projections and column positions the readers index into, so an
 * index must change together with its projection.
 */
package com.norlatra.Wrappers.ContentProviderWrapper;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.norlatra.Model.AppDataEngine.Synchrinization.BatchOperation;
import com.norlatra.Model.AppDataEngine.Synchrinization.ContactOperations;
import com.norlatra.Model.BaseSyncEntity;
import com.norlatra.Model.RawContact;
import com.norlatra.R;
import com.norlatra.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and constants. Apart from those, the only state the methods share is a
 * BatchOperation passed from one to the next, and nothing reaches the provider until someone calls
 * execute on it.
 */
public class DeviceContactsWrapper {

    public static final String CUSTOM_IM_PROTOCOL = "SampleSyncAdapter";
    /**
     * Mimetype for work note data rows. Personal notes use the platform Note type, so
     * updateContact and getRawContact can tell the two notes apart by mimetype alone.
     */
    public static final String WORK_NOTE_CONTENT_ITEM_TYPE = "vnd.norlatra.item/work_note";
    private static final String TAG = "SyncProcess";

    /**
     * Title of the group that ensureSampleGroupExists looks up for each account and creates when
     * it is absent. The lookup matches title, account name and account type exactly.
     */
    public static final String SAMPLE_GROUP_NAME = "Presenca";


    /**
     * Returns the id of the account's group with this title, creating a read-only group when none
     * is found. Returns 0 when the insert gives back no uri. A read failure or an
     * IllegalStateException from the query also leaves groupId at 0, and that leads to an insert.
     */
    public static long ensureSampleGroupExists(Context context, Account account) {
        Log.d("save_gmail","ensureSampleGroupExists");
        ContentResolver resolver = context.getContentResolver();
        long groupId = 0;

        try {
            // The three selection arguments fill the placeholders in order: account name, account
            // type, then the fixed group title.
            final Cursor cursor = resolver.query(
                    ContactsContract.Groups.CONTENT_URI,
                    new String[]{ContactsContract.Groups._ID},
                    ContactsContract.Groups.ACCOUNT_NAME + "=? AND " + ContactsContract.Groups.ACCOUNT_TYPE + "=? AND "
                            + ContactsContract.Groups.TITLE + "=?",
                    new String[]{account.name, account.type, SAMPLE_GROUP_NAME}, null);
            // A null cursor skips the read and leaves groupId at 0, which sends control to the
            // insert below.
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        groupId = cursor.getLong(0);
                    }
                } catch (Exception e) {
                    // a failed read leaves the group id at zero
                } finally {
                    cursor.close();
                }
            }
        } catch (IllegalStateException e) {
            Log.d(TAG, "IIllegalStateException " + e.getLocalizedMessage());
        }

        // checkAccount only writes a log line, so it has no effect on the group id returned here.
        checkAccount(context, account);

        // Zero here covers both cases: no matching row, and a read that failed.
        if (groupId == 0) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put(ContactsContract.Groups.ACCOUNT_NAME, account.name);
            contentValues.put(ContactsContract.Groups.ACCOUNT_TYPE, account.type);
            contentValues.put(ContactsContract.Groups.TITLE, SAMPLE_GROUP_NAME);
            // Marks the new group read-only in the provider's group table, together with the
            // account and title that the lookup above searches for.
            contentValues.put(ContactsContract.Groups.GROUP_IS_READ_ONLY, 1);

            final Uri newGroupUri = resolver.insert(ContactsContract.Groups.CONTENT_URI, contentValues);
            if (newGroupUri != null) {
                // parseId reads the last path segment of the returned uri as the new group's row
                // id.
                groupId = ContentUris.parseId(newGroupUri);
            }

        }

        return groupId;
    }

    /**
     * Logs when the first account of the same type has the same name. Without the GET_ACCOUNTS
     * permission it returns before any check. Only accounts[0] is compared, so a matching account
     * later in the array produces no log line.
     */
    private static void checkAccount(Context context, Account account) {
        AccountManager mAccountManager = AccountManager.get(context);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        Account[] accounts = mAccountManager.getAccountsByType(account.type);
        if(accounts.length > 0){
            if(accounts[0].name.equals(account.name)){
                Log.d("save_gmail","account : "+ account.name+"already exist");
            }

        }
    }

    /**
     * Applies server contacts to the provider and returns the highest revision seen, never lower
     * than currentRevision. Example: currentRevision 10 with contact revisions 7, 12 and 11
     * returns 12, or -1 when the last batch could not be written. Because the method is
     * synchronized, concurrent calls run one at a time.
     */
    public static synchronized long updateContacts(Context context, String userName, List<RawContact> contacts,
                                                   long lastSyncMarker, long currentRevision) {
        ContentResolver resolver = context.getContentResolver();
        // One batch serves the whole run. Adds, updates and deletes all land in it and are applied
        // in chunks, so operations reach the provider in the order they were queued.
        BatchOperation batchOperation = new BatchOperation(resolver, ContactsContract.AUTHORITY);

        List<RawContact> newContacts = new ArrayList<>();

        for (RawContact rawContact : contacts) {
            // Null entries are skipped before the revision is read, so they never affect the
            // returned maximum.
            if (rawContact == null)
                continue;

            // Deleted contacts count too. For example, a deleted contact with revision 15 still
            // raises the result to 15, even though it is only removed.
            if (rawContact.getRevision() > currentRevision)
                currentRevision = rawContact.getRevision();

            boolean update = false;
            long rawContactId;

            // A positive client id is taken as the local raw contact id, and it also turns on the
            // server id rewrite in updateContact. Otherwise the local row is looked up by server
            // id through SOURCE_ID, which gives 0 when no row matches.
            if (rawContact.getClientId() > 0) {
                rawContactId = rawContact.getClientId();
                update = true;
            } else {
                rawContactId = lookupRawContact(context, resolver, rawContact.getServerId());
            }

            // A found row is updated in place, or removed if the contact is deleted. A contact
            // with no local row is inserted unless it is deleted; in that case there is nothing to
            // remove and it is dropped.
            if (rawContactId != 0) {
                if (!rawContact.isDeleted())
                    updateContact(context, resolver, rawContact, update, true, true, true, rawContactId, batchOperation);
                else
                    deleteContact(context, rawContactId, batchOperation);
            } else {
                Log.d(TAG, "In addContact");
                if (!rawContact.isDeleted()) {
                    newContacts.add(rawContact);
                    // The new contact's operations join the shared batch. lastSyncMarker is passed
                    // as the long parameter that comes after the contact in addContact.
                    addContact(context, userName, rawContact, lastSyncMarker, true, batchOperation);
                }
            }

            // Flushes once 50 or more operations are queued, so a long list is applied in several
            // batches. An exception from this flush is not caught here and goes straight to the
            // caller.
            if (batchOperation.size() >= 50) {
                batchOperation.execute();
            }
        }

        // Flushes the remainder. An IllegalStateException here is logged and -1 is returned, as
        // the contacts were not written.
        try {
            batchOperation.execute();
        } catch (IllegalStateException e) {
            Log.d(TAG, "IIllegalStateException " + e.getLocalizedMessage());
            return -1;
        }
        Log.d(TAG, "In SyncContacts");

        return currentRevision;
    }

    /**
     * Builds the upload list from the raw contacts of the account that the provider flags as
     * dirty. Rows whose public flag is 1 are left out. A deleted row becomes a bare deleted
     * contact with a Delete event. Any other row is read in full and gets Update when it already
     * has a positive server id, or Add otherwise.
     */
    public static List<RawContact> getDirtyContacts(Context context, Account account) {

        Log.i(TAG, "*** Looking for local dirty contacts");
        List<RawContact> contacts = new ArrayList<RawContact>();
        // The first selection argument, the account type, is a fixed literal; only the account
        // name comes from account. The two arguments follow the placeholder order of
        // DirtyQuery.SELECTION: type, then name.
        Cursor cursor = context.getContentResolver().query(DirtyQuery.CONTENT_URI, DirtyQuery.PROJECTION, DirtyQuery.SELECTION, new String[]{"com.presenca", account.name}, null);
        try {
            if (cursor != null) {
                // dumpCursor logs every row and then puts the cursor back at its starting
                // position, before the first row, so the loop below still sees each row.
                DatabaseUtils.dumpCursor(cursor);
                while (cursor.moveToNext()) {

                    long rawContactId = cursor.getLong(DirtyQuery.COLUMN_RAW_CONTACT_ID);
                    long serverId = cursor.getLong(DirtyQuery.COLUMN_SERVER_ID);
                    long revision = cursor.getLong(DirtyQuery.COLUMN_REVISION);
                    // SYNC2 holds the public flag, and only the exact value 1 counts as public.
                    boolean isPublicContact = cursor.getInt(DirtyQuery.COLUMN_IS_PUBLIC_CONTACT) == 1;

                    // Both flags are compared as strings, so a null column reads as false.
                    boolean dirty = "1".equals(cursor.getString(DirtyQuery.COLUMN_DIRTY));
                    boolean deleted = "1".equals(cursor.getString(DirtyQuery.COLUMN_DELETED));
                    long version = cursor.getLong(DirtyQuery.COLUMN_VERSION);

                    Log.i(TAG, "Dirty Contact: " + rawContactId);
                    Log.i(TAG, "Contact Version: " + version);

                    if (!isPublicContact) {
                        if (deleted) {
                            Log.i(TAG, "Contact is marked for deletion");
                            // A delete needs only the ids and the revision, so the data rows of a
                            // deleted contact are not read.
                            RawContact contact = RawContact.createDeletedContact(rawContactId, serverId, revision);
                            contact.setIsPublicContact(isPublicContact);
                            contact.setSyncEventType(BaseSyncEntity.SyncEventType.Delete);
                            contacts.add(contact);
                        } else if (dirty) {
                            /* Get full raw contact details */
                            RawContact contact = getRawContact(context, rawContactId);
                            contact.setIsPublicContact(isPublicContact);
                            // getRawContact takes the server id from SOURCE_ID on the data rows
                            // and leaves it at -1 when no value is positive. So a contact that has
                            // never been synced gets Add here.
                            if (contact.getServerId() > 0) {
                                contact.setSyncEventType(BaseSyncEntity.SyncEventType.Update);
                            } else {
                                contact.setSyncEventType(BaseSyncEntity.SyncEventType.Add);
                            }

                            contacts.add(contact);
                        }
                    }
                }
            }
        } catch (Throwable throwable){
            // Closes the cursor on any throwable, Errors included, and rethrows the same
            // throwable. On the normal path the cursor is closed after the try instead.
            if (cursor != null)
                cursor.close();
            throw throwable;
        }
        if (cursor != null)
            cursor.close();

        return contacts;
    }

    /**
     * Passes each contact to updateContactStatus using one shared batch, then executes that batch
     * once.
     */
    public static void updateStatusMessages(Context context, List<RawContact> contacts) {
        ContentResolver resolver = context.getContentResolver();
        BatchOperation batchOperation = new BatchOperation(resolver, ContactsContract.AUTHORITY);

        for (RawContact rawContact : contacts) {
            updateContactStatus(context, rawContact, batchOperation);
        }

        batchOperation.execute();
    }

    /**
     * Settles local state after an upload. Contacts marked deleted are removed from the provider
     * by client id, dirty ones have the dirty flag cleared, and contacts with neither flag are
     * left alone. Every operation shares one batch that is executed at the end, so nothing is
     * applied if the loop throws.
     */
    public static void clearSyncFlags(Context context, List<RawContact> contacts) {
        Log.i(TAG, "*** Clearing Sync-related Flags");

        ContentResolver resolver = context.getContentResolver();
        BatchOperation batchOperation = new BatchOperation(resolver, ContactsContract.AUTHORITY);

        for (RawContact rawContact : contacts) {
            if (rawContact.isDeleted()) {
                Log.i(TAG, "Deleting contact: " + rawContact.getClientId());
                deleteContact(context, rawContact.getClientId(), batchOperation);
            } else if (rawContact.isDirty()) {
                Log.i(TAG, "Clearing dirty flag for: " + rawContact.getBestName());
                clearDirtyFlag(context, rawContact.getClientId(), batchOperation);
            }
        }

        batchOperation.execute();
    }

    /**
     * Returns the entries of emails that match none of five stored addresses (home, second home,
     * work, second work, web) on any raw contact in the given account. Matching is exact and
     * case-sensitive. For example, emails [a@x, b@y] with one contact whose second work email is
     * b@y returns [a@x]. A new address that appears twice in the input appears twice in the
     * result.
     */
    public static ArrayList<String> getAbsolutelyNewEmailsForSpecificAccount(Context context, ArrayList<String> emails, String accountName, String accountType){
        ArrayList<String> newEmails = new ArrayList<>();

        // Selects raw contacts by the account name and type passed in, in that placeholder order,
        // reading only their ids.
        Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[] {ContactsContract.RawContacts._ID},
                ContactsContract.RawContacts.ACCOUNT_NAME + " = ? AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + " = ? ",
                new String[] {accountName, accountType}, null);
        ArrayList<Long> rawContactIds = new ArrayList<>();
        try {
            // moveToFirst followed by moveToNext reads every row id in order. A null or empty
            // cursor leaves the id list empty, and then every input email counts as new.
            if (cursor != null && cursor.moveToFirst()) {
                rawContactIds.add(cursor.getLong(0));
                while (cursor.moveToNext()) {
                    rawContactIds.add(cursor.getLong(0));
                }
            }
        } catch (Exception e) {
            // keeps the ids read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ArrayList<RawContact> contacts = new ArrayList<>();

        // Each id costs two more provider queries inside getRawContact, so the work grows with the
        // number of contacts in the account.
        for(long rawId: rawContactIds){
            contacts.add(getRawContact(context, rawId));
        }

        // Nested scan: each email is compared with the loaded contacts until the first match, so
        // the cost is the number of emails times the number of contacts.
        for(String newEmail: emails){
            boolean isExisting = false;
            for (RawContact contact: contacts){
                if(newEmail.equals(contact.getHomeEmail()) || newEmail.equals(contact.getWebEmail()) || newEmail.equals(contact.getWorkEmail())
                        || newEmail.equals(contact.getHomeEmail2()) || newEmail.equals(contact.getWorkEmail2())){
                    isExisting = true;
                    break;
                }
            }

            if(!isExisting){
                newEmails.add(newEmail);
            }
        }

        return newEmails;
    }

    /**
     * Queues a new raw contact holding every field of contact. The web email is added as an other
     * email, so that it takes neither home email's place. A profile action is added only for a positive server
     * id. Nothing is written until batchOperation is executed.
     */
    public static void addContact(Context context, String userName, RawContact contact, long rawContactId, boolean inSync,
                                  BatchOperation batchOperation) {
        // Every chained call below is made on the object returned here. That object was given the
        // server id, revision, public flag, user name, inSync and batchOperation.
        ContactOperations contactOp = ContactOperations.createNewContact(context, contact.getServerId(), contact.getRevision(),
                contact.isPublicContact(), userName, inSync, batchOperation);

        // Both home emails use TYPE_HOME and both work emails use TYPE_WORK. getRawContact later
        // tells each pair apart by the order in which the rows are read, and updateContact by
        // matching values first and then by order.
        contactOp.addName(null, contact.getFirstName(), contact.getLastName(), contact.getMiddleName(),
                contact.getTitle(), contact.getSuffix())
                .addNickname(contact.getNickname())
                .addEmail(contact.getWebEmail(), CommonDataKinds.Email.TYPE_OTHER)
                .addEmail(contact.getHomeEmail(), CommonDataKinds.Email.TYPE_HOME)
                .addEmail(contact.getHomeEmail2(), CommonDataKinds.Email.TYPE_HOME)
                .addPostal(contact.getHomeStreet(), contact.getHomeStreet2(), contact.getHomeCity(),
                        contact.getHomeState(), contact.getHomePostalCode(), contact.getHomeCountry(), CommonDataKinds.StructuredPostal.TYPE_HOME)
                .addPhone(contact.getHomePhone(), CommonDataKinds.Phone.TYPE_HOME)
                .addPhone(contact.getMobilePhone(), CommonDataKinds.Phone.TYPE_MOBILE)
                .addWorkInfo(contact.getCompany(), contact.getWorkTitle(), contact.getDepartment(), null)
                .addEmail(contact.getWorkEmail(), CommonDataKinds.Email.TYPE_WORK)
                .addEmail(contact.getWorkEmail2(), CommonDataKinds.Email.TYPE_WORK)
                .addPostal(contact.getWorkStreet(), contact.getWorkStreet2(), contact.getWorkCity(),
                        contact.getWorkState(), contact.getWorkPostalCode(), contact.getWorkCountry(), CommonDataKinds.StructuredPostal.TYPE_WORK)
                .addPhone(contact.getWorkPhone(), CommonDataKinds.Phone.TYPE_WORK)
                .addPhone(contact.getWorkFax(), CommonDataKinds.Phone.TYPE_FAX_WORK)
                .addPhone(contact.getWorkMobilePhone(), CommonDataKinds.Phone.TYPE_WORK_MOBILE)
                .addPhone(contact.getPager(), CommonDataKinds.Phone.TYPE_WORK_PAGER)
                .addWebsite(contact.getWorkWebSite(), CommonDataKinds.Website.TYPE_WORK)
                .addNote(contact.getPersonalNote(), CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                .addNote(contact.getWorkNote(), WORK_NOTE_CONTENT_ITEM_TYPE)
                .addAvatar(contact.getAvatarUrl())
                .addRelation(contact.getSpouse())
                .addIM(contact.getPersonalIM(), contact.getWorkIM(), contact.getSkype())
                .addEvent(contact.getBirthday(), CommonDataKinds.Event.TYPE_BIRTHDAY)
                .addEvent(contact.getAnniversary(), CommonDataKinds.Event.TYPE_ANNIVERSARY);

        if (contact.getServerId() > 0) {
            contactOp.addProfileAction(contact.getServerId());
        }

    }


    /**
     * Queues a new raw contact for each non-null contact. The fields match addContact's, except
     * that no web email row is added. The batch is executed whenever more than 1000 operations are
     * waiting, and once more at the end; that final execute runs even when every entry was null.
     */
    public static void addContacts(Context context, String userName, ArrayList<RawContact> contacts,
                                   long currentRevision, boolean inSync, BatchOperation batchOperation) {


        for (RawContact rawContact : contacts) {
            if (rawContact == null)
                continue;

            // Each contact gets its own builder, but all builders write into the one
            // batchOperation passed in.
            ContactOperations contactOp = ContactOperations.createNewContact(context, rawContact.getServerId(), rawContact.getRevision(),
                    rawContact.isPublicContact(), userName, inSync, batchOperation);

            contactOp.addName(null, rawContact.getFirstName(), rawContact.getLastName(), rawContact.getMiddleName(),
                    rawContact.getTitle(), rawContact.getSuffix())
                    .addNickname(rawContact.getNickname())
                    .addEmail(rawContact.getHomeEmail(), CommonDataKinds.Email.TYPE_HOME)
                    .addEmail(rawContact.getHomeEmail2(), CommonDataKinds.Email.TYPE_HOME)
                    .addPostal(rawContact.getHomeStreet(), rawContact.getHomeStreet2(), rawContact.getHomeCity(),
                            rawContact.getHomeState(), rawContact.getHomePostalCode(), rawContact.getHomeCountry(), CommonDataKinds.StructuredPostal.TYPE_HOME)
                    .addPhone(rawContact.getHomePhone(), CommonDataKinds.Phone.TYPE_HOME)
                    .addPhone(rawContact.getMobilePhone(), CommonDataKinds.Phone.TYPE_MOBILE)
                    .addWorkInfo(rawContact.getCompany(), rawContact.getWorkTitle(), rawContact.getDepartment(), null)
                    .addEmail(rawContact.getWorkEmail(), CommonDataKinds.Email.TYPE_WORK)
                    .addEmail(rawContact.getWorkEmail2(), CommonDataKinds.Email.TYPE_WORK)
                    .addPostal(rawContact.getWorkStreet(), rawContact.getWorkStreet2(), rawContact.getWorkCity(),
                            rawContact.getWorkState(), rawContact.getWorkPostalCode(), rawContact.getWorkCountry(), CommonDataKinds.StructuredPostal.TYPE_WORK)
                    .addPhone(rawContact.getWorkPhone(), CommonDataKinds.Phone.TYPE_WORK)
                    .addPhone(rawContact.getWorkFax(), CommonDataKinds.Phone.TYPE_FAX_WORK)
                    .addPhone(rawContact.getWorkMobilePhone(), CommonDataKinds.Phone.TYPE_WORK_MOBILE)
                    .addPhone(rawContact.getPager(), CommonDataKinds.Phone.TYPE_WORK_PAGER)
                    .addWebsite(rawContact.getWorkWebSite(), CommonDataKinds.Website.TYPE_WORK)
                    .addAvatar(rawContact.getAvatarUrl())
                    .addRelation(rawContact.getSpouse())
                    .addIM(rawContact.getPersonalIM(), rawContact.getWorkIM(), rawContact.getSkype())
                    .addNote(rawContact.getPersonalNote(), CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                    .addNote(rawContact.getWorkNote(), WORK_NOTE_CONTENT_ITEM_TYPE)
                    .addEvent(rawContact.getBirthday(), CommonDataKinds.Event.TYPE_BIRTHDAY)
                    .addEvent(rawContact.getAnniversary(), CommonDataKinds.Event.TYPE_ANNIVERSARY);

            if (rawContact.getServerId() > 0) {
                contactOp.addProfileAction(rawContact.getServerId());

            }

            // The size is checked only after a whole contact has been queued, so a batch can pass
            // 1000 by up to one contact's operations before it is applied.
            if (batchOperation.size() > 1000) {
                batchOperation.execute();
            }
        }

        /* Update batch */
        batchOperation.execute();
    }

    /**
     * Brings an existing raw contact into line with rawContact. Every data row of the contact is
     * read, and each row recognised by mimetype and type is passed to an update call with its
     * current and new values, which also sets a found flag. After the scan, each slot whose flag
     * is still false gets an add call. Last, the server id is written when updateServerId is true,
     * and a profile action is queued when no profile row exists.
     */
    public static void updateContact(Context context, ContentResolver resolver, RawContact rawContact,
                                     boolean updateServerId, boolean updateAvatar, boolean updateStatus, boolean inSync, long rawContactId,
                                     BatchOperation batchOperation) {
        Uri uri;
        // Reads every data row of this raw contact, one row per stored value, in the DataQuery
        // column layout.
        Cursor cursor = resolver.query(DataQuery.CONTENT_URI, DataQuery.PROJECTION, DataQuery.SELECTION,
                new String[]{String.valueOf(rawContactId)}, null);
        // The operations target rawContactId and go into batchOperation. Nothing is applied until
        // the caller executes the batch.
        ContactOperations contactOp = ContactOperations.updateExistingContact(context, rawContactId, inSync, batchOperation);

        // One flag per slot. True means a row for that slot was matched or rewritten during the
        // scan, so the add pass below skips it.
        boolean nickNameFound = false;
        boolean mobilePhoneFound = false;
        boolean homePhoneFound = false;
        boolean workMobilePhoneFound = false;
        boolean workPhoneFound = false;
        boolean faxFound = false;
        boolean pagerFound = false;
        boolean homePostalFound = false;
        boolean workPostalFound = false;
        boolean workInfoFound = false;
        boolean personalNoteFound = false;
        boolean workNoteFound = false;
        boolean homeEmail1Found = false;
        boolean homeEmail2Found = false;
        boolean workEmail1Found = false;
        boolean workEmail2Found = false;
        boolean birthdayFound = false;
        boolean anniversaryFound = false;
        boolean spouseFound = false;
        boolean imFound = false;
        boolean webSite1Found = false;
        boolean homeWebSiteFound = false;
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(DataQuery.COLUMN_ID);
                    String mimeType = cursor.getString(DataQuery.COLUMN_MIMETYPE);
                    // Each update call receives the uri of the data row it rewrites, built from
                    // that row's _id.
                    uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);

                    // The name has no found flag and no add step below, so a raw contact without a
                    // name row still has none afterwards.
                    if (mimeType.equals(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                        contactOp.updateName(uri, cursor.getString(DataQuery.COLUMN_GIVEN_NAME),
                                cursor.getString(DataQuery.COLUMN_FAMILY_NAME),
                                cursor.getString(DataQuery.COLUMN_MIDDLE_NAME),
                                cursor.getString(DataQuery.COLUMN_PREFIX_NAME),
                                cursor.getString(DataQuery.COLUMN_SUFFIX_NAME),
                                rawContact.getFirstName(), rawContact.getLastName(), rawContact.getMiddleName(),
                                rawContact.getTitle(), rawContact.getSuffix());
                    } else if (mimeType.equals(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
                        // If several nickname rows exist, each one is given the same new nickname.
                        contactOp.updateNickname(cursor.getString(DataQuery.COLUMN_NICKNAME), rawContact.getNickname(), uri);
                        nickNameFound = true;
                    } else if (mimeType.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                        int phoneType = cursor.getInt(DataQuery.COLUMN_PHONE_TYPE);
                        // Only these six phone types are matched. A row of another type, such as a
                        // home fax, is left as it is. Two rows of the same type are both rewritten
                        // to the same new number.
                        if (phoneType == CommonDataKinds.Phone.TYPE_MOBILE) {
                            contactOp.updatePhone(cursor.getString(DataQuery.COLUMN_PHONE_NUMBER), rawContact.getMobilePhone(), uri);
                            mobilePhoneFound = true;
                        } else if (phoneType == CommonDataKinds.Phone.TYPE_HOME) {
                            contactOp.updatePhone(cursor.getString(DataQuery.COLUMN_PHONE_NUMBER), rawContact.getHomePhone(), uri);
                            homePhoneFound = true;
                        } else if (phoneType == CommonDataKinds.Phone.TYPE_WORK_MOBILE) {
                            contactOp.updatePhone(cursor.getString(DataQuery.COLUMN_PHONE_NUMBER), rawContact.getWorkMobilePhone(), uri);
                            workMobilePhoneFound = true;
                        } else if (phoneType == CommonDataKinds.Phone.TYPE_WORK) {
                            contactOp.updatePhone(cursor.getString(DataQuery.COLUMN_PHONE_NUMBER), rawContact.getWorkPhone(), uri);
                            workPhoneFound = true;
                        } else if (phoneType == CommonDataKinds.Phone.TYPE_FAX_WORK) {
                            contactOp.updatePhone(cursor.getString(DataQuery.COLUMN_PHONE_NUMBER), rawContact.getWorkFax(), uri);
                            faxFound = true;
                        } else if (phoneType == CommonDataKinds.Phone.TYPE_WORK_PAGER) {
                            contactOp.updatePhone(cursor.getString(DataQuery.COLUMN_PHONE_NUMBER), rawContact.getPager(), uri);
                            pagerFound = true;
                        }
                    } else if (mimeType.equals(CommonDataKinds.Website.CONTENT_ITEM_TYPE)) {
                        int webSiteType = cursor.getInt(DataQuery.COLUMN_WEBSITE_TYPE);
                        // The home website row takes the home website. Other website rows are
                        // considered only while webSite1Found is false: the first one either
                        // matches the home email or is rewritten to the work website. Later
                        // website rows are left untouched.
                        if (webSiteType == CommonDataKinds.Website.TYPE_HOME) {
                            contactOp.updateWebsite(cursor.getString(DataQuery.COLUMN_WEBSITE),
                                    rawContact.getWebSite(), uri);
                            homeWebSiteFound = true;
                        } else if(!webSite1Found && TextUtils.equals(cursor.getString(DataQuery.COLUMN_WEBSITE), rawContact.getHomeEmail())){
                            // a website equal to the home email counts as that email; the scan
                            // goes on with the next row
                            homeEmail1Found = true;
                            continue;
                        }else if(!webSite1Found) {
                            contactOp.updateWebsite(cursor.getString(DataQuery.COLUMN_WEBSITE),
                                    rawContact.getWorkWebSite(), uri);
                            webSite1Found = true;
                        }
                    } else if (mimeType.equals(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
                        // Only home and work addresses are matched; other postal types are
                        // untouched. The row's current second street line is not read and is
                        // passed as null, while the new second line is passed from rawContact.
                        int postalType = cursor.getInt(DataQuery.COLUMN_POSTAL_TYPE);
                        if (postalType == CommonDataKinds.StructuredPostal.TYPE_HOME) {
                            contactOp.updatePostal(uri, cursor.getString(DataQuery.COLUMN_POSTAL_STREET), null,
                                    cursor.getString(DataQuery.COLUMN_POSTAL_CITY),
                                    cursor.getString(DataQuery.COLUMN_POSTAL_REGION),
                                    cursor.getString(DataQuery.COLUMN_POSTAL_CODE),
                                    cursor.getString(DataQuery.COLUMN_POSTAL_COUNTRY),
                                    rawContact.getHomeStreet(), rawContact.getHomeStreet2(), rawContact.getHomeCity(),
                                    rawContact.getHomeState(), rawContact.getHomePostalCode(), rawContact.getHomeCountry(), postalType);
                            homePostalFound = true;
                        } else if (postalType == CommonDataKinds.StructuredPostal.TYPE_WORK) {
                            contactOp.updatePostal(uri, cursor.getString(DataQuery.COLUMN_POSTAL_STREET), null,
                                    cursor.getString(DataQuery.COLUMN_POSTAL_CITY),
                                    cursor.getString(DataQuery.COLUMN_POSTAL_REGION),
                                    cursor.getString(DataQuery.COLUMN_POSTAL_CODE),
                                    cursor.getString(DataQuery.COLUMN_POSTAL_COUNTRY),
                                    rawContact.getWorkStreet(), rawContact.getWorkStreet2(), rawContact.getWorkCity(),
                                    rawContact.getWorkState(), rawContact.getWorkPostalCode(), rawContact.getWorkCountry(), postalType);
                            workPostalFound = true;
                        }
                    } else if (mimeType.equals(CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
                        // Any organization row is matched, and each one is given the same company,
                        // title and department. The fourth current and new values are both passed
                        // as null.
                        contactOp.updateWorkInfo(cursor.getString(DataQuery.COLUMN_COMPANY),
                                cursor.getString(DataQuery.COLUMN_WORK_TITLE),
                                cursor.getString(DataQuery.COLUMN_WORK_DEPARTMENT),
                                null, rawContact.getCompany(), rawContact.getWorkTitle(), rawContact.getDepartment(), null, uri);
                        workInfoFound = true;
                    } else if (mimeType.equals(CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
                        contactOp.updateNote(cursor.getString(DataQuery.COLUMN_NOTE), rawContact.getPersonalNote(), uri);
                        personalNoteFound = true;
                    } else if (mimeType.equals(WORK_NOTE_CONTENT_ITEM_TYPE)) {
                        contactOp.updateNote(cursor.getString(DataQuery.COLUMN_NOTE), rawContact.getWorkNote(), uri);
                        workNoteFound = true;
                    } else if (mimeType.equals(CommonDataKinds.Relation.CONTENT_ITEM_TYPE)) {
                        contactOp.updateRelation(cursor.getString(DataQuery.COLUMN_SPOUSE), rawContact.getSpouse(), uri);
                        spouseFound = true;
                    } else if (mimeType.equals(CommonDataKinds.Im.CONTENT_ITEM_TYPE)) {
                        // DATA2 holds the IM type. All three current values come from the same
                        // DATA1 column, so updateIM decides which one applies through imType. Any
                        // IM row sets imFound, which stops the later add of all three IM values.
                        int imType = cursor.getInt(DataQuery.COLUMN_DATA2);
                        contactOp.updateIM(cursor.getString(DataQuery.COLUMN_PERSONAL_IM), rawContact.getPersonalIM(),
                                cursor.getString(DataQuery.COLUMN_WORK_IM), rawContact.getWorkIM(),
                                cursor.getString(DataQuery.COLUMN_SKYPE_IM), rawContact.getSkype(), uri, imType);
                        imFound = true;
                    } else if (mimeType.equals(CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
                        // Birthday and anniversary are both read from DATA1 and told apart by the
                        // event type. Other event types are ignored.
                        int eventType = cursor.getInt(DataQuery.COLUMN_EVENT_TYPE);
                        if (eventType == CommonDataKinds.Event.TYPE_BIRTHDAY) {
                            contactOp.updateEvent(cursor.getString(DataQuery.COLUMN_BIRTHDAY), rawContact.getBirthday(), uri);
                            birthdayFound = true;
                        } else if (eventType == CommonDataKinds.Event.TYPE_ANNIVERSARY) {
                            contactOp.updateEvent(cursor.getString(DataQuery.COLUMN_ANNIVERSARY), rawContact.getAnniversary(), uri);
                            anniversaryFound = true;
                        }
                    } else if (mimeType.equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                        // Up to two home rows and two work rows are paired with the two stored
                        // values. A row equal to a stored value only marks that value found;
                        // otherwise the row is rewritten to the first value not yet found.
                        // Example: home emails a and b with rows [b, c]: row b marks the second
                        // slot, and row c is rewritten to a. Rows of other types, such as
                        // TYPE_OTHER, and any third row are left untouched.
                        int emailType = cursor.getInt(DataQuery.COLUMN_EMAIL_TYPE);
                        String address = cursor.getString(DataQuery.COLUMN_EMAIL_ADDRESS);
                        if (emailType == CommonDataKinds.Email.TYPE_HOME) {
                            // homeEmail1Found may already be true from a website row equal to the
                            // home email. In that case a TYPE_HOME row can only fill the second
                            // slot.
                            if (!homeEmail1Found && TextUtils.equals(address, rawContact.getHomeEmail())) {
                                homeEmail1Found = true;
                            } else if (!homeEmail2Found && TextUtils.equals(address, rawContact.getHomeEmail2())) {
                                homeEmail2Found = true;
                            } else if (!homeEmail1Found) {
                                contactOp.updateEmail(cursor.getString(DataQuery.COLUMN_EMAIL_ADDRESS), rawContact.getHomeEmail(), uri);
                                homeEmail1Found = true;
                            } else if (!homeEmail2Found) {
                                contactOp.updateEmail(cursor.getString(DataQuery.COLUMN_EMAIL_ADDRESS), rawContact.getHomeEmail2(), uri);
                                homeEmail2Found = true;
                            }
                        } else if (emailType == CommonDataKinds.Email.TYPE_WORK) {
                            if (!workEmail1Found && TextUtils.equals(address, rawContact.getWorkEmail())) {
                                workEmail1Found = true;
                            } else if (!workEmail2Found && TextUtils.equals(address, rawContact.getWorkEmail2())) {
                                workEmail2Found = true;
                            } else if (!workEmail1Found) {
                                contactOp.updateEmail(cursor.getString(DataQuery.COLUMN_EMAIL_ADDRESS), rawContact.getWorkEmail(), uri);
                                workEmail1Found = true;
                            } else if (!workEmail2Found) {
                                contactOp.updateEmail(cursor.getString(DataQuery.COLUMN_EMAIL_ADDRESS), rawContact.getWorkEmail2(), uri);
                                workEmail2Found = true;
                            }
                        }
                    }
                }
            }
        }finally {
            // The cursor is closed even if an update call throws; the add pass below then does not
            // run.
            if (cursor != null) {
                cursor.close();
            }
        }

        /*
         * Add any data items that were missing. Due to various
         * bugs/backward-compatibility issues, there's never a guarantee
         * that any field, other then name, is present.
         */
        if (!nickNameFound)
            contactOp.addNickname(rawContact.getNickname());

        // Each add below runs only for a slot the scan did not fill. The value is passed whether
        // or not it is empty, so ContactOperations decides whether an empty value produces a row.
        if (!mobilePhoneFound)
            contactOp.addPhone(rawContact.getMobilePhone(), CommonDataKinds.Phone.TYPE_MOBILE);
        if (!homePhoneFound)
            contactOp.addPhone(rawContact.getHomePhone(), CommonDataKinds.Phone.TYPE_HOME);
        if (!workMobilePhoneFound)
            contactOp.addPhone(rawContact.getWorkMobilePhone(), CommonDataKinds.Phone.TYPE_WORK_MOBILE);
        if (!workPhoneFound)
            contactOp.addPhone(rawContact.getWorkPhone(), CommonDataKinds.Phone.TYPE_WORK);
        if (!faxFound)
            contactOp.addPhone(rawContact.getWorkFax(), CommonDataKinds.Phone.TYPE_FAX_WORK);
        if (!pagerFound)
            contactOp.addPhone(rawContact.getPager(), CommonDataKinds.Phone.TYPE_WORK_PAGER);

        // The home website slot is filled only by a TYPE_HOME website row, and that is the only
        // case where the scan leaves this add out.
        if (!homeWebSiteFound)
            contactOp.addWebsite(rawContact.getWebSite(), CommonDataKinds.Website.TYPE_HOME);
        // When no work website was matched, the work website is added as TYPE_WORK, even though
        // the scan accepted any website type other than home for this slot.
        if (!webSite1Found)
            contactOp.addWebsite(rawContact.getWorkWebSite(), CommonDataKinds.Website.TYPE_WORK);

        if (!homePostalFound)
            contactOp.addPostal(rawContact.getHomeStreet(), rawContact.getHomeStreet2(), rawContact.getHomeCity(),
                    rawContact.getHomeState(), rawContact.getHomePostalCode(), rawContact.getHomeCountry(), CommonDataKinds.StructuredPostal.TYPE_HOME);
        if (!workPostalFound)
            contactOp.addPostal(rawContact.getWorkStreet(), rawContact.getWorkStreet2(), rawContact.getWorkCity(),
                    rawContact.getWorkState(), rawContact.getWorkPostalCode(), rawContact.getWorkCountry(), CommonDataKinds.StructuredPostal.TYPE_WORK);

        if (!personalNoteFound)
            contactOp.addNote(rawContact.getPersonalNote(), CommonDataKinds.Note.CONTENT_ITEM_TYPE);
        if (!workNoteFound)
            contactOp.addNote(rawContact.getWorkNote(), WORK_NOTE_CONTENT_ITEM_TYPE);

        if (!workInfoFound)
            contactOp.addWorkInfo(rawContact.getCompany(), rawContact.getWorkTitle(), rawContact.getDepartment(), null);

        // homeEmail1Found may have been set by a website row, in which case no home email is added
        // here.
        if (!homeEmail1Found)
            contactOp.addEmail(rawContact.getHomeEmail(), CommonDataKinds.Email.TYPE_HOME);
        if (!homeEmail2Found)
            contactOp.addEmail(rawContact.getHomeEmail2(), CommonDataKinds.Email.TYPE_HOME);
        if (!workEmail1Found)
            contactOp.addEmail(rawContact.getWorkEmail(), CommonDataKinds.Email.TYPE_WORK);
        if (!workEmail2Found)
            contactOp.addEmail(rawContact.getWorkEmail2(), CommonDataKinds.Email.TYPE_WORK);

        if (!birthdayFound)
            contactOp.addEvent(rawContact.getBirthday(), CommonDataKinds.Event.TYPE_BIRTHDAY);
        if (!anniversaryFound)
            contactOp.addEvent(rawContact.getAnniversary(), CommonDataKinds.Event.TYPE_ANNIVERSARY);

        if (!spouseFound)
            contactOp.addRelation(rawContact.getSpouse());

        if (!imFound)
            contactOp.addIM(rawContact.getPersonalIM(), rawContact.getWorkIM(), rawContact.getSkype());

        // Runs only when the caller asks. updateContacts asks for contacts that arrived with a
        // client id, and the raw contact row itself is then given the server id.
        if (updateServerId) {
            uri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId);
            contactOp.updateServerId(rawContact.getServerId(), uri);
        }

        /*
         * We will want to add the profile action if this contact doesn't have
         * an profile
         */
        long profileId = rawContact.getServerId();
        // Looks for a profile data row whose data1 equals the server id. A result of zero or less
        // means none was found, so an action is queued. Unlike addContact, this runs whatever the
        // server id is, including 0.
        long profileProviderId = lookupProfile(resolver, profileId);
        if (profileProviderId <= 0) {
            contactOp.addProfileAction(profileId);
        }
    }

    /**
     * Writes a Settings row for this account that tells the contacts app whether contacts in no
     * group are shown: 1 when visible, 0 otherwise. The account type comes from the app's resource
     * string, and only account.name comes from the argument. A null uri from insert goes unlogged
     * and unreported.
     */
    public static void setAccountContactsVisibility(Context context, Account account, boolean visible) {
        ContentValues values = new ContentValues();
        values.put(RawContacts.ACCOUNT_NAME, account.name);
        values.put(RawContacts.ACCOUNT_TYPE, context.getResources().getString(R.string.account_type));
        values.put(ContactsContract.Settings.UNGROUPED_VISIBLE, visible ? 1 : 0);
        Uri uri = context.getContentResolver().insert(ContactsContract.Settings.CONTENT_URI, values);

        if (uri != null) {
            Log.i(TAG, "setAccountContactsVisibility() uri: " + uri.toString());
        }
    }

    private static void updateContactStatus(Context context, RawContact rawContact, BatchOperation batchOperation) {

    }

    /**
     * Rebuilds a RawContact from the provider for one raw contact id, using two queries. The first
     * reads the raw contact row for revision and public flag; the second reads all its data rows
     * for the fields. Revision and server id stay -1, and the public flag stays false, when the
     * rows they come from are absent. Any field with no row stays null.
     */
    private static RawContact getRawContact(Context context, long rawContactId) {
        long serverRawContactId = -1;
        String firstName = null;
        String middleName = null;
        String lastName = null;
        String prefix = null;
        String suffix = null;
        String nickname = null;
        String homeEmail1 = null;
        String homeEmail2 = null;
        String workEmail1 = null;
        String workEmail2 = null;
        String homePhone = null;
        String homeFax = null;
        String mobilePhone = null;
        String workPhone = null;
        String workFax = null;
        String workMobilePhone = null;
        String pager = null;
        String organization = null;
        String title = null;
        String department = null;
        String workStreet = null;
        String workCity = null;
        String workRegion = null;
        String workPostalCode = null;
        String workCountry = null;
        String homeStreet = null;
        String homeCity = null;
        String homeRegion = null;
        String homePostalCode = null;
        String homeCountry = null;
        String webSite = null;
        String notes = null;
        String workNote = null;
        String birthday = null;
        String anniversary = null;
        String spouse = null;
        String personalIM = null;
        String workIM = null;
        String skype = null;

        ContentResolver resolver = context.getContentResolver();

        boolean isPublicContact = false;
        long revision = -1;

        // RevisionQuery's uri carries the sync-adapter parameter. Only the first row is read, and
        // a null or empty cursor keeps the defaults.
        Cursor cursor = resolver.query(RevisionQuery.CONTENT_URI, RevisionQuery.PROJECTION, RevisionQuery.SELECTION,
                new String[]{Long.toString(rawContactId)}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // dumpCursor puts the cursor back where it was, so the reads below still see the
                // first row.
                DatabaseUtils.dumpCursor(cursor);
                revision = cursor.getLong(RevisionQuery.COLUMN_REVISION);
                isPublicContact = cursor.getInt(RevisionQuery.COLUMN_IS_PUBLIC_CONTACT) == 1;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        cursor = resolver.query(DataQuery.CONTENT_URI, DataQuery.PROJECTION, DataQuery.SELECTION,
                new String[]{String.valueOf(rawContactId)}, null);

        try {
            if (cursor != null) {
                DatabaseUtils.dumpCursor(cursor);
                boolean webSiteFound = false;
                int homeEmailCount = 0;
                int workEmailCount = 0;
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(DataQuery.COLUMN_ID);
                    String mimeType = cursor.getString(DataQuery.COLUMN_MIMETYPE);
                    // SOURCE_ID is joined onto every data row. The last positive value wins, so
                    // when no row has a positive value the server id stays -1.
                    long serverId = cursor.getLong(DataQuery.COLUMN_SERVER_ID);
                    if (serverId > 0) {
                        serverRawContactId = serverId;
                    }

                    // Built from the row id for each row but not passed on.
                    Uri dataUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);

                    if (mimeType.equals(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                        firstName = cursor.getString(DataQuery.COLUMN_GIVEN_NAME);
                        lastName = cursor.getString(DataQuery.COLUMN_FAMILY_NAME);
                        middleName = cursor.getString(DataQuery.COLUMN_MIDDLE_NAME);
                        prefix = cursor.getString(DataQuery.COLUMN_PREFIX_NAME);
                        suffix = cursor.getString(DataQuery.COLUMN_SUFFIX_NAME);
                    } else if (mimeType.equals(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
                        nickname = cursor.getString(DataQuery.COLUMN_NICKNAME);
                    } else if (mimeType.equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                        int emailType = cursor.getInt(DataQuery.COLUMN_EMAIL_TYPE);
                        if (emailType == CommonDataKinds.Email.TYPE_HOME) {
                            // only the first two home addresses are kept
                            if (homeEmailCount == 0) {
                                homeEmail1 = cursor.getString(DataQuery.COLUMN_EMAIL_ADDRESS);
                                homeEmailCount++;
                            } else if (homeEmailCount == 1) {
                                homeEmail2 = cursor.getString(DataQuery.COLUMN_EMAIL_ADDRESS);
                                homeEmailCount++;
                            }
                        } else if (emailType == CommonDataKinds.Email.TYPE_WORK) {
                            if (workEmailCount == 0) {
                                workEmail1 = cursor.getString(DataQuery.COLUMN_EMAIL_ADDRESS);
                                workEmailCount++;
                            } else if (workEmailCount == 1) {
                                workEmail2 = cursor.getString(DataQuery.COLUMN_EMAIL_ADDRESS);
                                workEmailCount++;
                            }
                        }
                    } else if (mimeType.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                        final int phoneType = cursor.getInt(DataQuery.COLUMN_PHONE_TYPE);
                        // For each phone type, the last row read wins. Home fax is kept here even
                        // though updateContact does not match that type.
                        if (phoneType == CommonDataKinds.Phone.TYPE_HOME) {
                            homePhone = cursor.getString(DataQuery.COLUMN_PHONE_NUMBER);
                        } else if (phoneType == CommonDataKinds.Phone.TYPE_FAX_HOME) {
                            homeFax = cursor.getString(DataQuery.COLUMN_PHONE_NUMBER);
                        } else if (phoneType == CommonDataKinds.Phone.TYPE_MOBILE) {
                            mobilePhone = cursor.getString(DataQuery.COLUMN_PHONE_NUMBER);
                        } else if (phoneType == CommonDataKinds.Phone.TYPE_WORK) {
                            workPhone = cursor.getString(DataQuery.COLUMN_PHONE_NUMBER);
                        } else if (phoneType == CommonDataKinds.Phone.TYPE_FAX_WORK) {
                            workFax = cursor.getString(DataQuery.COLUMN_PHONE_NUMBER);
                        } else if (phoneType == CommonDataKinds.Phone.TYPE_WORK_MOBILE) {
                            workMobilePhone = cursor.getString(DataQuery.COLUMN_PHONE_NUMBER);
                        } else if (phoneType == CommonDataKinds.Phone.TYPE_WORK_PAGER) {
                            pager = cursor.getString(DataQuery.COLUMN_PHONE_NUMBER);
                        }
                    } else if (mimeType.equals(CommonDataKinds.Website.CONTENT_ITEM_TYPE)) {
                        // Only the first website row is kept, whatever its type.
                        if (!webSiteFound) {
                            webSite = cursor.getString(DataQuery.COLUMN_WEBSITE);
                            webSiteFound = true;
                        }
                    } else if (mimeType.equals(CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
                        // Organization, notes, events and relation each keep the value from the
                        // last row of their kind.
                        organization = cursor.getString(DataQuery.COLUMN_COMPANY);
                        title = cursor.getString(DataQuery.COLUMN_WORK_TITLE);
                        department = cursor.getString(DataQuery.COLUMN_WORK_DEPARTMENT);
                    } else if (mimeType.equals(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
                        final int type = cursor.getInt(DataQuery.COLUMN_POSTAL_TYPE);
                        if (type == CommonDataKinds.StructuredPostal.TYPE_HOME) {
                            homeStreet = cursor.getString(DataQuery.COLUMN_POSTAL_STREET);
                            homeCity = cursor.getString(DataQuery.COLUMN_POSTAL_CITY);
                            homeRegion = cursor.getString(DataQuery.COLUMN_POSTAL_REGION);
                            homePostalCode = cursor.getString(DataQuery.COLUMN_POSTAL_CODE);
                            homeCountry = cursor.getString(DataQuery.COLUMN_POSTAL_COUNTRY);
                        } else if (type == CommonDataKinds.StructuredPostal.TYPE_WORK) {
                            workStreet = cursor.getString(DataQuery.COLUMN_POSTAL_STREET);
                            workCity = cursor.getString(DataQuery.COLUMN_POSTAL_CITY);
                            workRegion = cursor.getString(DataQuery.COLUMN_POSTAL_REGION);
                            workPostalCode = cursor.getString(DataQuery.COLUMN_POSTAL_CODE);
                            workCountry = cursor.getString(DataQuery.COLUMN_POSTAL_COUNTRY);
                        }
                    } else if (mimeType.equals(CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
                        notes = cursor.getString(DataQuery.COLUMN_NOTE);
                    } else if (mimeType.equals(WORK_NOTE_CONTENT_ITEM_TYPE)) {
                        workNote = cursor.getString(DataQuery.COLUMN_NOTE);
                    } else if (mimeType.equals(CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
                        int eventType = cursor.getInt(DataQuery.COLUMN_EVENT_TYPE);
                        if (eventType == CommonDataKinds.Event.TYPE_BIRTHDAY) {
                            birthday = cursor.getString(DataQuery.COLUMN_BIRTHDAY);
                        } else if (eventType == CommonDataKinds.Event.TYPE_ANNIVERSARY) {
                            anniversary = cursor.getString(DataQuery.COLUMN_ANNIVERSARY);
                        }
                    } else if (mimeType.equals(CommonDataKinds.Relation.CONTENT_ITEM_TYPE)) {
                        spouse = cursor.getString(DataQuery.COLUMN_SPOUSE);
                    } else if (mimeType.equals(CommonDataKinds.Im.CONTENT_ITEM_TYPE)) {
                        // A HOME type fills the personal IM and a WORK type fills the work IM; any
                        // other type, including none, fills skype. All three read DATA1.
                        int imType = cursor.getInt(DataQuery.COLUMN_DATA2);
                        if (imType == CommonDataKinds.Im.TYPE_HOME) {
                            personalIM = cursor.getString(DataQuery.COLUMN_PERSONAL_IM);
                        } else if (imType == CommonDataKinds.Im.TYPE_WORK) {
                            workIM = cursor.getString(DataQuery.COLUMN_WORK_IM);
                        } else {
                            skype = cursor.getString(DataQuery.COLUMN_SKYPE_IM);
                        }
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Positional constructor. Each null is passed for a slot that has no value read here. The
        // last three arguments pass the server id, the local id and the revision, in that order.
        RawContact rawContact = new RawContact(firstName, lastName, middleName, homeEmail1, homeEmail2, homeStreet, null,
                homeCity, homeRegion, homePostalCode, homeCountry, homePhone, homeFax, mobilePhone, null, null, null,
                organization, workEmail1, workEmail2, title, workStreet, null, workCity, workRegion, workPostalCode,
                workCountry, workPhone, workFax, workMobilePhone, webSite, nickname, prefix, notes, workNote, suffix,
                birthday, null, anniversary, department, null, personalIM, spouse, skype, workIM, pager, false, true,
                serverRawContactId, rawContactId, revision);
        // The public flag comes from the raw contact row read first, not from the data rows.
        rawContact.setIsPublicContact(isPublicContact);

        return rawContact;
    }
    /**
     * Queues a write of dirty false on the raw contact row, with inSync set to true. The write is
     * applied when the caller executes the batch.
     */
    private static void clearDirtyFlag(Context context, long rawContactId, BatchOperation batchOperation) {
        ContactOperations contactOp = ContactOperations.updateExistingContact(context, rawContactId, true, batchOperation);
        contactOp.updateDirtyFlag(false, ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId));
    }

    /**
     * Deletes a contact from the platform contacts provider.
     */
    private static void deleteContact(Context context, long rawContactId, BatchOperation batchOperation) {
        // Only queues the delete in batchOperation; the row is removed when the caller executes
        // the batch. The two boolean flags are passed to newDeleteCpo as given.
        batchOperation.add(ContactOperations.newDeleteCpo(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
                true, true).build());
    }

    /**
     * Finds and returns the RawContact id for the platform contact with the
     * given server unique ID. If a match is not found, zero is returned.
     */
    public static long lookupRawContact(Context context, ContentResolver resolver, long serverContactId) {
        long rawContactId = 0;
        // Matches by the account type from resources and by SOURCE_ID as a string, with no account
        // name, so a raw contact from any account of that type can match. Example: server id 42
        // queries SOURCE_ID '42'. If several rows match, the first one wins.
        final String accountType = context.getResources().getString(R.string.account_type);
        Cursor cursor = resolver.query(UserIdQuery.CONTENT_URI, UserIdQuery.PROJECTION, UserIdQuery.SELECTION,
                new String[]{accountType, Long.toString(serverContactId)}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                rawContactId = cursor.getLong(UserIdQuery.COLUMN_RAW_CONTACT_ID);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return rawContactId;
    }

    /**
     * Returns the data row id of the profile entry for the given server id,
     * or zero if there is none.
     */
    private static long lookupProfile(ContentResolver resolver, long serverContactId) {
        long profileId = 0;
        // Queries data rows of the custom profile mimetype whose data1 equals the server id as a
        // string. RawContacts._ID names the same _id column on the Data table, so COLUMN_ID gives
        // the data row id.
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, ProfileQuery.PROJECTION, ProfileQuery.SELECTION,
                new String[]{String.valueOf(serverContactId)}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                profileId = cursor.getLong(ProfileQuery.COLUMN_ID);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return profileId;
    }

    /**
     * Deletes all contacts in the platform provider associated with the given account
     */
    public static void clearContactsForAccount(Context context, Account account) {
        try {
            Log.d(TAG, "clear Contacts");
            ContentResolver resolver = context.getContentResolver();
            // The account type is a fixed literal, and only the account name comes from account. A
            // null projection returns every column, so the id column is found by name below.
            Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null,
                    ContactsContract.RawContacts.ACCOUNT_TYPE + "=? AND " + ContactsContract.RawContacts.ACCOUNT_NAME + "=?",
                    new String[]{"com.presenca", account.name}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // A failure on one row is logged and the loop moves on to the next row. A
                    // SQLiteException from the query or the cursor ends the whole pass.
                    try {
                        String rawContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts._ID));
                        Uri deleteUri = Uri.withAppendedPath(ContactsContract.RawContacts.CONTENT_URI, rawContactId);
                        Log.d(TAG, "delete contact");
                        // With the sync-adapter query parameter, the provider removes the row
                        // instead of marking it deleted for upload.
                        resolver.delete(deleteUri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
                    } catch (Exception e) {
                        Log.d(TAG, "" + e.getStackTrace());
                    }
                }
                cursor.close();
            }
        } catch (SQLiteException e) {
            Log.d(TAG, "" + e.getStackTrace());
        }
    }

    private static final class ProfileQuery {
        /**
         * The single placeholder takes the server id and is compared with data1 on rows of the
         * profile mimetype.
         */
        public static final String SELECTION = "mimetype='vnd.android.cursor.item/vnd.m2w.profile' AND data1=?";
        public static final String[] PROJECTION = new String[]{ContactsContract.RawContacts._ID};

        public static final int COLUMN_ID = 0;
    }

    /**
     * Constants for a query to get a raw contact by server id.
     */
    private static final class UserIdQuery {
        public static final Uri CONTENT_URI = ContactsContract.RawContacts.CONTENT_URI;

        /**
         * The placeholders take the account type, then the server id, in the order
         * lookupRawContact passes them.
         */
        public static final String SELECTION = ContactsContract.RawContacts.ACCOUNT_TYPE + "=? AND " + ContactsContract.RawContacts.SOURCE_ID + "=?";
        public static final String[] PROJECTION = new String[]{ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID};

        /**
         * Positions in PROJECTION. lookupRawContact reads only the raw contact id.
         */
        public static final int COLUMN_RAW_CONTACT_ID = 0;
        public static final int COLUMN_LINKED_CONTACT_ID = 1;
    }

    private static final class DirtyQuery {
        /**
         * The content:// style URL for this table. Requests are for 'raw'
         * contacts.
         */
        public static final Uri CONTENT_URI = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();

        /** The selection criteria for 'dirty' raw contacts in this sync. */
        public static final String SELECTION = ContactsContract.RawContacts.DIRTY + "=1 AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + "=? AND " + ContactsContract.RawContacts.ACCOUNT_NAME + "=?";

        /**
         * Projection for querying the raw-contact table of contacts that are
         * marked 'dirty'.
         */
        public static final String[] PROJECTION = new String[]{ContactsContract.RawContacts._ID, RawContacts.SOURCE_ID,
                RawContacts.DIRTY,
                RawContacts.DELETED,
                RawContacts.VERSION,
                RawContacts.SYNC1, // Revision
                RawContacts.SYNC2,};

        /**
         * Each index is the position of its column in PROJECTION, so reordering one means changing
         * the other. SYNC2, at position 6, is read by getDirtyContacts as the public flag.
         */
        public static final int COLUMN_RAW_CONTACT_ID = 0;
        public static final int COLUMN_SERVER_ID = 1;
        public static final int COLUMN_DIRTY = 2;
        public static final int COLUMN_DELETED = 3;
        public static final int COLUMN_VERSION = 4;
        public static final int COLUMN_REVISION = 5;
        public static final int COLUMN_IS_PUBLIC_CONTACT = 6;
    }

    private static final class RevisionQuery {
        /**
         * Specific Uri for querying a contact's revision.
         */
        public static final Uri CONTENT_URI = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();

        /**
         * Selects a single raw contact by id. getRawContact reads only the revision from SYNC1 and
         * the public flag from SYNC2.
         */
        public static final String SELECTION = ContactsContract.RawContacts._ID + "=?";
        public static final String[] PROJECTION = new String[]{ContactsContract.RawContacts._ID, RawContacts.SOURCE_ID, RawContacts.VERSION, RawContacts.SYNC1, RawContacts.SYNC2,};

        /**
         * Positions in PROJECTION, which has five columns numbered 0 to 4.
         */
        public static final int COLUMN_RAW_CONTACT_ID = 0;
        public static final int COLUMN_SERVER_ID = 1;
        public static final int COLUMN_VERSION = 2;
        public static final int COLUMN_REVISION = 3;
        public static final int COLUMN_IS_PUBLIC_CONTACT = 4;
    }

    public static final class ContactQuery {
        /**
         * Query all raw contact columns to find one that matches the given
         * contact ID.
         */
        public static final String[] PROJECTION = new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME
        };

        /**
         * Positions of _ID and DISPLAY_NAME in PROJECTION.
         */
        public static final int COLUMN_ID = 0;
        public static final int COLUMN_DISPLAY_NAME = 1;

        private ContactQuery() {
        }
    }

    private static final class DataQuery {
        public static final String SELECTION = ContactsContract.Data.RAW_CONTACT_ID + "=?";
        /**
         * Fixed layout: _id at 0, SOURCE_ID at 1, mimetype at 2, DATA1 to DATA15 at 3 to 17, and
         * SYNC1 and SYNC2 at 18 and 19. The readers index this layout directly.
         */
        public static final String[] PROJECTION = new String[]{ContactsContract.Data._ID, RawContacts.SOURCE_ID,
                RawContacts.Data.MIMETYPE, RawContacts.Data.DATA1,
                RawContacts.Data.DATA2,
                RawContacts.Data.DATA3, RawContacts.Data.DATA4, RawContacts.Data.DATA5, RawContacts.Data.DATA6, RawContacts.Data.DATA7, RawContacts.Data.DATA8, RawContacts.Data.DATA9, RawContacts.Data.DATA10, RawContacts.Data.DATA11, RawContacts.Data.DATA12, RawContacts.Data.DATA13, RawContacts.Data.DATA14, RawContacts.Data.DATA15, RawContacts.Data.SYNC1, RawContacts.Data.SYNC2,};

        public static final int COLUMN_ID = 0;
        public static final int COLUMN_SERVER_ID = 1;
        public static final int COLUMN_MIMETYPE = 2;
        public static final int COLUMN_DATA1 = 3;
        public static final int COLUMN_DATA2 = 4;
        public static final int COLUMN_DATA3 = 5;
        public static final int COLUMN_DATA4 = 6;
        public static final int COLUMN_DATA5 = 7;
        public static final int COLUMN_DATA6 = 8;
        public static final int COLUMN_DATA7 = 9;
        public static final int COLUMN_DATA8 = 10;
        public static final int COLUMN_DATA9 = 11;
        public static final int COLUMN_DATA10 = 12;
        public static final int COLUMN_DATA11 = 13;
        public static final int COLUMN_DATA12 = 14;
        public static final int COLUMN_DATA13 = 15;
        public static final int COLUMN_DATA14 = 16;
        public static final int COLUMN_DATA15 = 17;
        public static final int COLUMN_SYNC1 = 18;
        public static final int COLUMN_SYNC2 = 19;
        /**
         * Kind-specific aliases for the same positions, since what a data column holds depends on
         * the row's mimetype. For a name row, DATA2 to DATA6 are given, family, prefix, middle and
         * suffix, at positions 4 to 8.
         */
        public static final int COLUMN_FULL_NAME = 3;
        public static final int COLUMN_GIVEN_NAME = 4;
        public static final int COLUMN_FAMILY_NAME = 5;
        public static final int COLUMN_PREFIX_NAME = 6;
        public static final int COLUMN_MIDDLE_NAME = 7;
        public static final int COLUMN_SUFFIX_NAME = 8;
        /**
         * Most single-value kinds keep their value in DATA1 at position 3 and their type in DATA2
         * at position 4.
         */
        public static final int COLUMN_NICKNAME = 3;
        public static final int COLUMN_EMAIL_ADDRESS = 3;
        public static final int COLUMN_EMAIL_TYPE = 4;
        public static final int COLUMN_PHONE_NUMBER = 3;
        public static final int COLUMN_PHONE_TYPE = 4;
        /**
         * Organization keeps company in DATA1, title in DATA4 and department in DATA5, hence
         * positions 3, 6 and 7.
         */
        public static final int COLUMN_COMPANY = 3;
        public static final int COLUMN_WORK_TITLE = 6;
        public static final int COLUMN_WORK_DEPARTMENT = 7;
        public static final int COLUMN_WEBSITE = 3;
        public static final int COLUMN_WEBSITE_TYPE = 4;
        public static final int COLUMN_AVATAR_IMAGE = 17;
        /**
         * For a postal row, the type is DATA2 at 4, the street is DATA4 at 6, and DATA7 to DATA10
         * are city, region, code and country at 9 to 12.
         */
        public static final int COLUMN_POSTAL_TYPE = 4;
        public static final int COLUMN_POSTAL_STREET = 6;
        public static final int COLUMN_POSTAL_CITY = 9;
        public static final int COLUMN_POSTAL_REGION = 10;
        public static final int COLUMN_POSTAL_CODE = 11;
        public static final int COLUMN_POSTAL_COUNTRY = 12;
        public static final int COLUMN_NOTE = 3; // Personal Note/Work Note
        public static final int COLUMN_EVENT_TYPE = 4;
        /**
         * Birthday and anniversary share DATA1 and are told apart by the event type at position 4.
         * The three IM names also share DATA1.
         */
        public static final int COLUMN_BIRTHDAY = 3;
        public static final int COLUMN_ANNIVERSARY = 3;
        public static final int COLUMN_SPOUSE = 3;
        public static final int COLUMN_WORK_IM = 3;
        public static final int COLUMN_PERSONAL_IM = 3;
        public static final int COLUMN_SKYPE_IM = 3;
        public static final int COLUMN_SYNC_DIRTY = 18;

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;
    }

    public static final class EditorQuery {
        public static final String SELECTION = ContactsContract.Data.RAW_CONTACT_ID + "=?";

        /**
         * Positions: account name 0, Data._ID 1, the literal column data_id 2, mimetype 3, DATA1
         * 4, DATA2 5, DATA3 6, DATA15 7, SYNC1 8.
         */
        public static final String[] PROJECTION = new String[]{RawContacts.ACCOUNT_NAME,
                ContactsContract.Data._ID,
                "data_id",
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.DATA1,
                ContactsContract.Data.DATA2,
                ContactsContract.Data.DATA3,
                ContactsContract.Data.DATA15,
                ContactsContract.Data.SYNC1,
        };

        /**
         * Several names share a position because the meaning of a data column depends on the row's
         * mimetype. Each index must match the PROJECTION order above.
         */
        public static final int COLUMN_ACCOUNT_NAME = 0;
        public static final int COLUMN_DATA_ID = 2;
        public static final int COLUMN_RAW_CONTACT_ID = 1;
        public static final int COLUMN_MIMETYPE = 3;
        public static final int COLUMN_FULL_NAME = 4;
        public static final int COLUMN_EMAIL_ADDRESS = 4;
        public static final int COLUMN_GIVEN_NAME = 5;
        public static final int COLUMN_PHONE_TYPE = 5;
        public static final int COLUMN_EMAIL_TYPE = 5;
        public static final int COLUMN_FAMILY_NAME = 6;
        public static final int COLUMN_DATA3 = 6;
        public static final int COLUMN_PHONE_NUMBER = 4;
        public static final int COLUMN_DATA1 = 4;
        public static final int COLUMN_DATA2 = 5;
        public static final int COLUMN_AVATAR_IMAGE = 7;
        public static final int COLUMN_DATA15 = 7;
        public static final int COLUMN_SYNC_DIRTY = 8;
        public static final int COLUMN_SYNC1 = 8;

        private EditorQuery() {
        }
    }
}
