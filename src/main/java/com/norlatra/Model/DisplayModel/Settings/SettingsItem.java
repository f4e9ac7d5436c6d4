/*
 * A mutable row model for a settings list: the id, row kind and title are fixed at construction,
 * while the second line, checked state and extra bundle can change as the user acts. The extra
 * bundle starts empty, so getExtraData returns null only after setExtraData is given null.
 */
package com.norlatra.Model.DisplayModel.Settings;

import android.os.Bundle;

/**
 * One row of a settings list: its id, its kind of row, its texts, whether it is on, and extra
 * display data.
 */
public class SettingsItem {

    private final int settingsId;
    private final int settingsType;
    private final String title;
    private String secondLine;
    private boolean checked;
    private Bundle extraData = new Bundle();

    public SettingsItem(int settingsId, int settingsType, String title, String secondLine, boolean checked) {
        this.settingsId = settingsId;
        this.settingsType = settingsType;
        this.title = title;
        this.secondLine = secondLine;
        this.checked = checked;
    }

    /**
     * Returns the settingsId passed to the constructor, not settingsType; getSettingsType gives
     * the row kind.
     */
    public int getItemType() {
        return settingsId;
    }

    public int getSettingsType() {
        return settingsType;
    }

    public String getTitle() {
        return title;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public void setSecondLine(String secondLine) {
        this.secondLine = secondLine;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Bundle getExtraData() {
        return extraData;
    }

    public void setExtraData(Bundle extraData) {
        this.extraData = extraData;
    }
}
