/*
 * Generated subclass that inflates the remark layout and injects its views. During onCreate its
 * own notifier is made current only long enough to register this activity. The setContentView call
 * that follows notifies that notifier directly, which runs onViewChanged.
 */
package com.alipay.ccrapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTitleBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 备注页面
 */
public final class CardRemarkActivity_ extends CardRemarkActivity implements HasViews, OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier swap is undone. The notification still reaches this
        // activity because it was registered on this instance's own notifier.
        setContentView(ResourceIds.LayoutIds.card_remark);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are bound before initView, which uses them immediately.
        remarkInput = (APInputBox) hasViews.findViewById(ResourceIds.ViewIds.remark_input);
        titleBar = (APTitleBar) hasViews.findViewById(ResourceIds.ViewIds.title_bar);
        initView();
    }

    /**
     * All three setContentView variants notify after the content is set, so any call rebinds the
     * views and reruns initView.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
