/*
 * Shows a popup with a month calendar (PBCalendar) above two RecyclerView grids, one of record
 * types and one of search types, and passes the user's choices to a Delegate. The constructor
 * picks one of four layouts. onViewCreated then finds the views and builds both adapters, and most
 * setters rely on that having happened. The window listens to the calendar and to both adapters,
 * and keeps the chosen type in selectedRecodeType and the chosen day in selectedDay. The submit
 * button sends both, plus a type name, to Delegate.onSubmit. Choosing a search type disables the
 * record type grid and forces its highlight to RecordAll.
 */
package com.pellarel.calendar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarel.R;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.tiandy.bclloglibrary.core.BCLLog;
import com.tiandy.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CalendarWindow extends BasePopupWindow implements
        PBRecodeTypeAdapter.OnRecodeTypeClickListener, PBCalendar.onCalendarClickListener, View.OnClickListener, PBSearchTypeAdapter.OnSearchTypeClickListener{

    private PBRecodeTypeAdapter recodeTypeAdapter;
    private PBSearchTypeAdapter searchTypeAdapter;
    /**
     * Value reported by submit and by the arrow callbacks. After a search type is picked it can
     * hold a search type value, which has no item in the record type grid.
     */
    private int selectedRecodeType;
    private Delegate delegate;
    private PBCalendar mPBCalendar;
    private RecyclerView rvRecodeType;
    private RecyclerView rvSearchType;
    private ImageView ivClose;
    /**
     * Column counts for both grids: initRecodeTypeLayout and initSearchTypeLayout take spanCountH
     * when isHor is true and spanCountV otherwise.
     */
    private int spanCountV = 3; //竖向
    private int spanCountH = 2; //横向
    private boolean isHor;
    private LinearLayout llRecordTypeFilter;
    private LinearLayout llTargetDetection;
    private TextView tvSubmit;
    /**
     * Day string last reported by the calendar, from setSelectedDay or onDayClick. It stays null
     * until one of them runs, and submit then passes null.
     */
    private String selectedDay;
    private ScrollView scRoot;
    /**
     * Position of the last ACTION_DOWN on the calendar, which onCalendarTouchEvent uses to tell a
     * horizontal drag from a vertical one.
     */
    private float calendarTouchDownX;
    private float calendarTouchDownY;
    private boolean currentDeviceIsSmart = false; //默认为普通通道

    /**
     * Set by setSelectedRecodeType and pushed to the record type adapter.
     */
    private boolean isItemClickEnable; //Item是否可点击
    /**
     * isHor and currentDeviceIsSmart are stored before setContentView because onViewCreated builds
     * the grids from isHor once the content view is set. The Iran time switch picks an iran layout
     * and isHor picks the horizontal variant, giving four possible layouts.
     */
    public CalendarWindow(Context context, int width, int height, boolean isHor, boolean currentDeviceIsSmart){
        super(context, width, height);
        this.currentDeviceIsSmart = currentDeviceIsSmart;
        this.isHor = isHor;
        if(AppUtils.getIranTimeSwitch(context)){
            setContentView(isHor ? R.layout.cw_hor_iran_calendar_window : R.layout.cw_iran_calendar_window);
        }else{
            setContentView(isHor ? R.layout.cw_hor_calendar_window : R.layout.cw_calendar_window);
        }
    }

    /**
     * Same layout choice as the sized constructor, but with the popup's default size.
     */
    public CalendarWindow(Context context, boolean isHor, boolean currentDeviceIsSmart){
        super(context);
        this.isHor = isHor;
        this.currentDeviceIsSmart = currentDeviceIsSmart;
        if(AppUtils.getIranTimeSwitch(context)){
            setContentView(isHor ? R.layout.cw_hor_iran_calendar_window : R.layout.cw_iran_calendar_window);
        }else{
            setContentView(isHor ? R.layout.cw_hor_calendar_window : R.layout.cw_calendar_window);
        }
    }

    @Override
    public void onViewCreated(View contentView) {
        // Without a content view nothing is looked up, and every view field stays null.
        if (contentView == null) {
            BCLLog.e("contentView == null");
            return;
        }
        setBackground(0);
        // The grids are built before the other lookups; both read isHor to choose their column
        // count.
        initRecodeTypeLayout();
        initSearchTypeLayout();
        llRecordTypeFilter = findViewById(R.id.ll_record_type_filter);
        llTargetDetection = findViewById(R.id.ll_target_detection);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        scRoot = findViewById(R.id.sc_root);
        mPBCalendar = findViewById(R.id.calendar);
        ivClose = findViewById(R.id.iv_time_close);
        // The close icon is optional: a layout without iv_time_close leaves ivClose null, and
        // isShowCloseView checks for that too.
        if(ivClose != null) {
            ivClose.setOnClickListener(view -> {
                // A tap for which AppUtils.isContinuousClick returns true is ignored instead of
                // dismissing the window.
                if (AppUtils.isContinuousClick()) {
                    return;
                }
                dismiss();
            });
        }
    }

    private void initRecodeTypeLayout(){
        rvRecodeType = findViewById(R.id.rv_recode_type);
        rvRecodeType.setLayoutManager(new GridLayoutManager(getContext(), isHor ? spanCountH : spanCountV));
        recodeTypeAdapter = new PBRecodeTypeAdapter(getContext(), isHor, RecordTypeUtils.getRecordTypes());
        recodeTypeAdapter.setOnRecodeTypeClickListener(this);
        rvRecodeType.setAdapter(recodeTypeAdapter);
    }
    private void initSearchTypeLayout(){
        rvSearchType = findViewById(R.id.rv_search_type);
        rvSearchType.setLayoutManager(new GridLayoutManager(getContext(), isHor ? spanCountH : spanCountV));
        searchTypeAdapter = new PBSearchTypeAdapter(getContext(), isHor, RecordTypeUtils.getSearchTypes());
        searchTypeAdapter.setOnSearchTypeClickListener(this);
        rvSearchType.setAdapter(searchTypeAdapter);
    }

    public void setMonth(String month){
        mPBCalendar.setMonth(month);
    }

    /**
     * The field keeps the value passed in. For the three target detection types only the local
     * copy becomes RecordAll, so the grid highlights RecordAll with its items disabled, while
     * submit and the arrows still report the target detection type. Example: passing
     * RecordCarSearchAlarm stores it in the field, disables the items and highlights RecordAll.
     */
    public void setSelectedRecodeType(int selectedRecodeType){
        this.selectedRecodeType = selectedRecodeType;
        //目标检测录像类型，Item是不允许被点击的。
        if(selectedRecodeType == TDEnumeration.RecordType.RecordPersonSearchAlarm.getValue()
                || this.selectedRecodeType == TDEnumeration.RecordType.RecordCarSearchAlarm.getValue()
                || this.selectedRecodeType == TDEnumeration.RecordType.RecordCarAndPersonSearchAlarm.getValue()){
            selectedRecodeType = TDEnumeration.RecordType.RecordAll.getValue();
            isItemClickEnable = false;
        }else{
            isItemClickEnable = true;
        }
        // Before onViewCreated the adapter is null, but the field and the flag are still kept; a
        // later setSupportAlarmTypes call reapplies them.
        if(recodeTypeAdapter != null){
            recodeTypeAdapter.setItemClickEnable(isItemClickEnable);
            recodeTypeAdapter.setSelectedRecodeType(selectedRecodeType);
        }
    }
    public void setSelectSearchType(int selectSearchtype){
        if(searchTypeAdapter != null){
            searchTypeAdapter.setSelectedSearchType(selectSearchtype);
        }
    }

    /**
     * The day is read back from the calendar, so selectedDay uses the calendar's own string form.
     */
    public void setSelectedDay(Calendar selectedDay){
        mPBCalendar.setSelectedDay(selectedDay);
        this.selectedDay = mPBCalendar.getSelectedDay();
    }
    public Calendar monthChange(int offset){
        return mPBCalendar.monthChange(offset);
    }
    public void setRecordTypeQueryLayoutVisible(boolean visible){
        llRecordTypeFilter.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Scrolls back to the top because showing or hiding the filter changes the content height.
        scRoot.scrollTo(0, 0);
    }
    /**
     * Null or empty input returns without touching the grid, so the previous list stays. Otherwise
     * the list is rebuilt from RecordTypeUtils.getRecordTypes plus one entry for each recognized
     * alarm type, in the order given. Unknown values are skipped, and repeated values add repeated
     * entries. Example: [RecordVideoLost, RecordPort] yields the base types followed by those two.
     */
    public void setSupportAlarmTypes(ArrayList<Integer> alarmTypes){
        if(null == alarmTypes || alarmTypes.isEmpty()){
            return;
        }
        // A new list is filled, so the list returned by getRecordTypes is not added to.
        ArrayList<PBRecodeTypeAdapter.RecodeType> currentRecordTypes = new ArrayList<>();
        currentRecordTypes.addAll(RecordTypeUtils.getRecordTypes());
        for(int i = 0; i < alarmTypes.size(); i++){
            int alarmType = alarmTypes.get(i);
            if(alarmType == TDEnumeration.RecordType.RecordVideoMove.getValue()){ //普通通道 智能通道 同类型录像 名称修改
                // The same value is labelled differently for smart and ordinary channels.
                String name = BCLStringUtils.getString(currentDeviceIsSmart ? R.string.cw_record_type_video_smart
                        : R.string.cw_record_type_video_move);
                currentRecordTypes.add(
                        new PBRecodeTypeAdapter.RecodeType(name, TDEnumeration.RecordType.RecordVideoMove.getValue()));
            }
            else if(alarmType == TDEnumeration.RecordType.RecordVideoLost.getValue()){
                currentRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_video_lost),
                            TDEnumeration.RecordType.RecordVideoLost.getValue()));
            }
            else if(alarmType == TDEnumeration.RecordType.RecordVideoShade.getValue()){
                currentRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_video_shade),
                        TDEnumeration.RecordType.RecordVideoShade.getValue()));
            }
            else if(alarmType == TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue()){
                currentRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_intelligent_or_alarm),
                        TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue()));
            }
            else if(alarmType == TDEnumeration.RecordType.RecordPort.getValue()){
                currentRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_port),
                        TDEnumeration.RecordType.RecordPort.getValue()));
            }
            else if(alarmType == TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue()){
                currentRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_motiondynamicinspection),
                        TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue()));
            }
            else if(alarmType == TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue()){
                currentRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_alarm_type_crydetection),
                        TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue()));
            }
            else if(alarmType == TDEnumeration.RecordType.RecordPetDetectionAlarm.getValue()){
                currentRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_alarm_type_petdetection),
                        TDEnumeration.RecordType.RecordPetDetectionAlarm.getValue()));
            }
        }
        // setData does not refresh by itself, so notifyDataSetChanged follows.
        // setSelectedRecodeType then reapplies the current selection and enable flag to the new
        // items.
        recodeTypeAdapter.setData(currentRecordTypes);
        recodeTypeAdapter.notifyDataSetChanged();
        setSelectedRecodeType(selectedRecodeType);
    }
    public void setSelectedDayByRecord(List<Integer> selectedRecordDay, boolean isSame){
        mPBCalendar.setSelectedDayByRecord(selectedRecordDay, isSame);
    }
    /**
     * The calendar listener is registered only here, so calendar callbacks reach this window only
     * after setDelegate has been called.
     */
    public void setDelegate(Delegate delegate){
        this.delegate = delegate;
        mPBCalendar.setCustomCalendarClickListener(this);
    }
    public void isShowCloseView(boolean isShow){
        if(ivClose != null){
            ivClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public Date getCurrentMonth(){
        return mPBCalendar.getMonth();
    }
    @Override
    public void onRecodeTypeClickListener(PBRecodeTypeAdapter.RecodeType recodeType) {
        if(recodeType == null){
            return;
        }
        // The picked type is stored before forwarding so that later submit and arrow callbacks
        // report it; the adapter marks the item selected after this returns.
        selectedRecodeType = recodeType.getValue();
        if(delegate != null){
            delegate.onSelectedRecodeType(recodeType);
        }
    }

    @Override
    public void onLeftRowClick() {
        if(delegate != null){
            delegate.onLeftRowClick(selectedRecodeType);
        }
    }

    @Override
    public void onRightRowClick() {
        if(delegate != null){
            delegate.onRightRowClick(selectedRecodeType);
        }
    }

    @Override
    public void onTitleClick(String yMdTitle, Date monthDate) {
        if(delegate != null){
            delegate.onTitleClick(yMdTitle, monthDate);
        }
    }

    @Override
    public void onWeekClick(int week, String selectedYearMonth) {
        if(delegate != null){
            delegate.onWeekClick(week, selectedYearMonth);
        }
    }

    @Override
    public void onDayClick(int position, String data) {
        // Only records the day; nothing is sent to the delegate until submit.
        this.selectedDay = data;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_submit){
            if(delegate != null){
                // The name is looked up from the stored value and currentDeviceIsSmart.
                String typeName = RecordTypeUtils.getRecordTypeName(selectedRecodeType, currentDeviceIsSmart);
                delegate.onSubmit(selectedRecodeType, typeName, selectedDay);
            }
        }
    }

    @Override
    public void onCalendarTouchEvent(MotionEvent ev){
        if(scRoot != null){
            if(ev == null){
                return;
            }
            // Each ACTION_DOWN resets the origin, and every later event is compared against it.
            if(ev.getAction() == MotionEvent.ACTION_DOWN) {
                calendarTouchDownX = ev.getX();
                calendarTouchDownY = ev.getY();
            }else{
                float dx = ev.getX() - calendarTouchDownX;
                float dy = ev.getY() - calendarTouchDownY;
                // When the drag is more horizontal than vertical, the ScrollView is asked not to
                // intercept, which leaves the gesture to the calendar. Example: down at (100, 200)
                // and move to (160, 220) gives dx 60 > dy 20, so interception is disallowed; a
                // move to (110, 260) gives dx 10 < dy 60 and leaves scrolling alone.
                if(Math.abs(dx) > Math.abs(dy)){
                    scRoot.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
    }

    /**
     * If the value is unchanged this returns early. A change resets the grid to the base types,
     * which drops entries added by setSupportAlarmTypes; the selection is not reapplied here.
     */
    public void setisSmartChannel(boolean isSmartChannel){
        if(isSmartChannel == currentDeviceIsSmart){
            return;
        }
        recodeTypeAdapter.setData(RecordTypeUtils.getRecordTypes());
        recodeTypeAdapter.notifyDataSetChanged();
        currentDeviceIsSmart = isSmartChannel;
    }
    public void onSupportPersonSearch(boolean isSupport){
        llTargetDetection.setVisibility(isSupport ? View.VISIBLE : View.GONE);
    }

    /**
     * Selecting a search type disables the record type items and highlights RecordAll, and
     * deselecting re-enables them. selectedRecodeType becomes the search type value, or RecordAll
     * when the type is deselected or null. The delegate is always sent a RecordAll RecodeType.
     */
    @Override
    public void onSearchTypeClickListener( PBSearchTypeAdapter.SearchType searchType, boolean isSelect) {
        if(recodeTypeAdapter != null) {
            // The flag is set before setSelectedRecodeType, whose notifyDataSetChanged redraws the
            // items with it.
            recodeTypeAdapter.setItemClickEnable(!isSelect);
        }

        if(recodeTypeAdapter != null) {
            recodeTypeAdapter.setSelectedRecodeType(TDEnumeration.RecordType.RecordAll.getValue());
        }

        if(isSelect && searchType!= null){
            selectedRecodeType = searchType.getValue();
        }else{
            selectedRecodeType = TDEnumeration.RecordType.RecordAll.getValue();
        }
        PBRecodeTypeAdapter.RecodeType recodeType = new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_all),
                TDEnumeration.RecordType.RecordAll.getValue());
        if (delegate != null) {
            delegate.onSelectedRecodeType(recodeType);
        }
    }

    /**
     * Receives the window's user choices; every callback is skipped while no delegate is set.
     */
    public interface Delegate{
        void onSelectedRecodeType(PBRecodeTypeAdapter.RecodeType recodeType);
        void onLeftRowClick(int selectedRecodeType);
        void onRightRowClick(int selectedRecodeType);
        void onTitleClick(String yMdTitle, Date monthDate);
        void onWeekClick(int week, String selectedYearMonth);
        /**
         * selectedDay is null if no day was set or clicked.
         */
        void onSubmit(int selectedRecodeType, String recodeTypeName, String selectedDay);

    }
}
