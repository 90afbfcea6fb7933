package com.alipay.android.phone.o2o.comment.personal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.alipay.android.phone.o2o.comment.personal.delegate.DynamicMyCommentDelegate;
import com.alipay.android.phone.o2o.comment.personal.util.O2OBatchAdWidgetHelper;
import com.alipay.mobile.android.mvp.scene.app.presenter.ActivityPresenter;

/**
 * The user's comments as a page of its own (DynamicMyCommentDelegate; the tabbed page hosts the
 * same list in DynamicMyCommentFragment). Local broadcasts reach the list: "message.refresh"
 * (the unread message count) and "appreciate_or_largess.change" (a like or reward given
 * elsewhere).
 */
public class DynamicMyCommentActivity extends ActivityPresenter<DynamicMyCommentDelegate> {
    private static final String ACTION_MESSAGE_REFRESH = "com.alipay.android.phone.lorrezo.message.refresh";
    private static final String ACTION_APPRECIATE_CHANGE = "com.alipay.android.phone.lorrezo.appreciate_or_largess.change";

    private O2OBatchAdWidgetHelper adWidgetHelper;
    private BroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle bundle) {
        // Made before the delegate sets up, which may ask for it.
        adWidgetHelper = new O2OBatchAdWidgetHelper();
        super.onCreate(bundle);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MESSAGE_REFRESH);
        filter.addAction(ACTION_APPRECIATE_CHANGE);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (viewDelegate == null) {
                    return;
                }
                if (ACTION_MESSAGE_REFRESH.equals(intent.getAction())) {
                    viewDelegate.doMessageBroadcast();
                } else if (ACTION_APPRECIATE_CHANGE.equals(intent.getAction())) {
                    viewDelegate.doAppreciateOrLargessBroadcast(intent);
                }
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected Class<DynamicMyCommentDelegate> getDelegateClass() {
        return DynamicMyCommentDelegate.class;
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
    protected void onResume() {
        super.onResume();
        viewDelegate.onResume();
    }

    @Override
    protected void onStop() {
        viewDelegate.onStop();
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        viewDelegate.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        viewDelegate.onDestroy();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;
        super.onDestroy();
    }

    @Override
    public String getPageSpmId() {
        return "a13.b43";
    }
}
