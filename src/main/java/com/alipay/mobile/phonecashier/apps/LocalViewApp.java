/*
 * Micro app that shows a cashier page described by the pageData JSON in its launch bundle.
 * onCreate only stores the bundle; onStart and onRestart call showLocalView. That method checks
 * the input, chooses singleton or multi-app mode, picks the top activity or the application as
 * context, and hands everything to MspEngine. A missing input, a parse failure, a missing context
 * or an engine exception each ends with destroy(null), so a bad launch closes the app.
 */
package com.alipay.mobile.phonecashier.apps;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.core.MspEngine;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;

import java.lang.ref.WeakReference;

public class LocalViewApp extends ActivityApplication {

    public static final String ID = "20001001";

    private Bundle params;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        LogUtil.record(8,"LocalViewApp#","LocalViewApp.onCreate","");
        params = bundle;
    }

    @Override
    protected void onRestart(Bundle bundle) {
        // update params
        params = bundle;
        // The stored bundle is replaced before showing, so later calls use the newest launch data.
        showLocalView(params);
    }

    @Override
    protected void onStart() {
        showLocalView(params);
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle savedInstanceState) {
    }

    private void showLocalView(Bundle bundle) {
        // With no bundle there is nothing to show, so the app closes.
        if (bundle == null) {
            destroy(null);
            return;
        }
        String pageData =  bundle.getString("pageData");
        String succNotifyName = bundle.getString("succNotifyName");
        String failNotifyName = bundle.getString("failNotifyName");
        // bizType defaults to empty, so the statistics and engine calls never receive null for it.
        String bizType = bundle.getString("bizType", "");
        if (TextUtils.isEmpty(pageData)) {
            destroy(null);
            return;
        }
        // Singleton mode is the default. Only startMultApp equal to YES turns it off here; any
        // other value, or none, keeps it on.
        boolean singletonMode = !TextUtils.equals(bundle.getString("startMultApp", ""), "YES");
        //入参解析
        JSONObject pageJson = null;
        try {
            // A parse error is logged and leaves pageJson null, which is handled the same way as
            // input that parses to null.
            pageJson = JSON.parseObject(pageData);
        } catch (Throwable t) {
            LogUtil.printExceptionStackTrace(t);
        }
        if (pageJson == null) {
            destroy(null);
            return;
        }
        // the cashier-result-flex template and tplid "3" also start in multi-app mode
        if (singletonMode) {
            String tplId = pageJson.getString("tplid");
            if (TextUtils.equals(tplId, "QUICKPAY@cashier-result-flex") || TextUtils.equals(tplId, "3")) {
                singletonMode = false;
            }
        }
        // Works on a copy so the caller's bundle keeps pageData, while the engine still gets every
        // other launch key.
        Bundle params = new Bundle(bundle);
        params.remove("pageData");
        LogUtil.record(2, "LocalViewApp#", "LocalViewApp.showLocalView", "requestData="+pageData+", singletonMode="+singletonMode);
        ContextWrapper baseContext = null;
        try {
            WeakReference<Activity> ref2TopActivity = LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().getTopActivity();
            Activity topActivity = null;
            if (ref2TopActivity != null) {
                topActivity = ref2TopActivity.get();
            }
            if (topActivity != null) {
                baseContext = topActivity;
                // FLAG_SECURE is removed from the top activity's window before the page is shown
                // over it.
                topActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                // With no top activity, the application context is used and the case is recorded
                // with bizType for statistics; a failure while recording is only logged.
                baseContext = LauncherApplicationAgent.getInstance().getApplicationContext();
                try {
                    StatisticManager.X(StatisticManager.fi()).f("act", "topActNull", bizType);
                } catch (Exception e) {
                    LogUtil.printExceptionStackTrace(e);
                }
            }
        } catch (Exception e) {
            // Any exception while looking up the context drops it to null, and the app is
            // destroyed below.
            baseContext = null;
            LogUtil.printExceptionStackTrace(e);
        }
        //create local view
        LogUtil.record(1,"LocalViewEntrance:showLocalView","context:"+baseContext+" req:"+ pageData);
        if(baseContext == null ) {
            destroy(null);
            return;
        }
        try {
            // An exception from the engine is logged and closes the app.
            MspEngine.a(pageJson, succNotifyName, failNotifyName, params, bizType, singletonMode, baseContext);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
            destroy(null);
        }
    }
}
