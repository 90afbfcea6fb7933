/*
 * Binds views for the annotated activity above. onCreate makes this instance's notifier current,
 * registers the activity as its listener, runs the base onCreate, restores the previous notifier
 * and sets the layout. Each setContentView overload calls super and then notifies, which calls
 * onViewChanged; that looks up the five views and runs initViews.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StopZhiCodeActivity_ extends com.alipay.android.phone.wallet.profileapp.ui.StopZhiCodeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StopZhiCodeActivity_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier onviewchangednotifier = onViewChangedNotifier_;
        // replaceNotifier returns the notifier it replaced; it is kept and put back after
        // super.onCreate, so the registration lands only on this instance's notifier.
        OnViewChangedNotifier onviewchangednotifier1 = OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier1);
        // The layout is set after the notifier is restored; the override below then fires
        // notifyViewChanged, which binds the views and runs initViews.
        setContentView(ProfileAppResources.LayoutResources.layout_stop_zhicode);
    }

    public void onViewChanged(HasViews hasviews)
    {
        // A layout without one of these ids yields null here, and initViews would then fail on its
        // first use of that field.
        zhiCodeText = (APTextView)hasviews.findViewById(ProfileAppResources.IdResources.tv_zhi_code);
        hasZhiCodeLayout = (APLinearLayout)hasviews.findViewById(ProfileAppResources.IdResources.layout_has_zhicode);
        noZhiCodeLayout = (APLinearLayout)hasviews.findViewById(ProfileAppResources.IdResources.layout_has_no_zhicode);
        stopButton = (APButton)hasviews.findViewById(ProfileAppResources.IdResources.bt_stop_zhicode);
        generateButton = (APButton)hasviews.findViewById(ProfileAppResources.IdResources.btn_gen_zhicode);
        initViews();
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
