package com.alipay.mobile.common.transport.ext.diagnose.eastereggs;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;

import java.net.InetAddress;
import java.util.Arrays;

/**
 * The easter eggs' network diagnosis: on a thread of its own it reports the network's state and
 * then the addresses the gateway's host resolves to.
 */
public class NetDiagnoseService {
    private static final String TAG = "NetDiagnoseService";

    private static final NetDiagnoseService INSTANCE = new NetDiagnoseService();

    public static NetDiagnoseService getInstance() {
        return INSTANCE;
    }

    public void launch(final DiagnoseResult result) {
        if (result == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context context = TransportEnvUtil.getContext();
                result.report("network available: " + NetworkUtils.isNetworkAvailable(context)
                        + ", type: " + NetworkUtils.getNetworkType(context));
                String host = null;
                try {
                    String gw = ReadSettingServerUrl.getInstance().getGWFURL(context);
                    host = TextUtils.isEmpty(gw) ? null : Uri.parse(gw).getHost();
                    if (TextUtils.isEmpty(host)) {
                        result.report(null);
                        return;
                    }
                    InetAddress[] addresses = InetAddress.getAllByName(host);
                    result.report("dns " + host + ": " + Arrays.toString(addresses));
                } catch (Throwable e) {
                    LogCatUtil.warn(TAG, e);
                    result.report("dns " + host + " failed: " + e);
                }
            }
        }, "net-diagnose").start();
    }
}
