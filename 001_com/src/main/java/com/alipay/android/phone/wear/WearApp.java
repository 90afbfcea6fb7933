package com.alipay.android.phone.wear;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.request.WatchRequestBuilder;
import com.alipay.android.phone.watch.WatchManagerActivity;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceErrorCode;

import org.json.JSONObject;

/**
 * Description:wearapp手表支付入口
 */
public class WearApp extends ActivityApplication {

    /**
     * 支付宝传递是mac地址
     */
    private String externalParamMac = null;
    private String externalParamBt = null;
    private String externalParamModel = null;

    private String code = null;

    private String page = null;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onStart() {
        if ("bracelet".equals(page)) {
            Intent b = new Intent();
            b.setComponent(new ComponentName(AlipayApplication.getInstance().getPackageName(), "com.alipay.android.phone.bracelet.BraceletManagerActivity"));
            LogCatLog.v("yunos", "BraceletManagerActivity:getPackageName"
                    + AlipayApplication.getInstance().getPackageName());
            getMicroApplicationContext().startActivity(this, b);
            LogCatLog.v("yunos", "BraceletManagerActivity start Success");
        } else if ("bracelet_binding".equals(page)) {
            Intent b = new Intent();
            b.setComponent(new ComponentName(AlipayApplication.getInstance().getPackageName(), "com.alipay.android.phone.bracelet.BraceletBindActivity"));
            LogCatLog.v("yunos", "BraceletBindActivity:getPackageName"
                    + AlipayApplication.getInstance().getPackageName());
            getMicroApplicationContext().startActivity(this, b);
            LogCatLog.v("yunos", "BraceletBindActivity start Success");
        } else {
            Intent b = new Intent();
            b.setComponent(new ComponentName(AlipayApplication.getInstance().getPackageName(),
                    "com.alipay.android.phone.watch.WatchManagerActivity"));
            b.putExtra("externalParamMac", externalParamMac);
            b.putExtra("externalParamBt", externalParamBt);
            b.putExtra("externalParamModel", externalParamModel);
            b.putExtra("code", code);
            LogCatLog.v("yunos", "WatchManagerActivity:getPackageName" + AlipayApplication.getInstance().getPackageName());

            getMicroApplicationContext().startActivity(this, b);
            LogCatLog.v("yunos", "WatchManagerActivity start Success");
        }
    }

    @Override
    protected void onRestart(Bundle b) {
        getMicroApplicationContext().startActivity(this,
                WatchManagerActivity.class.getName());
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onCreate(Bundle b) {
        if (b != null) {
            externalParamMac = b.getString("mac");
            externalParamBt = b.getString("bt");
            externalParamModel = b.getString("model");

            page = b.getString("page");

            code = b.getString("code");
            if (!TextUtils.isEmpty(code)) {
                code = Uri.decode(code);
            }
        }
    }

    @Override
    protected void onDestroy(Bundle b) {
    }

    public static void clearWatchSession() {
        try {
            WatchRequestBuilder.queryWatchState(new WearDeviceCallback() {
                @Override
                public final void onProcessSuccess(JSONObject jsonObject) {
                    LogCatLog.d("msp", "queryWatchState success");
                }

                @Override
                public final void onProcessFailed(WearDeviceErrorCode wearDeviceErrorCode, String s, JSONObject jsonObject) {
                    LogCatLog.d("msp", "queryWatchState error: " + wearDeviceErrorCode);
                }
            });
        } catch (Throwable t) {
            LogCatLog.d("msp", "clearWatchSession!" + t.getMessage());
        }
    }
}
