/*
 * A CircleViewPager whose timer follows both its window attachment and home-page pause and resume
 * broadcasts. Attaching registers a local broadcast receiver for the two actions and calls
 * startTimer. Detaching unregisters it and calls stopTimer, so the two must stay paired or the
 * receiver stays registered after the view is gone.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.o2o.common.view.CircleViewPage.CircleViewPager;

public class HomeCircleViewPage extends CircleViewPager {


    public HomeCircleViewPage(Context context) {
        super(context);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public HomeCircleViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One receiver per pager instance: the pause action calls stopTimer, the resume action calls
     * startTimer, and any other action is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause").equals(action))  {
                stopTimer();
            } else if (("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onResume").equals(action)) {
                startTimer();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause");
        filter.addAction("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onResume");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        stopTimer();
    }

}
