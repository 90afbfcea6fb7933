package com.drabelio.android.phone.zdoc.activities;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.drabelio.android.phone.zdoc.cardmanager.FalconTaskManager;

/**
 * The guide page's events: 0 the user goes on to capture ("id_exam"), 3 the user closes the
 * guide ("guide_close"), 1 and 2 the page could not be loaded, which skips the guide and goes on
 * to capture. Each ends the guide screen.
 */
final class NavigationHandler extends Handler {
    private final NavigationActivity activity;

    NavigationHandler(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject result = new JSONObject();
        switch (msg.what) {
            case 0:
            case 1:
            case 2:
                result.put("navi_action", "id_detect");
                break;
            case 3:
                break;
            default:
                return;
        }
        BioLog.i("navigation result " + msg.what);
        FalconTaskManager.getInstance().handleNaviResult(result, false);
        activity.finish();
    }
}
