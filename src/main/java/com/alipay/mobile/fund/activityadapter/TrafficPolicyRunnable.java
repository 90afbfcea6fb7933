/*
 * Builds and sends the traffic policy RPC for the fund page switch. execute ignores its arguments
 * and fills the request's extraData with three entries: yebTrafficSwitchScene=APP_X, H5appVersion
 * and appXVersion. It returns the result of trafficPolicyDecision, which is what the RpcRunner in
 * FundSwitcher.startTrafficSwitchRpc gets from this runnable. The two version entries hold the
 * installed versions of two fixed app ids, read through H5AppProvider.
 */
package com.alipay.mobile.fund.activityadapter;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.fund.util.FundCommonUtil;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.pb2.FundIndexTrafficSwitchManager;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.EntryStringString;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.MapStringString;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.TrafficSwitchRequestPB;

import java.util.ArrayList;

final class TrafficPolicyRunnable implements RpcRunnable {


    @Override
    public Object execute(Object[] paramArray) {
        // Gets a proxy for the gateway interface; the request goes out only at the
        // trafficPolicyDecision call at the end.
        FundIndexTrafficSwitchManager trafficSwitchManager = RpcUtil.getRpcProxy(FundIndexTrafficSwitchManager.class);
        TrafficSwitchRequestPB request = new TrafficSwitchRequestPB();
        request.extraData = new MapStringString();
        request.extraData.entries = new ArrayList<EntryStringString>();

        EntryStringString entryStringString = new EntryStringString();
        entryStringString.key = "yebTrafficSwitchScene";
        entryStringString.value = "APP_X";

        request.extraData.entries.add(entryStringString);

        //======= h5 appVersion ===
        entryStringString = new EntryStringString();
        entryStringString.key = "H5appVersion";
        H5AppProvider h5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class
                .getName());
        if(h5AppProvider != null) {
            String h5appVersion = h5AppProvider.getVersion("60000126");
            // A null version, or one containing *, is sent as an empty string. If there is no
            // provider, the entry is still added but its value is never set.
            if(null == h5appVersion || (null != h5appVersion && h5appVersion.indexOf('*') != -1)){
                h5appVersion = "";
            }
            entryStringString.value = h5appVersion;

            FundCommonUtil.log("yebH5AmrVersion = " + h5appVersion);
        }
        request.extraData.entries.add(entryStringString);
        //========= appX appVersion ========
        entryStringString = new EntryStringString();
        entryStringString.key = "appXVersion";
        H5AppProvider appxAppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class
                .getName());
        if(h5AppProvider != null) {
            // Same rule for the second app id: a null version or one containing * becomes an empty
            // string.
            String appxAppVersion = appxAppProvider.getVersion("77700124");
            if(null == appxAppVersion || (null != appxAppVersion && appxAppVersion.indexOf('*') != -1)){
                appxAppVersion = "";
            }
            entryStringString.value = appxAppVersion;

            FundCommonUtil.log("yebAppXAmrVersion = " + appxAppVersion);
        }

        request.extraData.entries.add(entryStringString);

        return trafficSwitchManager.trafficPolicyDecision(request);
    }
}
