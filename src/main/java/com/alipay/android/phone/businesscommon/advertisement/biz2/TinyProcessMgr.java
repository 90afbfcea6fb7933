/*
 * Process-wide holder for the id of the tiny app last announced by TinyAppCreateReceiver.
 * getInstance creates the single instance on first call; getCurrentTinyAppId2 returns that id, or
 * null while it is null or empty, and logs the value it returns.
 */
package com.alipay.android.phone.businesscommon.advertisement.biz2;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;

public final class TinyProcessMgr {
    private static TinyProcessMgr instance;
    public boolean enabled;
    public String tinyAppId;

    private TinyProcessMgr() {
    }

    public static TinyProcessMgr getInstance() {
        if (instance == null) {
            instance = new TinyProcessMgr();
        }
        return instance;
    }

    public final String getCurrentTinyAppId2() {
        String str = null;
        try {
            if (!TextUtils.isEmpty(this.tinyAppId)) {
                str = this.tinyAppId;
            }
        } catch (Exception e) {
            LogUtil2.logError("getCurrentTinyAppId error!", e);
        }
        LogUtil2.logMessage("getCurrentTinyAppId() appId: " + str);
        return str;
    }
}
