/*
 * Drives three dialogs on a FragmentActivity built by Robolectric and checks the text they show
 * and the answers they give back. HostActivity implements both dialog callback interfaces and
 * records each callback as a string in answers, so most tests assert on that list. The snooze
 * tests set the system clock, build and show the snooze sheet, then force a measure and layout of
 * its grid so that the day cells exist as children. setUp fixes the default time zone, and
 * tearDown restores it and the default locale, because the expected snooze times depend on both.
 */
package com.norlatra.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.norlatra.Dialogs") // so that the dialogs read the host's clock
public class DialogsTest {

    /** A screen that shows the dialogs and takes their answers. */
    public static class HostActivity extends FragmentActivity implements SelectableAlertEmpty.ICallback, SnoozeDialog.Listener {
        /**
         * Each callback appends one entry in call order, so a test can check both which callbacks
         * fired and their sequence; a new activity, and so a new list, is built for each test.
         */
        final List<String> answers = new ArrayList<>();

        @Override
        public void alertEmptyPositiveButton(String folderName, int typeId, int position) {
            // Folder name, type id and position are joined with spaces, giving "ok Junk Mail 5 3"
            // for the arguments the empty-folder test passes.
            answers.add("ok " + folderName + " " + typeId + " " + position);
        }

        @Override
        public void alertEmptyNegativeButton(String folderName, int typeId, int position) {
            answers.add("cancel " + folderName + " " + typeId + " " + position);
        }

        @Override
        public void onSnoozeClick() {
            // The no-argument overload is what the "Pick date & time" cell calls, and it carries
            // no time.
            answers.add("pick a date");
        }

        @Override
        public void onSnoozeClick(long delayTime) {
            // delayTime is recorded as raw epoch milliseconds, which the snooze tests compare with
            // GregorianCalendar values, some of them only to the minute.
            answers.add("snooze " + delayTime);
        }

        @Override
        public void onUnSnoozeClick() {
            answers.add("unsnooze");
        }
    }

    private HostActivity host;
    /**
     * Both defaults are JVM-wide, so they are saved here and put back in tearDown; otherwise a
     * zone or locale set by one test would leak into later ones.
     */
    private TimeZone defaultZone;
    private Locale defaultLocale;

    @Before
    public void setUp() {
        defaultZone = TimeZone.getDefault();
        defaultLocale = Locale.getDefault();
        // A fixed zone makes the local times behind the snooze choices, and the GregorianCalendar
        // values they are compared with, the same on any machine; it has to be set before the
        // activity and its dialogs are built.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        host = Robolectric.setupActivity(HostActivity.class);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
        Locale.setDefault(defaultLocale);
    }

    /**
     * A DialogFragment's show only creates its dialog when the main looper runs, so the looper is
     * idled first; the cast fails if the latest dialog is not an AppCompat AlertDialog.
     */
    private static AlertDialog shownAlert() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newVersionDialogNamesTheVersionAndOpensTheStorePage() {
        NewVersionAvailableDialog.getInstance("5.2").show(host.getSupportFragmentManager(), "new_version");
        AlertDialog dialog = shownAlert();

        // The message is expected to contain the version string given to getInstance.
        assertEquals("A new version of E-mail Presença is available: 5.2. Update now?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted, so the looper is idled before the started activity and the
        // dismissal are checked.
        ShadowLooper.idleMainLooper();

        // The positive button is expected to start an activity on the store details uri of the
        // app's package and to close the dialog.
        assertEquals("market://details?id=com.norlatra", shadowOf(host).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyFolderDialogAnswersWithItsArgumentsAndBackDoesNotCloseIt() {
        SelectableAlertEmpty alert = new SelectableAlertEmpty();
        Bundle args = new Bundle();
        args.putString(SelectableAlertEmpty.ARGS_TITLE, "Empty Junk Mail?");
        args.putString(SelectableAlertEmpty.ARGS_INFO, "All its messages are deleted.");
        args.putString(SelectableAlertEmpty.ARGS_FOLDER_NAME, "Junk Mail");
        args.putInt(SelectableAlertEmpty.ARGS_TYPE, 5);
        args.putInt(SelectableAlertEmpty.ARGS_POSITION, 3);
        alert.setArguments(args);
        alert.show(host.getSupportFragmentManager(), SelectableAlertEmpty.TAG);
        AlertDialog dialog = shownAlert();

        // The dialog stays up after a back press, so it is expected to be non-cancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Only one answer is recorded: the back press gave no cancel callback, and the positive
        // button echoes the folder name, type and position from the arguments.
        assertEquals("[ok Junk Mail 5 3]", host.answers.toString());
    }

    /**
     * Sets the clock, opens a fresh snooze dialog with host as both context and listener, and
     * returns the day label of each grid cell in adapter order.
     */
    private List<TextView> snoozeChoices(long now) {
        SystemClock.setCurrentTimeMillis(now);
        Dialog dialog = new SnoozeDialog.DialogBuilder().build(host, host, true);
        dialog.show();
        RecyclerView grid = dialog.findViewById(R.id.recycler_view);
        // the sheet spans the screen, a phone's
        int width = host.getResources().getDisplayMetrics().widthPixels;
        // A RecyclerView makes no children until it is measured and laid out: the width is exact,
        // the height spec 0 means UNSPECIFIED, and a 1920-pixel layout is tall enough for every
        // cell to be bound.
        grid.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, width, 1920);
        List<TextView> days = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The label is a child of the clickable cell, which is why the tests click getParent()
            // of each label.
            days.add(grid.getChildAt(i).findViewById(R.id.TextViewSnoozeDay));
        }
        return days;
    }

    /** A Monday of January 2027 (the host's clock only moves forward). */
    private static long monday(int day, int hour) {
        // Minute 30 on the given day and hour, in the default zone that setUp fixed; callers pass
        // only days that fall on a Monday.
        return new GregorianCalendar(2027, Calendar.JANUARY, day, hour, 30).getTimeInMillis();
    }

    @Test
    public void mondayMorningOffersTheEveningAndAPickSnoozesUntilIt() {
        // At 10:30 on a Monday the list offers both This evening and Tomorrow morning.
        List<TextView> choices = snoozeChoices(monday(4, 10));

        assertEquals("[Unsnooze, This evening, Tomorrow morning, Later this week, This weekend, Next week, Pick date & time]",
                texts(choices));
        ((View) choices.get(1).getParent()).performClick();
        ((View) choices.get(0).getParent()).performClick();
        ((View) choices.get(6).getParent()).performClick();

        // The cells clicked were This evening, Unsnooze and Pick date & time, in that order; the
        // evening choice is expected to be exactly 18:00 that day, to the millisecond.
        assertEquals("[snooze " + new GregorianCalendar(2027, Calendar.JANUARY, 4, 18, 0).getTimeInMillis()
                + ", unsnooze, pick a date]", host.answers.toString());
    }

    @Test
    public void earlyMondayHasNoEveningOrMorningChoice() {
        // At 06:30 the list leaves out This evening and Tomorrow morning, leaving five cells.
        assertEquals("[Unsnooze, Later this week, This weekend, Next week, Pick date & time]", texts(snoozeChoices(monday(11, 6))));
    }

    @Test
    public void lateDecemberMondayCellsStayApartAndNextWeekIsInTheNewYear() {
        List<TextView> choices = snoozeChoices(new GregorianCalendar(2027, Calendar.DECEMBER, 27, 10, 30).getTimeInMillis());
        for (int i = 0; i < choices.size(); i++) {
            for (int j = i + 1; j < choices.size(); j++) {
                // Checks every pair of cells once; Rect.intersects needs a shared area, so cells
                // that only touch at an edge still pass.
                assertFalse(Rect.intersects(bounds((View) choices.get(i).getParent()), bounds((View) choices.get(j).getParent())));
            }
        }

        assertEquals("Next week", choices.get(5).getText().toString());
        ((View) choices.get(5).getParent()).performClick();
        // to the minute: the dialog keeps the seconds of the moment it was opened
        long delay = Long.parseLong(host.answers.get(0).substring("snooze ".length()));
        // Next week from the last Monday of the year lands at 8:00 on the first Monday of the next
        // year; dividing both sides by 60000 compares whole minutes.
        assertEquals(new GregorianCalendar(2028, Calendar.JANUARY, 3, 8, 0).getTimeInMillis() / 60000, delay / 60000);
    }

    @Test
    public void mondayFirstWeekendDaysSnoozeOnlyForward() {
        // Locale.UK makes Monday the first day of the week for calendars that use the default
        // locale.
        Locale.setDefault(Locale.UK);
        List<TextView> saturday = snoozeChoices(new GregorianCalendar(2027, Calendar.JANUARY, 9, 10, 30).getTimeInMillis());
        assertEquals("Next week", saturday.get(4).getText().toString());
        ((View) saturday.get(4).getParent()).performClick();

        // The second dialog opens a day after the first; the clock only moves forward, so the
        // Saturday case has to run first.
        List<TextView> sunday = snoozeChoices(new GregorianCalendar(2027, Calendar.JANUARY, 10, 10, 30).getTimeInMillis());
        assertEquals("[Unsnooze, This evening, Tomorrow morning, Next weekend, Next week, Pick date & time]", texts(sunday));
        ((View) sunday.get(3).getParent()).performClick();

        // to the minute: the dialog keeps the seconds of the moment it was opened
        assertEquals(new GregorianCalendar(2027, Calendar.JANUARY, 11, 8, 0).getTimeInMillis() / 60000,
                Long.parseLong(host.answers.get(0).substring("snooze ".length())) / 60000);
        // Saturday's Next week is expected at 8:00 on the following Monday, and Sunday's Next
        // weekend at 8:00 on the following Saturday, both after the moment the dialog opened.
        assertEquals(new GregorianCalendar(2027, Calendar.JANUARY, 16, 8, 0).getTimeInMillis() / 60000,
                Long.parseLong(host.answers.get(1).substring("snooze ".length())) / 60000);
    }

    private static Rect bounds(View view) {
        // The bounds come from the last layout and are in the parent's coordinates, so they
        // compare only with sibling cells.
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    private static String texts(List<TextView> views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        // List.toString gives the "[a, b]" form the expectations are written in, in grid order.
        return texts.toString();
    }
}
