/*
 * Subclass that runs in place of the list activity and wires up its views. onCreate installs its
 * own view-change notifier, so the setContentView at the end of onCreate triggers onViewChanged,
 * which binds listView and titleBar and then calls initViews. showRuleList and onRuleRemoved are
 * re-posted to the main thread, so RPC callbacks can call them from any thread.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInApplyResult;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundAutoTransferInListActivity_ extends FundAutoTransferInListActivity implements HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier that the setContentView overrides fire.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void showRuleList(final FundAutoTransferInApplyResult result)
    {
        // Zero delay: the body runs on the main thread as soon as it is scheduled there.
        UiThreadExecutor.runTask("", new Runnable()
        {
            public void run()
            {
                FundAutoTransferInListActivity_.super.showRuleList(result);
            }
        }
        , 0L);
    }

    @Override
    public final void onRuleRemoved(final String ruleId)
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            public void run()
            {
                FundAutoTransferInListActivity_.super.onRuleRemoved(ruleId);
            }
        }
        , 0L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Our notifier is active only while super.onCreate runs, so this activity registers with
        // it and not with whichever notifier was active before; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here fires onViewChanged, so views are bound and initViews runs at
        // the end of onCreate.
        setContentView(R.layout.fund_auto_transfer_out_list);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        // The list comes from the layout id settingListView.
        listView = ((ListView) hasViews.findViewById(R.id.settingListView));
        this.titleBar = ((APTitleBar) hasViews.findViewById(R.id.titleBar));
        // initViews uses both fields, so it is called only after both are assigned.
        initViews();
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        // Each setContentView overload notifies, so any later call binds the views again and
        // reruns initViews.
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }
}
