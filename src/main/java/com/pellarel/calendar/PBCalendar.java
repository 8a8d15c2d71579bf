/*
 * Shows one month as a grid and turns taps into listener calls; its state is the shown month, the
 * selected day and the recorded days. Each change (setMonth, monthChange, a day tap,
 * setSelectedDay, setSelectedDayByRecord) updates that state and then calls refresh, which redraws
 * the title and all 42 day cells. Cells map to days through dayAt, using the weekday of the
 * month's first day as the offset. The selection is drawn only when isSelectionShown is set and
 * the selected day falls in the shown month. Changing month clears the record marks, so the owner
 * must set them again.
 */
package com.pellarel.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.pellarel.R;
import com.tiandy.bclloglibrary.core.BCLLog;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Month view built in code: a title row with left and right arrows, a week row (Sunday first) and
 * the day grid of the shown month. The selected day has a filled background, days with recordings
 * have coloured text. Taps go to the onCalendarClickListener; the arrows only notify, the owner
 * changes the month through monthChange.
 */
public class PBCalendar extends LinearLayout {
    /**
     * Six rows of seven, which fits any month: at most 6 leading blanks plus 31 days fill 37
     * cells.
     */
    private static final int DAY_CELLS = 42;
    private final Calendar month = Calendar.getInstance(); // first day of the shown month
    /**
     * Day numbers of the shown month that get the style colour; cleared on every month change.
     */
    private final List<Integer> recordDays = new ArrayList<>();
    private final TextView[] dayCells = new TextView[DAY_CELLS];
    private final TextView tvTitle;
    private final int styleColor;
    /**
     * May lie in a month other than the one shown; null until set or tapped.
     */
    private Calendar selectedDay;
    /**
     * False when setSelectedDayByRecord says the shown month does not hold the selected day, which
     * hides the fill.
     */
    private boolean isSelectionShown = true;
    private onCalendarClickListener listener;

    public PBCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        styleColor = ThemeUtils.getThemeColor(context, R.attr.Style_Color);
        Calendar now = Calendar.getInstance();
        // clear() zeroes the time fields, so getMonth returns midnight of the first day.
        month.clear();
        month.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);

        LinearLayout titleRow = addRow();
        // The arrows only notify; the month moves only when the owner calls monthChange.
        addCell(titleRow, "<", 1).setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftRowClick();
            }
        });
        tvTitle = addCell(titleRow, "", 5);
        tvTitle.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTitleClick(tvTitle.getText().toString(), getMonth());
            }
        });
        addCell(titleRow, ">", 1).setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightRowClick();
            }
        });

        LinearLayout weekRow = addRow();
        // getShortWeekdays leaves index 0 empty, hence the i + 1 below.
        String[] weekNames = new DateFormatSymbols().getShortWeekdays(); // 1 = Sunday .. 7
        for (int i = 0; i < 7; i++) {
            // 0 is Sunday and 6 is Saturday, as passed to onWeekClick.
            final int week = i;
            addCell(weekRow, weekNames[i + 1], 1).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onWeekClick(week, tvTitle.getText().toString());
                }
            });
        }

        LinearLayout dayRow = null;
        for (int i = 0; i < DAY_CELLS; i++) {
            // Starts a new row every seven cells, so cells 0 to 6 form the first week.
            if (i % 7 == 0) {
                dayRow = addRow();
            }
            final int position = i;
            dayCells[i] = addCell(dayRow, "", 1);
            dayCells[i].setOnClickListener(v -> onDayCellClick(position));
        }
        // Fills the title and grid for the current month before any caller sets one.
        refresh();
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView addCell(LinearLayout row, String text, int weight) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.DKGRAY);
        cell.setText(text);
        // A fixed 36 dp height, turned into pixels with the display density.
        int height = (int) (36 * getResources().getDisplayMetrics().density);
        // Zero width with a weight shares the row by weight, so the title row splits 1:5:1.
        row.addView(cell, new LayoutParams(0, height, weight));
        return cell;
    }

    /** Day of the month shown in the grid cell, 0 for a cell outside the month. */
    private int dayAt(int position) {
        // Subtracting the first day's weekday offset turns a cell position into a day. December
        // 2026 starts on a Tuesday, offset 2: position 2 shows 1, position 17 shows 16, and
        // position 33 would be 32, past 31, so it gets 0.
        int day = position - (month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) + 1;
        return day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH) ? day : 0;
    }

    private void refresh() {
        tvTitle.setText(format("yyyy-MM", month));
        // Compares "yyyy-MM" strings, so a selection in another month leaves every cell unfilled.
        boolean selectionHere = isSelectionShown && selectedDay != null
                && format("yyyy-MM", selectedDay).equals(tvTitle.getText().toString());
        for (int i = 0; i < DAY_CELLS; i++) {
            int day = dayAt(i);
            boolean selected = day != 0 && selectionHere && selectedDay.get(Calendar.DAY_OF_MONTH) == day;
            dayCells[i].setText(day == 0 ? "" : String.valueOf(day));
            dayCells[i].setBackgroundColor(selected ? styleColor : Color.TRANSPARENT);
            // Selection wins over record marks: a selected day with recordings is drawn white on
            // the style colour.
            dayCells[i].setTextColor(selected ? Color.WHITE : recordDays.contains(day) ? styleColor : Color.DKGRAY);
        }
    }

    private void onDayCellClick(int position) {
        int day = dayAt(position);
        // Blank cells outside the month do nothing.
        if (day == 0) {
            return;
        }
        // Cloned, so later month changes do not move the selected day.
        selectedDay = (Calendar) month.clone();
        selectedDay.set(Calendar.DAY_OF_MONTH, day);
        isSelectionShown = true;
        // Redraws before notifying, so the new selection is already drawn when the listener runs.
        refresh();
        if (listener != null) {
            listener.onDayClick(position, getSelectedDay());
        }
    }

    private static String format(String pattern, Calendar calendar) {
        // Locale.US keeps digits and format fixed whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    /** Shows the month given as "yyyy-MM"; its record-day marks start empty. */
    public void setMonth(String yyyyMM) {
        try {
            // Parsing gives the first day at midnight; the format is lenient, so "2026-13" becomes
            // January 2027.
            month.setTime(new SimpleDateFormat("yyyy-MM", Locale.US).parse(yyyyMM));
        } catch (ParseException e) {
            // On a bad string, the old month and its marks stay as they were.
            BCLLog.e("PBCalendar", "bad month " + yyyyMM);
            return;
        }
        recordDays.clear();
        refresh();
    }

    /** The first day of the shown month. */
    public Date getMonth() {
        return month.getTime();
    }

    /** Shows the month offset months away and returns it (its first day). */
    public Calendar monthChange(int offset) {
        // Calendar.add rolls the year: December 2026 plus 1 gives January 2027, and minus 12 gives
        // December 2025.
        month.add(Calendar.MONTH, offset);
        recordDays.clear();
        refresh();
        // Returns a clone, so the caller cannot move the shown month.
        return (Calendar) month.clone();
    }

    public void setSelectedDay(Calendar day) {
        // Cloned, so later changes to the caller's Calendar do not move the selection; a day
        // outside the shown month is kept but not drawn until that month is shown.
        selectedDay = (Calendar) day.clone();
        isSelectionShown = true;
        refresh();
    }

    /** The selected day as "yyyy-MM-dd", or null when none was set or tapped. */
    public String getSelectedDay() {
        return selectedDay == null ? null : format("yyyy-MM-dd", selectedDay);
    }

    /**
     * Marks the days (of the shown month) that have recordings. isSame tells whether the shown
     * month holds the selected day: only then is the selection shown.
     */
    public void setSelectedDayByRecord(List<Integer> days, boolean isSame) {
        // Replaces the previous marks rather than adding to them.
        recordDays.clear();
        recordDays.addAll(days);
        isSelectionShown = isSame;
        refresh();
    }

    public void setCustomCalendarClickListener(onCalendarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event (down, move, up) is reported before normal dispatch; the listener
        // cannot change the return value.
        if (listener != null) {
            listener.onCalendarTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface onCalendarClickListener {
        void onLeftRowClick();

        void onRightRowClick();

        /**
         * yMdTitle is the title text as "yyyy-MM"; monthDate is the first day of the shown month.
         */
        void onTitleClick(String yMdTitle, Date monthDate);

        void onWeekClick(int week, String selectedYearMonth);

        /**
         * position is the grid cell, 0 to 41; data is the tapped day as "yyyy-MM-dd".
         */
        void onDayClick(int position, String data);

        void onCalendarTouchEvent(MotionEvent ev);
    }
}
