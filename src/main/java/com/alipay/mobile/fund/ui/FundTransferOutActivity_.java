/*
 * Extends the transfer-out activity with view binding driven by an AndroidAnnotations change
 * notifier. onCreate runs the base creation under this instance's notifier, then sets the layout;
 * each setContentView overload notifies afterwards, which calls onViewChanged. That method looks
 * up the title bar, fragment container, pager, pager container and switch tab, and on the
 * uninitialized path registers with the event bus, stores the support fragment manager, starts
 * applyTransferOut and listens for a local reload broadcast. View fields are therefore null until
 * the layout has been set.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.android.phone.wealth.fund.R.layout;
import com.alipay.android.phone.wealth.fund.R;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.commonui.widget.APSwitchTab;
import com.alipay.mobile.commonui.widget.APTitleBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundTransferOutActivity_ extends FundTransferOutActivity implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier; the activity is its only registered listener, added during onCreate.
     */
    private final OnViewChangedNotifier viewChangedNotifier;

    public FundTransferOutActivity_() {
        this.viewChangedNotifier = new OnViewChangedNotifier();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around the base onCreate so the listener registration lands
        // on this instance's notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the base onCreate returns, so view lookups and the setup in
        // onViewChanged happen after base creation.
        setContentView(R.layout.fund_transfer_out_new);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so onViewChanged runs again each time content is replaced and
        // rebinds the view fields to the new hierarchy.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.titleBar = (APTitleBar) hasViews.findViewById(R.id.titleBar);
        this.fragmentContainer = (FrameLayout) hasViews.findViewById(R.id.fragmentContainer);
        this.viewPager = (ViewPager) hasViews.findViewById(R.id.pager);
        this.viewPagerContainer = (LinearLayout) hasViews.findViewById(R.id.viewpagerContainer);
        this.switchTab = (APSwitchTab) hasViews.findViewById(R.id.switchTab);
        // The setup block is guarded by the initialized flag so repeated content changes do not
        // register the event bus listener or the broadcast receiver twice; this method does not
        // set the flag itself.
        if (!this.initialized) {
            EventBusManager.getInstance().register(this);
            this.fragmentManager = getSupportFragmentManager();
            applyTransferOut();
            // The receiver is registered through LocalBroadcastManager, so it hears only
            // broadcasts sent within this app's process.
            IntentFilter filter = new IntentFilter("NEBULANOTIFY_APFundNeedReloadNotification");
            LocalBroadcastManager.getInstance(this).registerReceiver(this.reloadReceiver, filter);
        }
    }
}
