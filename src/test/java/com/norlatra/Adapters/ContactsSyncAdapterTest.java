/*
 * Robolectric tests of the contacts sync adapter, run end to end. Each test edits the stored JSON
 * of the server that DeviceStandIn.start() returns, signs in with the sync kinds it wants, runs
 * syncs through requestSync and SyncManagerStandIn.runRequestedSyncs, and then reads the contacts
 * provider and the account's user data. Device edits go through the resolver without the
 * sync-adapter flag, so the provider marks them dirty or deleted for upload. Server edits give the
 * item a new rev with nextRevision, so the next change sync fetches them. Items without an id make
 * the server fail, and tests use this to break a sync on purpose and then check that the next one
 * recovers.
 */
package com.norlatra.Adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.db.model.GroupModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import device.DeviceStandIn;
import device.SyncManagerStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsSyncAdapterTest {

    private static final String EMAIL = "ana@example.com";

    private Context context;
    private ContentResolver resolver;
    /**
     * The server's per-account JSON, which tests change in place between syncs.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        context = Mail2WorldApplication.getAppContext();
        resolver = context.getContentResolver();
        server = DeviceStandIn.start();
    }

    private Account signInAndSync(String... syncs) throws Exception {
        // The varargs name the sync kinds to enable. Passing none leaves contacts sync off.
        Account account = DeviceStandIn.signIn(context, EMAIL, "token-ana", 42, syncs);
        sync(account);
        return account;
    }

    private void sync(Account account) throws Exception {
        ContentResolver.requestSync(account, ContactsContract.AUTHORITY, SyncManagerStandIn.manualExtras());
        // Runs the one queued sync and fails the test if the count isn't exactly one.
        assertEquals(1, SyncManagerStandIn.runRequestedSyncs(context).size());
    }

    private String dataOf(String sourceId, String mimeType) {
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"data1"},
                "sourceid=? AND mimetype=?", new String[]{sourceId, mimeType}, null);
        try {
            // Returns the first matching row's data1, or null when the contact has no row of that
            // kind. The cursor is closed on both paths.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The data rows of a kind of the contact, by their type. */
    private String dataRows(String sourceId, String mimeType) {
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"data1"},
                "sourceid=? AND mimetype=?", new String[]{sourceId, mimeType}, "data2, _id");
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        // Gives the rows as List.toString text, such as "[a, b]", so one assertEquals checks both
        // the values and their order.
        return rows.toString();
    }

    private JsonObject serverContact(long id) {
        for (com.google.gson.JsonElement element : server.account(EMAIL).getAsJsonArray("contacts")) {
            // Matches by the numeric "id". A stored item without an "id" would throw here.
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void firstSyncBringsTheServersContactsAndGroupsToTheDevice() throws Exception {
        Account account = signInAndSync("SYNC_CONTACTS");

        Cursor rawContacts = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"sourceid"},
                "account_name=? AND deleted=0", new String[]{EMAIL}, null);
        // Four contacts of this account, counting only rows not marked deleted.
        assertEquals(4, rawContacts.getCount());
        rawContacts.close();
        assertEquals("bob@example.com", dataOf("101", CommonDataKinds.Email.CONTENT_ITEM_TYPE));
        assertEquals("Reis Ltda", dataOf("102", CommonDataKinds.Organization.CONTENT_ITEM_TYPE));
        assertEquals("help@example.com", dataOf("555", CommonDataKinds.Email.CONTENT_ITEM_TYPE));

        // The group is matched by its title and its server id as sourceid.
        Cursor group = resolver.query(ContactsContract.Groups.CONTENT_URI, new String[]{"_id"},
                "title=? AND sourceid=?", new String[]{"Friends", "201"}, null);
        assertTrue(group.moveToFirst());
        // Membership rows keep the group's device _id in data1. Sorting by sourceid puts server
        // contact 101 first.
        Cursor members = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"sourceid"},
                "mimetype=? AND data1=?", new String[]{CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, group.getString(0)}, "sourceid");
        group.close();
        assertEquals(2, members.getCount());
        members.moveToFirst();
        assertEquals("101", members.getString(0));
        members.close();

        AccountManager accountManager = AccountManager.get(context);
        // The sync stores the server time it reached as text in the account's user data, here "5".
        assertEquals("5", accountManager.getUserData(account, "ACCOUNT_CONTACTS_SERVER_TIME"));
        assertNotNull(accountManager.getUserData(account, "ACCOUNT_CONTACTS_LAST_SYNC"));
        // The composer groups are loaded into the app's own GroupModel table, separate from the
        // provider's groups.
        Cursor composerGroups = resolver.query(GroupModel.URI, null, null, null, null);
        assertEquals(2, composerGroups.getCount());
        composerGroups.close();
    }

    @Test
    public void deviceEditReachesTheServerAndServerChangeComesBack() throws Exception {
        Account account = signInAndSync("SYNC_CONTACTS");
        ContentValues email = new ContentValues();
        email.put("data1", "bob.stone@example.com");
        // An update without the sync-adapter flag marks the raw contact dirty, so the next sync
        // uploads it.
        resolver.update(ContactsContract.Data.CONTENT_URI, email, "sourceid=? AND mimetype=?",
                new String[]{"101", CommonDataKinds.Email.CONTENT_ITEM_TYPE});
        JsonObject carla = serverContact(102);
        carla.getAsJsonObject("cnt").addProperty("cmp", "Reis & Filhos");
        // Type 2 together with a new rev makes the server's change reach the device in the same
        // sync as the upload.
        carla.addProperty("type", 2);
        carla.addProperty("rev", server.nextRevision(server.account(EMAIL)));

        sync(account);

        // The device's new email lands in the server contact's "hm_e" field.
        assertEquals("bob.stone@example.com", serverContact(101).getAsJsonObject("cnt").get("hm_e").getAsString());
        assertEquals("Reis & Filhos", dataOf("102", CommonDataKinds.Organization.CONTENT_ITEM_TYPE));
        // After the exchange no raw contact is left dirty, so nothing is uploaded twice.
        Cursor dirty = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, "dirty=1", null, null);
        assertEquals(0, dirty.getCount());
        dirty.close();
    }

    @Test
    public void contactDeletedOnTheDeviceIsDeletedOnTheServer() throws Exception {
        Account account = signInAndSync("SYNC_CONTACTS");
        // A delete without the sync-adapter flag only marks the raw contact deleted, which leaves
        // it for the sync to upload.
        resolver.delete(ContactsContract.RawContacts.CONTENT_URI, "sourceid=?", new String[]{"103"});

        sync(account);

        // The server stores the deletion as type 3.
        assertEquals(3, serverContact(103).get("type").getAsInt());
        Cursor gone = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, "sourceid=?", new String[]{"103"}, null);
        // After the upload the row is removed for good, because this query doesn't filter on
        // deleted.
        assertEquals(0, gone.getCount());
        gone.close();
    }

    /** A stored item without an id, which makes the server fail (500) the requests that read ids. */
    private JsonObject itemWithoutId(long revision) {
        JsonObject item = new JsonObject();
        item.addProperty("type", 1);
        item.addProperty("rev", revision);
        return item;
    }

    @Test
    public void failedInitialLoadIsNotMarkedDoneAndRunsAgain() throws Exception {
        // with revision 0 the items fail the initial loads only: the change sync asks from 1
        JsonObject broken = itemWithoutId(0);
        JsonArray serverContacts = server.account(EMAIL).getAsJsonArray("contacts");
        JsonArray serverGroups = server.account(EMAIL).getAsJsonArray("groups");
        // The same broken object goes into both lists, so both initial loads fail in the first
        // sync.
        serverContacts.add(broken);
        serverGroups.add(broken);
        AccountManager accountManager = AccountManager.get(context);

        Account account = signInAndSync("SYNC_CONTACTS");
        // A failed load leaves its marker unset, which is what makes the next sync run the load
        // again.
        assertNull(accountManager.getUserData(account, "SYNC_INITIAL_CONTACT_LOADED_MARKER_KEY"));

        serverContacts.remove(broken);
        sync(account);
        assertEquals("1", accountManager.getUserData(account, "SYNC_INITIAL_CONTACT_LOADED_MARKER_KEY"));
        // The group load still fails because of its broken item, so its marker stays unset while
        // the contacts marker is set.
        assertNull(accountManager.getUserData(account, "SYNC_INITIAL_GROUP_LOADED_MARKER_KEY"));
        // the repeated load took away what the failed one had put in, leaving nothing to upload
        Cursor leftOver = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, "deleted=1", null, null);
        // No row is left marked deleted, so the repeated load left nothing to send as a deletion.
        assertEquals(0, leftOver.getCount());
        leftOver.close();

        serverGroups.remove(broken);
        sync(account);
        assertEquals("1", accountManager.getUserData(account, "SYNC_INITIAL_GROUP_LOADED_MARKER_KEY"));
        Cursor group = resolver.query(ContactsContract.Groups.CONTENT_URI, null, "sourceid=?", new String[]{"201"}, null);
        // Exactly one group 201 row remains after the repeated group load.
        assertEquals(1, group.getCount());
        group.close();
    }

    @Test
    public void changesOfAPageThatFailedComeWithTheNextSync() throws Exception {
        Account account = signInAndSync("SYNC_CONTACTS");
        JsonArray serverContacts = server.account(EMAIL).getAsJsonArray("contacts");
        for (int i = 0; i < 150; i++) {
            // Each new contact gets the next revision, so all 150 fall after the server time
            // recorded by the first sync.
            JsonObject contact = itemWithoutId(server.nextRevision(server.account(EMAIL)));
            contact.addProperty("id", server.nextId());
            JsonObject content = new JsonObject();
            content.addProperty("fn", "Contact " + i);
            contact.add("cnt", content);
            serverContacts.add(contact);
        }
        // the second page of changes holds a contact that the app cannot read
        JsonObject unreadable = serverContacts.get(3 + 120).getAsJsonObject();
        JsonElement content = unreadable.remove("cnt");
        // A string in place of the object makes this item unreadable. The real content is kept so
        // it can be put back later.
        unreadable.addProperty("cnt", "unreadable");

        sync(account);
        // The server time stays at "5", the value from the first sync, so the next sync asks again
        // for every change after it.
        assertEquals("5", AccountManager.get(context).getUserData(account, "ACCOUNT_CONTACTS_SERVER_TIME"));

        unreadable.add("cnt", content);
        sync(account);
        Cursor rawContacts = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null,
                "account_name=? AND deleted=0", new String[]{EMAIL}, null);
        // Once the item is readable again, all 4 + 150 contacts arrive, so no change on any page
        // was lost.
        assertEquals(4 + 150, rawContacts.getCount());
        rawContacts.close();
    }

    @Test
    public void groupRenamedOnTheDeviceReachesTheServerAfterAFailedExchange() throws Exception {
        Account account = signInAndSync("SYNC_CONTACTS");
        ContentValues title = new ContentValues();
        title.put("title", "Best friends");
        resolver.update(ContactsContract.Groups.CONTENT_URI, title, "sourceid=?", new String[]{"201"});
        // ahead of the group, it makes the server fail before it takes the upload in
        JsonObject broken = itemWithoutId(0);
        // Without "rev" as well, the broken item makes the server fail the group exchange.
        broken.remove("rev");
        JsonArray serverGroups = server.account(EMAIL).getAsJsonArray("groups");
        // asList() gives a live view of the JsonArray, so this puts the broken item at the front
        // of the stored groups.
        serverGroups.asList().add(0, broken);

        sync(account);
        serverGroups.remove(broken);
        // The rename is still pending after the failed exchange, and this sync uploads it.
        sync(account);

        // With the broken item removed, index 0 is group 201 again.
        assertEquals("Best friends", serverGroups.get(0).getAsJsonObject().getAsJsonObject("cnt").get("name").getAsString());
    }

    @Test
    public void contactDetailsKeepTheirPlacesThroughServerChanges() throws Exception {
        Locale locale = Locale.getDefault();
        // AM and PM are written otherwise in Japanese
        Locale.setDefault(Locale.JAPAN);
        try {
            // The birthday text has an AM/PM part, which the sync has to parse the same way under
            // the Japanese default locale.
            JsonObject ana = JsonParser.parseString("{type: 1, cnt: {fn: 'Ana', ln: 'Lee', hm_e: 'ana@home.example',"
                    + " hm_e2: 'ana2@home.example', web_e: 'ana@web.example', web_st: 'ana.example', web_w: 'lee.example',"
                    + " pim: 'ana', wim: 'ana', skp: 'ana', brt: '05/17/1990 12:00:00 AM'}}").getAsJsonObject();
            ana.addProperty("id", server.nextId());
            ana.addProperty("rev", server.nextRevision(server.account(EMAIL)));
            server.account(EMAIL).getAsJsonArray("contacts").add(ana);
            String id = ana.get("id").getAsString();
            // a website that is the home email, with the birthday in a row after it
            JsonObject bo = JsonParser.parseString("{type: 1, cnt: {fn: 'Bo', hm_e: 'bo@example.com', web_w: 'bo@example.com',"
                    + " brt: '03/02/1985 12:00:00 AM'}}").getAsJsonObject();
            bo.addProperty("id", server.nextId());
            bo.addProperty("rev", server.nextRevision(server.account(EMAIL)));
            server.account(EMAIL).getAsJsonArray("contacts").add(bo);

            Account account = signInAndSync("SYNC_CONTACTS");
            // The birthday is stored as a yyyy-MM-dd event row.
            assertEquals("1990-05-17", dataOf(id, CommonDataKinds.Event.CONTENT_ITEM_TYPE));
            // Exactly one event row, the birthday, so the website that repeats the email doesn't
            // push it out of place.
            assertEquals("[1985-03-02]", dataRows(bo.get("id").getAsString(), CommonDataKinds.Event.CONTENT_ITEM_TYPE));
            // web_e ends up among the emails, listed after the two home emails.
            assertEquals("[ana@home.example, ana2@home.example, ana@web.example]", dataRows(id, CommonDataKinds.Email.CONTENT_ITEM_TYPE));

            ana.getAsJsonObject("cnt").addProperty("skp", "ana.lee");
            ana.addProperty("rev", server.nextRevision(server.account(EMAIL)));
            // Only "skp" changed, and after this sync the other details are expected to keep their
            // rows.
            sync(account);

            // personal, work, other
            assertEquals("[ana, ana, ana.lee]", dataRows(id, CommonDataKinds.Im.CONTENT_ITEM_TYPE));
            // web_st and web_w give two website rows, and web_e isn't among them.
            assertEquals("[ana.example, lee.example]", dataRows(id, CommonDataKinds.Website.CONTENT_ITEM_TYPE));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aGroupOfAnotherAccountWithTheSameServerIdIsLeftAlone() throws Exception {
        ContentValues colleagues = new ContentValues();
        colleagues.put("account_name", "other@example.com");
        colleagues.put("account_type", "com.example");
        colleagues.put("title", "Colleagues");
        colleagues.put("sourceid", "201");
        // Inserted with the sync-adapter flag, so the group is stored as a clean row of the other
        // account.
        resolver.insert(ContactsContract.Groups.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), colleagues);

        signInAndSync("SYNC_CONTACTS");

        Cursor groups = resolver.query(ContactsContract.Groups.CONTENT_URI, new String[]{"account_name", "title"},
                "sourceid=?", new String[]{"201"}, "account_name");
        // The sync added its own group 201 and didn't take over the other account's row.
        assertEquals(2, groups.getCount());
        // The rows are sorted by account name, so the other account's row comes last.
        groups.moveToLast();
        assertEquals("other@example.com", groups.getString(0));
        assertEquals("Colleagues", groups.getString(1));
        groups.close();
    }

    @Test
    public void accountWithContactsSyncOffChangesNothing() throws Exception {
        // No sync kinds are passed, so contacts sync is off for this account.
        Account account = signInAndSync();

        Cursor rawContacts = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null);
        // The query covers all accounts and all rows, and it finds none.
        assertEquals(0, rawContacts.getCount());
        rawContacts.close();
        // A sync with contacts turned off records no last-sync time.
        assertEquals(null, AccountManager.get(context).getUserData(account, "ACCOUNT_CONTACTS_LAST_SYNC"));
    }
}
