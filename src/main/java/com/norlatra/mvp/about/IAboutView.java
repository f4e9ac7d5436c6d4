package com.norlatra.mvp.about;

/**
 * The screen that shows the About menu and opens what its rows lead to.
 */
public interface IAboutView {

    void startHelpScreen();

    void startFaqScreen();

    void startUserGuideScreen();

    void startPrivacyPolicyScreen();

    void startRateScreen();

    void startZendeskScreen(long[] sectionIds);
}
