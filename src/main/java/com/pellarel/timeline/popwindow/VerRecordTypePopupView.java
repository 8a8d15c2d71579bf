/*
 * Bottom-sheet popup with a grid of record types and a grid of person/car search types. Both click
 * listeners write selectedRecodeType and selectedRecordName, and confirm reports those to the
 * delegate. Selecting a search type resets the record grid to RecordAll and locks it, and
 * deselecting unlocks it. The second constructor stores whether the search section shows, and
 * initPopupContent applies that flag after finding the views. The adapters exist only after
 * initPopupContent, so setters called earlier change only fields. setSupportAlarmTypes appends
 * device-reported types to the base list and reapplies the selection.
 */
package com.pellarel.timeline.popwindow;

import android.content.Context;
import android.view.View;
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
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.tiandy.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class VerRecordTypePopupView extends BottomPopupView {
    private RecyclerView rvRecodeType;
    private RecyclerView rvSearch;
    private PBRecodeTypeAdapter recodeTypeAdapter;
    private PBSearchTypeAdapter searchTypeAdapter;
    /**
     * Value reported on confirm. It is 0 until a grid click or setSelectedRecodeType sets it.
     */
    private int selectedRecodeType;
    /**
     * Label reported on confirm. setSelectedRecodeType leaves it untouched, so it is null until a
     * grid click.
     */
    private String selectedRecordName;
    /**
     * Tracks whether the record grid takes taps. Both the search listener and
     * setSelectedRecodeType keep it in step with the adapter.
     */
    private boolean isItemClickEnable = true;
    /**
     * Chooses 2 grid columns when true and 3 otherwise, and is handed to both adapters.
     */
    private final boolean isHor;
    RecordTypeDelegate delegate;
    private final boolean currentDeviceIsSmart;
    private LinearLayout llTargetDetection;
    private TextView tvAlarmTypeTitle;
    /**
     * Read once in initPopupContent. Changing it later has no effect; call onSupportPersonSearch
     * instead.
     */
    public boolean isSupportPersonSearch;

    public VerRecordTypePopupView(@NonNull Context context, boolean isHor,
                                  RecordTypeDelegate delegate, boolean currentDeviceIsSmart) {
        super(context);
        this.isHor = isHor;
        this.delegate = delegate;
        this.currentDeviceIsSmart = currentDeviceIsSmart;

    }

    /**
     * Same as the other constructor, but it also sets whether the search section starts visible.
     * The first constructor leaves the flag false, so that section starts hidden.
     */
    public VerRecordTypePopupView(@NonNull Context context, boolean isHor, RecordTypeDelegate delegate, boolean currentDeviceIsSmart, boolean isSupportPersonSearch) {
        super(context);
        this.isHor = isHor;
        this.delegate = delegate;
        this.currentDeviceIsSmart = currentDeviceIsSmart;
        this.isSupportPersonSearch = isSupportPersonSearch;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.cm_timeline_record_type;
    }

    @Override
    protected void initPopupContent() {
        // The two init calls use rvRecodeType and rvSearch, so those views are found first.
        super.initPopupContent();
        rvRecodeType = findViewById(R.id.rc_alarm_type_list);
        rvSearch = findViewById(R.id.rv_search_type);
        tvAlarmTypeTitle = findViewById(R.id.tv_alarm_type_title);
        initRecodeTypeLayout();
        initSearchTypeLayout();
        llTargetDetection = findViewById(R.id.ll_target_detection);
        // Runs after llTargetDetection and tvAlarmTypeTitle are assigned, since
        // onSupportPersonSearch uses both.
        onSupportPersonSearch(isSupportPersonSearch);
        // This close button does not dismiss the popup. It only notifies the delegate, after a
        // debounce.
        findViewById(R.id.iv_time_close).setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (delegate != null) {
                delegate.onClickClose();
            }
        });

        // Confirm leaves the popup open and hands the held value and label to the delegate.
        findViewById(R.id.tv_make_sure).setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (delegate != null) {
                delegate.onClickRecordType(selectedRecodeType, selectedRecordName);
            }
        });


        // The layout may lack an empty area, hence the null check. When present, a debounced tap
        // dismisses the popup without notifying the delegate.
        View emptyView = findViewById(R.id.v_empty);
        if (emptyView != null) {
            emptyView.setOnClickListener(v -> {
                if (AppUtils.isContinuousClick()) {
                    return;
                }
                dismiss();
            });

        }
    }

    private void initRecodeTypeLayout() {
        rvRecodeType.setLayoutManager(new GridLayoutManager(getContext(), isHor ? 2 : 3));
        recodeTypeAdapter = new PBRecodeTypeAdapter(getContext(), isHor, RecordTypeUtils.getRecordTypes());
        // A null item is ignored, keeping the previous value and label.
        recodeTypeAdapter.setOnRecodeTypeClickListener(item -> {
            if (item == null) {
                return;
            }
            selectedRecodeType = item.getValue();
            selectedRecordName = item.getName();
        });
        rvRecodeType.setAdapter(recodeTypeAdapter);
    }

    private void initSearchTypeLayout() {

        rvSearch.setLayoutManager(new GridLayoutManager(getContext(), isHor ? 2 : 3));
        // Search entries come from RecordTypeUtils.getSearchTypes.
        searchTypeAdapter = new PBSearchTypeAdapter(getContext(), isHor, RecordTypeUtils.getSearchTypes());
        // Any tap resets the record highlight to RecordAll. Selecting an item locks the grid and
        // holds that item's value and name. Deselecting unlocks the grid and holds RecordAll with
        // the "all" label. For example, tapping car holds RecordCarSearchAlarm, and tapping it
        // again holds RecordAll.
        searchTypeAdapter.setOnSearchTypeClickListener((item, isSelected) -> {
            isItemClickEnable = !isSelected;
            if (recodeTypeAdapter != null) {
                recodeTypeAdapter.setItemClickEnable(isItemClickEnable);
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
     * Shows or hides the target-detection block and the alarm-type title together.
     */
    public void onSupportPersonSearch(boolean isSupportPersonSearch) {
        llTargetDetection.setVisibility(isSupportPersonSearch ? VISIBLE : GONE);
        tvAlarmTypeTitle.setVisibility(isSupportPersonSearch ? VISIBLE : GONE);
    }

    /**
     * Person, car and combined search values are held for confirm, while the grid shows RecordAll
     * and is locked, because those choices belong to the search list. Before initPopupContent has
     * run, only the fields are stored.
     */
    public void setSelectedRecodeType(int value) {
        selectedRecodeType = value;
        if (selectedRecodeType == TDEnumeration.RecordType.RecordPersonSearchAlarm.getValue() ||
                selectedRecodeType == TDEnumeration.RecordType.RecordCarSearchAlarm.getValue() ||
                selectedRecodeType == TDEnumeration.RecordType.RecordCarAndPersonSearchAlarm.getValue()) {
            value = TDEnumeration.RecordType.RecordAll.getValue();
            isItemClickEnable = false;
        } else {
            // Every other value, RecordAll included, unlocks the grid and is highlighted as given.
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
     * Null or empty input returns at once, leaving the grid as it is. Otherwise the base types
     * come first, then one entry per recognised device value in the given order. Unknown values
     * are skipped and repeats are kept. For example, [RecordPetDetectionAlarm, RecordVideoShade]
     * appends pet, then shade.
     */
    public void setSupportAlarmTypes(ArrayList<Integer> types) {
        if (types == null || types.isEmpty()) {
            return;
        }
        ArrayList<PBRecodeTypeAdapter.RecodeType> recordTypes = new ArrayList<>();
        recordTypes.addAll(RecordTypeUtils.getRecordTypes());

        String name = "";
        for (int i = 0; i < types.size(); i++) {
            // The Integer element is unboxed here, so the match is by numeric value.
            if (types.get(i) == TDEnumeration.RecordType.RecordVideoMove.getValue()) {
                // The motion entry's label depends on whether the device is smart.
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
        // When called before initPopupContent, the adapter is null and the built list is dropped.
        if (recodeTypeAdapter != null) {
            recodeTypeAdapter.setData(recordTypes);
            recodeTypeAdapter.notifyDataSetChanged();
        }
        // Reapplies the held value against the new list, so a held search value still shows
        // RecordAll with the grid locked.
        setSelectedRecodeType(selectedRecodeType);
    }

    /**
     * Receives the close tap and the confirmed value and label.
     */
    public interface RecordTypeDelegate {
        void onClickClose();

        void onClickRecordType(int value, String name);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // The sheet slides in from the bottom edge.
        return new TranslateAnimator(getPopupImplView(), PopupAnimation.TranslateFromBottom);
    }


}
