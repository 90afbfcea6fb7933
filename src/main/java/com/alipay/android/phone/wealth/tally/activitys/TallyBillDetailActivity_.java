/*
 * Wraps the detail activity to bind its view fields and move work between threads.
 * queryInBackground posts a BillDetailLoadTask to the background executor, and showFlows posts a
 * BillDetailRefreshRunnable to the UI thread. The super* methods expose the parent's versions of
 * both. In onCreate, setContentView fires the notifier; onViewChanged then binds the fields and
 * calls setup, so setup runs only after the layout exists.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.uiwight.TallyMonthBillItem;
import com.alipay.android.phone.wealth.tally.uiwight.TallyMonthBillItemAccount;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TallyBillDetailActivity_ extends TallyBillDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Notified by every setContentView overload; this activity registers itself as its listener in
     * onCreate.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public final void showFlows(final List<TallyFlow> flows) {
        // Posted with an empty id and no delay, so it runs on the next pass of the UI thread.
        UiThreadExecutor.runTask("", new BillDetailRefreshRunnable(this, flows) , 0L);
    }

    @Override
    public final void queryInBackground() {
        BackgroundExecutor.execute(new BillDetailLoadTask(this, "", ""));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration on the next line go to
        // viewNotifier. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the notification it triggers leads straight into
        // onViewChanged and then setup.
        setContentView(R.layout.tally_bill_detail);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Every field that setup and showFlows use must be bound before setup is called below.
        contentScroll = ((ScrollView) hasViews.findViewById(R.id.sv_content));
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.action_bar));
        categoryItem = ((TallyMonthBillItem) hasViews.findViewById(R.id.categoryItem));
        accountItem = ((TallyMonthBillItemAccount) hasViews.findViewById(R.id.accountItem));
        detailContent = ((LinearLayout) hasViews.findViewById(R.id.detail_content));
        setup();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    // 供后台任务调用父类的查询实现
    void superQueryInBackground() {
        super.queryInBackground();
    }

    // 供UI线程任务调用父类的显示实现
    void superShowFlows(List<TallyFlow> flows) {
        super.showFlows(flows);
    }
}
