/*
 * Checks the side (Hor) and bottom (Ver) record type popups under Robolectric, reusing
 * CalendarWindowTest's tap, find, idle and names helpers. One Log class serves as delegate for
 * both popups and appends to calls, so a test asserts the whole sequence of closes and confirmed
 * types. The tests cover how each popup attaches and goes away, a search type carried across
 * popups, and the bottom popup's alarm-type list.
 */
package com.pellarel.timeline.popwindow;

import static com.pellarel.calendar.CalendarWindowTest.find;
import static com.pellarel.calendar.CalendarWindowTest.idle;
import static com.pellarel.calendar.CalendarWindowTest.names;
import static com.pellarel.calendar.CalendarWindowTest.tap;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.mobile.commonlibrary.common.utils.AppUtils;
import com.pellarel.R;
import com.pellarel.calendar.RecordTypeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordTypePopupViewTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    /** Records what both popups tell their delegates. */
    private class Log implements HorRecordTypePopupView.RecordTypeDelegate, VerRecordTypePopupView.RecordTypeDelegate {
        public void onClickClose() {
            calls.add("close");
        }

        public void onClickRecordType(int value, String name) {
            calls.add(value + " " + name);
        }
    }

    @Before
    public void setUp() {
        RecordTypeUtils.clearRecordTypes();
        // Same preparation as CalendarWindowTest: stored types are cleared and click timing is
        // primed before any tap.
        AppUtils.isContinuousClick();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void sidePopupConfirmsClosesAndDismissesOnEmptyArea() {
        HorRecordTypePopupView popup = new HorRecordTypePopupView(activity, true, new Log(), false);
        popup.show();
        idle();
        // show adds the side popup to the activity's content frame. Tapping the empty area removes
        // it without telling the delegate, while the close icon removes it and reports close.
        assertSame(activity.findViewById(android.R.id.content), popup.getParent());
        tap(find(popup.findViewById(R.id.rc_list), "Scheduled"));
        tap(popup.findViewById(R.id.tv_make_sure));
        tap(popup.findViewById(R.id.v_empty));
        assertNull(popup.getParent());
        popup.show();
        idle();
        tap(popup.findViewById(R.id.iv_time_close));
        assertNull(popup.getParent());
        assertEquals("[2 Scheduled, close]", calls.toString());
    }

    @Test
    public void searchTypeStaysChosenAfterRestoreAndNewAlarmTypes() {
        HorRecordTypePopupView side = new HorRecordTypePopupView(activity, true, new Log(), false);
        side.show();
        idle();
        // Restoring search type 12 disables All in the grid, and confirming reports 12 with a null
        // name.
        side.setSelectedRecodeType(12);
        side.setSelectSearchType(12);
        idle();
        assertFalse(find(side.findViewById(R.id.rc_list), "All").isEnabled());
        tap(side.findViewById(R.id.tv_make_sure));
        VerRecordTypePopupView bottom = new VerRecordTypePopupView(activity, false, new Log(), false, true);
        bottom.show();
        idle();
        // A search type picked in the bottom popup survives a later setSupportAlarmTypes call and
        // is still confirmed as 11 Person.
        tap(find(bottom.findViewById(R.id.rv_search_type), "Person"));
        bottom.setSupportAlarmTypes(new ArrayList<>(Arrays.asList(5)));
        tap(bottom.findViewById(R.id.tv_make_sure));
        assertEquals("[12 null, 11 Person]", calls.toString());
    }

    @Test
    public void bottomPopupHidesSearchRowAndCloseOnlyNotifies() {
        VerRecordTypePopupView popup = new VerRecordTypePopupView(activity, false, new Log(), false, false);
        popup.show();
        idle();
        // With the last constructor argument false, the target detection row and the alarm type
        // title are GONE.
        assertEquals(View.GONE, popup.findViewById(R.id.ll_target_detection).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.tv_alarm_type_title).getVisibility());
        popup.setSupportAlarmTypes(new ArrayList<>(Arrays.asList(5, 99, 7)));
        idle();
        // After the fixed three, types keep the input order 5 then 7; 99 does not appear.
        assertEquals("All,Manual,Scheduled,Video tampering,Alarm input,", names(popup.findViewById(R.id.rc_alarm_type_list)));
        tap(find(popup, "Video tampering"));
        tap(popup.findViewById(R.id.tv_make_sure));
        tap(popup.findViewById(R.id.iv_time_close));
        // Here the close icon only reports close and the popup stays attached, unlike the side
        // popup.
        assertNotNull(popup.getParent());
        assertEquals("[5 Video tampering, close]", calls.toString());
    }
}
