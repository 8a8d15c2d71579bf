/*
 * Keeps a process-wide map from host id to that host's channel pay states: one caller stores the
 * list from the order answer, and others read it back by host id.
 */
package com.garsavia.realply.common.util;

import com.mobile.commonlibrary.common.bean.HostPayState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud orders of each host, stored by whoever got them from the cloud-storage service.
 */
public class CloudOrderUtils {
    private static CloudOrderUtils instance;
    private final Map<String, List<HostPayState.ChannelPayState>> hostCloudOrders = new HashMap<>();

    /**
     * Created on first use; synchronized, so two threads cannot create two instances.
     */
    public static synchronized CloudOrderUtils getInstance() {
        if (instance == null) {
            instance = new CloudOrderUtils();
        }
        return instance;
    }

    public void setHostCloudOrder(String hostId, List<HostPayState.ChannelPayState> orders) {
        // Replaces any earlier list for the host.
        hostCloudOrders.put(hostId, orders);
    }

    public List<HostPayState.ChannelPayState> getHostCloudOrder(String hostId) {
        // Returns null for a host that was never stored.
        return hostCloudOrders.get(hostId);
    }
}
