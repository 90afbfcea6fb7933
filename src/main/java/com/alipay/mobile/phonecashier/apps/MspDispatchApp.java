/*
 * Runs a cashier page for a payload passed in by another package and hands the page's result back
 * to that package. onStart decodes the payload, registers MspDispatchReceiver for broadcasts named
 * after the payload session, and launches the page; the receiver stores each result bundle on
 * mPayLoad. The stored bundle is sent to the caller when the receiver sees mqpCallbackNow, or when
 * the app is destroyed.
 */
package com.alipay.mobile.phonecashier.apps;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.phonecashier.activity.MspDispatchActivity;
import com.alipay.mobile.phonecashier.service.PhoneCashierPayLoad;

public class MspDispatchApp extends ActivityApplication {

    PhoneCashierPayLoad      mPayLoad   = null;
    private static final String MQP_CALLBACK_NOW       = "mqpCallbackNow";

    private Bundle           mExtInfo   = null;
    private BroadcastReceiver mReceiver = null;
    private IntentFilter     mFilter    = null;

    private Context          mAppCtx    = null;

    final void returnResult() {

        LocalBroadcastManager.getInstance(mAppCtx).unregisterReceiver(mReceiver);

        // Nothing is sent unless a result bundle has arrived and the caller's package is known;
        // the intent carries the bundle and session to AlipayResultActivity in that package.
        if (mPayLoad != null && mPayLoad.bundle != null && !TextUtils.isEmpty(mPayLoad.packageName)) {
            Intent intent = new Intent();
            intent.putExtra("result", mPayLoad.bundle);
            intent.putExtra("session", mPayLoad.session);
            intent.setPackage(mPayLoad.packageName);
            intent.setComponent(new ComponentName(mPayLoad.packageName, "com.alipay.sdk.app.AlipayResultActivity"));
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                mAppCtx.startActivity(intent);
            } catch (Throwable e) {

                StatisticManager s = StatisticManager.getInstance(StatisticManager.getCurrentBizId());

                if (s != null) {
                    s.onException("ex", "resultSendErr", e);
                }
            }
        }
    }

    @Override
    public boolean canRestart(Bundle bundle) {

        return false;
    }

    @Override
    public String getEntryClassName() {

        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {

        mExtInfo = bundle;
        mAppCtx = getMicroApplicationContext().getApplicationContext();
    }

    @Override
    protected void onDestroy(Bundle bundle) {

        returnResult();
    }

    @Override
    protected void onRestart(Bundle bundle) {

    }

    @Override
    protected void onStart() {

        try {
            // Any exception here, including one from a null launch bundle, aborts: the error goes
            // to statistics and the app is destroyed before any receiver is registered.
            mPayLoad = PhoneCashierPayLoad.decode(mExtInfo.getString("payload"));
        } catch (Exception e) {

            abort("createPayLoadFailed", e);
            return;
        }

        mFilter = new IntentFilter(mPayLoad.session);
        mFilter.addAction("NEBULANOTIFY_" + mPayLoad.session);

        mReceiver = new MspDispatchReceiver(this);
        LocalBroadcastManager.getInstance(mAppCtx).registerReceiver(mReceiver, mFilter);

        // For mqpUrl U and session S the page opens U&mqpNotifyName=S&appClearTop=false.
        MspDispatchActivity.launch(this, String.format("%s&mqpNotifyName=%s&appClearTop=false", mPayLoad.mqpUrl, mPayLoad.session));
    }

    @Override
    protected void onStop() {

    }

    private void abort(String reason, Throwable e) {

        StatisticManager s = StatisticManager.getInstance(StatisticManager.getCurrentBizId());

        if (s != null) {
            s.onException("ex", reason, e);
        }

        destroy(null);
    }
}
