/*
 * Shows one month's expense or income per category as a pie chart of at most eight sectors, with a
 * detail list below it. loadMonthStatistics reads and totals the month's statistics off the UI
 * thread and hands them to renderPieChart, which sorts them, builds the sectors and writes the
 * centre total. loadCategoryDetail fetches the flows of one category and shows the first five
 * through showCategoryDetail. For the merged eighth sector it lists the remaining categories
 * through showOtherCategories instead. A change of month, class or data reloads the statistics,
 * and a pending pull refresh ends when an update command finishes or fails.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.adapter.PieChartAdapterImpl;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.app.TallyMemoryCacheSingleton;
import com.alipay.android.phone.wealth.tally.bean.MonthStatistic;
import com.alipay.android.phone.wealth.tally.bean.TallyCategory;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.command.Command;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;
import com.alipay.android.phone.wealth.tally.interfaces.ISwtichMonthBillType;
import com.alipay.android.phone.wealth.tally.uiwight.TallyDayBillItem2;
import com.alipay.android.phone.wealth.tally.uiwight.TallyMonthBillItem;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.PieChart;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.PieChartSector;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.common.misc.MoneyUtil;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@EFragment(resName = "tally_fragment_monthbill_with_piechart")
public class TallyMonthWithPieChartFragment extends TallyGestureBaseFragment {

    @ViewById(resName = "scrollView")
    protected ScrollView scrollView;

    @ViewById(resName = "PieChartView")
    protected PieChart pieChart;

    @ViewById(resName = "piechart_center_layout")
    protected LinearLayout pieChartCenterLayout;

    @ViewById(resName = "piechart_label")
    protected TextView pieChartLabel;

    @ViewById(resName = "piechart_layout")
    protected RelativeLayout pieChartLayout;

    @ViewById(resName = "piechart_money")
    protected TextView pieChartMoney;
    /**
     * Created in initPieChart. renderPieChart clears and refills its sectors on every load and
     * then sets it on the chart again.
     */
    private PieChartAdapterImpl pieChartAdapter;

    @ViewById(resName = "piechart_box")
    protected ViewGroup pieChartBox;

    @ViewById(resName = "pie_pullrefreshview")
    protected APPullRefreshView pullRefreshView;

    @ViewById(resName = "Detail_container")
    protected LinearLayout detailContainer;

    @ViewById(resName = "iv_switch")
    protected ImageView switchButton;

    @ViewById(resName = "switch_logo")
    protected ImageView switchLogo;
    public ISwtichMonthBillType billTypeSwitcher;
    GestureDetector gestureDetector;
    /**
     * Only loadPieChartData sets this and only finishRefresh clears it. A data update that no pull
     * started therefore never calls refreshFinished.
     */
    boolean refreshPending = false;
    /**
     * Row 0 holds the expense palette and row 1 the income palette, which matches the colorType
     * that renderPieChart derives from tallyClass.
     */
    int[][] sectorColors = new int[2][];
    /**
     * Only the month of this instant matters, because onTimeChanged reloads only when a new time
     * falls in another month.
     */
    public long statisticTime = System.currentTimeMillis();
    /**
     * Compared ignoring case against the EXPEND and INCOME constants. It is passed to both DAO
     * queries and saved with the instance state.
     */
    String tallyClass = TallyConst.TALLYCLASS.EXPEND;
    /**
     * The sorted list from the last render. Entry i belongs to the sector named i, and when there
     * are more than eight entries, those from index 7 on share the eighth sector.
     */
    List<MonthStatistic> monthStatistics = new ArrayList();
    /**
     * Sum of every amount from the last load, not only the drawn sectors. Each bill row receives
     * it together with its own statistic.
     */
    private BigDecimal totalAMount = new BigDecimal(0);
    /**
     * Index whose details are reloaded when detail data changes. It starts at the first sector.
     */
    int selectedIndex = 0;

    /**
     * Inflates the given layout as a bill row, fills it with one statistic and the month total,
     * hides its progress bar, and makes it clickable through MonthPieBillItemClickListener.
     */
    private TallyMonthBillItem createBillItem(LayoutInflater layoutInflater, MonthStatistic monthStatistic, BigDecimal bigDecimal, int i) {
        TallyMonthBillItem tallyMonthBillItem = (TallyMonthBillItem) layoutInflater.inflate(i, null);
        tallyMonthBillItem.setContentData(monthStatistic, bigDecimal, true);
        tallyMonthBillItem.setProgressBarGone();
        tallyMonthBillItem.setOnClickListener(new MonthPieBillItemClickListener(this, monthStatistic, tallyMonthBillItem));
        return tallyMonthBillItem;
    }

    // Marks a pull refresh as pending so that the next update finishes it.
    static boolean loadPieChartData(TallyMonthWithPieChartFragment fragment) {
        fragment.refreshPending = true;
        return true;
    }

    /**
     * Appends a transfer item and a clickable transfer bill row. Both detail builders call this
     * last, so these rows always end the list.
     */
    private void addTransferItems() {
        LayoutInflater from = LayoutInflater.from(getActivity());
        this.detailContainer.addView((RelativeLayout) from.inflate(R.layout.tally_transfer_item, null));
        RelativeLayout relativeLayout = (RelativeLayout) from.inflate(R.layout.tally_month_transfer_bill_item, null);
        relativeLayout.setOnClickListener(new MonthPieTransferClickListener(this));
        this.detailContainer.addView(relativeLayout);
    }

    /**
     * Runs once the views are bound. The adapter and both palettes must exist before
     * loadMonthStatistics, because renderPieChart reads both. The first load and the pull-refresh
     * hook are set up only after every chart listener is attached.
     */
    @AfterViews
    protected final void initPieChart() {
        this.pieChartAdapter = new PieChartAdapterImpl();
        this.sectorColors[0] = getResources().getIntArray(R.array.PieChartExpendColors);
        this.sectorColors[1] = getResources().getIntArray(R.array.PieChartInComeColors);
        this.pieChart.setRotateSpeed(0.3f);
        this.pieChart.setLongClickable(false);
        this.pieChart.setAdapter(this.pieChartAdapter);
        this.pieChartLayout.setVisibility(View.VISIBLE);
        this.pieChart.initRender(0.5f, 2);
        this.pieChart.setOnRenderFinishListener(new MonthPieRenderFinishListener(this));
        this.pieChart.setOnSectorClickListener(new MonthPieSectorClickListener(this));
        this.pieChart.setOnSectorSelectedListener(new MonthPieSectorSelectedListener(this));
        this.pieChart.setOnCenterButtonClickListener(new MonthPieCenterButtonClickListener(this));
        this.pieChart.setOnSectorChangeListener(new MonthPieSectorChangeListener(this));
        this.pieChart.setOnSectorLongClickListener(new MonthPieSectorLongClickListener(this));
        this.pieChart.setOnCenterButtonLongClickListener(new MonthPieCenterButtonLongClickListener(this));
        this.pieChart.setOnRotateFinishListener(new MonthPieRotateFinishListener(this));
        loadMonthStatistics();
        TallyUtil.setupPullRefresh(this.pullRefreshView, new MonthPieSyncRunnable(this));
        // The fragment is its own gesture listener. Scroll-view touches are forwarded through
        // MonthPieTouchListener.
        this.gestureDetector = new GestureDetector(getActivity(), this, new Handler());
        this.scrollView.setOnTouchListener(new MonthPieTouchListener(this));
    }

    /**
     * Times inside the shown month are ignored and statisticTime keeps its old value. For example,
     * moving from the 3rd to the 20th of the same month causes no reload.
     */
    @Override
    public final void onTimeChanged(long time) {
        super.onTimeChanged(time);
        if (!TallyUtil.isSameMonth(this.statisticTime, time)) {
            this.statisticTime = time;
            loadMonthStatistics();
        }
    }

    /**
     * Rebuilds the detail list: the category's bill row, a caption naming it, up to five flow rows
     * ranked from 1, then the transfer rows. With seven flows, only ranks 1 to 5 appear and the
     * divider under rank 5 is hidden. With no flows, only the bill row, caption and transfer rows
     * remain.
     */
    @UiThread
    protected void showCategoryDetail(MonthStatistic monthStatistic, List<TallyFlow> list) {
        int i = 0;
        // Skipped when the activity is gone or finishing, since the posted call can arrive after
        // the screen has closed.
        if (getActivity() != null && !getActivity().isFinishing()) {
            this.detailContainer.removeAllViews();
            LayoutInflater from = LayoutInflater.from(getActivity());
            TallyMonthBillItem createBillItem = createBillItem(from, monthStatistic, this.totalAMount, R.layout.tally_month_bill_item_1);
            this.detailContainer.addView(createBillItem);
            RelativeLayout relativeLayout = (RelativeLayout) from.inflate(R.layout.tally_text_item, null);
            if (TallyConst.TALLYCLASS.INCOME.equalsIgnoreCase(this.tallyClass)) {
                ((TextView) relativeLayout.findViewById(R.id.text)).setText(getString(R.string.category_rang_income, createBillItem.getTitleName()));
            } else {
                ((TextView) relativeLayout.findViewById(R.id.text)).setText(getString(R.string.category_rang_expand, createBillItem.getTitleName()));
            }
            this.detailContainer.addView(relativeLayout);
            // An exception while building flow rows is logged. Rows added so far stay, and the
            // transfer rows are still appended.
            try {
                int min = Math.min(5, list.size());
                while (i < min) {
                    TallyFlow tallyFlow = list.get(i);
                    TallyDayBillItem2 tallyDayBillItem2 = (TallyDayBillItem2) from.inflate(R.layout.tally_day_bill_item2, null);
                    // -1 is opaque white as an ARGB colour.
                    tallyDayBillItem2.setBackgroundColor(-1);
                    // Ranks 1 to 3 are highlighted, yellow for EXPEND and green for any other
                    // class. Ranks 4 and 5 are grey.
                    if (i < 3) {
                        if (TallyConst.TALLYCLASS.EXPEND.equalsIgnoreCase(this.tallyClass)) {
                            tallyDayBillItem2.setContentData(tallyFlow, i + 1, getResources().getColor(R.color.TextColorLightYellow));
                        } else {
                            tallyDayBillItem2.setContentData(tallyFlow, i + 1, getResources().getColor(R.color.TextColorLightGreen));
                        }
                    } else {
                        tallyDayBillItem2.setContentData(tallyFlow, i + 1, getResources().getColor(R.color.TextColorGrayThree));
                    }
                    tallyDayBillItem2.setOnClickListener(new MonthPieFlowEditClickListener(this, tallyFlow, i));
                    if (i == min - 1) {
                        tallyDayBillItem2.findViewById(R.id.divider_down).setVisibility(View.GONE);
                    }
                    this.detailContainer.addView(tallyDayBillItem2);
                    i++;
                }
            } catch (Exception e) {
                TallyLog.logException(e);
            }
            addTransferItems();
        }
    }

    /**
     * Any failed UPDATE ends a pending refresh whatever its scene. finishRefresh does nothing when
     * no pull is pending.
     */
    @Override
    public final void onDataHandleException(Command.CommandEnum commandEnum, String sceneCode) {
        super.onDataHandleException(commandEnum, sceneCode);
        if (commandEnum == Command.CommandEnum.UPDATE) {
            finishRefresh();
        }
    }

    /**
     * A finished UPDATE ends the refresh only for the month scene, unlike a failure.
     */
    @Override
    public final void onDateRequestEnd(Command.CommandEnum commandEnum, String sceneCode, String subSceneCode) {
        super.onDateRequestEnd(commandEnum, sceneCode, subSceneCode);
        if (commandEnum == Command.CommandEnum.UPDATE && TallyConst.SCENECODE.MONTH.equals(sceneCode)) {
            finishRefresh();
        }
    }

    /**
     * A null class, or the current one ignoring case, keeps the loaded data and skips the reload.
     */
    public final void setTallyClass(String tallyClass) {
        if (tallyClass != null && !tallyClass.equalsIgnoreCase(this.tallyClass)) {
            this.tallyClass = tallyClass;
            loadMonthStatistics();
        }
    }

    /**
     * DETAIL_CHANGED reloads the statistics, and also the selected category's details unless the
     * chart is activated. STATISTIC_CHANGED reloads only the statistics, and other change types do
     * nothing here.
     */
    @Override
    public final void onDataChange(String changeType, String first, String second) {
        super.onDataChange(changeType, first, second);
        if (TallyConst.ChangeType.DETAIL_CHANGED.equalsIgnoreCase(changeType)) {
            if (this.pieChart != null && !this.pieChart.isActivated()) {
                loadCategoryDetail(this.selectedIndex);
            }
            loadMonthStatistics();
        } else if (TallyConst.ChangeType.STATISTIC_CHANGED.equalsIgnoreCase(changeType)) {
            loadMonthStatistics();
        }
    }

    /**
     * Turns the statistics into sectors. Each of the first eight entries at most gets a 15 degree
     * floor plus its share of the remaining 360 - 15 × count degrees. For amounts 50, 30 and 20,
     * the spare span is 315, which gives 172.5, 109.5 and 78 degrees, 360 in all.
     */
    @UiThread
    protected void renderPieChart(BigDecimal bigDecimal, List<MonthStatistic> list) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            this.totalAMount = bigDecimal;
            // The list is sorted in place before it is stored. monthStatistics and list are then the same object, so
            // index i names the same entry in both.
            Collections.sort(list);
            this.monthStatistics = list;
            float f = 0.0f;
            int min = Math.min(8, list.size());
            int i = 360 - (min * 15);
            this.pieChartAdapter.sectors.clear();
            // 0 selects the expense palette and 1 the income palette.
            int colorType = !TallyConst.TALLYCLASS.INCOME.equalsIgnoreCase(this.tallyClass) ? 0 : 1;
            // With no statistics, no sectors are built and the old detail rows are removed.
            if (min == 0) {
                this.detailContainer.removeAllViews();
            }
            int index = 0;
            while (index < min) {
                PieChartSector pieChartSector = new PieChartSector();
                // Falls back to one fixed colour when the palette has no entry for this index.
                pieChartSector.setColor((this.sectorColors.length <= colorType || this.sectorColors[colorType].length <= index) ? 7763574 : this.sectorColors[colorType][index]);
                // Icons come from the in-memory category cache. A category missing there is given
                // TallyConst.getPushIconRes of an empty string.
                TallyCategory category = TallyMemoryCacheSingleton.getInstance().getCategory(this.monthStatistics.get(index).categoryUuid);
                if (category != null) {
                    pieChartSector.setIconId(TallyConst.getPushIconRes(category.getIconId()));
                } else {
                    pieChartSector.setIconId(TallyConst.getPushIconRes(""));
                }
                // The eighth sector takes the rest of the circle and stands for all remaining categories.
                if (index == 7 && 8 < this.monthStatistics.size()) {
                    pieChartSector.setIconId(TallyConst.getPushIconRes("default"));
                }
                // A zero total splits the circle evenly, for example four sectors of 90 degrees.
                // Index 7 takes 360 minus the angles before it, so eight sectors always close the
                // circle.
                float floatValue = index == 7 ? 360.0f - f : bigDecimal.floatValue() == 0.0f ? 360.0f / min : (list.get(index).amount.floatValue() * i) / bigDecimal.floatValue() + 15.0f;
                pieChartSector.setAngle(floatValue);
                float angleSum = f + floatValue;
                // The name is the index, which ties a sector back to its entry in monthStatistics.
                pieChartSector.setName(String.valueOf(index));
                this.pieChartAdapter.addSector(pieChartSector);
                if (index == 7) {
                    break;
                } else {
                    index++;
                    f = angleSum;
                }
            }
            String yuan = getString(R.string.tally_yuan);
            String moneyText = MoneyUtil.formatMoney(bigDecimal.toString()) + yuan;
            int indexOf = moneyText.indexOf(yuan);
            SpannableString spannableString = new SpannableString(moneyText);
            // The formatted amount is drawn at 17 dip and the unit after it at 15 dip. 33 is
            // SPAN_EXCLUSIVE_EXCLUSIVE.
            spannableString.setSpan(new AbsoluteSizeSpan(17, true), 0, indexOf, 33);
            spannableString.setSpan(new AbsoluteSizeSpan(15, true), indexOf, moneyText.length(), 33);
            this.pieChartMoney.setText(spannableString);
            if (TallyConst.TALLYCLASS.INCOME.equalsIgnoreCase(this.tallyClass)) {
                this.switchLogo.setBackgroundResource(R.drawable.switch_income);
                this.pieChartLabel.setText(getResources().getString(R.string.total_income));
            } else {
                this.switchLogo.setBackgroundResource(R.drawable.switch_expend);
                this.pieChartLabel.setText(getResources().getString(R.string.total_expend));
            }
            // Setting the adapter again and re-initialising the render makes the chart draw the
            // new sectors.
            this.pieChart.setAdapter(this.pieChartAdapter);
            this.pieChart.initRender(0.5f, 2);
        }
    }

    /**
     * Runs off the UI thread. It reads the month's statistics for the current class, sums them
     * with BigDecimal, and hands both to renderPieChart. An empty result gives a zero total and an
     * empty chart. IllegalStateException and SQLException are only logged, which leaves the chart
     * as it was.
     */
    @Background
    protected void loadMonthStatistics() {
        TallyDao dao = TallyDaoImpl.create2();
        try {
            List<MonthStatistic> monthCategoryStatistics = dao.getMonthCategoryStatistics(this.statisticTime, this.tallyClass);
            BigDecimal bigDecimal = BigDecimal.valueOf(0L);
            for (MonthStatistic monthStatistic : monthCategoryStatistics) {
                bigDecimal = bigDecimal.add(monthStatistic.amount);
            }
            renderPieChart(bigDecimal, monthCategoryStatistics);
        } catch (IllegalStateException e) {
            TallyLog.logException(e);
        } catch (SQLException e2) {
            TallyLog.logException(e2);
        }
    }

    /**
     * Loads the details for statistics index i off the UI thread. An index past the end, or an
     * empty list, only logs a warning.
     */
    @Background
    protected void loadCategoryDetail(int i) {
        // The field is read once, so the size checks and lookups all use one list even if
        // renderPieChart replaces the field in the meantime.
        List<MonthStatistic> statistics = this.monthStatistics;
        if (statistics.size() > 0 && statistics.size() > i) {
            TallyDao dao = TallyDaoImpl.create2();
            try {
                // With more than eight categories, index 7 is the merged sector, so its detail
                // lists the merged categories instead of flows. With exactly eight, it is an
                // ordinary category.
                if (statistics.size() > 8 && i == 7) {
                    showOtherCategories();
                    return;
                }
                List<TallyFlow> monthFlowsByCategory = dao.getMonthFlowsByCategory(this.statisticTime, statistics.get(i).categoryUuid, this.tallyClass);
                // Flows are sorted before the first five of them are shown.
                Collections.sort(monthFlowsByCategory);
                showCategoryDetail(statistics.get(i), monthFlowsByCategory);
            } catch (Exception e) {
                TallyLog.logException(e);
            }
        } else {
            TallyLog.logWarn("mMonthStatic.size() < index ? how could this happened!!!");
        }
    }

    /**
     * Lists every statistic from index 7 on, the first one with tally_month_bill_item_1, then the
     * transfer rows. Eleven statistics give four category rows.
     */
    @UiThread
    protected void showOtherCategories() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            this.detailContainer.removeAllViews();
            LayoutInflater from = LayoutInflater.from(getActivity());
            for (int i = 7; i < this.monthStatistics.size(); i++) {
                if (i == 7) {
                    this.detailContainer.addView(createBillItem(from, this.monthStatistics.get(i), this.totalAMount, R.layout.tally_month_bill_item_1));
                } else {
                    this.detailContainer.addView(createBillItem(from, this.monthStatistics.get(i), this.totalAMount, R.layout.tally_month_bill_item));
                }
            }
            addTransferItems();
        }
    }

    /**
     * Clearing the flag after refreshFinished means a second update ending for the same pull does
     * nothing.
     */
    @UiThread
    protected void finishRefresh() {
        if (this.refreshPending) {
            this.pullRefreshView.refreshFinished();
            this.refreshPending = false;
        }
    }

    /**
     * Restores the month and class written by onSaveInstanceState, so the keys "time" and
     * "mTallyClass" must match there. A missing key keeps the field's default.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            this.statisticTime = bundle.getLong("time", this.statisticTime);
            this.tallyClass = TallyUtil.getStringOrDefault(bundle, "mTallyClass", this.tallyClass);
        }
    }

    @Override
    public void onDestroy() {
        TallyLog.logDebug("Destroy TallyMonthWithPieChartFragment...");
        super.onDestroy();
    }

    /**
     * Saves the two values that decide what is loaded, so a recreated fragment shows the same
     * month and class.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putLong("time", this.statisticTime);
        bundle.putString("mTallyClass", this.tallyClass);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStop() {
        TallyLog.logDebug("Stop TallyMonthWithPieChartFragment...");
        super.onStop();
    }
}
