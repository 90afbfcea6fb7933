/*
 * Binds the appoint_result views into AppointResultActivity's fields and then calls its initView.
 * onCreate runs the superclass with this activity registered on its own notifier, restores the
 * previous notifier and sets the layout, whose setContentView fires onViewChanged.
 */
package com.alipay.ccrapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.mobile.commonui.widget.APTitleBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppointResultActivity_ extends AppointResultActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This still runs when the superclass onCreate has already called finish for a missing
        // result, so initView is reached in that case too.
        setContentView(ResourceIds.LayoutIds.appoint_result);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        descText = (TextView)hasViews.findViewById(ResourceIds.ViewIds.desc_tv);
        subDescText = (TextView)hasViews.findViewById(ResourceIds.ViewIds.sub_desc_tv);
        titleBar = (APTitleBar)hasViews.findViewById(ResourceIds.ViewIds.title_name);
        // initView must follow the three lookups because it writes to descText and subDescText and
        // sets the listener on titleBar.
        initView();
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
