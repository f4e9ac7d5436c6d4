/*
 * Builds recipient tokens for an email address field on top of TokenCompleteTextView. Typed text
 * becomes a ContactDisplayItem through defaultObject, and each item is drawn as a chip view
 * through getViewForObject. The chip shows a stored contact's name or the bare address, or a "me"
 * label for the current account. Its avatar is a photo from a URI, a site icon, or colored
 * initials. The first measure pass remaps left and right gravity for right-to-left layouts, the
 * keyboard is set to email input, and the Done action swaps in a matching group from the
 * suggestion adapter.
 */
package com.norlatra.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlatra.Adapters.CircleCustomImageView;
import com.norlatra.Adapters.ListOfContactSuggestionsAdapter;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountContactsEngine;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.DisplayModel.ContactDisplayItem;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.ImageUtils;
import com.norlatra.ToolsAndConstants.TypefaceHelper;
import com.norlatra.ToolsAndConstants.Utils;
import com.norlatra.ToolsAndConstants.Validators;
import com.norlatra.utils.MessagesUtils;

import java.util.List;

public class ContactsAutocompleteView extends TokenCompleteTextView {

    /**
     * Set once in init from the context's class name, and used to choose the token layout for the
     * message details screen.
     */
    private boolean m_bIsMessageDetailsActivity = false;
    private Context m_Context = null;
    private View.OnClickListener m_OnCancelClickListener;
    /**
     * Cleared on the first onMeasure, so the gravity remap runs only once per view.
     */
    private boolean bIsSetGravity = true;

    public ContactsAutocompleteView(Context context) {
        super(context);
        init(context);
    }

    public ContactsAutocompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContactsAutocompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this after super. Class.toString gives "class " followed by the full
     * name, so contains still finds the activity name, and any other context class gives false.
     */
    protected void init(Context context) {
        m_Context = context;
        m_bIsMessageDetailsActivity =
                context.getClass().toString().contains("com.norlatra.Activities.HeaderMessageDetailPagerActivity");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            if (bIsSetGravity) {
                bIsSetGravity = false;
                // Here's what XML attributes we'll deal with
                int hGrav = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
                int vGrav = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;

                // Example: in a right-to-left layout, LEFT|CENTER_VERTICAL becomes
                // RIGHT|CENTER_VERTICAL; vGrav is kept as it was, and any other horizontal value
                // is left alone.
                switch (hGrav) {

                    case Gravity.START:
                    case Gravity.LEFT:
                        if (Utils.isRTL(getContext())) {
                            setGravity(vGrav | Gravity.RIGHT);
                        } else {
                            setGravity(vGrav | Gravity.LEFT);
                        }
                        break;

                    case Gravity.RIGHT:
                    case Gravity.END:
                        if (Utils.isRTL(getContext())) {
                            setGravity(vGrav | Gravity.LEFT);
                        } else {
                            setGravity(vGrav | Gravity.RIGHT);
                        }
                        break;

                    default:
                }
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            // keeps the last size, as a measure pass must set one
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }

    }

    @Override
    protected View getViewForObject(Object object) {
        // The cast requires every token object to be a ContactDisplayItem, which is what
        // defaultObject creates.
        ContactDisplayItem item = (ContactDisplayItem) object;
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only so the inflater can read layout parameters; attach is false,
        // so the view is not added to it here.
        ViewGroup parent = (ViewGroup) getParent();
        LinearLayout view;
        if (m_bIsMessageDetailsActivity) {
            view = (LinearLayout) inflater.inflate(R.layout.item_autocomplete_token_dp, parent, false);
        } else {
            view = (LinearLayout) inflater.inflate(R.layout.item_autocomplete_token, parent, false);
        }
        LinearLayout backgroundGone =
                view.findViewById(R.id.LinearLayoutTokenAutoCompleteView);

        // An address that failed validation gets the invalid background here and, further below,
        // only its raw text with no avatar.
        if (!item.isEmailValid()) {
            backgroundGone.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.compose_autocomplete_invalid_token_bg));
        }

        if (Utils.isRTL(getContext())) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        TextView nameTextView = view.findViewById(R.id.TextViewNameTokenAutocompleteView);
        CircleCustomImageView avatarImageView =
                view.findViewById(R.id.CustomRoundedCornersImageViewAvatarTokenAutocompleteView);
        TextView avatarLetter =
                view.findViewById(R.id.TextViewAvatarTokenAutocompleteView);
        // The current account supplies both the address shown as "me" and the member id used for
        // the contact search; with no account, the address stays empty and no search runs.
        AccountEngine accountEngine = new AccountEngine();
        Account account = accountEngine.getCurrentAccount();
        String currentAccountEmail = "";
        if (account != null) {
            currentAccountEmail = account.getAccountEmail();
        }
        // This is computed for every item but read only when a valid address has no avatar URI,
        // and 0 means no icon was found.
        int nId = Utils.getIconForTopWebsites(item.getEmail());
        if (!item.isEmailValid()) {
            avatarImageView.setVisibility(View.GONE);
            avatarLetter.setVisibility(View.GONE);
            nameTextView.setText(item.getEmail());
        } else {
            AccountContactsEngine accountContactsEngine =
                    new AccountContactsEngine(m_Context);
            // Look up the stored contact for this address
            ContactDisplayItem contactDisplayItemBySimpleSearch = null;
            if (account != null) {
                contactDisplayItemBySimpleSearch = accountContactsEngine.searchContact(Mail2WorldApplication.getAppContext(),
                        item.getEmail(), account.getMemberId());
            }
            // The stored contact replaces the token's item only when the token has no name and the
            // two addresses are exactly equal, case included. From here on item may refer to that
            // stored object, so the setAvatarLetters call below changes it.
            if (item.getCompoundName().isEmpty() && contactDisplayItemBySimpleSearch != null && item.getEmail().equals(contactDisplayItemBySimpleSearch.getEmail())) {
                item = contactDisplayItemBySimpleSearch;
            }

            // This check ignores case, unlike the exact match used for the stored contact above.
            if (item.getEmail().equalsIgnoreCase(currentAccountEmail)) {
                String meText = nameTextView.getContext().getString(R.string.me);
                Spannable spannableMeText = new SpannableString(meText);
                spannableMeText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.primaryDef)), 0, spannableMeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameTextView.setText(spannableMeText);
                // The avatar initial is the first character of the localized "me" string,
                // uppercased, not the account holder's own initials.
                String firstLetter = String.valueOf(Character.toUpperCase(meText.charAt(0)));
                item.setAvatarLetters(firstLetter);
                avatarLetter.setVisibility(View.VISIBLE);
                avatarLetter.setText(item.getAvatarLetters());
            } else {
                if (!item.getCompoundName().isEmpty()) {
                    nameTextView.setText(item.getCompoundName());
                } else {
                    nameTextView.setText(item.getEmail());
                }
            }
            // A photo URI takes priority over site icons. When the bitmap cannot be loaded, the
            // view falls back to initials on a color that MessagesUtils derives from the address.
            if (item.getAvatarURI() != null) {
                Bitmap bmPhoto = ImageUtils.getContactBitmapByURI(getContext(), Uri.parse(item.getAvatarURI()));
                if (bmPhoto != null) {
                    avatarImageView.setImageBitmap(bmPhoto);
                } else {
                    avatarLetter.setVisibility(View.VISIBLE);
                    avatarLetter.setText(item.getAvatarLetters());
                    avatarImageView.setColor(MessagesUtils.getColorByString(item.getEmail()));
                }
            } else {
                if (nId != 0) {
                    // 404 is the postmaster, 1 the calendar
                    if (nId == 404) {
                        avatarImageView.setImageResource(R.drawable.postmaster);
                    } else if (nId == 1) {
                        avatarImageView.setImageResource(R.drawable.calendar);
                    } else {
                        // Any other nonzero id is looked up in Utils.DomainNames, and when no
                        // entry is found, resource id 0 is passed.
                        Utils.DomainNames domainName = Utils.DomainNames.findByType(nId);
                        avatarImageView.setImageResource(domainName != null ? domainName.getDrawIcon() : 0);
                    }
                } else {
                    avatarLetter.setVisibility(View.VISIBLE);
                    avatarLetter.setText(item.getAvatarLetters());
                    avatarImageView.setColor(MessagesUtils.getColorByString(item.getEmail()));
                }
            }
        }

        // Fonts are applied after all text is set: medium weight for the avatar letter and regular
        // for the name.
        TypefaceHelper.applyTypefaceForViews(view, "fonts/roboto-medium.ttf", new int[]{R.id.TextViewAvatarTokenAutocompleteView});
        TypefaceHelper.applyTypefaceForViews(view, "fonts/roboto-regular.ttf", new int[]{R.id.TextViewNameTokenAutocompleteView});

        return view;
    }

    @Override
    protected Object defaultObject(String completionText) {
        // Typed text becomes a token with an empty name, the text as the address, and a validity
        // flag, so an invalid address still becomes a token and is styled as invalid in
        // getViewForObject.
        ContactDisplayItem item =
                new ContactDisplayItem("", completionText, isEmailValid(completionText));
        // With the name empty, the initials come only from whatever Utils.getLettersForAvatar
        // derives from the address.
        item.setAvatarLetters(Utils.getLettersForAvatar(item.getCompoundName(), item.getEmail()));
        return item;
    }

    @Override
    protected CharSequence convertSelectionToString(Object object) {
        return super.convertSelectionToString(object);
    }

    private boolean isEmailValid(String completionText) {
        // Empty text is rejected before the validator is called.
        return !completionText.isEmpty() && Validators.isEmailCorrect(completionText);
    }

    //region Input Connection with Multi Email Input Type
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // This is set after super has filled outAttrs, so it is the input type the keyboard
        // receives, which gives an email layout.
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        return ic;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is handled here; for any other action this returns false, which
        // leaves the event unconsumed.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String groupComposeText = currentCompletionText();
            ListOfContactSuggestionsAdapter adapter =
                    (ListOfContactSuggestionsAdapter) getAdapter();
            if (adapter != null) {
                List<ContactDisplayItem> annotatedPatternList = adapter.getListOfObjects();
                for (ContactDisplayItem item : annotatedPatternList) {
                    // A group is chosen only when its name exactly equals the current completion
                    // text. The first match in adapter order goes to setReplacedObject before the
                    // base handling runs; with no match or no adapter, the base handling runs on
                    // the plain text.
                    if (item.isGroup() && item.getCompoundName().equals(groupComposeText)) {
                        setReplacedObject(item);
                        return super.onEditorAction(v, actionId, event);
                    }
                }
            }
            return super.onEditorAction(v, actionId, event);
        }
        return false;
    }
    //endregion
}
