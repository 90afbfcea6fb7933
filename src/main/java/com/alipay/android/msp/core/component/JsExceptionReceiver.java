package com.alipay.android.msp.core.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.utils.LogUtil;

/**
 * Hears the template engine's script exceptions ("com.braletro.js.exception", a local broadcast)
 * while a cashier page is up, and records them for the page's business.
 */
public class JsExceptionReceiver extends BroadcastReceiver {
    private final int mBizId;

    public JsExceptionReceiver(int bizId) {
        mBizId = bizId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent == null ? null : intent.getStringExtra("msg");
        LogUtil.record(8, "JsExceptionReceiver:onReceive", "bizId=" + mBizId + " " + message);
        StatisticManager.getInstance(mBizId).g("js", "JsException", message);
    }
}
