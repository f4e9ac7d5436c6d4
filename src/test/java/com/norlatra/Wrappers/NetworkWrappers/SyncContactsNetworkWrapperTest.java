/*
 * Calls SyncContactsNetworkWrapper and UserContactsNetworkWrapper against a shared server that is
 * reset before each test, with a user row for member 42 in the content provider. The tests read
 * contact and group pages, upload a new contact, and check paging counts, revision markers
 * (maxrev), the error on a rejected token and how server items map to RawContact. The expected
 * ids, counts and revision 5 come from the data the server holds after a reset.
 */
package com.norlatra.Wrappers.NetworkWrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.BaseSyncEntity;
import com.norlatra.Model.RawContact;
import com.norlatra.R;
import com.norlatra.retrofitHelper.netModel.contactModel.ContactItem;
import com.norlatra.retrofitHelper.netModel.contactModel.ContactRootModel;
import com.norlatra.retrofitHelper.netModel.groupModel.AccountResponse;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupRootModel;
import com.norlatra.retrofitHelper.netModel.groupModel.GroupsResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SyncContactsNetworkWrapperTest {

    private static final String EMAIL = "ana@example.com";
    private static final String TOKEN = "token-ana";

    private Context context;
    private SyncContactsNetworkWrapper wrapper;
    private android.accounts.Account account;

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        // The server is shared across tests, so it is reset before each one; without this, the
        // contact that the upload test adds would change the counts in later tests.
        server.reset();
        context = Mail2WorldApplication.getAppContext();
        wrapper = new SyncContactsNetworkWrapper(context);
        // The sync calls take a platform Account, while the loading calls take the email directly.
        account = new android.accounts.Account(EMAIL, "com.presenca");
        ContentValues row = new ContentValues();
        row.put("MEMBER_ID", 42);
        row.put("USER_EMAIL", EMAIL);
        row.put("TOKEN", TOKEN);
        context.getContentResolver().insert(DataBaseContentProvider.USER_URI, row);
    }

    @Test
    public void initialContactsLoadReturnsThePagesThenAnEmptyOne() {
        // With a page size of 2 over three contacts, page 1 holds 2, page 2 holds the last one and
        // page 3 holds none; the empty page is how a caller sees the end.
        ContactRootModel first = wrapper.initialContactsLoading(EMAIL, TOKEN, 1, 2, 0, true, 42);
        ContactRootModel second = wrapper.initialContactsLoading(EMAIL, TOKEN, 2, 2, 0, true, 42);
        ContactRootModel last = wrapper.initialContactsLoading(EMAIL, TOKEN, 3, 2, 0, true, 42);
        assertEquals(2, first.getCount());
        assertEquals(1, second.getCount());
        assertEquals(0, last.getCount());
        assertTrue(last.getItems().isEmpty());

        // RawContact.valueOf maps the first server item, and its server id, first name and
        // birthday string are expected to be kept.
        RawContact bob = RawContact.valueOf(first.getItems().get(0));
        assertEquals(101, bob.getServerId());
        assertEquals("Bob", bob.getFirstName());
        assertEquals("1990-05-17", bob.getBirthday());
    }

    @Test
    public void uploadedNewContactComesBackWithItsServerIdAndClientId() {
        // A new contact with only first name, last name and a home email; the 45 among the last
        // arguments is expected back as the item's idcl.
        RawContact eve = new RawContact("Eve", "Hart", null, "eve@example.com", null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null,
                false, true, -1, 45, -1);
        // Marked Add so that the wrapper sends it as a new contact.
        eve.setSyncEventType(BaseSyncEntity.SyncEventType.Add);
        // The maxrev of a full first page is the last revision known before the upload, and it is
        // sent as the marker.
        long marker = wrapper.initialContactsLoading(EMAIL, TOKEN, 1, 100, 0, true, 42).getMaxrev();

        ContactRootModel answer = wrapper.syncContacts(account, TOKEN, 1, 100, marker, Collections.singletonList(eve), 42, EMAIL);

        assertEquals(1, answer.getTotal());
        ContactItem item = answer.getItems().get(0);
        assertEquals(45, item.getIdcl());
        assertTrue(item.getId() > 0);
        assertEquals("eve@example.com", item.getCnt().getHme());
        // One applied change raises the revision by exactly one.
        assertEquals(marker + 1, answer.getMaxrev());
        // the same upload sent again with the next page is not applied twice
        assertEquals(0, wrapper.syncContacts(account, TOKEN, 2, 100, marker, Collections.singletonList(eve), 42, EMAIL).getCount());
        // Three contacts at reset plus the one upload: the repeated send did not add a fifth.
        assertEquals(4, server.account(EMAIL).getAsJsonArray("contacts").size());
    }

    @Test
    public void wrongTokenGivesNullWithConnectionTrouble() {
        // A token the server rejects gives null rather than an exception, and the error collector
        // holds the connection-trouble text.
        assertNull(wrapper.initialGroupsLoading(EMAIL, "stale", 1, 100, 0, true, 42));
        assertEquals(context.getString(R.string.error_connection_trouble), wrapper.getErrorMsgCollector().getErrorReason());
    }

    @Test
    public void groupsLoadAndSyncShareTheContactsRevisions() {
        GroupRootModel groups = wrapper.initialGroupsLoading(EMAIL, TOKEN, 1, 100, 0, true, 42);
        assertEquals(1, groups.getCount());
        // The single group lists its members as a comma-separated string of contact server ids.
        assertEquals("101,103", groups.getItems().get(0).getCnt().getContacts());
        assertEquals(5, groups.getMaxrev());
        // Syncing groups from that maxrev with no local changes is expected to report a total of
        // 0.
        assertEquals(0, wrapper.syncGroups(account, TOKEN, 1, 100, groups.getMaxrev(), new ArrayList<>(), 42, EMAIL).getTotal());
    }

    @Test
    public void groupsLoadingReturnsTheComposerGroups() {
        ArrayList<com.norlatra.Model.Account> accounts = new ArrayList<>();
        accounts.add(new AccountEngine().getAccountByEmail(EMAIL));
        // groupsLoading takes a list of accounts and answers per account; the check reads index 1
        // of the composer groups, so at least two must come back.
        GroupsResponseBody body = wrapper.groupsLoading(context, accounts);
        AccountResponse answer = body.getAccounts().get(0);
        assertEquals(42, answer.getMemberId());
        assertEquals("Sales", answer.getData().getComposerGroups().get(1).getName());
    }

    @Test
    public void publicContactsLoad() {
        UserContactsNetworkWrapper userContacts = new UserContactsNetworkWrapper();
        // A true return means the request succeeded, and the parsed contacts are read from the
        // wrapper afterwards.
        assertTrue(userContacts.sendUserContactsListRequest(context, EMAIL, TOKEN, 42, true));
        List<RawContact> contacts = userContacts.getListOfUserContacts();
        assertEquals(1, contacts.size());
        // The server's single public contact is expected to be flagged public, with its address
        // mapped to the work email.
        assertTrue(contacts.get(0).isPublicContact());
        assertEquals("Helpdesk", contacts.get(0).getFirstName());
        assertEquals("Team", contacts.get(0).getLastName());
        assertEquals("help@example.com", contacts.get(0).getWorkEmail());
    }
}
