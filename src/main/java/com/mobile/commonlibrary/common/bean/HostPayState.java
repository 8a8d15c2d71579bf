/*
 * Carries the pay server's active-order answer, with a nested ChannelPayState for each paid
 * channel.
 */
package com.mobile.commonlibrary.common.bean;

import java.util.List;

/**
 * A host's cloud-storage pay state as the pay server answers it: ret 0 with one entry per paid
 * channel, or a non-zero ret with the server's message.
 */
public class HostPayState {
    private int ret;
    private String msg;
    private List<ChannelPayState> channelPayStates;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<ChannelPayState> getChannelPayStates() {
        return channelPayStates;
    }

    /**
     * One channel's active order: endTime as "yyyy-MM-dd HH:mm:ss", days the days it has left.
     */
    public static class ChannelPayState {
        /**
         * Public, unlike the other fields, so it is read directly rather than through a getter.
         */
        public String deviceId;
        private String endTime;
        private int days;

        public String getEndTime() {
            return endTime;
        }

        public int getDays() {
            return days;
        }
    }
}
