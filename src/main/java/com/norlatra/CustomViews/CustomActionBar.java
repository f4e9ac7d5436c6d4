/*
 * A horizontal bar that inflates its own title and up-button layout into itself and lets the
 * hosting screen set the title text, the up-button click handler and a light or dark background.
 * The two child views are looked up once in the constructor, so the other methods depend on the
 * inflated layout containing both ids.
 */
package com.norlatra.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlatra.R;

/**
 * The bar that the app's screens draw on top: an up button and the screen's title.
 */
public class CustomActionBar extends LinearLayout {

    public enum ActionBarType {
        SETTINGS
    }

    private final TextView mTitle;
    private final View mUpButton;

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_action_bar, this, true);
        mTitle = findViewById(R.id.TextViewActionBarTitle);
        mUpButton = findViewById(R.id.ButtonActionBarUp);
    }

    /**
     * The background comes from the dark colour resource when isDarkMode is true, otherwise from
     * the light one.
     */
    public void setActionBarType(ActionBarType type, boolean isDarkMode) {
        setBackgroundColor(ContextCompat.getColor(getContext(),
                isDarkMode ? R.color.custom_actionbar_dark_bg_color : R.color.custom_actionbar_light_bg_color));
    }

    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }

    public void setOnUpButtonClickListener(View.OnClickListener listener) {
        mUpButton.setOnClickListener(listener);
    }
}
