/*
 * Drives an About settings screen. It builds the menu items, turns a click on an item into a
 * navigation call on the view, and, as a Zendesk callback, receives help-center sections, drops
 * three fixed section ids and opens the Zendesk screen with the rest. The mIsClickProcess flag
 * gates click handling, and both callbacks set it back to true.
 */
package com.norlatra.mvp.about;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.DisplayModel.Settings.SettingsItem;
import com.norlatra.Model.DisplayModel.Settings.modelNew.SettingsViewModel;
import com.norlatra.R;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;

public class AboutPresenter extends ZendeskCallback<List<Section>> implements IAboutPresenter {
    private IAboutView mView;
    /**
     * Starts true; while it is false every click is ignored.
     */
    private boolean mIsClickProcess = true;


    public AboutPresenter(IAboutView view) {
        mView = view;

    }

    @Override
    public ArrayList<SettingsItem> getListOfSettings() {

        ArrayList<SettingsItem> listMenu = new ArrayList<>();

        // Help, privacy policy and rate are always listed, giving three items, or five when the
        // build check below adds FAQ and user guide between them.
        listMenu.add(createSettingItem(SettingsViewModel.About.HELP_SETTINGS, 1, R.string.zendesk_title));
        // Compares two string resources with "com.presenca"; if either matches, FAQ and user guide
        // are shown.
        if ("com.presenca".equals(Mail2WorldApplication.getAppContext().getString(R.string.buckeye_build)) || "com.presenca".equals(Mail2WorldApplication.getAppContext().getString(R.string.maxxsouth_build))) {
            listMenu.add(createSettingItem(SettingsViewModel.About.FAQ_SETTINGS, 1, R.string.faq));
            listMenu.add(createSettingItem(SettingsViewModel.About.USER_GUIDE_SETTINGS, 1, R.string.user_guide));
        }

        listMenu.add(createSettingItem(SettingsViewModel.About.ZENDESK_PRIVACY_POLICY, 1, R.string.zendesk_privacy_policy));

        listMenu.add(createSettingItem(SettingsViewModel.About.RATE_SETTING, 1, R.string.rate_the_app_about));

        return listMenu;
    }

    private SettingsItem createSettingItem(int settingsId, int settingsType, int titleId) {
        // Every caller passes 1 as the type; the subtitle is empty and the last flag is false.
        return new SettingsItem(settingsId, settingsType, Mail2WorldApplication.getAppContext().getString(titleId), "", false);
    }

    @Override
    public void handleOnClick(int settingsId) {

        // Ids that match none of the branches fall through with no action.
        if (mIsClickProcess) {
            if (settingsId == SettingsViewModel.About.HELP_SETTINGS) {
                mView.startHelpScreen();
            } else if (settingsId == SettingsViewModel.About.FAQ_SETTINGS) {
                mView.startFaqScreen();
            } else if (settingsId == SettingsViewModel.About.USER_GUIDE_SETTINGS) {
                mView.startUserGuideScreen();
            } else if (settingsId == SettingsViewModel.About.ZENDESK_PRIVACY_POLICY) {
                mView.startPrivacyPolicyScreen();
            } else if (settingsId == SettingsViewModel.About.RATE_SETTING) {
                mView.startRateScreen();
            }
        }
    }

    @Override
    public boolean isClickProcess() {
        return mIsClickProcess;
    }

    //region ===================== ZENDESK ===================================

    @Override
    public void onSuccess(List<Section> sections) {
        // Keeps the sections' order so the array below lists ids as the server returned them.
        List<Long> sectionIds = new ArrayList<>();
        for (Section section : sections) {
            sectionIds.add(section.getId());
        }

        // Boxing with Long.valueOf selects List.remove(Object), which removes by value; a bare
        // long would not compile against remove(int) and an int would remove by index. Ids not
        // present leave the list unchanged.
        sectionIds.remove(Long.valueOf(206168467L));
        sectionIds.remove(Long.valueOf(206175447L));
        sectionIds.remove(Long.valueOf(206175367L));

        // Unboxes into the primitive array startZendeskScreen expects; for five sections, two of
        // them excluded, the array holds three ids.
        long[] sectionIdsArray = new long[sectionIds.size()];
        for (int i = 0; i < sectionIds.size(); i++) {
            sectionIdsArray[i] = sectionIds.get(i);
        }

        mView.startZendeskScreen(sectionIdsArray);
        mIsClickProcess = true;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        // The error is not reported to the view; only clicks are re-enabled.
        mIsClickProcess = true;
    }

    //endregion
}
