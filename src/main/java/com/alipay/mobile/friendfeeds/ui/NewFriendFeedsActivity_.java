/*
 * AndroidAnnotations-style subclass that binds the title bar and RecyclerView and then runs
 * initViews whenever content is set. onCreate installs its own OnViewChangedNotifier and registers
 * itself only around super.onCreate, restores the previous notifier, and then sets the layout.
 * Each setContentView variant notifies that notifier, which calls onViewChanged. Because the
 * layout is set after super.onCreate, the recycler holder created there already exists when
 * initViews runs.
 */
package com.alipay.mobile.friendfeeds.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.beehive.template.view.recyclerview.BosomPullRefreshRecyclerView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.timelineapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 好友动态页面
 */
public final class NewFriendFeedsActivity_ extends NewFriendFeedsActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Listeners registered while this notifier is current are attached to it; putting the
        // previous notifier back keeps other setup separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_new_friend_feeds);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        titleBar = (APTitleBar) hasViews.findViewById(R.id.friendfeeds_title_bar);
        recyclerView = (BosomPullRefreshRecyclerView) hasViews.findViewById(R.id.friendfeeds_list);
        initViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires after inflation, so findViewById in onViewChanged can find the views.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }
}
