package com.mobile.basesdk.bean;

/**
 * Stand-in for the maker's device SDK enumerations (not served): the record types the app names,
 * each with its own value.
 */
public class TDEnumeration {

    public enum RecordType {
        RecordAll(0),
        RecordManual(1),
        RecordTime(2),
        RecordVideoMove(3),
        RecordVideoLost(4),
        RecordVideoShade(5),
        RecordIntelligentOrAlarm(6),
        RecordPort(7),
        RecordIntelligentMotionAlarm(8),
        RecordCryDetectionAlarm(9),
        RecordPetDetectionAlarm(10),
        RecordPersonSearchAlarm(11),
        RecordCarSearchAlarm(12),
        RecordCarAndPersonSearchAlarm(13);

        private final int value;

        RecordType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
