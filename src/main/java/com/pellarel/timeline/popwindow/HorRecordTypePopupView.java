/*
 * Shows a right-side panel with two grids: record types and person/car search types. The chosen
 * value and label are held in selectedRecodeType and selectedRecordName, and reach the delegate
 * only when confirm is tapped. Both grids' click listeners write those same two fields. A
 * search-type click resets the record grid to RecordAll and locks it while that search item stays
 * selected. The adapters exist only after initPopupContent, so setters called earlier change only
 * fields, and setSupportAlarmTypes then drops its rebuilt list. setSupportAlarmTypes rebuilds the
 * record list from the base types plus device-reported ones, then reapplies the held selection.
 */
package com.pellarel.timeline.popwindow;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarel.R;
import com.pellarel.calendar.PBRecodeTypeAdapter;
import com.pellarel.calendar.PBSearchTypeAdapter;
import com.pellarel.calendar.RecordTypeUtils;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.tiandy.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class HorRecordTypePopupView extends BasePopupView {
    private RecyclerView rvRecodeType;
    private RecyclerView rvSearch;
    private PBRecodeTypeAdapter recodeTypeAdapter;
    private PBSearchTypeAdapter searchTypeAdapter;
    /**
     * Value passed to the delegate on confirm. It stays 0 until a grid click or
     * setSelectedRecodeType sets it.
     */
    private int selectedRecodeType;
    /**
     * Label passed with the value on confirm. setSelectedRecodeType never sets it, so it stays
     * null until a grid click.
     */
    private String selectedRecordName;
    /**
     * Whether the record grid accepts taps. setSelectedRecodeType sets it false while the held
     * value is a search type.
     */
    private boolean isItemClickEnable = true;
    /**
     * Picks the grid column count, 2 when true and 3 otherwise, and is passed to both adapters.
     */
    private final boolean isHor;
    RecordTypeDelegate delegate;
    /**
     * Only chooses which label the motion record type gets in setSupportAlarmTypes.
     */
    private final boolean currentDeviceIsSmart;
    private LinearLayout llTargetDetection;
    private TextView tvAlarmTypeTitle;

    public HorRecordTypePopupView(@NonNull Context context, boolean isHor,
                                  RecordTypeDelegate delegate, boolean currentDeviceIsSmart) {
        super(context);
        this.isHor = isHor;
        this.delegate = delegate;
        this.currentDeviceIsSmart = currentDeviceIsSmart;

    }

    /**
     * The popup layout and the implementation layout resolve to the same resource.
     */
    @Override
    protected int getPopupLayoutId() {
        return getImplLayoutId();
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.cm_hor_timeline_record_type;
    }


    /**
     * Views must be found before the two init calls, because those calls use rvRecodeType and
     * rvSearch. The adapters are created here, so setters called after this point reach the grids.
     */
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        rvRecodeType = findViewById(R.id.rc_list);
        rvSearch = findViewById(R.id.rv_search_type);
        llTargetDetection = findViewById(R.id.ll_target_detection);
        tvAlarmTypeTitle = findViewById(R.id.tv_device_alarm_type);
        initRecodeTypeLayout();
        initSearchTypeLayout();
        // Debounced close: it dismisses the popup first, then notifies the delegate if one is set.
        findViewById(R.id.iv_time_close).setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            dismiss();
            if (delegate != null) {
                delegate.onClickClose();
            }
        });

        // Tapping the empty area dismisses the popup with no debounce and no delegate callback.
        findViewById(R.id.v_empty).setOnClickListener(v -> dismiss());

        // Confirm does not dismiss the popup. It only reports the held value and label, so the
        // delegate decides what happens next.
        findViewById(R.id.tv_make_sure).setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (delegate != null) {
                delegate.onClickRecordType(selectedRecodeType, selectedRecordName);
            }
        });
    }

    private void initSearchTypeLayout() {

        rvSearch.setLayoutManager(new GridLayoutManager(getContext(), isHor ? 2 : 3));
        // Starts from the static list below, with both entries unselected.
        searchTypeAdapter = new PBSearchTypeAdapter(getContext(), isHor, getSearchTypes());
        // Any tap here resets the record grid highlight to RecordAll. It locks the grid while a
        // search item is selected and unlocks it when the item is deselected. For example, tapping
        // person holds RecordPersonSearchAlarm and its name. Tapping person again holds RecordAll
        // with the "all" label.
        searchTypeAdapter.setOnSearchTypeClickListener((item, isSelected) -> {
            if (recodeTypeAdapter != null) {
                recodeTypeAdapter.setItemClickEnable(!isSelected);
                recodeTypeAdapter.setSelectedRecodeType(TDEnumeration.RecordType.RecordAll.getValue());
            }
            if (isSelected && item != null) {
                selectedRecodeType = item.getValue();
                selectedRecordName = item.getName();
            } else {
                //其他，选中全部
                selectedRecodeType = TDEnumeration.RecordType.RecordAll.getValue();
                selectedRecordName = BCLStringUtils.getString(R.string.cw_record_type_all);
            }
        });
        rvSearch.setAdapter(searchTypeAdapter);
    }

    /**
     * Builds a new list on each call with two entries, person then car, each created with its
     * selected flag false.
     */
    public static List<PBSearchTypeAdapter.SearchType> getSearchTypes() {
        ArrayList<PBSearchTypeAdapter.SearchType> objects = new ArrayList<>();
        objects.add(new PBSearchTypeAdapter.SearchType(BCLStringUtils.getString(R.string.cw_target_search_type_person), TDEnumeration.RecordType.RecordPersonSearchAlarm.getValue(), false));
        objects.add(new PBSearchTypeAdapter.SearchType(BCLStringUtils.getString(R.string.cw_target_search_type_car), TDEnumeration.RecordType.RecordCarSearchAlarm.getValue(), false));
        return objects;
    }

    private void initRecodeTypeLayout() {
        rvRecodeType.setLayoutManager(new GridLayoutManager(getContext(), isHor ? 2 : 3));
        recodeTypeAdapter = new PBRecodeTypeAdapter(getContext(),  isHor, RecordTypeUtils.getRecordTypes());
        // A null item is ignored, so the held value and label stay as they were.
        recodeTypeAdapter.setOnRecodeTypeClickListener(item -> {
            if (item == null) {
                return;
            }
            selectedRecodeType = item.getValue();
            selectedRecordName = item.getName();

        });
        rvRecodeType.setAdapter(recodeTypeAdapter);
    }

    /**
     * Search-type values (person, car, or both) are held for confirm, but the grid shows them as
     * RecordAll and is locked, matching what a search-type click does. Before initPopupContent has
     * run, only the fields change.
     */
    public void setSelectedRecodeType(int value) {
        selectedRecodeType = value;
        if (selectedRecodeType == TDEnumeration.RecordType.RecordPersonSearchAlarm.getValue() ||
                selectedRecodeType == TDEnumeration.RecordType.RecordCarSearchAlarm.getValue() ||
                selectedRecodeType == TDEnumeration.RecordType.RecordCarAndPersonSearchAlarm.getValue()) {
            value = TDEnumeration.RecordType.RecordAll.getValue();
            isItemClickEnable = false;
        } else {
            isItemClickEnable = true;
        }
        if (recodeTypeAdapter != null) {
            recodeTypeAdapter.setItemClickEnable(isItemClickEnable);
            recodeTypeAdapter.setSelectedRecodeType(value);
        }

    }

    public void setSelectSearchType(int value) {
        if (searchTypeAdapter != null) {
            searchTypeAdapter.setSelectedSearchType(value);
        }
    }

    /**
     * A null or empty list returns at once, which keeps the current grid data and selection.
     * Otherwise the base types come first, then one entry per recognised device value in the order
     * given. Unrecognised values are skipped and repeated values give repeated entries. For
     * example, [RecordVideoLost, RecordPort] yields the base types, then lost, then port.
     */
    public void setSupportAlarmTypes(ArrayList<Integer> types) {
        if (types == null || types.isEmpty()) {
            return;
        }
        ArrayList<PBRecodeTypeAdapter.RecodeType> recordTypes = new ArrayList<>();
        recordTypes.addAll(RecordTypeUtils.getRecordTypes());

        String name = "";
        for (int i = 0; i < types.size(); i++) {
            // The Integer element is unboxed for the == test, so values are compared by number,
            // not by reference.
            if (types.get(i) == TDEnumeration.RecordType.RecordVideoMove.getValue()) {
                // A smart device gets a different label for the same motion value.
                name = BCLStringUtils.getString(currentDeviceIsSmart ? R.string.cw_record_type_video_smart : R.string.cw_record_type_video_move);
                recordTypes.add(new PBRecodeTypeAdapter.RecodeType(name, TDEnumeration.RecordType.RecordVideoMove.getValue()));
            } else if (types.get(i) == TDEnumeration.RecordType.RecordVideoLost.getValue()) {
                name = BCLStringUtils.getString(R.string.cw_record_type_video_lost);
                recordTypes.add(new PBRecodeTypeAdapter.RecodeType(name, TDEnumeration.RecordType.RecordVideoLost.getValue()));
            } else if (types.get(i) == TDEnumeration.RecordType.RecordVideoShade.getValue()) {
                name = BCLStringUtils.getString(R.string.cw_record_type_video_shade);
                recordTypes.add(new PBRecodeTypeAdapter.RecodeType(name, TDEnumeration.RecordType.RecordVideoShade.getValue()));
            } else if (types.get(i) == TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue()) {
                name = BCLStringUtils.getString(R.string.cw_record_type_intelligent_or_alarm);
                recordTypes.add(new PBRecodeTypeAdapter.RecodeType(name, TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue()));
            } else if (types.get(i) == TDEnumeration.RecordType.RecordPort.getValue()) {
                name = BCLStringUtils.getString(R.string.cw_record_type_port);
                recordTypes.add(new PBRecodeTypeAdapter.RecodeType(name, TDEnumeration.RecordType.RecordPort.getValue()));
            } else if (types.get(i) == TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue()) {
                name = BCLStringUtils.getString(R.string.cw_record_type_motiondynamicinspection);
                recordTypes.add(new PBRecodeTypeAdapter.RecodeType(name, TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue()));
            } else if (types.get(i) == TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue()) {
                name = BCLStringUtils.getString(R.string.cw_alarm_type_crydetection);
                recordTypes.add(new PBRecodeTypeAdapter.RecodeType(name, TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue()));
            } else if (types.get(i) == TDEnumeration.RecordType.RecordPetDetectionAlarm.getValue()) {
                name = BCLStringUtils.getString(R.string.cw_alarm_type_petdetection);
                recordTypes.add(new PBRecodeTypeAdapter.RecodeType(name, TDEnumeration.RecordType.RecordPetDetectionAlarm.getValue()));
            }
        }
        // Before initPopupContent the adapter is null, so the rebuilt list is discarded.
        if (recodeTypeAdapter != null) {
            recodeTypeAdapter.setData(recordTypes);
            recodeTypeAdapter.notifyDataSetChanged();
        }
        // Reapplies the held value so the lock and highlight match the new data. For example, a
        // held RecordCarSearchAlarm shows RecordAll, locked.
        setSelectedRecodeType(selectedRecodeType);
    }

    /**
     * Shows or hides the target-detection block and its title together. It relies on the views
     * found in initPopupContent.
     */
    public void onSupportPersonSearch(boolean isSupportPersonSearch) {
        llTargetDetection.setVisibility(isSupportPersonSearch ? VISIBLE : GONE);
        tvAlarmTypeTitle.setVisibility(isSupportPersonSearch ? VISIBLE : GONE);
    }

    /**
     * Receives the close tap and the confirmed value with its label.
     */
    public interface RecordTypeDelegate {
        void onClickClose();

        void onClickRecordType(int value, String name);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // The panel slides in from the right edge.
        return new TranslateAnimator(getPopupImplView(), PopupAnimation.TranslateFromRight);
    }
}
