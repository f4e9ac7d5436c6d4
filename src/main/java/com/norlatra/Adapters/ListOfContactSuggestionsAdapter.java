/*
 * Loads all stored contacts and composer groups of one member into a list, once, in the
 * constructor: contacts ordered by name first, then groups ordered by name. The filter builds the
 * shown suggestions from that list and swaps them in on publish. Until the first filter result
 * arrives, the adapter reports no rows.
 */
package com.norlatra.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Model.DisplayModel.ContactDisplayItem;
import com.norlatra.ToolsAndConstants.DBConstants.GroupsFields;
import com.norlatra.ToolsAndConstants.Utils;
import com.norlatra.db.model.GroupModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The recipient suggestions of an account: its stored contacts and its composer groups, those
 * whose name or address starts with the typed text.
 */
public class ListOfContactSuggestionsAdapter extends BaseAdapter implements Filterable {

    private final Context mContext;
    private final List<ContactDisplayItem> mListOfObjects = new ArrayList<>();
    /**
     * Replaced whole by each filter result rather than changed in place.
     */
    private List<ContactDisplayItem> mSuggestions = new ArrayList<>();

    public ListOfContactSuggestionsAdapter(Context context, long memberId) {
        mContext = context;
        // The member id is bound as a string selection argument in both queries.
        String[] member = {String.valueOf(memberId)};
        Cursor contacts = context.getContentResolver().query(DataBaseContentProvider.CONTACT_URI,
                new String[]{"NAME", "EMAIL", "AVATAR_URI"}, "MEMBER_ID=?", member, "NAME");
        while (contacts != null && contacts.moveToNext()) {
            // The column indexes follow the projection: name, email, avatar URI.
            ContactDisplayItem contact = new ContactDisplayItem(contacts.getString(0), contacts.getString(1), true);
            contact.setAvatarLetters(Utils.getLettersForAvatar(contact.getCompoundName(), contact.getEmail()));
            contact.setAvatarURI(contacts.getString(2));
            mListOfObjects.add(contact);
        }
        if (contacts != null) {
            contacts.close();
        }
        Cursor groups = context.getContentResolver().query(GroupModel.URI, new String[]{GroupsFields.GROUP_NAME.toString()},
                GroupsFields.MEMBER_ID + "=?", member, GroupsFields.GROUP_NAME.toString());
        while (groups != null && groups.moveToNext()) {
            // Groups carry an empty email, so only their name can match typed text; an empty
            // constraint matches them as well.
            ContactDisplayItem group = new ContactDisplayItem(groups.getString(0), "", true);
            group.setGroup(true);
            group.setAvatarLetters(Utils.getLettersForAvatar(group.getCompoundName(), group.getEmail()));
            mListOfObjects.add(group);
        }
        if (groups != null) {
            groups.close();
        }
    }

    /** Every suggestion, filtered or not. */
    public List<ContactDisplayItem> getListOfObjects() {
        return mListOfObjects;
    }

    @Override
    public int getCount() {
        return mSuggestions.size();
    }

    @Override
    public ContactDisplayItem getItem(int position) {
        return mSuggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the current suggestions, so it changes whenever the filter
        // result changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
        ContactDisplayItem item = getItem(position);
        // Groups and contacts with an empty name show their toString; every other contact shows
        // its name, then its email in angle brackets.
        view.setText(item.isGroup() || item.getCompoundName().isEmpty() ? item.toString()
                : item.getCompoundName() + " <" + item.getEmail() + ">");
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes the empty string, which every name and email starts
                // with, so all items match.
                String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                List<ContactDisplayItem> matches = new ArrayList<>();
                for (ContactDisplayItem item : mListOfObjects) {
                    // Both sides are lower-cased with Locale.ROOT, so "an" matches a name "Anna"
                    // or an email starting "AN", but not a name "Joan".
                    if (item.getCompoundName().toLowerCase(Locale.ROOT).startsWith(typed)
                            || item.getEmail().toLowerCase(Locale.ROOT).startsWith(typed)) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread, so the swap and the notify happen there.
                mSuggestions = (List<ContactDisplayItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
