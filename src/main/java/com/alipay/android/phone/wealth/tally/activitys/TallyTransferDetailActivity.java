/*
 * Shows the month's transfer statistics as a list. initViews reads the month from the date extra,
 * sets up the list, footer and adapter, then starts loadStatistics. That runs in the background:
 * it queries the DAO for transfer-class statistics, then calls showStatistics for a non-empty
 * result or showEmptyTip for an empty one, both on the UI thread. The statistics list is shared
 * with TransferItemClickListener, which reads rows from it by position.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.adapter.SegmentListViewStaticAdapter;
import com.alipay.android.phone.wealth.tally.bean.MonthStatistic;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 转账信息统计
 */
@EActivity(resName = "tally_bill_inner_transfer_activity")
public class TallyTransferDetailActivity extends TallyBaseActivity {
    /**
     * Null if setup in initViews failed; showStatistics checks for that before updating it.
     */
    private SegmentListViewStaticAdapter adapter;

    /**
     * Filled by showStatistics and read by TransferItemClickListener, so its order must match the
     * rows the adapter shows.
     */
    List<MonthStatistic> statistics;

    @ViewById(resName = "title_bar")
    protected APTitleBar titleBar;

    @ViewById(resName = "list_view")
    protected APListView listView;

    /**
     * Month to query, in milliseconds; 0 when the intent has no date extra. It is also passed on
     * to the bill detail screen.
     */
    long date = 0;

    /**
     * Always 0 here, so the list opens scrolled to the top.
     */
    private int selectedPosition = 0;

    /**
     * Footer that shows the empty-state icon; it starts hidden and is shown only when the query
     * returns no rows.
     */
    protected View emptyTipView;

    @AfterViews
    protected void initViews() {
        try {
            Intent intent = getIntent();
            date = intent.getLongExtra("date", 0);
            statistics = new ArrayList<MonthStatistic>();
            adapter = new SegmentListViewStaticAdapter(this);
        } catch (Exception e) {
            // the list and adapter stay unset when the date extra can't be read
        }
        titleBar.setTitleText(getString(R.string.tally_title_transfer_detail));
        emptyTipView = getLayoutInflater().inflate(R.layout.tally_flow_tip_view, null);
        emptyTipView.findViewById(R.id.icon).setBackgroundResource(R.drawable.flow_empty);
        // The footer is added only when the list has none yet, so running initViews again does not
        // stack a second tip.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(emptyTipView);
            emptyTipView.setVisibility(View.GONE);
        }
        listView.setAdapter(adapter);
        listView.setFadingEdgeLength(0);
        listView.setSelection(selectedPosition);
        listView.setOnItemClickListener(new TransferItemClickListener(this));
        // Called last, after the adapter and footer are in place, because both result paths touch
        // them.
        loadStatistics();
    }

    @UiThread
    protected void showStatistics(List<MonthStatistic> statistics) {
        // Cleared and refilled, not replaced, because the click listener reads this same list.
        this.statistics.clear();
        this.statistics.addAll(statistics);
        // With data to show, the empty tip footer is removed so it doesn't trail the rows.
        listView.removeFooterView(emptyTipView);
        if (adapter != null) {
            // The adapter is given the list passed in, while the field holds its own copy of the
            // same items.
            adapter.setData(statistics);
            adapter.notifyDataSetChanged();
        }
    }

    @Background
    protected void loadStatistics() {
        TallyDao tallyDao = TallyDaoImpl.create2();
        try {
            List<MonthStatistic> result = tallyDao.getMonthCategoryStatistics(date, TallyConst.TALLYCLASS.TRANSFER);
            if (!result.isEmpty()) {
                List<MonthStatistic> list = new ArrayList<MonthStatistic>();
                list.addAll(result);
                // The DAO's list is cleared only after its items were copied, so the list sent to
                // the UI thread keeps them.
                result.clear();
                showStatistics(list);
            } else {
                showEmptyTip();
            }
        } catch (IllegalStateException e) {
            TallyLog.logException(e);
        } catch (SQLException e) {
            TallyLog.logException(e);
        }
    }

    @UiThread
    protected void showEmptyTip() {
        // Guards against a call before initViews has inflated the footer.
        if (emptyTipView != null) {
            emptyTipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page tracking opens under code a222.b2350; the pause and resume calls use the same code
        // so events group under one page.
        SpmTracker.onPageCreate(this, "a222.b2350");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpmTracker.onPagePause(this, "a222.b2350", "cashbook", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, "a222.b2350");
    }
}
