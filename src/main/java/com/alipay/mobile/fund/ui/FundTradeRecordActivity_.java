/*
 * Subclass that installs a per-instance view notifier around super.onCreate and then sets the
 * trade record layout. The resulting onViewChanged binds the list, the two loading-state views,
 * the title bar and the pull-refresh view, then calls init_. No callbacks are rerouted to another
 * thread here, so every method runs on its caller's thread.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.commonui.widget.APTitleBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundTradeRecordActivity_ extends FundTradeRecordActivity implements HasViews, OnViewChangedListener
{
	
    /**
     * Receives only the listeners registered during super.onCreate.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public FundTradeRecordActivity_()
    {
        if (Boolean.FALSE)
            ClassVerifier.class.toString();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Swaps in viewNotifier so that the registration below lands on this instance; the
        // previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound only from this call on, so super.onCreate cannot use any field set in
        // onViewChanged.
        setContentView(R.layout.fund_trade_record);
    }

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

    /**
     * Each overload of setContentView ends here, so every call rebinds all five fields and reruns
     * init_.
     */
    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        this.tradeListView = ((ListView)hasViews.findViewById(R.id.tradeListView));
        // loadingLayout and toLoadLayout are kept as plain Views, so any view type in the layout
        // fits without a cast.
        this.loadingLayout = hasViews.findViewById(R.id.loadingLayout);
        this.toLoadLayout = hasViews.findViewById(R.id.toLoadLayout);
        this.actionBar = ((APTitleBar)hasViews.findViewById(R.id.actionBar));
        this.fundTradeRecordPullRefresh = ((APPullRefreshView)hasViews.findViewById(R.id.pullRefreshView));
        init_();
    }
}
