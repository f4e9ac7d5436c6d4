/*
 * Robolectric tests of the recipient token view. setUp signs in ana, inserts a contact Carla Reis
 * and saves a group "Team", then hosts the view in an activity with a suggestions adapter for 42.
 * Some tests build a token straight from typed text and inspect its name and avatar views. Others
 * type into the view and commit with a comma or the Done action, then idle the main looper so
 * posted token work runs before the assertions.
 */
package com.norlatra.CustomViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatra.Adapters.ListOfContactSuggestionsAdapter;
import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.DisplayModel.ContactDisplayItem;
import com.norlatra.R;
import com.norlatra.Wrappers.DBWrappers.GroupDBWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import device.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class ContactsAutocompleteViewTest {

    private ContactsAutocompleteView view;

    @Before
    public void setUp() {
        Context context = Mail2WorldApplication.getAppContext();
        DeviceStandIn.signIn(context, "ana@example.com", "token-ana", 42);
        ContentValues contact = new ContentValues();
        contact.put("MEMBER_ID", 42);
        contact.put("EMAIL", "carla@example.com");
        contact.put("NAME", "Carla Reis");
        // The only contact for 42, so it is both the known address and the first suggestion.
        context.getContentResolver().insert(DataBaseContentProvider.CONTACT_URI, contact);
        // Saves the group named "Team" that the Done test later resolves by typing its name.
        new GroupDBWrapper().saveGroup(7, 1, "Team", 42);

        Activity host = Robolectric.setupActivity(Activity.class);
        view = new ContactsAutocompleteView(host);
        host.setContentView(view);
        view.setAdapter(new ListOfContactSuggestionsAdapter(host, 42));
    }

    private LinearLayout token(String typed) {
        // defaultObject turns typed text into an item the way a commit would, and getViewForObject
        // renders its token without going through the text field.
        return (LinearLayout) view.getViewForObject(view.defaultObject(typed));
    }

    private static String name(View token) {
        return ((TextView) token.findViewById(R.id.TextViewNameTokenAutocompleteView)).getText().toString();
    }

    @Test
    public void knownContactsAddressBecomesATokenWithItsName() {
        view.append("carla@example.com");
        // The comma commits the typed address; idling the looper lets the posted token creation
        // finish before getObjects is read.
        view.append(",");
        ShadowLooper.idleMainLooper();

        assertEquals(1, view.getObjects().size());
        assertEquals("carla@example.com", ((ContactDisplayItem) view.getObjects().get(0)).getEmail());
        assertEquals("Carla Reis", name(token("carla@example.com")));
        // For an unknown address the avatar shows the address's first letter upper-cased, "Z" for
        // zoe.
        assertEquals("Z", ((TextView) token("zoe@example.com").findViewById(R.id.TextViewAvatarTokenAutocompleteView)).getText().toString());
    }

    @Test
    public void pickedSuggestionShowsTheContactsInitials() {
        // Carla is the adapter's only contact, so index 0 is her item.
        ContactDisplayItem carla = ((ListOfContactSuggestionsAdapter) view.getAdapter()).getListOfObjects().get(0);

        // Initials come from the first and last words of the name: "Carla Reis" gives "CR".
        assertEquals("CR", ((TextView) view.getViewForObject(carla).findViewById(R.id.TextViewAvatarTokenAutocompleteView)).getText().toString());
    }

    @Test
    public void invalidAddressGetsTheInvalidLook() {
        LinearLayout token = token("not an address");

        assertEquals("not an address", name(token));
        // The Robolectric shadow reports which drawable resource the token background was built
        // from.
        int background = shadowOf((BitmapDrawable) token.findViewById(R.id.LinearLayoutTokenAutoCompleteView).getBackground())
                .getCreatedFromResId();
        assertEquals(R.drawable.compose_autocomplete_invalid_token_bg, background);
        // Invalid tokens also hide the avatar image.
        assertEquals(View.GONE, token.findViewById(R.id.CustomRoundedCornersImageViewAvatarTokenAutocompleteView).getVisibility());
    }

    @Test
    public void ownAddressShowsMe() {
        // The mixed-case form still matches the signed-in address, so the token reads "me" with
        // avatar "M".
        LinearLayout token = token("Ana@Example.com");

        assertEquals("me", name(token));
        assertEquals("M", ((TextView) token.findViewById(R.id.TextViewAvatarTokenAutocompleteView)).getText().toString());
    }

    @Test
    public void groupNameAndDoneGiveTheGroupsToken() {
        view.append("Team");
        // Done with a group name commits a group token rather than an address token, whose
        // compound name is the group's name.
        view.onEditorAction(view, EditorInfo.IME_ACTION_DONE, null);
        ShadowLooper.idleMainLooper();

        ContactDisplayItem group = (ContactDisplayItem) view.getObjects().get(0);
        assertTrue(group.isGroup());
        assertEquals("Team", group.getCompoundName());
    }
}
