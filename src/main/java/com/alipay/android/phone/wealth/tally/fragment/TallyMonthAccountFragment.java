/*
 * Shows per-month statistics for the month containing time, loaded off the UI thread and displayed
 * through a SegmentListViewStaticAdapter. After views are bound, initViews builds the adapter,
 * hooks pull-to-refresh and inflates an empty-state footer. loadStatistics reads the DAO and hands
 * a copy to showStatistics, which fills the adapter or shows the footer. time and the first
 * visible row survive recreation through the saved state bundle. Reloads follow a move into
 * another month or a bill or all-data change, and UPDATE end or failure events stop the
 * pull-to-refresh spinner.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.adapter.SegmentListViewStaticAdapter;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.bean.MonthStatistic;
import com.alipay.android.phone.wealth.tally.command.Command.CommandEnum;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;
import com.alipay.android.phone.wealth.tally.interfaces.ISwtichMonthBillType;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@EFragment(resName="tally_fragment_month_account_bill")
public class TallyMonthAccountFragment extends TallyBaseFragment
  implements AbsListView.OnScrollListener
{
  /**
   * Any instant inside the month being shown; onTimeChanged compares only its month.
   */
  public long time = 0L;

  @ViewById(resName="month_list_view")
  protected ListView listView;
  /**
   * List last handed to the adapter with data; showStatistics empties it before replacing it.
   */
  List<MonthStatistic> statistics;
  protected View footerView;
  public ISwtichMonthBillType billTypeSwitcher;

  @ViewById(resName="segment_pull_refresh_view")
  APPullRefreshView refreshView;
  private SegmentListViewStaticAdapter adapter;
  private int firstVisibleItem = 0;
  /**
   * Set once setupListView has run with a live activity; onStart retries the setup while it is
   * false.
   */
  private boolean listReady = false;
  /**
   * Guards finishRefresh so refreshFinished is called only while a refresh is marked in progress.
   */
  boolean refreshing = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    if (savedInstanceState != null)
    {
      // Restored before the views are built, so setupListView scrolls to the saved row and queries
      // the saved month.
      this.time = savedInstanceState.getLong("time", this.time);
      this.firstVisibleItem = savedInstanceState.getInt("firstVisible", this.firstVisibleItem);
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    outState.putLong("time", this.time);
    outState.putInt("firstVisible", this.firstVisibleItem);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Tracked on every scroll so onSaveInstanceState can record the position.
    this.firstVisibleItem = firstVisibleItem;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // Covers the case where setupListView skipped its work because the activity was missing or
    // finishing at view-binding time.
    if (!this.listReady)
      setupListView();
  }

  @AfterViews
  protected final void initViews()
  {
    setupListView();
    TallyUtil.setupPullRefresh(this.refreshView, new MonthAccountSyncRunnable(this));
    // Empty-state footer, inflated without a parent; showStatistics adds it for empty results and
    // removes it when data arrives.
    this.footerView = getActivity().getLayoutInflater().inflate(R.layout.tally_flow_tip_view, null);
    this.footerView.findViewById(R.id.icon).setBackgroundResource(R.drawable.flow_empty);
  }

  @Override
  public final void onTimeChanged(long newTime)
  {
    super.onTimeChanged(newTime);
    // Example: moving from the 3rd to the 20th of one month keeps time and skips the reload, while
    // moving into the next month stores the new time and reloads.
    if (!TallyUtil.isSameMonth(this.time, newTime))
    {
      this.time = newTime;
      loadStatistics();
    }
  }

  @Override
  public final void onDataHandleException(CommandEnum command, String detail)
  {
    super.onDataHandleException(command, detail);
    // Any failed UPDATE stops the spinner, but a finished UPDATE does so only for the
    // month-account scene.
    if (command == CommandEnum.UPDATE)
      finishRefresh();
  }

  @Override
  public final void onDateRequestEnd(CommandEnum command, String sceneCode, String extra)
  {
    super.onDateRequestEnd(command, sceneCode, extra);
    if (command == CommandEnum.UPDATE && TallyConst.SCENECODE.MONTH_ACCOUNT.equals(sceneCode))
      finishRefresh();
  }

  @Override
  public final void onDataChange(String changeType, String param, String extra)
  {
    super.onDataChange(changeType, param, extra);
    if (TallyConst.ChangeType.BILL_CHANGED.equalsIgnoreCase(changeType))
      loadStatistics();
    else if (TallyConst.ChangeType.ALL_CHANGED.equalsIgnoreCase(changeType))
      loadStatistics();
  }

  @UiThread
  protected void showStatistics(List<MonthStatistic> list)
  {
    int i = 0;
    // Results arrive from a background load, so all UI work is skipped once the activity is gone
    // or finishing.
    if (getActivity() != null && !getActivity().isFinishing())
    {
      if (list != null && !list.isEmpty())
      {
        // With one footer attached this runs once: the count drops to zero after the removal,
        // ending the loop.
        for (; i < this.listView.getFooterViewsCount(); i++)
          this.listView.removeFooterView(this.footerView);
        if (this.statistics != null)
          this.statistics.clear();
        this.statistics = list;
      }
      else
      {
        // show the empty tip as footer when there is nothing to list
        if (this.listView.getFooterViewsCount() == 0)
        {
          // The footer is added as unselectable, and the adapter is set again so the list picks it
          // up.
          this.listView.addFooterView(this.footerView, null, false);
          this.listView.setAdapter(this.adapter);
        }
        // A null result becomes an empty list, so the adapter is always given a non-null list.
        if (list == null)
          list = new ArrayList<>();
      }
      if (this.adapter != null && getActivity() != null)
      {
        // Both the data case and the empty case reach the adapter here.
        this.adapter.setData(list);
        this.adapter.notifyDataSetChanged();
      }
    }
  }

  @UiThread
  protected void setupListView()
  {
    if (getActivity() != null && !getActivity().isFinishing())
    {
      // A fresh adapter replaces any earlier one; billTypeSwitcher must be set before this point,
      // since it is copied here only.
      this.adapter = new SegmentListViewStaticAdapter(getActivity());
      this.adapter.monthBillTypeSwitcher = this.billTypeSwitcher;
      this.listView.setAdapter(this.adapter);
      this.listView.setFadingEdgeLength(0);
      this.listView.setOnScrollListener(this);
      this.listView.setSelection(this.firstVisibleItem);
      this.listView.setOnItemClickListener(new MonthAccountItemClickListener(this));
      this.listReady = true;
      // Every successful setup starts a fresh load for the current time.
      loadStatistics();
    }
  }

  @Background
  protected void loadStatistics()
  {
    TallyDao dao = TallyDaoImpl.create2();
    try
    {
      List<MonthStatistic> loaded = dao.getMonthStatistics(this.time);
      // hand a copy to the UI thread and empty the list the DAO returned
      List<MonthStatistic> copy = new ArrayList<>();
      copy.addAll(loaded);
      loaded.clear();
      // The copy stays intact after loaded is cleared, so showStatistics can receive it later on
      // another thread.
      showStatistics(copy);
    }
    catch (IllegalStateException e)
    {
      // Failures are only logged; the list keeps what it showed and no refresh is finished.
      TallyLog.logException(e);
    }
    catch (SQLException e)
    {
      TallyLog.logException(e);
    }
  }

  @UiThread
  protected void finishRefresh()
  {
    if (this.refreshing)
    {
      this.refreshView.refreshFinished();
      this.refreshing = false;
    }
  }
}
