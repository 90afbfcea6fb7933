/*
 * Subclass of TallyDayFragment that inflates its layout and binds the view fields by resource id.
 * It moves showFlows and finishRefresh onto the UI thread with no delay, and loadFlows onto a
 * background executor. Each posted task calls back through the static helpers into the superclass
 * method. View binding depends on call order: onCreate registers this fragment on its own
 * notifier, onViewCreated fires that notifier, and onViewChanged assigns the fields before calling
 * initViews.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.alipay.android.phone.wealth.tally.R.layout;
import com.alipay.android.phone.wealth.tally.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.uiwight.StickyHeaderListViewLayout;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TallyDayFragment_ extends TallyDayFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    // Let the posted tasks run the superclass implementations.
    static void refresh(TallyDayFragment_ fragment) {
        fragment.superFinishRefresh();
    }

    static void updateFlows(TallyDayFragment_ fragment, List list) {
        fragment.superShowFlows(list);
    }

    static void callSuperLoadFlows(TallyDayFragment_ fragment) {
        fragment.superLoadFlows();
    }

    @Override
    public final void showFlows(List<TallyFlow> list) {
        // Posts the superclass showFlows to the UI thread with a 0 ms delay and an empty id.
        UiThreadExecutor.runTask("", new DayListUpdateRunnable(this, list), 0L);
    }

    @Override
    public final void loadFlows() {
        // The superclass loadFlows runs on the background executor, and its call to showFlows
        // comes back through the override above.
        BackgroundExecutor.execute(new FragmentBackgroundTask(this, "", ""));
    }

    @Override
    public final void finishRefresh() {
        UiThreadExecutor.runTask("", new DayRefreshRunnable2(this), 0L);
    }

    @Override
    public final View findViewById(int i) {
        // Returns null until onCreateView has stored the content view.
        if (this.contentView_ == null) {
            return null;
        }
        return this.contentView_.findViewById(i);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Swaps in this fragment's notifier for the duration of super.onCreate so the registration
        // lands on it. The previous notifier is then put back so other views are not affected.
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // If the superclass returns no view, the day-bill layout is inflated without attaching it.
        this.contentView_ = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.contentView_ == null) {
            this.contentView_ = layoutInflater.inflate(R.layout.tally_fragment_day_bill, viewGroup, false);
        }
        return this.contentView_;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // The fields must be assigned before initViews, which uses listView, stickyListBox and
        // pullRefreshView.
        this.stickyListBox = (StickyHeaderListViewLayout) hasViews.findViewById(R.id.list_box);
        this.pullRefreshView = (APPullRefreshView) hasViews.findViewById(R.id.segment_pull_refresh_view);
        this.listView = (ListView) hasViews.findViewById(R.id.list_view);
        initViews();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Fires once the view exists, so findViewById can resolve through contentView_.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * These private bridges let the static helpers reach the superclass versions that the
     * overrides above replace.
     */
    private void superFinishRefresh() {
        super.finishRefresh();
    }

    private void superShowFlows(List list) {
        super.showFlows(list);
    }

    private void superLoadFlows() {
        super.loadFlows();
    }
}
