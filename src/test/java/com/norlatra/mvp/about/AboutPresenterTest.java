/*
 * Tests AboutPresenter against a view that records each screen it is asked to open. The first test
 * walks the settings rows in order and clicks each one, so the titles and the opened screens must
 * match one to one. The second test passes help center sections to onSuccess before it clicks the
 * Help row.
 */
package com.norlatra.mvp.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlatra.Model.DisplayModel.Settings.SettingsItem;
import com.zendesk.sdk.model.helpcenter.Section;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutPresenterTest {

    /** The About screen: it writes down what it is asked to open. */
    private static class AboutScreen implements IAboutView {
        /**
         * Screens in the order the presenter asked for them.
         */
        final List<String> opened = new ArrayList<>();

        @Override
        public void startHelpScreen() {
            opened.add("help");
        }

        @Override
        public void startFaqScreen() {
            opened.add("faq");
        }

        @Override
        public void startUserGuideScreen() {
            opened.add("user guide");
        }

        @Override
        public void startPrivacyPolicyScreen() {
            opened.add("privacy policy");
        }

        @Override
        public void startRateScreen() {
            opened.add("rate");
        }

        @Override
        public void startZendeskScreen(long[] sectionIds) {
            // Arrays.toString joins the ids, giving entries such as "sections [11, 12]".
            opened.add("sections " + java.util.Arrays.toString(sectionIds));
        }
    }

    private final AboutScreen screen = new AboutScreen();
    private final AboutPresenter presenter = new AboutPresenter(screen);

    @Test
    public void rowsInOrderAndEachClickOpensItsScreen() {
        List<String> titles = new ArrayList<>();
        for (SettingsItem item : presenter.getListOfSettings()) {
            titles.add(item.getTitle());
            presenter.handleOnClick(item.getItemType());
        }

        assertEquals("[Help, FAQ, User guide, Privacy policy, Rate the app]", titles.toString());
        assertEquals("[help, faq, user guide, privacy policy, rate]", screen.opened.toString());
    }

    @Test
    public void helpSectionsOpenWithoutTheThreeDroppedOnes() {
        // Five sections; the three large ids are expected to be dropped, leaving 11 and 12 in
        // their original order.
        List<Section> sections = new Gson().fromJson("[{\"id\":11},{\"id\":206168467},{\"id\":206175447},{\"id\":12},{\"id\":206175367}]",
                new TypeToken<List<Section>>() { }.getType());

        presenter.onSuccess(sections);
        // Row 0 is Help, as the first test shows. The click is expected to open the section screen
        // with the kept ids first and then the help screen.
        presenter.handleOnClick(presenter.getListOfSettings().get(0).getItemType());

        assertEquals("[sections [11, 12], help]", screen.opened.toString());
        // The presenter is expected to still report a click in progress once both screens have
        // been asked for.
        assertTrue(presenter.isClickProcess());
    }
}
