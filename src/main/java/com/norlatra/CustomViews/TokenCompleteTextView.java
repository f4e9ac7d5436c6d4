package com.norlatra.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's token field: the library's TokenCompleteTextView, where a caller may also name the
 * object that the next completion makes a token of.
 */
public abstract class TokenCompleteTextView extends com.tokenautocomplete.TokenCompleteTextView<Object> {

    private Object mReplacedObject;

    public TokenCompleteTextView(Context context) {
        super(context);
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The next completion makes a token of this object instead of its own guess.
     */
    public void setReplacedObject(Object object) {
        mReplacedObject = object;
    }

    @Override
    public void performCompletion() {
        if (mReplacedObject == null) {
            super.performCompletion();
            return;
        }
        Object replaced = mReplacedObject;
        mReplacedObject = null;
        replaceText(convertSelectionToString(replaced));
    }
}
