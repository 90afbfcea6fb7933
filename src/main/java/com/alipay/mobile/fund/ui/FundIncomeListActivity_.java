/*
 * Subclass that wires the income list screen to its base activity. onCreate installs this
 * instance's view notifier around super.onCreate and then sets the layout, whose view-changed
 * callback binds the title bar and list and calls init_. The result callbacks and loadIncomeData
 * are not run inline; each wraps its arguments in a task that UiThreadExecutor posts to the main
 * thread. The base-class versions are reachable only through the private super* wrappers, which
 * the static callSuper accessors expose to other classes in the package.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.ProfitQueryResult;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.ProfitRateQueryResult;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.TenThousandProfitQueryResult;
import com.alipay.mobilewealth.core.model.models.mfund.ProfitInfo;
import com.alipay.mobilewealth.core.model.models.mfund.ProfitRateInfo;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundIncomeListActivity_ extends FundIncomeListActivity implements HasViews, OnViewChangedListener
{
	
    /**
     * Collects the listeners registered while super.onCreate runs; there is one per instance, so
     * two live activities never share one.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public FundIncomeListActivity_()
    {
        if (Boolean.FALSE)
            ClassVerifier.class.toString();
    }

    // Accessors that let the UI thread tasks run the base class implementations
    static void callSuperLoadIncomeData(FundIncomeListActivity_ activity)
    {
        activity.superLoadIncomeData();
    }

    static void callSuperOnProfitResult(FundIncomeListActivity_ activity, ProfitQueryResult result, List list)
    {
        activity.superOnProfitResult(result, list);
    }

    static void callSuperOnProfitRateResult(FundIncomeListActivity_ activity, ProfitRateQueryResult result, List list)
    {
        activity.superOnProfitRateResult(result, list);
    }

    static void callSuperOnTenThousandProfitResult(FundIncomeListActivity_ activity, TenThousandProfitQueryResult result, List list)
    {
        activity.superOnTenThousandProfitResult(result, list);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier returns whatever notifier was current. Registering after the swap puts
        // this listener on viewNotifier, and restoring the old notifier after super.onCreate keeps
        // later registrations elsewhere from landing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the restore, so titleBar and contentLayout are still null while
        // super.onCreate runs; they are bound only when this call fires onViewChanged.
        setContentView(R.layout.fund_income_list);
    }

    /**
     * All three overloads notify, so any later setContentView call rebinds the fields and runs
     * init_ again.
     */
    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        // findViewById yields null when an id is missing from the layout, and the casts throw if
        // an id names a different widget type.
        this.titleBar = ((APTitleBar)hasViews.findViewById(R.id.title_bar));
        this.contentLayout = ((ListView)hasViews.findViewById(R.id.content_layout));
        init_();
    }

    @Override
    public final void onTenThousandProfitResult(TenThousandProfitQueryResult result, List<ProfitInfo> profitInfos)
    {
        // Posted with delay 0 rather than called directly, so the base handler always runs on the
        // main thread, even when the result arrives on a worker thread.
        UiThreadExecutor.runTask("", new TenThousandProfitTask(this, result, profitInfos), 0);
    }

    @Override
    public final void onProfitRateResult(ProfitRateQueryResult result, List<ProfitRateInfo> profitRateInfos)
    {
        UiThreadExecutor.runTask("", new ProfitRateTask(this, result, profitRateInfos), 0);
    }

    @Override
    public final void onProfitResult(ProfitQueryResult result, List<ProfitInfo> profitInfos)
    {
        UiThreadExecutor.runTask("", new ProfitTask(this, result, profitInfos), 0);
    }

    @Override
    public final void loadIncomeData()
    {
        // Loading is deferred the same way, so the caller returns before the base loadIncomeData
        // runs.
        UiThreadExecutor.runTask("", new ReloadIncomeTask(this), 0);
    }

    private void superLoadIncomeData()
    {
        super.loadIncomeData();
    }

    private void superOnProfitResult(ProfitQueryResult result, List list)
    {
        super.onProfitResult(result, list);
    }

    private void superOnProfitRateResult(ProfitRateQueryResult result, List list)
    {
        super.onProfitRateResult(result, list);
    }

    private void superOnTenThousandProfitResult(TenThousandProfitQueryResult result, List list)
    {
        super.onTenThousandProfitResult(result, list);
    }
}
