/*
 * Drives CalendarWindow under Robolectric by tapping views found by their text, and checks what
 * its Delegate hears, logged as strings in Log.calls. Each test clears RecordTypeUtils' stored
 * types and opens the window on a fixed month. It then runs the main looper so the popup is laid
 * out before lookups. tap, find, idle and names are public static so RecordTypePopupViewTest can
 * reuse them. The tests cover submitting a type and day, header taps, the alarm-type grid, search
 * types locking the grid, restored selections, and month changes with record-day marks.
 */
package com.pellarel.calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.pellarel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarWindowTest {
    private Activity activity;
    private CalendarWindow window;
    private View root;
    private final Log log = new Log();

    @Before
    public void setUp() {
        RecordTypeUtils.clearRecordTypes();
        // isContinuousClick is called once before any test click, and the one-second idles in open
        // and tap keep every later click a second apart.
        AppUtils.isContinuousClick();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void open(boolean isHor, boolean isSmart) {
        window = new CalendarWindow(activity, isHor, isSmart);
        window.setDelegate(log);
        // A fixed month keeps the day numbers and title text that tests look up by text stable.
        window.setMonth("2024-03");
        window.showPopupWindow();
        idle();
        root = window.getContentView();
    }

    public static void idle() {
        // idleFor advances the paused main looper's clock by one second and runs everything due by
        // then, including posted and delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks the view, then lets one second pass so the next tap is not a continuous click. */
    public static void tap(View v) {
        v.performClick();
        idle();
    }

    /** The TextView under root whose text is exactly text. */
    public static TextView find(View root, String text) {
        // Depth-first search that returns the first match in child order, or null when nothing
        // matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String names(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Reads each adapter position's bound TextView, so the RecyclerView must already be
            // laid out, which is why callers idle first. Each name is followed by a comma.
            b.append(((TextView) rv.findViewHolderForAdapterPosition(i).itemView).getText()).append(',');
        }
        return b.toString();
    }

    private RecyclerView grid() {
        return root.findViewById(R.id.rv_recode_type);
    }

    private int styleColor() {
        return ThemeUtils.getThemeColor(activity, R.attr.Style_Color);
    }

    @Test
    public void submitsPickedTypeAndDayThenCloses() {
        open(false, false);
        tap(find(grid(), "Manual"));
        tap(find(root.findViewById(R.id.calendar), "15"));
        tap(root.findViewById(R.id.tv_submit));
        // Picking Manual reports type 1 at once; submit then reports the type, its name and the
        // picked day as yyyy-MM-dd.
        assertEquals("[type 1, submit 1 Manual 2024-03-15]", log.calls.toString());
        // The close icon dismisses the window.
        tap(root.findViewById(R.id.iv_time_close));
        assertFalse(window.isShowing());
    }

    @Test
    public void calendarTapsReachDelegate() {
        open(false, false);
        View calendar = root.findViewById(R.id.calendar);
        tap(find(calendar, "<"));
        tap(find(calendar, ">"));
        tap(find(calendar, "2024-03"));
        tap(find(calendar, "Mon"));
        // The arrows report type 0. The title reports its text and the first day of the shown
        // month, and Mon reports week 1 with the month text.
        assertEquals("[left 0, right 0, title 2024-03 2024-03-01, week 1 2024-03]", log.calls.toString());
    }

    @Test
    public void alarmTypesInInputOrderWithSmartLabel() {
        open(false, true);
        // Types keep the input order after All, Manual and Scheduled; 99, whose name is empty,
        // does not appear. Type 3 reads Smart event here but Motion detection without the smart
        // label. Turning the smart channel off leaves only the three fixed entries.
        window.setSupportAlarmTypes(new ArrayList<>(Arrays.asList(7, 99, 3, 4)));
        idle();
        assertEquals("All,Manual,Scheduled,Alarm input,Smart event,Video loss,", names(grid()));
        window.setisSmartChannel(false);
        idle();
        assertEquals("All,Manual,Scheduled,", names(grid()));
        assertEquals("Motion detection", RecordTypeUtils.getRecordTypeName(3, false));
        assertEquals("", RecordTypeUtils.getRecordTypeName(99, false));
    }

    @Test
    public void searchTypesLockGridAndCombine() {
        // KEY_IRAN_TIME_SWITCH is set only while the window is built and is removed before any
        // tap.
        SPUtils.getInstance().put(AppUtils.KEY_IRAN_TIME_SWITCH, true);
        open(true, false);
        SPUtils.getInstance().remove(AppUtils.KEY_IRAN_TIME_SWITCH);
        View search = root.findViewById(R.id.rv_search_type);
        tap(find(search, "Person"));
        // A chosen search type disables the record type grid.
        assertFalse(find(grid(), "Manual").isEnabled());
        tap(root.findViewById(R.id.tv_submit));
        tap(find(search, "Vehicle"));
        tap(root.findViewById(R.id.tv_submit));
        tap(find(search, "Person"));
        tap(find(search, "Vehicle"));
        assertTrue(find(grid(), "Manual").isEnabled());
        tap(root.findViewById(R.id.tv_submit));
        // Each search tap also reports type 0, and submits under a search type carry a null day.
        // Person alone is 11; adding Vehicle gives 13, Person and vehicle. Unselecting both
        // re-enables the grid and submits 0 All.
        assertEquals("[type 0, submit 11 Person null, type 0, submit 13 Person and vehicle null,"
                + " type 0, type 0, submit 0 All null]", log.calls.toString());
    }

    @Test
    public void selectedSearchTypeFoldsGridToAllAndHidesRow() {
        open(false, false);
        // Restoring type 12 with search type 13 highlights a disabled All in the grid and Vehicle
        // in the search row; submit reports 12 Vehicle.
        window.setSelectedRecodeType(12);
        window.setSelectSearchType(13);
        idle();
        assertEquals(styleColor(), find(grid(), "All").getCurrentTextColor());
        assertFalse(find(grid(), "All").isEnabled());
        assertEquals(styleColor(), find(root.findViewById(R.id.rv_search_type), "Vehicle").getCurrentTextColor());
        // Hiding the target detection row keeps the restored selection, as the submit shows.
        window.onSupportPersonSearch(false);
        assertEquals(View.GONE, root.findViewById(R.id.ll_target_detection).getVisibility());
        tap(root.findViewById(R.id.tv_submit));
        assertEquals("[submit 12 Vehicle null]", log.calls.toString());
    }

    @Test
    public void monthChangeAcrossYearEndAndRecordDayMarks() {
        open(false, false);
        window.setMonth("2024-12");
        window.setSelectedDay(new Calendar.Builder().setDate(2024, Calendar.DECEMBER, 3).build());
        // From December, monthChange(1) rolls into January of the next year, and getCurrentMonth
        // follows.
        assertEquals("2025-01", format(window.monthChange(1).getTime()));
        assertEquals("2025-01", format(window.getCurrentMonth()));
        PBCalendar calendar = root.findViewById(R.id.calendar);
        // Days with records take the style color and others dark gray. Back in the selected day's
        // month and with true, the selected day 3 turns white, while day 5 keeps the style color.
        window.setSelectedDayByRecord(Arrays.asList(3, 5), false);
        assertEquals(styleColor(), find(calendar, "3").getCurrentTextColor());
        assertEquals(Color.DKGRAY, find(calendar, "4").getCurrentTextColor());
        window.monthChange(-1);
        window.setSelectedDayByRecord(Arrays.asList(3, 5), true);
        assertEquals(Color.WHITE, find(calendar, "3").getCurrentTextColor());
        assertEquals(styleColor(), find(calendar, "5").getCurrentTextColor());
        tap(find(calendar, "20"));
        tap(root.findViewById(R.id.tv_submit));
        // Submit reports the tapped day, not the one given to setSelectedDay, with the default
        // type 0 All.
        assertEquals("[submit 0 All 2024-12-20]", log.calls.toString());
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(date);
    }

    /**
     * Writes every Delegate call as a readable entry, so each test asserts one exact call
     * sequence.
     */
    static class Log implements CalendarWindow.Delegate {
        final List<String> calls = new ArrayList<>();

        public void onSelectedRecodeType(PBRecodeTypeAdapter.RecodeType t) {
            calls.add("type " + t.getValue());
        }

        public void onLeftRowClick(int type) {
            calls.add("left " + type);
        }

        public void onRightRowClick(int type) {
            calls.add("right " + type);
        }

        public void onTitleClick(String title, Date month) {
            calls.add("title " + title + " " + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(month));
        }

        public void onWeekClick(int week, String month) {
            calls.add("week " + week + " " + month);
        }

        public void onSubmit(int type, String name, String day) {
            calls.add("submit " + type + " " + name + " " + day);
        }
    }
}
