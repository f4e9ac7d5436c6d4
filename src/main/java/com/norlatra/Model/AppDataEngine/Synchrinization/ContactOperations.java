/*
 * Turns one contact's fields into Android contacts-provider insert, update and delete operations
 * and appends them to a shared BatchOperation; this class only queues operations and never applies
 * them. A factory method picks the mode. The insert factories queue the RawContacts insert at once
 * and record its position in the batch, so later Data inserts can point back to it. The update
 * factory only stores an existing raw contact id. Every public add/update method fills one
 * reusable ContentValues and passes it to a private helper that builds the operation, adds the
 * sync-adapter query parameter when needed and sets the yield flag, then returns this so calls can
 * be chained.
 */
package com.norlatra.Model.AppDataEngine.Synchrinization;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.norlatra.R;

/**
 * Class for managing contacts sync related operations
 */
public class ContactOperations {
    /**
     * Scratch values shared by every builder method and read by the private helpers as they stand
     * when the operation is built. Each method clears it before putting its own columns, so calls
     * on one instance must run one after another, never interleaved.
     */
    private final ContentValues mValues;
    /**
     * Batch position of this contact's RawContacts insert, read as the batch size just before that
     * insert is added. Data inserts use it as a back reference; for example, with 3 operations
     * already queued it is 3. Set only for new contacts.
     */
    private int mBackReference;
    /**
     * True only for instances made by createNewContact; decides whether Data inserts use the back
     * reference or mRawContactId.
     */
    private boolean mIsNewContact;
    /**
     * Batch that receives every operation queued by this instance; other instances may append to
     * the same batch, so positions in it count their operations too.
     */
    private final BatchOperation mBatchOperation;
    private final Context mContext;
    /**
     * Existing raw contact id, read only by Data inserts in update mode; stays 0 for new contacts.
     */
    private long mRawContactId;
    /**
     * Starts true, so the first operation this instance queues through the helpers is built with
     * yield allowed; each helper sets it to false after building, so only that first one is.
     */
    private boolean mIsYieldAllowed = true;
    /**
     * When true, every URI gets the caller-is-sync-adapter parameter appended before its operation
     * is built.
     */
    private boolean mIsSyncOperation;

    /**
     * Static helper method to create a new insert contact operation
     */
    public static ContactOperations createNewContact(Context context, long serverContactId,
                                                     String accountName, boolean isSyncOperation, BatchOperation batchOperation)
    {
        // The constructor queues the raw-contact insert immediately, so call this before adding
        // any data rows for the contact through the returned instance.
        return new ContactOperations(context,serverContactId,accountName,isSyncOperation,
                batchOperation);
    }

    /**
     * Static helper method to create a new insert contact operation
     */
    public static ContactOperations createNewContact(Context context, long serverContactId, long syncDate, boolean isProfileSynced,
                                                     String accountName, boolean isSyncOperation, BatchOperation batchOperation)
    {
        // Same as the other insert factory, but the raw-contact insert also stores syncDate in
        // SYNC1 and isProfileSynced in SYNC2.
        return new ContactOperations(context,serverContactId,syncDate,isProfileSynced,accountName,
                isSyncOperation,batchOperation);
    }

    /**
     * Static helper method to create an update contact opertion
     */
    public static ContactOperations updateExistingContact(Context context, long rawContactId,
                                                          boolean isSyncOperation,
                                                          BatchOperation batchOperation)
    {
        // Queues nothing by itself; Data inserts made through the returned instance carry
        // rawContactId directly, while updates and deletes act on whatever URIs the caller passes.
        return new ContactOperations(context,rawContactId,isSyncOperation,batchOperation);
    }


    /**
     * Adds a profile action
     */
    public ContactOperations addProfileAction(long dataId) {
        mValues.clear();
        // A dataId of 0 queues nothing. Otherwise the row uses a custom mime type, with the id in
        // DATA1 and two localized labels in DATA2 and DATA3.
        if (dataId != 0) {
            mValues.put(RawContacts.Data.DATA1, dataId);
            mValues.put(RawContacts.Data.DATA2,
                    mContext.getString(R.string.profile_action));
            mValues.put(RawContacts.Data.DATA3, mContext.getString(R.string.view_profile));
            mValues.put(ContactsContract.Data.MIMETYPE,
                    "vnd.android.cursor.item/vnd.m2w.profile");
            addInsertOp();
        }
        return this;
    }

    /**
     * Adds an avatar; currently does nothing
     */
    public ContactOperations addAvatar(String name) {
        return this;
    }

    /**
     * Updates contact's profile action
     */
    public ContactOperations updateProfileAction(Integer profileActionId, Uri dataUri) {
        mValues.clear();
        // Writes only DATA1 of the row at dataUri; the label columns keep their stored values.
        mValues.put(RawContacts.Data.DATA1, profileActionId);
        addUpdateOp(dataUri);
        return this;
    }

    /**
     * Updates contact's dirty flag
     */
    public ContactOperations updateDirtyFlag(boolean isDirty, Uri rawContactUri) {
        mValues.clear();
        // The flag is written to the DIRTY column as 1 or 0.
        mValues.put(RawContacts.DIRTY, isDirty ? 1 : 0);
        addUpdateOp(rawContactUri);
        return this;
    }

    /**
     * Updates contact's server id
     */
    public ContactOperations updateServerId(long serverId, Uri rawContactUri) {
        mValues.clear();
        // Writes serverId into SOURCE_ID of the raw contact at rawContactUri; no other column is
        // touched.
        mValues.put(RawContacts.SOURCE_ID, serverId);
        addUpdateOp(rawContactUri);
        return this;
    }

    /**
     * Adds a group membership
     */
    public ContactOperations addGroupMembership(long groupId) {
        mValues.clear();
        // One membership row per call; calling twice with the same groupId queues two rows.
        mValues.put(GroupMembership.GROUP_ROW_ID, groupId);
        mValues.put(ContactsContract.Data.MIMETYPE,
                GroupMembership.CONTENT_ITEM_TYPE);
        addInsertOp();
        return this;
    }

    /**
     * Adds an IM row
     */
    public ContactOperations addIM(String imHandlePersonal, String imHandleWork,
                                   String imHandleOther) {
        // Each non-empty handle becomes its own Data row, queued in the order other, personal,
        // work. Null or empty handles are skipped, so with all three empty nothing is queued.
        if (!TextUtils.isEmpty(imHandleOther)) {
            mValues.clear();
            mValues.put(Im.TYPE, Im.TYPE_OTHER);
            mValues.put(Im.PROTOCOL, Im.TYPE_OTHER);
            mValues.put(Im.DATA, imHandleOther);
            mValues.put(ContactsContract.Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
        if (!TextUtils.isEmpty(imHandlePersonal)) {
            mValues.clear();
            // Personal and work handles both use the custom protocol with a text label; the TYPE
            // column is what tells home from work.
            mValues.put(Im.PROTOCOL, Im.PROTOCOL_CUSTOM);
            mValues.put(Im.CUSTOM_PROTOCOL, "Personal IM");
            mValues.put(Im.TYPE, Im.TYPE_HOME);
            mValues.put(Im.DATA, imHandlePersonal);
            mValues.put(ContactsContract.Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
        if (!TextUtils.isEmpty(imHandleWork)) {
            mValues.clear();
            mValues.put(Im.PROTOCOL, Im.PROTOCOL_CUSTOM);
            mValues.put(Im.CUSTOM_PROTOCOL, "Work IM");
            mValues.put(Im.TYPE, Im.TYPE_WORK);
            mValues.put(Im.DATA, imHandleWork);
            mValues.put(ContactsContract.Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
        return this;
    }

    /**
     * Updates an IM
     */
    public ContactOperations updateIM(String imHandlePersonal,
                                      String imHandlePersonalNewValue, String imHandleWork,
                                      String imHandleWorkNewValue, String imHandleOther,
                                      String imHandleOtherNewValue, Uri dataUri, int type) {

        // Every update here goes to the single row at dataUri. Which block runs depends on type:
        // other, home (personal) or work. Any other type queues nothing.
        if (!TextUtils.equals(imHandlePersonal, imHandlePersonalNewValue)
                || !TextUtils.equals(imHandleWork, imHandleWorkNewValue)
                || !TextUtils.equals(imHandleOtherNewValue, imHandleOther)) {

            /*
             * Other IM
             */
            if (type == Im.TYPE_OTHER) {
                // An empty or null new value queues nothing here. Otherwise the row at dataUri is
                // overwritten with the handle, protocol and type of the "other" kind.
                if (!TextUtils.isEmpty(imHandleOtherNewValue)) {
                    mValues.clear();
                    mValues.put(Im.DATA, imHandleOtherNewValue);
                    mValues.put(Im.PROTOCOL, Im.TYPE_OTHER);
                    mValues.put(Im.TYPE, Im.TYPE_OTHER);
                    if (mValues.size() > 0) {
                        addUpdateOp(dataUri);
                    } else {
                        addDeleteOp(dataUri);
                    }
                }
            }

            /*
             * Personal IM
             */
            if (type == Im.TYPE_HOME) {
                // Same as the block above for the home kind: the row at dataUri gets the new
                // handle and the "Personal IM" custom protocol label.
                if (!TextUtils.isEmpty(imHandlePersonalNewValue)) {
                    mValues.clear();
                    mValues.put(Im.DATA, imHandlePersonalNewValue);
                    mValues.put(Im.PROTOCOL, Im.PROTOCOL_CUSTOM);
                    mValues.put(Im.CUSTOM_PROTOCOL, "Personal IM");
                    mValues.put(Im.TYPE, Im.TYPE_HOME);
                    if (mValues.size() > 0) {
                        addUpdateOp(dataUri);
                    } else {
                        addDeleteOp(dataUri);
                    }
                }
            }

            /*
             * Work IM
             */
            if (type == Im.TYPE_WORK) {
                // Same again for the work kind, with the "Work IM" custom protocol label.
                if (!TextUtils.isEmpty(imHandleWorkNewValue)) {

                    mValues.clear();
                    mValues.put(Im.DATA, imHandleWorkNewValue);
                    mValues.put(Im.PROTOCOL, Im.PROTOCOL_CUSTOM);
                    mValues.put(Im.CUSTOM_PROTOCOL, "Work IM");
                    mValues.put(Im.TYPE, Im.TYPE_WORK);
                    if (mValues.size() > 0) {
                        addUpdateOp(dataUri);
                    } else {
                        addDeleteOp(dataUri);
                    }
                }

            }

        }
        return this;
    }

    /**
     * Adds a relation
     */
    public ContactOperations addRelation(String relation) {
        // Cleared even when nothing is inserted. A non-empty relation is always stored with the
        // spouse type; a null or empty one queues nothing.
        mValues.clear();
        if (!TextUtils.isEmpty(relation)) {
            mValues.put(Relation.DATA, relation);
            mValues.put(Relation.TYPE, Relation.TYPE_SPOUSE);
            mValues.put(ContactsContract.Data.MIMETYPE,
                    Relation.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
        return this;
    }

    /**
     * Updates relation
     */
    public ContactOperations updateRelation(String oldRelation,
                                            String newRelation, Uri dataUri) {
        // Same rule as the other single-value updates below. TextUtils.equals treats two nulls as
        // equal, and an unchanged value queues nothing. A new null or empty value deletes the row
        // at dataUri, and anything else updates only the DATA column. Example: old "Sam", new ""
        // queues one delete; old null, new null queues nothing.
        if (!TextUtils.equals(oldRelation, newRelation)) {
            mValues.clear();
            if (!TextUtils.isEmpty(newRelation)) {
                mValues.put(Relation.DATA, newRelation);
                addUpdateOp(dataUri);
            } else {
                addDeleteOp(dataUri);
            }
        }
        return this;

    }

    /**
     * Adds a nick name
     */
    public ContactOperations addNickname(String nickName) {
        mValues.clear();
        if (!TextUtils.isEmpty(nickName)) {
            mValues.put(Nickname.NAME, nickName);
            mValues.put(Nickname.TYPE, Nickname.TYPE_OTHER_NAME);
            mValues.put(ContactsContract.Data.MIMETYPE,
                    Nickname.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
        return this;
    }

    /**
     * Updates nickname
     */
    public ContactOperations updateNickname(String oldNickName,
                                            String newNickName, Uri dataUri) {
        // Same compare, then update or delete, as updateRelation. Only the NAME column is written,
        // so the stored nickname type is kept.
        if (!TextUtils.equals(oldNickName, newNickName)) {
            mValues.clear();

            if (!TextUtils.isEmpty(newNickName)) {
                mValues.put(Nickname.NAME, newNickName);
                addUpdateOp(dataUri);
            } else {
                addDeleteOp(dataUri);
            }

        }
        return this;
    }

    /**
     * Adds an email row.
     */
    public ContactOperations addEmail(String email) {
        mValues.clear();
        if (!TextUtils.isEmpty(email)) {
            // This overload always types the address as home; use the two-argument form for other
            // types.
            mValues.put(ContactsContract.CommonDataKinds.Email.DATA, email);
            mValues.put(ContactsContract.CommonDataKinds.Email.TYPE,
                    ContactsContract.CommonDataKinds.Email.TYPE_HOME);
            mValues.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
        return this;
    }

    /**
     * Adds an email row with the given type.
     */
    public ContactOperations addEmail(String email, int typeCode) {
        mValues.clear();
        if (!TextUtils.isEmpty(email)) {
            mValues.put(ContactsContract.CommonDataKinds.Email.DATA, email);
            // typeCode goes straight into the TYPE column with no range check.
            mValues.put(ContactsContract.CommonDataKinds.Email.TYPE, typeCode);
            mValues.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
        return this;
    }

    /**
     * Updates email
     */
    public ContactOperations updateEmail(String oldEmail, String newEmail,
                                         Uri dataUri) {
        // A null old value and an empty new value count as different, because TextUtils.equals
        // compares null and "" as unequal. In that case isEmpty is true and a delete of the row at
        // dataUri is queued.
        if (!TextUtils.equals(oldEmail, newEmail)) {
            mValues.clear();
            if (!TextUtils.isEmpty(newEmail)) {
                mValues.put(ContactsContract.CommonDataKinds.Email.DATA,
                        newEmail);
                addUpdateOp(dataUri);
            } else {
                addDeleteOp(dataUri);
            }
        }
        return this;
    }

    /**
     * Adds an phone row.
     */
    public ContactOperations addPhone(String phone, int typeCode) {
        mValues.clear();
        if (!TextUtils.isEmpty(phone)) {
            // typeCode goes into the phone TYPE column unchecked; a null or empty number queues
            // nothing.
            mValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
            mValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, typeCode);
            mValues.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
        return this;
    }

    /**
     * Updates a phone
     */
    public ContactOperations updatePhone(String oldPhone, String newPhone,
                                         Uri dataUri) {
        // Argument order does not matter to TextUtils.equals. An unchanged number queues nothing
        // and an empty new number deletes the row.
        if (!TextUtils.equals(newPhone, oldPhone)) {
            mValues.clear();
            if (!TextUtils.isEmpty(newPhone)) {

                mValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
                        newPhone);
                addUpdateOp(dataUri);
            } else {
                addDeleteOp(dataUri);

            }
        }
        return this;
    }

    /**
     * Adds an website row.
     */
    public ContactOperations addWebsite(String url, int websiteType) {
        mValues.clear();
        if (!TextUtils.isEmpty(url)) {
            // The mime type is put first here but only inside the non-empty check, so an empty url
            // still queues nothing.
            mValues.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
            mValues.put(ContactsContract.CommonDataKinds.Website.DATA, url);
            mValues.put(ContactsContract.CommonDataKinds.Website.TYPE,
                    websiteType);
            addInsertOp();
        }
        return this;
    }

    /**
     * Updates website row.
     */
    public ContactOperations updateWebsite(String oldUrl, String newUrl,
                                           Uri dataUri) {
        // Only the URL column is updated; the stored website type is kept.
        if (!TextUtils.equals(oldUrl, newUrl)) {
            mValues.clear();
            if (!TextUtils.isEmpty(newUrl)) {

                mValues.put(ContactsContract.CommonDataKinds.Website.DATA,
                        newUrl);
                addUpdateOp(dataUri);
            } else {
                addDeleteOp(dataUri);
            }
        }
        return this;
    }

    /**
     * Adds an event.
     */
    public ContactOperations addEvent(String eventDate, int typeCode) {
        mValues.clear();
        if (!TextUtils.isEmpty(eventDate)) {
            // The date string is stored exactly as given; no parsing or format check happens here.
            mValues.put(ContactsContract.CommonDataKinds.Event.DATA, eventDate);
            mValues.put(ContactsContract.CommonDataKinds.Event.TYPE, typeCode);
            mValues.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
        return this;
    }

    /**
     * Updates note row.
     */
    public ContactOperations updateNote(String oldNote, String newNote,
                                        Uri dataUri) {
        // Only the NOTE column is written on update; an empty new note deletes the row at dataUri.
        if (!TextUtils.equals(oldNote, newNote)) {
            mValues.clear();
            if (!TextUtils.isEmpty(newNote)) {
                mValues.put(
                        ContactsContract.CommonDataKinds.Note.NOTE,
                        newNote);
                addUpdateOp(dataUri);
            } else {
                addDeleteOp(dataUri);
            }
        }
        return this;
    }

    /**
     * Updates event row.
     */
    public ContactOperations updateEvent(String oldDate, String newDate,
                                         Uri dataUri) {
        // Only the date column changes; the stored event type is kept.
        if (!TextUtils.equals(oldDate, newDate)) {
            mValues.clear();
            if (!TextUtils.isEmpty(newDate)) {
                mValues.put(ContactsContract.CommonDataKinds.Event.DATA,
                        newDate);
                addUpdateOp(dataUri);
            } else {
                addDeleteOp(dataUri);
            }
        }
        return this;
    }

    /**
     * Adds a note row with the given mime type.
     */
    public ContactOperations addNote(String note, String mimeType) {
        mValues.clear();
        if (!TextUtils.isEmpty(note)) {
            mValues.put(
                    ContactsContract.CommonDataKinds.Note.NOTE,
                    note);
            // Note.MIMETYPE is the generic Data MIMETYPE column, so the caller's mimeType decides
            // what kind of row this becomes, while the text always goes into the NOTE column.
            mValues.put(ContactsContract.CommonDataKinds.Note.MIMETYPE,
                    mimeType);
            addInsertOp();
        }
        return this;
    }

    /**
     * Adds a name row; the display name takes precedence over the name parts.
     */
    public ContactOperations addName(String serverContactName, String firstName,
                                     String lastName, String middleName, String namePrefix,
                                     String suffix) {
        mValues.clear();

        // A non-empty display name wins outright: the individual name parts are then not written
        // at all.
        if (!TextUtils.isEmpty(serverContactName)) {
            mValues.put(
                    ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                    serverContactName);
            mValues.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);

        } else {

            // Each part puts the mime type along with itself, so mValues is non-empty only when
            // some part was set, and the insert always carries its mime type. Example: only
            // lastName "Lee" gives FAMILY_NAME and MIMETYPE, and one insert.
            if (!TextUtils.isEmpty(firstName)) {
                mValues.put(
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        firstName);
                mValues.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);

            }

            if (!TextUtils.isEmpty(lastName)) {
                mValues.put(
                        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                        lastName);
                mValues.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);

            }

            if (!TextUtils.isEmpty(middleName)) {
                mValues.put(
                        ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                        middleName);
                mValues.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);

            }

            if (!TextUtils.isEmpty(namePrefix)) {
                mValues.put(
                        ContactsContract.CommonDataKinds.StructuredName.PREFIX,
                        namePrefix);
                mValues.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);

            }
        }
        // With the display name and every part empty, nothing is queued.
        if (mValues.size() > 0) {
            addInsertOp();
        }

        return this;
    }

    /**
     * Updates name row.
     */
    public ContactOperations updateName(Uri dataUri,
                                        String oldGivenName, String oldFamilyName,
                                        String oldMiddleName, String oldPrefix, String oldSuffix,
                                        String newGivenName, String newFamilyName,
                                        String newMiddleName, String newPrefix, String newSuffix) {
        // Only the columns whose value changed are written, and a changed value may be null, which
        // writes null into that column. Example: old given "Ann" and new given null writes
        // GIVEN_NAME = null, while an unchanged family name is left out.
        mValues.clear();

        /*
         * Given name
         */
        if (!TextUtils.equals(oldGivenName, newGivenName)) {
            mValues.put(
                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                    newGivenName);
        }

        /*
         * Family name
         */
        if (!TextUtils.equals(oldFamilyName, newFamilyName)) {
            mValues.put(
                    ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                    newFamilyName);
        }

        /*
         * Middle name
         */
        if (!TextUtils.equals(oldMiddleName, newMiddleName)) {
            mValues.put(
                    ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                    newMiddleName);
        }

        /*
         * Prefix name
         */
        if (!TextUtils.equals(oldPrefix, newPrefix)) {
            mValues.put(
                    ContactsContract.CommonDataKinds.StructuredName.PREFIX,
                    newPrefix);
        }

        // If no part changed, no operation is queued.
        if (mValues.size() > 0) {
            addUpdateOp(dataUri);
        }
        return this;
    }

    /**
     * Adds an address row; the type must be home, work, other or custom.
     */
    public ContactOperations addPostal(String streetName, String poBox, String city,
                                       String state, String zipCode, String country, int type) {
        // Each non-empty part becomes one column, and empty parts are left out.
        mValues.clear();

        if (!TextUtils.isEmpty(streetName)) {
            mValues.put(StructuredPostal.STREET, streetName);
        }

        if (!TextUtils.isEmpty(city)) {
            mValues.put(StructuredPostal.CITY, city);
        }

        if (!TextUtils.isEmpty(state)) {
            mValues.put(StructuredPostal.REGION, state);
        }

        if (!TextUtils.isEmpty(zipCode)) {
            mValues.put(StructuredPostal.POSTCODE, zipCode);
        }

        if (!TextUtils.isEmpty(country)) {
            mValues.put(StructuredPostal.COUNTRY, country);
        }

        // The mime type is added only after this size check, so the count covers address fields
        // alone. With every part empty nothing is queued and type is not checked, so an invalid
        // type throws only when there is something to insert.
        if (mValues.size() > 0) {

            mValues.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
            if (type == StructuredPostal.TYPE_HOME || type == StructuredPostal.TYPE_WORK || type == StructuredPostal.TYPE_OTHER || type == StructuredPostal.TYPE_CUSTOM) {

                // DATA2 is the type column for postal rows, the same column as
                // StructuredPostal.TYPE.
                mValues.put(ContactsContract.Data.DATA2, type);
            } else {
                // Thrown before any operation for this call is queued, so the batch holds nothing
                // from the failed call.
                throw new IllegalArgumentException(
                        "Illegal argument while performing addPostal. addressType can be\n"
                                + " StructuredPostal.TYPE_WORK &&n"
                                + "StructuredPostal.TYPE_OTHER\n"
                                + " StructuredPostal.TYPE_CUSTOM\n"
                                + " Inserted addressType: " + type);
            }

            addInsertOp();
        }
        return this;
    }

    /**
     * Updates address row.
     */
    public ContactOperations updatePostal(Uri dataUri, String oldStreetName, String oldPoBox, String oldCity,String oldState, String oldZipCode, String oldCountry,
      String newStreetName, String newPoBox, String newCity,String newState, String newZipCode, String newCountry, int type) {
        // Only these five parts are compared; a changed type alone queues nothing.
        if (!TextUtils.equals(oldStreetName, newStreetName)
                || !TextUtils.equals(oldCity, newCity)
                || !TextUtils.equals(oldState, newState)
                || !TextUtils.equals(oldZipCode, newZipCode)
                || !TextUtils.equals(oldCountry, newCountry)) {

            // Only non-empty new parts are written. A part that becomes empty is left out of the
            // update, so its column keeps the stored value. When every new part is empty, the row
            // at dataUri is deleted instead.
            mValues.clear();
            if (!TextUtils.isEmpty(newStreetName)) {
                mValues.put(StructuredPostal.STREET,
                        newStreetName);
            }

            if (!TextUtils.isEmpty(newCity)) {
                mValues.put(StructuredPostal.CITY, newCity);
            }

            if (!TextUtils.isEmpty(newState)) {
                mValues.put(StructuredPostal.REGION, newState);
            }

            if (!TextUtils.isEmpty(newZipCode)) {
                mValues.put(StructuredPostal.POSTCODE, newZipCode);
            }

            if (!TextUtils.isEmpty(newCountry)) {
                mValues.put(StructuredPostal.COUNTRY, newCountry);
            }

            if (mValues.size() > 0) {

                // The type is checked only on the update path, before addUpdateOp, so an invalid
                // type throws without queuing anything from this call.
                if (type == StructuredPostal.TYPE_HOME
                        || type == StructuredPostal.TYPE_WORK
                        || type == StructuredPostal.TYPE_OTHER || type == StructuredPostal.TYPE_CUSTOM) {
                    mValues.put(ContactsContract.Data.DATA2, type);
                } else {
                    throw new IllegalArgumentException(
                            "Illegal argument while performing addPostal. addressType can be\n"
                                    + " StructuredPostal.TYPE_WORK &&\n"
                                    + "StructuredPostal.TYPE_OTHER\n"
                                    + " StructuredPostal.TYPE_CUSTOM\n"
                                    + " Inserted addressType: " + type);
                }
                addUpdateOp(dataUri);
            } else {
                addDeleteOp(dataUri);
            }
        }
        return this;
    }

    /**
     * Adds a work organization row.
     */
    public ContactOperations addWorkInfo(String company, String designation,
                                         String department, String role) {
        mValues.clear();

        // Each non-empty field becomes one column; TITLE holds designation and JOB_DESCRIPTION
        // holds role.
        if (!TextUtils.isEmpty(company)) {
            mValues.put(Organization.COMPANY, company);
        }

        if (!TextUtils.isEmpty(designation)) {
            mValues.put(Organization.TITLE, designation);
        }

        if (!TextUtils.isEmpty(department)) {
            mValues.put(Organization.DEPARTMENT, department);
        }

        if (!TextUtils.isEmpty(role)) {
            mValues.put(Organization.JOB_DESCRIPTION, role);
        }

        // MIMETYPE and the work type are added only after the size check, so four empty fields
        // queue nothing. DATA2 is the organization TYPE column.
        if (mValues.size() > 0) {

            mValues.put(Organization.MIMETYPE,
                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            mValues.put(ContactsContract.Data.DATA2,
                    ContactsContract.CommonDataKinds.Organization.TYPE_WORK);

            addInsertOp();
        }
        return this;
    }

    /**
     * Updates organization row.
     */
    public ContactOperations updateWorkInfo(String oldCompany,
                                            String oldDesignation, String oldDepartment, String oldRole,
                                            String newCompany, String newDesignation,
                                            String newDepartment, String newRole, Uri dataUri) {

        // No old and new comparison is made here. Every call queues either an update with the
        // non-empty new fields, or a delete of the row at dataUri when all four are empty. A field
        // that becomes empty keeps its stored column value.
        mValues.clear();
        if (!TextUtils.isEmpty(newCompany)) {

            mValues.put(Organization.COMPANY, newCompany);

        }
        if (!TextUtils.isEmpty(newDesignation)) {

            mValues.put(Organization.TITLE, newDesignation);

        }

        if (!TextUtils.isEmpty(newDepartment)) {

            mValues.put(Organization.DEPARTMENT, newDepartment);

        }

        if (!TextUtils.isEmpty(newRole)) {

            mValues.put(Organization.JOB_DESCRIPTION, newRole);

        }

        if (mValues.size() > 0) {

            addUpdateOp(dataUri);
        } else {
            addDeleteOp(dataUri);
        }

        return this;
    }

    /**
     * Base constructor.
     */
    private ContactOperations(Context context, boolean isSyncOperation,
                              BatchOperation batchOperation) {
        // Created once per instance and reused by every later builder call.
        mValues = new ContentValues();
        mIsSyncOperation = isSyncOperation;
        mContext = context;
        this.mBatchOperation = batchOperation;

    }

    /**
     * Constructor for RawContact insert.
     */
    private ContactOperations(Context context, long serverContactId,
                              String accountName, boolean isSyncOperation,
                              BatchOperation batchOperation) {
        this(context,isSyncOperation,batchOperation);
        // Read before the raw-contact insert is added below. The back reference in addInsertOp
        // relies on the batch size at this moment being that insert's position.
        mBackReference = batchOperation.size();
        mIsNewContact = true;
        mValues.put(RawContacts.SOURCE_ID, serverContactId);
        mValues.put(RawContacts.ACCOUNT_TYPE, context.getString(R.string.account_type));
        mValues.put(RawContacts.ACCOUNT_NAME, accountName);
        // Disabled aggregation keeps the contacts provider from automatically joining this raw
        // contact with other raw contacts.
        mValues.put(RawContacts.AGGREGATION_MODE,
                RawContacts.AGGREGATION_MODE_DISABLED);

        // The raw-contact insert is always built with yield allowed, independent of
        // mIsYieldAllowed, so each new contact starts at a point where the provider may yield a
        // long batch.
        ContentProviderOperation.Builder builder = newInsertCpo(RawContacts.CONTENT_URI, mIsSyncOperation,true).withValues(mValues);
        batchOperation.add(builder.build());
    }

    /**
     * Constructor for RawContact insert.
     */
    private ContactOperations(Context context, long serverContactId, long syncDate,
                              boolean isProfileSynced,
                              String accountName, boolean isSyncOperation,
                              BatchOperation batchOperation)
    {
        this(context,isSyncOperation,batchOperation);
        mBackReference = batchOperation.size();
        mIsNewContact = true;
        mValues.put(RawContacts.SOURCE_ID, serverContactId);
        mValues.put(RawContacts.ACCOUNT_TYPE, context.getString(R.string.account_type));
        mValues.put(RawContacts.ACCOUNT_NAME, accountName);
        mValues.put(RawContacts.AGGREGATION_MODE,
                RawContacts.AGGREGATION_MODE_DISABLED);
        // SYNC1 and SYNC2 are raw-contact columns reserved for the sync adapter's own use; here
        // they hold syncDate and isProfileSynced.
        mValues.put(RawContacts.SYNC1, syncDate);
        mValues.put(RawContacts.SYNC2, isProfileSynced);

        ContentProviderOperation.Builder builder =
                newInsertCpo(RawContacts.CONTENT_URI, mIsSyncOperation,true).withValues(mValues);
        batchOperation.add(builder.build());
    }

    /**
     * Constructor for RawContact update.
     */
    private ContactOperations(Context context, long rawContactId,
                              boolean isSyncOperation, BatchOperation batchOperation)
    {
        this(context,isSyncOperation,batchOperation);
        // In update mode no back reference is recorded; Data inserts use rawContactId instead.
        mIsNewContact = false;
        mRawContactId = rawContactId;
    }

    /**
     * Adds insert operation
     */
    private void addInsertOp() {
        // In update mode the new row is tied to the known raw contact by putting its id into the
        // values directly.
        if (!mIsNewContact) {
            mValues.put(ContactsContract.Data.RAW_CONTACT_ID,
                    mRawContactId);
        }
        ContentProviderOperation.Builder builder = newInsertCpo(ContactsContract.Data.CONTENT_URI,
                mIsSyncOperation,mIsYieldAllowed);
        builder.withValues(mValues);

        // For a new contact the id exists only once the batch runs, so the provider fills
        // RAW_CONTACT_ID from the result of the operation at mBackReference.
        if (mIsNewContact) {
            builder.withValueBackReference(
                    ContactsContract.Data.RAW_CONTACT_ID,
                    mBackReference);
        }
        // After the first operation of this instance, all later ones are built with yield
        // disallowed.
        mIsYieldAllowed = false;
        mBatchOperation.add(builder.build());
    }

    /**
     * Adds update operation
     */
    private void addUpdateOp(Uri uri) {
        // Applies mValues as they stand to the rows at uri; callers have already cleared and
        // filled them.
        ContentProviderOperation.Builder builder = newUpdateCpo(uri,
                mIsSyncOperation,mIsYieldAllowed).withValues(mValues);
        mIsYieldAllowed = false;
        mBatchOperation.add(builder.build());
    }

    /**
     * Adds delete operation
     */
    private void addDeleteOp(Uri uri) {
        // A delete carries no values, so the current content of mValues is ignored here.
        ContentProviderOperation.Builder builder = newDeleteCpo(uri,
                mIsSyncOperation,mIsYieldAllowed);
        mIsYieldAllowed = false;
        mBatchOperation.add(builder.build());
    }

    /**
     * Wraps newInsert with the sync-adapter URI rule and the given yield flag; the update and
     * delete variants below do the same for their kinds.
     */
    public static ContentProviderOperation.Builder newInsertCpo(Uri uri, boolean isSyncOperation, boolean yield) {
        return ContentProviderOperation.newInsert(
                addCallerIsSyncAdapterParameter(uri, isSyncOperation)).withYieldAllowed(yield);
    }

    public static ContentProviderOperation.Builder newUpdateCpo(Uri uri, boolean isSyncOperation, boolean yield) {
        return ContentProviderOperation.newUpdate(
                addCallerIsSyncAdapterParameter(uri, isSyncOperation)).withYieldAllowed(yield);
    }

    public static ContentProviderOperation.Builder newDeleteCpo(Uri uri,
                                                                boolean isSyncOperation, boolean yield) {
        return ContentProviderOperation.newDelete(
                addCallerIsSyncAdapterParameter(uri, isSyncOperation)).withYieldAllowed(yield);
    }


    /**
     * With isSyncOperation set, the query parameter tells the contacts provider that the change
     * comes from the sync adapter; for example, the provider then does not mark the touched raw
     * contacts as dirty. Otherwise the URI is returned unchanged.
     */
    private static Uri addCallerIsSyncAdapterParameter(Uri uri, boolean isSyncOperation) {
        if (isSyncOperation) {
            return uri.buildUpon()
                    .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                    .build();
        }
        return uri;
    }

}
