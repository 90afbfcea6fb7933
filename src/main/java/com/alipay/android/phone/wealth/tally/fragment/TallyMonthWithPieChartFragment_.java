/*
 * Subclass that binds the layout's views and moves the annotated methods onto their threads. The
 * two loaders are queued with BackgroundExecutor and the four UI methods are posted with
 * UiThreadExecutor without delay, so each override returns before its work runs. The private
 * super$ methods run the parent's bodies directly, and the static helpers expose them under other
 * names to the rest of the package. View binding runs from onViewCreated, which notifies
 * onViewChanged to look up each view, wire the switch button and call initPieChart.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.bean.MonthStatistic;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.PieChart;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.math.BigDecimal;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TallyMonthWithPieChartFragment_ extends TallyMonthWithPieChartFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Helper names differ from their targets: refresh runs finishRefresh, reload runs
     * showOtherCategories, updateTotal runs renderPieChart, updateCategoryList runs
     * showCategoryDetail, loadData runs loadMonthStatistics and loadCategoryData runs
     * loadCategoryDetail.
     */
    static void refresh(TallyMonthWithPieChartFragment_ fragment_) {
        fragment_.super$finishRefresh();
    }

    static void loadCategoryData(TallyMonthWithPieChartFragment_ fragment_, int i) {
        fragment_.super$loadCategoryDetail(i);
    }

    static void updateCategoryList(TallyMonthWithPieChartFragment_ fragment_, MonthStatistic statistic, List list) {
        fragment_.super$showCategoryDetail(statistic, list);
    }

    static void updateTotal(TallyMonthWithPieChartFragment_ fragment_, BigDecimal decimal, List list) {
        fragment_.super$renderPieChart(decimal, list);
    }

    static void reload(TallyMonthWithPieChartFragment_ fragment_) {
        fragment_.super$showOtherCategories();
    }

    static void loadData(TallyMonthWithPieChartFragment_ fragment_) {
        fragment_.super$loadMonthStatistics();
    }

    @Override
    public final void showCategoryDetail(MonthStatistic monthStatistic, List<TallyFlow> list) {
        UiThreadExecutor.runTask("", new MonthPieListUpdateRunnable(this, monthStatistic, list), 0L);
    }

    @Override
    public final void renderPieChart(BigDecimal bigDecimal, List<MonthStatistic> list) {
        UiThreadExecutor.runTask("", new MonthPieTotalUpdateRunnable(this, bigDecimal, list), 0L);
    }

    /**
     * Every call queues a new task, so repeated changes can load the statistics more than once,
     * and each load renders its own result.
     */
    @Override
    public final void loadMonthStatistics() {
        BackgroundExecutor.execute(new MonthPieLoadTask(this, "", ""));
    }

    @Override
    public final void loadCategoryDetail(int i) {
        BackgroundExecutor.execute(new MonthPieIndexLoadTask(this, "", "", i));
    }

    @Override
    public final void showOtherCategories() {
        UiThreadExecutor.runTask("", new MonthPieReloadRunnable(this), 0L);
    }

    @Override
    public final void finishRefresh() {
        UiThreadExecutor.runTask("", new MonthPieRefreshRunnable(this), 0L);
    }

    /**
     * Returns null until onCreateView has stored the content view, so lookups before that find
     * nothing.
     */
    @Override
    public final View findViewById(int i) {
        if (this.contentView_ == null) {
            return null;
        }
        return this.contentView_.findViewById(i);
    }

    /**
     * This fragment's notifier is made current while super.onCreate runs, and this fragment
     * registers as its listener. The previous notifier is restored afterwards.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    /**
     * When the parent supplies no view, the layout is inflated without attaching it, because the
     * fragment's container adds it.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.contentView_ = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.contentView_ == null) {
            this.contentView_ = layoutInflater.inflate(R.layout.tally_fragment_monthbill_with_piechart, viewGroup, false);
        }
        return this.contentView_;
    }

    /**
     * Called from onViewCreated through the notifier. initPieChart must come last, because it uses
     * pieChart, pullRefreshView and scrollView, which are assigned just above.
     */
    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.switchLogo = (ImageView) hasViews.findViewById(R.id.switch_logo);
        this.scrollView = (ScrollView) hasViews.findViewById(R.id.scrollView);
        this.pieChartBox = (ViewGroup) hasViews.findViewById(R.id.piechart_box);
        this.detailContainer = (LinearLayout) hasViews.findViewById(R.id.Detail_container);
        this.pieChartLayout = (RelativeLayout) hasViews.findViewById(R.id.piechart_layout);
        this.pieChartLabel = (TextView) hasViews.findViewById(R.id.piechart_label);
        this.pieChartMoney = (TextView) hasViews.findViewById(R.id.piechart_money);
        this.pieChartCenterLayout = (LinearLayout) hasViews.findViewById(R.id.piechart_center_layout);
        this.pullRefreshView = (APPullRefreshView) hasViews.findViewById(R.id.pie_pullrefreshview);
        this.switchButton = (ImageView) hasViews.findViewById(R.id.iv_switch);
        this.pieChart = (PieChart) hasViews.findViewById(R.id.PieChartView);
        // A missing switch button is tolerated and simply gets no listener.
        if (this.switchButton != null) {
            this.switchButton.setOnClickListener(new MonthPieShareClickListener(this));
        }
        initPieChart();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Notifying here binds the views and initialises the chart each time the fragment's view
        // is created.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * These bypass this class's overrides and run the parent's body on the calling thread. Calling
     * the public method instead would only queue or post the work again.
     */
    private void super$finishRefresh() {
        super.finishRefresh();
    }

    private void super$loadCategoryDetail(int index) {
        super.loadCategoryDetail(index);
    }

    private void super$showCategoryDetail(MonthStatistic statistic, List list) {
        super.showCategoryDetail(statistic, list);
    }

    private void super$renderPieChart(BigDecimal decimal, List list) {
        super.renderPieChart(decimal, list);
    }

    private void super$showOtherCategories() {
        super.showOtherCategories();
    }

    private void super$loadMonthStatistics() {
        super.loadMonthStatistics();
    }
}
