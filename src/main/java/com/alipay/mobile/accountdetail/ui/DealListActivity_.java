/*
 * The list screen is launched as this subclass. It sets the layout after the base onCreate, and
 * every setContentView variant fires the notifier. onViewChanged then looks up the pull view, list
 * view and title bar and runs setupViews. The notifier is current only during super.onCreate; the
 * earlier one is restored afterwards.
 */
package com.alipay.mobile.accountdetail.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.commonui.widget.APTitleBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DealListActivity_
    extends DealListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires the view lookup and setupViews, so the first load starts from here.
        setContentView(R.layout.bill_deal);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        pullView = ((APPullRefreshView) hasViews.findViewById(R.id.pullView));
        dealListView = ((ListView) hasViews.findViewById(R.id.dealListView));
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.titleBar));
        // setupViews uses all three views, so it runs only after they are assigned.
        setupViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

}
