/*
 * Subclass of TallyMonthAccountFragment that binds the list and pull-refresh views and moves the
 * four annotated methods onto executors. setupListView, finishRefresh and showStatistics are
 * queued on the UI thread, and loadStatistics runs on a background executor. onCreate registers
 * this object with its own notifier, and onCreateView stores the root. onViewCreated then fires
 * onViewChanged, which binds both views and calls initViews. Each queued task reaches the original
 * body through a static helper and a private super$ wrapper rather than the override, which would
 * only queue again.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.bean.MonthStatistic;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TallyMonthAccountFragment_
  extends TallyMonthAccountFragment
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View view_;

  // Let the posted tasks run the superclass bodies.
  static void refresh(TallyMonthAccountFragment_ fragment)
  {
    // Runs the superclass setupListView body.
    fragment.super$setupListView();
  }

  static void reload(TallyMonthAccountFragment_ fragment)
  {
    // Runs the superclass finishRefresh body.
    fragment.super$finishRefresh();
  }

  static void updateStatistics(TallyMonthAccountFragment_ fragment, List<MonthStatistic> list)
  {
    fragment.super$showStatistics(list);
  }

  static void loadData(TallyMonthAccountFragment_ fragment)
  {
    fragment.super$loadStatistics();
  }

  private void super$setupListView()
  {
    super.setupListView();
  }

  private void super$finishRefresh()
  {
    super.finishRefresh();
  }

  private void super$showStatistics(List<MonthStatistic> list)
  {
    super.showStatistics(list);
  }

  private void super$loadStatistics()
  {
    super.loadStatistics();
  }

  @Override
  public final View findViewById(int id)
  {
    // Scoped to this fragment's root; null until onCreateView has stored it.
    return this.view_ == null ? null : this.view_.findViewById(id);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The swap is limited to super.onCreate, and the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.view_ = super.onCreateView(inflater, container, savedInstanceState);
    if (this.view_ == null)
      this.view_ = inflater.inflate(R.layout.tally_fragment_month_account_bill, container, false);
    return this.view_;
  }

  @Override
  public final void onViewChanged(HasViews views)
  {
    this.listView = ((ListView)views.findViewById(R.id.month_list_view));
    this.refreshView = ((APPullRefreshView)views.findViewById(R.id.segment_pull_refresh_view));
    // Called only after both fields are bound, since setupListView and the pull-refresh setup use
    // them.
    initViews();
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Must follow super.onViewCreated, because this call starts view binding through
    // onViewChanged.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setupListView()
  {
    // Queued with zero delay, so the list setup and its first load happen after this returns.
    UiThreadExecutor.runTask("", new MonthAccountRefreshRunnable(this), 0L);
  }

  @Override
  public final void finishRefresh()
  {
    UiThreadExecutor.runTask("", new MonthAccountReloadRunnable(this), 0L);
  }

  @Override
  public final void showStatistics(List<MonthStatistic> list)
  {
    // Lets the background load deliver results from its own thread; the adapter is touched only on
    // the UI thread.
    UiThreadExecutor.runTask("", new MonthAccountListUpdateRunnable(this, list), 0L);
  }

  @Override
  public final void loadStatistics()
  {
    // Runs off the calling thread; its results return through showStatistics, which is itself
    // queued to the UI thread.
    BackgroundExecutor.execute(new MonthAccountLoadTask(this, "", ""));
  }
}
