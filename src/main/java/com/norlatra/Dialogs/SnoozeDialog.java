/*
 * Builds a dialog anchored to the bottom that lists snooze choices in a grid. Each choice has an
 * icon and a label, and timed choices also carry a formatted target time and its epoch
 * milliseconds. onCreate sets up the window and calls initViews, which fixes calendar at the
 * current moment. getSnoozedItems then walks SnoozeType in declaration order, keeps the types
 * needToShow allows, and has initItem fill each one using generateDelayTime. These helpers share
 * calendar, tempCalendar and dateFormat, so calendar and dateFormat must exist before any item is
 * built. Instances come only through DialogBuilder.
 */
package com.norlatra.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.norlatra.Adapters.SnoozeAdapter;
import com.norlatra.CustomViews.AutofitRecyclerView;
import com.norlatra.CustomViews.ColumnQty;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.ui.SnoozeDialogItem;
import com.norlatra.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class SnoozeDialog extends Dialog {
    private Listener listener;
    /**
     * Working calendar, rebuilt from the clock by every needToShow and generateDelayTime call. A
     * caller must read the returned value before the next call replaces it.
     */
    private Calendar tempCalendar;
    /**
     * The moment initViews ran. Every check of today's hour or weekday, including dayInWeek, reads
     * this value and not the live clock.
     */
    private Calendar calendar;
    /**
     * Pattern is short weekday, hour 0–11, minutes and AM/PM. For example, 18:00 on a Tuesday
     * shows as "Tue 6:00 PM" in English, and noon shows as "0:00 PM".
     */
    private SimpleDateFormat dateFormat;
    /**
     * Decides whether the UNSNOOZE entry appears.
     */
    private boolean showUnsnooze = false;

    private SnoozeDialog(@NonNull Context context, Listener listener, boolean showUnsnooze) {
        super(context, R.style.AppTheme_SnoozeSheetDialogTheme);
        this.listener = listener;
        this.showUnsnooze = showUnsnooze;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView. The custom title layout can
        // only be applied with setFeatureInt after the content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        Window window = getWindow();

        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.hint_color)));
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Full width and content height, pinned to the bottom edge, so the dialog sits like a
        // sheet.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;

        window.setAttributes(wlp);
        this.setCancelable(true);
        setContentView(R.layout.dialog_bottom_snooze);
        window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.snooze_title);

        initViews();
    }

    private void initViews() {
        // Must be set before getSnoozedItems runs, because needToShow, initItem and dayInWeek all
        // read this calendar.
        calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        dateFormat = new SimpleDateFormat("EEE K:mm aaa", Locale.getDefault());
        dateFormat.setCalendar(calendar);
        // Items are built once here, so the choices and times stay as they were when the dialog
        // opened.
        SnoozeAdapter snoozeAdapter = new SnoozeAdapter(getSnoozedItems(), listener);

        AutofitRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        ColumnQty columnQty = new ColumnQty(Mail2WorldApplication.getAppContext(), R.layout.item_dialog_buttom);
        columnQty.calculateNoOfColumns();

        // The column count comes from ColumnQty, which is given the grid item layout.
        recyclerView.setLayoutManager(new GridLayoutManager(Mail2WorldApplication.getAppContext(), columnQty.calculateNoOfColumns()));
        recyclerView.setAdapter(snoozeAdapter);
    }

    private List<SnoozeDialogItem> getSnoozedItems() {
        List<SnoozeDialogItem> items = new ArrayList<>();
        // Iterating values() keeps the list in enum declaration order, which becomes the display
        // order.
        for (SnoozeType snoozeType : SnoozeType.values()) {
            if (needToShow(snoozeType)) {
                items.add(initItem(snoozeType));
            }
        }
        return items;
    }

    /**
     * Timed types call generateDelayTime twice, once for the label and once for the milliseconds,
     * and each call starts again from the clock. UNSNOOZE and CUSTOM get no delay time.
     */
    private SnoozeDialogItem initItem(SnoozeType snoozeType) {
        SnoozeDialogItem item = new SnoozeDialogItem();
        switch (snoozeType) {
            case UNSNOOZE: {
                item.setImageResource(R.drawable.unsnooze);
                item.setDayString(getContext().getString(R.string.unsnooze));
                break;
            }
            case THIS_EVENING: {
                item.setTimeString(dateFormat.format(generateDelayTime(SnoozeType.THIS_EVENING).getTime()));
                item.setImageResource(R.drawable.ic_this_evening_snooze);
                item.setDayString(getContext().getString(R.string.snooze_this_evening_txt));
                item.setDelayTime(generateDelayTime(SnoozeType.THIS_EVENING).getTimeInMillis());
                break;
            }
            case NEXT_MORNING: {
                item.setTimeString(dateFormat.format(generateDelayTime(SnoozeType.NEXT_MORNING).getTime()));
                item.setImageResource(R.drawable.ic_next_morning_snooze);
                item.setDayString(getContext().getString(R.string.snooze_tomorrow_morning_txt));
                item.setDelayTime(generateDelayTime(SnoozeType.NEXT_MORNING).getTimeInMillis());
                break;
            }
            case LATER_THIS_WEEK: {
                item.setImageResource(R.drawable.ic_later_this_week_snooze);
                item.setDayString(getContext().getString(R.string.snooze_later_this_week_txt));
                item.setTimeString(dateFormat.format(generateDelayTime(SnoozeType.LATER_THIS_WEEK).getTime()));
                item.setDelayTime(generateDelayTime(SnoozeType.LATER_THIS_WEEK).getTimeInMillis());
                break;
            }
            case THIS_WEEKEND: {
                int firstDayInCurrentWeek;
                int lastDay;
                item.setImageResource(R.drawable.ic_weekend_snooze);
                calendar.getTime();
                // Example: in a Monday-first locale a Saturday is place 6, which is not below
                // lastDay 6, so the label reads "next weekend". A Friday at place 5 reads "this
                // weekend".
                int firstDayInWeek = calendar.getFirstDayOfWeek();
                // Days count by their place in the locale's week (dayInWeek). With Sunday-first
                // weeks, the weekdays are 2–6 and Saturday (7) ends the range. With Monday-first
                // weeks, they are 1–5 and Saturday (6) ends it.
                if (firstDayInWeek == Calendar.SUNDAY) {
                    firstDayInCurrentWeek = 2;
                    lastDay = 7;
                } else {
                    firstDayInCurrentWeek = 1;
                    lastDay = 6;
                }
                if (dayInWeek() < lastDay && dayInWeek() >= firstDayInCurrentWeek) {
                    item.setDayString(getContext().getString(R.string.snooze_this_weekend_txt));
                } else {
                    item.setDayString(getContext().getString(R.string.snooze_next_weekend_txt));
                }
                item.setTimeString(dateFormat.format(generateDelayTime(SnoozeType.THIS_WEEKEND).getTime()));
                item.setDelayTime(generateDelayTime(SnoozeType.THIS_WEEKEND).getTimeInMillis());
                break;
            }
            case NEXT_WEEK: {
                item.setImageResource(R.drawable.ic_next_week_snooze);
                item.setDayString(getContext().getString(R.string.snooze_next_week_txt));
                item.setTimeString(dateFormat.format(generateDelayTime(SnoozeType.NEXT_WEEK).getTime()));
                item.setDelayTime(generateDelayTime(SnoozeType.NEXT_WEEK).getTimeInMillis());

                break;
            }
            case CUSTOM: {
                item.setImageResource(R.drawable.ic_peek_date_snooze);
                item.setDayString(getContext().getString(R.string.snooze_peek_date_and_txt));
                item.setTimeString(getContext().getString(R.string.snooze_time_txt));
                break;
            }
        }
        return item;
    }

    private Calendar generateDelayTime(SnoozeType type) {
        // Only the minute is zeroed, so seconds and milliseconds carry over from the current
        // clock. The return value is this shared field itself.
        tempCalendar = new GregorianCalendar();
        tempCalendar.setTimeInMillis(System.currentTimeMillis());
        tempCalendar.set(Calendar.MINUTE, 0);
        switch (type) {
            case THIS_EVENING: {
                // Today at 18:00. For example, at 10:25 the target is today 18:00, formatted as "…
                // 6:00 PM".
                tempCalendar.set(Calendar.HOUR_OF_DAY, 18);
                dateFormat.setCalendar(tempCalendar);
                break;
            }
            case NEXT_MORNING: {
                tempCalendar.set(Calendar.HOUR_OF_DAY, 8);
                // Relies on the calendar being lenient. On 31 December of a 365-day year, day 366
                // carries into 1 January of the next year.
                tempCalendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
                dateFormat.setCalendar(tempCalendar);
                break;
            }
            case LATER_THIS_WEEK: {
                int lastDayInWeek;
                tempCalendar.set(Calendar.HOUR_OF_DAY, 8);
                calendar.getTime();
                int firstDayInWeek = calendar.getFirstDayOfWeek();
                if (firstDayInWeek == Calendar.SUNDAY) {
                    lastDayInWeek = Calendar.THURSDAY;
                } else {
                    lastDayInWeek = Calendar.WEDNESDAY;
                }
                // DAY_OF_WEEK stays inside tempCalendar's current week. For example, a Monday in a
                // Sunday-first locale gives this week's Thursday at 08:00.
                tempCalendar.set(Calendar.DAY_OF_WEEK, lastDayInWeek);
                dateFormat.setCalendar(tempCalendar);
                break;
            }
            case THIS_WEEKEND: {
                calendar.getTime();
                int firstDayInWeek = calendar.getFirstDayOfWeek();
                // Saturday's place in the locale's week: 7 when the week starts on Sunday,
                // otherwise 6.
                int lastDayInWeek = (firstDayInWeek == Calendar.SUNDAY) ? 7 : 6;
                tempCalendar.set(Calendar.HOUR_OF_DAY, 8);
                // The target is Saturday 08:00 of this week. From Saturday's place in the week
                // (lastDayInWeek) onward it moves one week later, so a Saturday gives next
                // Saturday, and so does a Sunday in a Monday-first locale.
                tempCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                // Example: on a Sunday in a Monday-first locale, dayInWeek is 7 ≥ 6. This week's
                // Saturday was yesterday, so one added week gives the Saturday six days ahead.
                if (dayInWeek() >= lastDayInWeek) {
                    tempCalendar.add(Calendar.WEEK_OF_YEAR, 1);
                }
                dateFormat.setCalendar(tempCalendar);
                break;
            }
            case NEXT_WEEK: {
                Calendar todayCalendar = new GregorianCalendar();
                todayCalendar.setTimeInMillis(System.currentTimeMillis());
                todayCalendar.set(Calendar.MINUTE, 0);
                tempCalendar = Calendar.getInstance();
                // Sets today at 08:00 on a calendar for the default zone and locale. This
                // five-argument set leaves seconds unchanged.
                tempCalendar.set(todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH), todayCalendar.get(Calendar.DAY_OF_MONTH), 8, 0);
                // The target is Monday 08:00 of the current week. With Sunday-first weeks it moves
                // a week ahead from Monday to Saturday. On Sunday, this week's Monday is already
                // tomorrow, so it stays. With Monday-first weeks it always moves.
                tempCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                calendar.getTime();
                int lastDayInWeek;
                int firstDayInCurrentWeek;
                int firstDayInWeek = calendar.getFirstDayOfWeek();
                if (firstDayInWeek == Calendar.SUNDAY) {
                    lastDayInWeek = 7;
                    firstDayInCurrentWeek = 2;
                } else {
                    lastDayInWeek = 7;
                    firstDayInCurrentWeek = 1;
                }
                // When the week number goes past the year's last week, the lenient calendar
                // carries it into the next week-year.
                if (dayInWeek() <= lastDayInWeek && dayInWeek() >= firstDayInCurrentWeek) {
                    // Monday of the next week, in the week's own year
                    tempCalendar.setWeekDate(calendar.getWeekYear(), calendar.get(Calendar.WEEK_OF_YEAR) + 1, Calendar.MONDAY);
                }
                dateFormat.setCalendar(tempCalendar);
                break;
            }
        }
        return tempCalendar;
    }

    /**
     * Today's place in the locale's week, from 1 for its first day to 7: the same as DAY_OF_WEEK
     * with Sunday-first weeks; with Monday-first weeks, Monday is 1 and Sunday 7.
     */
    private int dayInWeek() {
        // The +7 keeps the left side non-negative before %. For example, Sunday in a Monday-first
        // week gives (1 − 2 + 7) % 7 + 1 = 7.
        return (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7 + 1;
    }

    private boolean isAmTime() {
        // Reports the AM/PM half of whatever time tempCalendar last held.
        return tempCalendar.get(Calendar.AM_PM) == Calendar.AM;
    }

    /**
     * Declaration order is the order in which the choices appear in the grid.
     */
    public enum SnoozeType {
        UNSNOOZE, THIS_EVENING, NEXT_MORNING,
        LATER_THIS_WEEK, THIS_WEEKEND, NEXT_WEEK,
        CUSTOM;
    }

    /**
     * Decides from calendar (the opening moment) whether each choice is offered. The last three
     * types are always offered.
     */
    private boolean needToShow(SnoozeType type) {
        boolean show = false;
        tempCalendar = new GregorianCalendar();
        tempCalendar.setTimeInMillis(System.currentTimeMillis());
        tempCalendar.set(Calendar.MINUTE, 0);
        switch (type) {
            case UNSNOOZE: {
                if (showUnsnooze) {
                    show = true;
                }
                break;
            }
            case THIS_EVENING: {
                calendar.getTime();
                // Offered from 08:00 up to 16:59. For example, at 17:05 it is hidden.
                if (calendar.get(Calendar.HOUR_OF_DAY) >= 8 && calendar.get(Calendar.HOUR_OF_DAY) < 17) {
                    show = true;
                }
                break;
            }
            case NEXT_MORNING: {
                // HOUR_OF_DAY runs 0–23, so this choice is offered from 08:00 until midnight and
                // hidden before 08:00.
                if (calendar.get(Calendar.HOUR_OF_DAY) >= 8 && calendar.get(Calendar.HOUR_OF_DAY) < 24) {
                    show = true;
                }
                break;
            }
            case LATER_THIS_WEEK: {
                int lastDayInWeek;
                int firstDayInCurrentWeek;
                calendar.getTime();
                int firstDayInWeek = calendar.getFirstDayOfWeek();
                if (firstDayInWeek == Calendar.SUNDAY) {
                    firstDayInCurrentWeek = 2;
                    lastDayInWeek = 4;
                } else {
                    firstDayInCurrentWeek = 1;
                    lastDayInWeek = 3;
                }
                // Only Monday and Tuesday qualify: places 2–3 of a Sunday-first week and 1–2 of a
                // Monday-first one.
                if (dayInWeek() < lastDayInWeek && dayInWeek() >= firstDayInCurrentWeek) {
                    show = true;
                }
                break;
            }
            case THIS_WEEKEND: {
                show = true;
                break;
            }
            case NEXT_WEEK: {
                show = true;
                break;
            }
            case CUSTOM: {
                show = true;
                break;
            }
        }
        return show;
    }


    public static class DialogBuilder {
        /**
         * The only way to reach the private constructor. It only creates the dialog, and the
         * caller still has to show it.
         */
        public SnoozeDialog build(@NonNull Context context, Listener listener, boolean showUnsnooze) {
            return new SnoozeDialog(context, listener, showUnsnooze);
        }
    }

    /**
     * Passed straight to SnoozeAdapter, which decides which of these methods a tapped item calls.
     */
    public interface Listener {
        void onSnoozeClick();

        void onSnoozeClick(long delayTime);

        void onUnSnoozeClick();
    }
}
