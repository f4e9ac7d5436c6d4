package com.norlatra.mvp.about;

import com.norlatra.Model.DisplayModel.Settings.SettingsItem;

import java.util.ArrayList;

/**
 * The About menu's logic: its rows and what a click on one does.
 */
public interface IAboutPresenter {

    ArrayList<SettingsItem> getListOfSettings();

    void handleOnClick(int settingsId);

    boolean isClickProcess();
}
