/*
 * Hosts the order page. It creates a batch ad helper that the delegate can fetch, registers a
 * local receiver for order refresh broadcasts, and passes start, stop and destroy to the view
 * delegate before the base class runs its own handling. The receiver is registered in onCreate and
 * unregistered in onDestroy on the same LocalBroadcastManager, so it is bound to the activity's
 * lifetime.
 */
package com.alipay.android.phone.discovery.o2o.personal.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.o2o.comment.personal.delegate.DynamicMyOrderDelegate;
import com.alipay.android.phone.o2o.comment.personal.util.O2OBatchAdWidgetHelper;
import com.alipay.mobile.android.mvp.scene.app.presenter.ActivityPresenter;

public class DynamicMyOrderActivity extends ActivityPresenter<DynamicMyOrderDelegate> {
    private O2OBatchAdWidgetHelper adWidgetHelper;
    private BroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;

    public DynamicMyOrderActivity() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Created before super.onCreate so the helper already exists if the delegate calls
        // getAdWidgetHelper while the base class sets it up.
        adWidgetHelper = new O2OBatchAdWidgetHelper();
        super.onCreate(bundle);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.android.phone.lorrezo.myorder.refresh");
        // The receiver holds this activity so that it can reach the current delegate when a
        // refresh arrives.
        broadcastReceiver = new OrderRefreshReceiver(this);
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected Class<DynamicMyOrderDelegate> getDelegateClass() {
        return DynamicMyOrderDelegate.class;
    }

    public O2OBatchAdWidgetHelper getAdWidgetHelper() {
        return adWidgetHelper;
    }

    @Override
    protected void onStart() {
        viewDelegate.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        viewDelegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        viewDelegate.onDestroy();
        // This pairs with the registration in onCreate; otherwise refreshes would still be
        // delivered to a destroyed activity. The field is then cleared so the receiver is no
        // longer referenced.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;
        super.onDestroy();
    }

    @Override
    public String getPageSpmId() {
        return "a13.b44";
    }
}
