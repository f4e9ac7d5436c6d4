package com.norlatra.Adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import com.google.gson.JsonObject;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.db.model.GroupModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.DeviceStandIn;
import device.SyncManagerStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsSyncAdapterTest {

    private static final String EMAIL = "ana@example.com";

    private Context context;
    private ContentResolver resolver;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        context = Mail2WorldApplication.getAppContext();
        resolver = context.getContentResolver();
        server = DeviceStandIn.start();
    }

    private Account signInAndSync(String... syncs) throws Exception {
        Account account = DeviceStandIn.signIn(context, EMAIL, "token-ana", 42, syncs);
        sync(account);
        return account;
    }

    private void sync(Account account) throws Exception {
        ContentResolver.requestSync(account, ContactsContract.AUTHORITY, SyncManagerStandIn.manualExtras());
        assertEquals(1, SyncManagerStandIn.runRequestedSyncs(context).size());
    }

    private String dataOf(String sourceId, String mimeType) {
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"data1"},
                "sourceid=? AND mimetype=?", new String[]{sourceId, mimeType}, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private JsonObject serverContact(long id) {
        for (com.google.gson.JsonElement element : server.account(EMAIL).getAsJsonArray("contacts")) {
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
        assertEquals(4, rawContacts.getCount());
        rawContacts.close();
        assertEquals("bob@example.com", dataOf("101", CommonDataKinds.Email.CONTENT_ITEM_TYPE));
        assertEquals("Reis Ltda", dataOf("102", CommonDataKinds.Organization.CONTENT_ITEM_TYPE));
        assertEquals("help@example.com", dataOf("555", CommonDataKinds.Email.CONTENT_ITEM_TYPE));

        Cursor group = resolver.query(ContactsContract.Groups.CONTENT_URI, new String[]{"_id"},
                "title=? AND sourceid=?", new String[]{"Friends", "201"}, null);
        assertTrue(group.moveToFirst());
        Cursor members = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"sourceid"},
                "mimetype=? AND data1=?", new String[]{CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, group.getString(0)}, "sourceid");
        group.close();
        assertEquals(2, members.getCount());
        members.moveToFirst();
        assertEquals("101", members.getString(0));
        members.close();

        AccountManager accountManager = AccountManager.get(context);
        assertEquals("5", accountManager.getUserData(account, "ACCOUNT_CONTACTS_SERVER_TIME"));
        assertNotNull(accountManager.getUserData(account, "ACCOUNT_CONTACTS_LAST_SYNC"));
        Cursor composerGroups = resolver.query(GroupModel.URI, null, null, null, null);
        assertEquals(2, composerGroups.getCount());
        composerGroups.close();
    }

    @Test
    public void deviceEditReachesTheServerAndServerChangeComesBack() throws Exception {
        Account account = signInAndSync("SYNC_CONTACTS");
        ContentValues email = new ContentValues();
        email.put("data1", "bob.stone@example.com");
        resolver.update(ContactsContract.Data.CONTENT_URI, email, "sourceid=? AND mimetype=?",
                new String[]{"101", CommonDataKinds.Email.CONTENT_ITEM_TYPE});
        JsonObject carla = serverContact(102);
        carla.getAsJsonObject("cnt").addProperty("cmp", "Reis & Filhos");
        carla.addProperty("type", 2);
        carla.addProperty("rev", server.nextRevision(server.account(EMAIL)));

        sync(account);

        assertEquals("bob.stone@example.com", serverContact(101).getAsJsonObject("cnt").get("hm_e").getAsString());
        assertEquals("Reis & Filhos", dataOf("102", CommonDataKinds.Organization.CONTENT_ITEM_TYPE));
        Cursor dirty = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, "dirty=1", null, null);
        assertEquals(0, dirty.getCount());
        dirty.close();
    }

    @Test
    public void contactDeletedOnTheDeviceIsDeletedOnTheServer() throws Exception {
        Account account = signInAndSync("SYNC_CONTACTS");
        resolver.delete(ContactsContract.RawContacts.CONTENT_URI, "sourceid=?", new String[]{"103"});

        sync(account);

        assertEquals(3, serverContact(103).get("type").getAsInt());
        Cursor gone = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, "sourceid=?", new String[]{"103"}, null);
        assertEquals(0, gone.getCount());
        gone.close();
    }

    @Test
    public void accountWithContactsSyncOffChangesNothing() throws Exception {
        Account account = signInAndSync();

        Cursor rawContacts = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null);
        assertEquals(0, rawContacts.getCount());
        rawContacts.close();
        assertEquals(null, AccountManager.get(context).getUserData(account, "ACCOUNT_CONTACTS_LAST_SYNC"));
    }
}
