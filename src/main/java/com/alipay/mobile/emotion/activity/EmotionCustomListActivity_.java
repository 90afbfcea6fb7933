/*
 * Sets up the custom emotion list screen: it fills the view fields from the layout and hands grid
 * refreshes to the UI thread. onCreate registers this object with its own OnViewChangedNotifier,
 * runs the parent's onCreate, restores the previous notifier and then sets the layout. Each
 * setContentView variant then notifies, which calls onViewChanged to look up each view by id and
 * finally run init().
 */
package com.alipay.mobile.emotion.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.emotion.R;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.emotion.view.NoScrollGridView;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmotionCustomListActivity_ extends EmotionCustomListActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * This notifier belongs to the instance; only listeners registered while it is the current
     * notifier receive its notifyViewChanged calls.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this call must come after
        // replaceNotifier in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public final void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so it can be put back after super.onCreate, leaving any
        // outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, and onViewChanged still fires because
        // setContentView notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.emotion_custom_list_activity);
    }

    public final void onViewChanged(HasViews hasViews) {
        mStopBtn = ((APButton) hasViews.findViewById(R.id.btn_stop));
        mGridView = ((NoScrollGridView) hasViews.findViewById(R.id.emotion_gird));
        mScrollView = ((APScrollView) hasViews.findViewById(R.id.scroll_view));
        mSyncBtn = ((APButton) hasViews.findViewById(R.id.btn_sync));
        mTotalNumTV = ((APTextView) hasViews.findViewById(R.id.tv_total_num));
        mDelBtn = ((APButton) hasViews.findViewById(R.id.btn_del));
        mDelLayout = ((APRelativeLayout) hasViews.findViewById(R.id.layout_del));
        mSyncStatusTV = ((APTextView) hasViews.findViewById(R.id.tv_sync_status));
        mSyncStatusIV = ((APImageView) hasViews.findViewById(R.id.icon_sync_status));
        mAPTitleBar = ((APTitleBar) hasViews.findViewById(R.id.titleBar));
        mSyncLayout = ((APLinearLayout) hasViews.findViewById(R.id.layout_sync));
        mNetworkStatusTV = ((APTextView) hasViews.findViewById(R.id.tv_network_status));
        // init() runs only after every field above is assigned, so it can use them; setting the
        // content again repeats the lookups and init().
        init();
    }

    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public final void updateGridView() {
        // Posts to the UI thread with an empty id and no delay, so a refresh can be requested from
        // any thread.
        UiThreadExecutor.runTask("", new Runnable() {
              public void run() {
                  // The refresh is skipped once the activity is finishing, so the parent's method
                  // never runs on a closing screen.
                  if (!isFinishing()) {
                      EmotionCustomListActivity_.super.updateGridView();
                  }
              }
            }
        , 0L);
    }
}
