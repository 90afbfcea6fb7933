/*
 * Binds views for CcrOLAndEMBillCheckResultActivity and then runs its init. onCreate installs this
 * instance's notifier, registers the activity, runs the parent's onCreate, restores the previous
 * notifier and sets the layout. Each setContentView overload then fires the notifier, which calls
 * onViewChanged.
 */
package com.alipay.ccrapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CcrOLAndEMBillCheckResultActivity_ extends CcrOLAndEMBillCheckResultActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle paramBundle) {
        // The returned notifier is kept so it can be restored after super.onCreate.
        OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(paramBundle);
        OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
        setContentView(ResourceIds.LayoutIds.ccr_online_email_bill_checkresult);
    }

    @Override
    public final void onViewChanged(HasViews paramHasViews) {
        // All three views must be assigned before init, because init writes texts into them and
        // sets the button's listener.
        tip2View = ((APTextView) paramHasViews.findViewById(ResourceIds.ViewIds.ccr_checkResultTip2));
        this.tip1View = ((APTextView) paramHasViews.findViewById(ResourceIds.ViewIds.ccr_checkResultTip1));
        this.resultButton = ((APButton) paramHasViews.findViewById(ResourceIds.ViewIds.ccr_billCheckResultButton));
        init();
    }

    @Override
    public final void setContentView(int paramInt) {
        super.setContentView(paramInt);
        // Every layout change binds the views again and runs init again, which re-reads the intent
        // and replaces the click listener.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View paramView) {
        super.setContentView(paramView);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
        super.setContentView(paramView, paramLayoutParams);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }
}
