package com.alipay.mobile.common.transport.monitor.networkqos;

import android.content.Context;

import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The quality of the network now, as a level: 1 good (Wi-Fi, 4G), 2 fair (3G), 3 poor (2G),
 * 4 no network, -1 not known. It is judged by the kind of network the device is on.
 */
public class AlipayQosService {
    public static final int QOS_GOOD = 1;
    public static final int QOS_FAIR = 2;
    public static final int QOS_POOR = 3;
    public static final int QOS_NONE = 4;
    public static final int QOS_UNKNOWN = -1;

    private static final AlipayQosService INSTANCE = new AlipayQosService();

    public static AlipayQosService getInstance() {
        return INSTANCE;
    }

    public int getQosLevel() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (context == null) {
            return QOS_UNKNOWN;
        }
        switch (NetworkUtils.getNetworkType(context)) {
            case NetworkUtils.NETWORK_TYPE_NONE:
                return QOS_NONE;
            case NetworkUtils.NETWORK_TYPE_2G:
                return QOS_POOR;
            case NetworkUtils.NETWORK_TYPE_3G:
                return QOS_FAIR;
            case NetworkUtils.NETWORK_TYPE_WIFI:
            case NetworkUtils.NETWORK_TYPE_4G:
                return QOS_GOOD;
            default:
                return QOS_UNKNOWN;
        }
    }
}
