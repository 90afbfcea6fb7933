/*
 * Subclass of NewFriendsActivity that sets the recommendation_list_page layout and binds its title
 * bar and list view. onCreate makes this instance's notifier current while super.onCreate runs, so
 * the activity registers as its own view listener, then restores the previous notifier. Each
 * setContentView override fires onViewChanged, which assigns the views and calls initViews.
 */
package com.alipay.mobile.contactsapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.contactsapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewFriendsActivity_ extends NewFriendsActivity
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Keeps the previous notifier so it can be put back after super.onCreate.
        OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
        setContentView(R.layout.recommendation_list_page);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        this.titleBar = ((AUTitleBar)hasViews.findViewById(R.id.recommendation_title_bar));
        this.listView = ((APListView)hasViews.findViewById(R.id.recommendation_list));
        // initViews runs only after both fields are assigned.
        initViews();
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each content change rebinds the views and calls initViews again.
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
