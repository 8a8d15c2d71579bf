package com.mobile.basesdk.config;

/**
 * Stand-in for the maker's device SDK enumerations (not served): how a device connects.
 */
public class Enum {

    public enum ConnType {
        TD(0),
        ALI(1);

        private final int value;

        ConnType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
