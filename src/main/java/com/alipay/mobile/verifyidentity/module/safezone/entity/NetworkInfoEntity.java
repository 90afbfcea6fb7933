package com.alipay.mobile.verifyidentity.module.safezone.entity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;

/** The network the device is on; values never gathered read "". */
public class NetworkInfoEntity {
    public String netType = "";   // 网络类型（WIFI / MOBILE ...）
    public String netSubType = "";
    public String netExtra = "";  // 接入点

    /** Fills the fields from the active network (a null module leaves them ""). */
    public void init(MicroModule microModule) {
        if (microModule == null) {
            return;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) microModule.getMicroModuleContext().getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null) {
                netType = String.valueOf(info.getTypeName());
                netSubType = String.valueOf(info.getSubtypeName());
                netExtra = info.getExtraInfo() == null ? "" : info.getExtraInfo();
            }
        } catch (Throwable e) {
            VerifyLogCat.w("NetworkInfoEntity", "network info unreadable", e);
        }
    }
}
