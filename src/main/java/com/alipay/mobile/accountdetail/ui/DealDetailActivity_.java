/*
 * The detail screen is launched as this subclass. It sets the layout after the base onCreate, and
 * every setContentView variant notifies the listener. The listener then looks up the title bar and
 * runs bindDetail. The notifier is swapped in only while super.onCreate runs, so the listener
 * registers with this instance's notifier.
 */
package com.alipay.mobile.accountdetail.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.mobile.commonui.widget.APTitleBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DealDetailActivity_
    extends DealDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this screen's notifier current so the registration below targets it, and keeps the
        // previous notifier to restore right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.bill_dealdetail);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.titleBar));
        bindDetail();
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
