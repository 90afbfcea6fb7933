/*
 * Reads launch parameters in onCreate. In onStart it opens one of two bracelet pages or the watch
 * manager, passing the watch parameters along as intent extras. onCreate must run before onStart
 * for the fields to hold the current launch's values; onRestart keeps that order by calling both.
 * Static helpers open web pages in another app, end a third-party tid lookup as an error, and
 * start a watch state query whose result is only logged.
 */
package com.alipay.android.phone.wear;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.request.WatchRequestBuilder;
import com.alipay.android.phone.watch.WatchManagerActivity;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.android.phone.widget.CustomDialog;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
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
    /**
     * Copied from the launch bundle's "bt" and "model" keys and forwarded unchanged as extras to
     * the watch manager.
     */
    private String externalParamBt = null;
    private String externalParamModel = null;

    /**
     * Launch code after URL decoding, forwarded as the "code" extra.
     */
    private String code = null;

    /**
     * Chooses the activity in onStart: "bracelet", "bracelet_binding", or anything else, including
     * null, for the watch manager.
     */
    private String page = null;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onStart() {
        // Only the watch manager branch receives the launch parameters as extras; the two bracelet
        // activities get a bare intent.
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
        // Rereads the new bundle before relaunching. With a null bundle, the previous launch's
        // values stay in the fields and are sent again.
        onCreate(b);
        onStart();
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onCreate(Bundle b) {
        // A null bundle leaves every field unchanged, which is null on a first launch.
        if (b != null) {
            externalParamMac = b.getString("mac");
            externalParamBt = b.getString("bt");
            externalParamModel = b.getString("model");

            page = b.getString("page");

            code = b.getString("code");
            if (!TextUtils.isEmpty(code)) {
                // Uri.decode turns percent-escapes back into characters, so "a%2Fb" becomes "a/b".
                // An empty or null code is left as it is.
                code = Uri.decode(code);
            }
        }
    }

    @Override
    protected void onDestroy(Bundle b) {
    }

    /** The watch's help pages, the same site that the watch manager's support link opens. */
    private static final String WATCH_WEB_URL = "https://render.alipay.com/p/f/fd-jbewefa5/pages/home/index.html";

    /** Opens the watch's help pages at the anchor (as "#7", the agreement) in the H5 app. */
    public static void gotoWatchWeb(String anchor) {
        // A null anchor opens the page without one.
        openUrl(WATCH_WEB_URL + (anchor == null ? "" : anchor));
    }

    /** Opens the portal that the server gives with the bound watch (its backendInfo); none, nothing opens. */
    public static void gotoWatchPortal(String backendInfo) {
        if (!TextUtils.isEmpty(backendInfo)) {
            openUrl(backendInfo);
        }
    }

    /**
     * Hands the URL, under the bundle key "url", to the app with the given id through the
     * launcher's micro-application context; no source app is passed.
     */
    private static void openUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000097", bundle);
    }

    /**
     * Looks up the tid of a third-party watch on its maker's server (called off the UI thread). No
     * maker's server can be reached from here: the binding ends as a failed lookup, with the loading
     * dialog closed and the system error shown.
     */
    public static void queryTidFromThridPartyServer(String model, String vendorId, final WatchManagerActivity activity) {
        LogCatLog.d("msp", "no maker's server for the tid of " + model + "/" + vendorId);
        // The dialog dismissal and toast are posted through TaskController rather than run on the
        // calling thread.
        TaskController.post(new Runnable() {
            @Override
            public void run() {
                CustomDialog.dismissDialog(activity);
                activity.toast(activity.getResources().getString(R.string.system_error), 0);
            }
        });
    }

    /**
     * Starts a watch state query whose outcome is only logged. A throwable raised while starting
     * the query is caught and logged, so it does not reach callers.
     */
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
