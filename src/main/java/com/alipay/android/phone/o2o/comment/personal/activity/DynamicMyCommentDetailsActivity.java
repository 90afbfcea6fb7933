package com.alipay.android.phone.o2o.comment.personal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.o2o.comment.personal.delegate.DynamicMyCommentDetailsDelegate;
import com.alipay.mobile.android.mvp.scene.app.presenter.ActivityPresenter;

/**
 * One of the user's comments with its replies (route "commentDetail" of the comment app; the
 * comment list opens it for a tapped comment). The page lives in DynamicMyCommentDetailsDelegate;
 * a local "appreciate_or_largess.change" broadcast (a like or a reward given elsewhere) is handed
 * to it.
 */
public class DynamicMyCommentDetailsActivity extends ActivityPresenter<DynamicMyCommentDetailsDelegate> {
    private static final String ACTION_APPRECIATE_CHANGE = "com.alipay.android.phone.lorrezo.appreciate_or_largess.change";

    private BroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_APPRECIATE_CHANGE.equals(intent.getAction()) && viewDelegate != null) {
                    viewDelegate.doAppreciateOrLargessBroadcast(intent);
                }
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(ACTION_APPRECIATE_CHANGE));
    }

    @Override
    protected Class<DynamicMyCommentDetailsDelegate> getDelegateClass() {
        return DynamicMyCommentDetailsDelegate.class;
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
    protected void onDestroy() {
        viewDelegate.onDestroy();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;
        super.onDestroy();
    }

    @Override
    public String getPageSpmId() {
        return "a13.b47";
    }
}
