/*
 * Subclass of RecommendPersonList that sets the layout_recommend_person_list layout and binds its
 * error page, list view and title bar. onCreate makes this instance's notifier current while
 * super.onCreate runs, so the activity registers as its own listener, then restores the previous
 * notifier. Each setContentView override fires onViewChanged, which assigns the views and then
 * calls initViews.
 */
package com.alipay.mobile.contactsapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecommendPersonList_ extends RecommendPersonList
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Keeps the previous notifier so it can be restored once super.onCreate returns.
        OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
        setContentView(R.layout.layout_recommend_person_list);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        this.errorView = ((AUNetErrorView)hasViews.findViewById(R.id.error_page));
        this.listView = ((APListView)hasViews.findViewById(R.id.recommendation_list));
        this.titleBar = ((APTitleBar)hasViews.findViewById(R.id.title));
        // initViews runs only after the error view, list and title bar are all assigned.
        initViews();
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        // Every setContentView call fires notifyViewChanged, so replacing the layout rebinds the
        // views and calls initViews again.
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }
}
