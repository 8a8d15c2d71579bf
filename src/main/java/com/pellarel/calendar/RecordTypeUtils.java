/*
 * Supplies label/value lists for record types and target-search types, with labels from string
 * resources looked up through BCLStringUtils. getRecordTypes caches a three-entry list until
 * clearRecordTypes drops it. getSearchTypes builds a new two-entry, unselected list on each call.
 * getRecordTypeName maps a numeric type to its label using a longer cached list, which is rebuilt
 * whenever the smart flag differs from the last call. All state is held in static fields shared by
 * every caller.
 */
package com.pellarel.calendar;

import com.pellarel.R;
import com.mobile.basesdk.bean.TDEnumeration;
import com.tiandy.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 录像类型
 */
public class RecordTypeUtils {

    /**
     * Lazily built; null again after clearRecordTypes.
     */
    public static ArrayList<PBRecodeTypeAdapter.RecodeType> recordTypes;
    /**
     * Replaced on every getSearchTypes call, so it holds the most recently returned list.
     */
    public static List<PBSearchTypeAdapter.SearchType> searchTypes;
    /**
     * Lookup table for getRecordTypeName, built for the flag stored in currentIsSmart.
     */
    public static ArrayList<PBRecodeTypeAdapter.RecodeType> allRecordTypes;


    /**
     * Returns the same instance on every call until it is cleared, so a caller that edits it
     * changes what later callers get.
     */
    public static ArrayList<PBRecodeTypeAdapter.RecodeType> getRecordTypes() {
        if (recordTypes == null) {
            recordTypes = new ArrayList<>();
            recordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_all), TDEnumeration.RecordType.RecordAll.getValue()));
            recordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_manual), TDEnumeration.RecordType.RecordManual.getValue()));
            recordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_time), TDEnumeration.RecordType.RecordTime.getValue()));

        }
        return recordTypes;
    }

    public static List<PBSearchTypeAdapter.SearchType> getSearchTypes() {
        // A new list on each call keeps the selections one adapter flips from showing up in
        // another adapter's list.
        searchTypes = new ArrayList<>();
        searchTypes.add(new PBSearchTypeAdapter.SearchType(BCLStringUtils.getString(R.string.cw_target_search_type_person), TDEnumeration.RecordType.RecordPersonSearchAlarm.getValue(),false));
        searchTypes.add(new PBSearchTypeAdapter.SearchType(BCLStringUtils.getString(R.string.cw_target_search_type_car), TDEnumeration.RecordType.RecordCarSearchAlarm.getValue(),false));
        return searchTypes;
    }

    /**
     * Records the smart flag that allRecordTypes was last built with.
     */
    public static boolean currentIsSmart;
    public static String getRecordTypeName(int recordType, boolean isSmart) {

        // For example, calls made with true and then with false rebuild twice, because the video
        // entry's label depends on the flag.
        if (allRecordTypes == null || currentIsSmart != isSmart) {
            currentIsSmart = isSmart;

            allRecordTypes = new ArrayList<>();
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_all), TDEnumeration.RecordType.RecordAll.getValue()));//所有录像
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_manual), TDEnumeration.RecordType.RecordManual.getValue()));//手动录像
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_time), TDEnumeration.RecordType.RecordTime.getValue()));//定时录像

            // The value stays RecordVideoMove either way; only its label switches between the
            // smart and motion strings.
            String videoName = BCLStringUtils.getString(isSmart ? R.string.cw_record_type_video_smart : R.string.cw_record_type_video_move);
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(videoName, TDEnumeration.RecordType.RecordVideoMove.getValue()));//视频移动侦测 //视频AI事件侦测
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_video_lost), TDEnumeration.RecordType.RecordVideoLost.getValue()));// 视频丢失
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_video_shade), TDEnumeration.RecordType.RecordVideoShade.getValue()));//视频遮挡
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_intelligent_or_alarm), TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue()));//智能或报警
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_alarm_type_crydetection), TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue()));//哭声侦测
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_alarm_type_petdetection), TDEnumeration.RecordType.RecordPetDetectionAlarm.getValue()));//宠物
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_port), TDEnumeration.RecordType.RecordPort.getValue()));//端口报警录像

            // Names for the person, car and combined target-search values, including the combined
            // value that the search adapter reports when all of its entries are selected.
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_target_search_type_person), TDEnumeration.RecordType.RecordPersonSearchAlarm.getValue()));// 目标检测
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_target_search_type_car), TDEnumeration.RecordType.RecordCarSearchAlarm.getValue()));// 目标检测
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_target_search_type_person_car), TDEnumeration.RecordType.RecordCarAndPersonSearchAlarm.getValue()));// 目标检测

        }
        // The first entry with a matching value wins, and a value with no entry yields an empty
        // string.
        for (PBRecodeTypeAdapter.RecodeType type : allRecordTypes) {
            if (type != null && type.getValue() == recordType) {
                return type.getName();
            }
        }

        return "";
    }

    /**
     * The list is emptied before the field is nulled, so earlier callers holding this instance see
     * it empty, and the next getRecordTypes call rebuilds it from current string resources.
     */
    public static void clearRecordTypes() {
        if (recordTypes != null) {
            recordTypes.clear();
            recordTypes = null;
        }
    }
}
