/*
 * Binds the result screen's views and starts loading once they exist. onCreate registers this
 * activity with its own notifier while the parent onCreate runs, then sets the
 * fund_auto_transfer_result layout. That setContentView notifies the notifier, whose onViewChanged
 * call assigns the four view fields and then calls loadResult. As a result, the rule query starts
 * only after the views its response updates are available.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.fund.component.FundAutoTransferFlowResultView;
import com.alipay.mobile.fund.component.FundAutoTransferResultView;

public final class FundAutoTransferResultActivity_ extends FundAutoTransferResultActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.fund_auto_transfer_result);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.titleBar));
        // Field names and layout ids differ: the next-run text comes from resultTipView, and the
        // two result views from flowBox and resultBox.
        nextExecuteDayText = ((TextView) hasViews.findViewById(R.id.resultTipView));
        flowResultView = ((FundAutoTransferFlowResultView) hasViews.findViewById(R.id.flowBox));
        resultView = ((FundAutoTransferResultView) hasViews.findViewById(R.id.resultBox));
        loadResult();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the layout later rebinds the fields and runs
        // loadResult again.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }
}
