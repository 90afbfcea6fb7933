/*
 * AndroidAnnotations-style subclass of BillListActivity that binds its views and moves its
 * threaded methods onto executors. onCreate makes this activity's notifier current around
 * super.onCreate, then sets the layout. Each setContentView fires the notifier, so onViewChanged
 * looks up the views and starts the first request. The methods overridden here only post a task,
 * to BackgroundExecutor for background work or to UiThreadExecutor for UI work, and the static
 * bridges below then reach the base implementation through super.
 */
package com.alipay.mobile.bill.list.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;
import com.alipay.mobilebill.common.service.model.resp.OperateRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillListActivity_ extends BillListActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public final void deleteItem(SingleListItem paramSingleListItem)
  {
    // Returns at once; the deletion itself runs later on a background thread, so callers can't
    // assume it is done.
    BackgroundExecutor.execute(new SingleItemBackgroundTask(this, "", "", paramSingleListItem));
  }

  @Override
  public final void hideProgress()
  {
    UiThreadExecutor.runTask("", new ActivityFinishCheckTask(this), 0L);
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // Listeners registered during super.onCreate go to this activity's notifier, and the previous
    // notifier is restored afterwards.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Called after super.onCreate, so the base setup is done before views are bound and
    // onRequestStart runs.
    setContentView(R.layout.activity_bill_list);
  }

  @Override
  public final void onItemDeleted(SingleListItem paramSingleListItem)
  {
    UiThreadExecutor.runTask("", new ItemRunnable(this, paramSingleListItem), 0L);
  }

  @Override
  public final void onListLoaded(QueryListRes paramQueryListRes, boolean paramBoolean)
  {
    UiThreadExecutor.runTask("", new QueryResultRunnable(this, paramQueryListRes, paramBoolean), 0L);
  }

  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    this.loadingView = paramHasViews.findViewById(R.id.bill_list_loading);
    this.monthHeader = ((ViewGroup)paramHasViews.findViewById(R.id.bill_list_month_header));
    this.contentContainer = paramHasViews.findViewById(R.id.bill_list_container);
    this.titleBar = ((AUTitleBar)paramHasViews.findViewById(R.id.bill_list_title_bar));
    this.listView = ((APListView)paramHasViews.findViewById(R.id.bill_list_view));
    this.pullRefresh = ((APPullRefreshView)paramHasViews.findViewById(R.id.bill_list_pull_refresh));
    // Every setContentView call reruns this, so the request start fires again whenever the content
    // is replaced.
    onRequestStart();
  }

  @Override
  public final void openTradeDetail(String paramString)
  {
    // The only delayed task here: the trade detail opens 500 ms after the call.
    UiThreadExecutor.runTask("", new StringTitleRunnable(this, paramString), 500L);
  }

  @Override
  public final void prefetchData()
  {
    // The prefetch runs on a background thread, not on the caller's thread.
    BackgroundExecutor.execute(new ActivityBackgroundTask(this, "", ""));
  }

  @Override
  public final void refreshList()
  {
    UiThreadExecutor.runTask("", new ActivityFinishCheckRunnable(this), 0L);
  }

  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // The notifier fires after the base call, so the new layout's views can already be found.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void showErrorToast(String paramString)
  {
    UiThreadExecutor.runTask("", new StringMessageRunnable(this, paramString), 0L);
  }

  @Override
  public final void showLoadingView()
  {
    UiThreadExecutor.runTask("", new ActivityRefreshRunnable(this), 0L);
  }

  @Override
  public final void showOperateError(OperateRes paramOperateRes)
  {
    UiThreadExecutor.runTask("", new OperateResultRunnable(this, paramOperateRes), 0L);
  }

  @Override
  public final void showProgress(String paramString)
  {
    UiThreadExecutor.runTask("", new ActivityMessageRunnable(this, paramString), 0L);
  }

  // The tasks posted above run the activity's own methods through these.
  static void deleteItem(BillListActivity_ activity, SingleListItem item) { activity.superDeleteItem(item); }
  /**
   * Calls super directly, because the public method would reach this class's override and only
   * post another task.
   */
  private void superDeleteItem(SingleListItem item) { super.deleteItem(item); }

  static void hideProgress(BillListActivity_ activity) { activity.superHideProgress(); }
  private void superHideProgress() { super.hideProgress(); }

  static void onItemDeleted(BillListActivity_ activity, SingleListItem item) { activity.superOnItemDeleted(item); }
  private void superOnItemDeleted(SingleListItem item) { super.onItemDeleted(item); }

  static void onListLoaded(BillListActivity_ activity, QueryListRes res, boolean isCache) { activity.superOnListLoaded(res, isCache); }
  private void superOnListLoaded(QueryListRes res, boolean isCache) { super.onListLoaded(res, isCache); }

  static void openTradeDetail(BillListActivity_ activity, String tradeNo) { activity.superOpenTradeDetail(tradeNo); }
  private void superOpenTradeDetail(String tradeNo) { super.openTradeDetail(tradeNo); }

  static void prefetchData(BillListActivity_ activity) { activity.superPrefetchData(); }
  private void superPrefetchData() { super.prefetchData(); }

  static void refreshList(BillListActivity_ activity) { activity.superRefreshList(); }
  private void superRefreshList() { super.refreshList(); }

  static void showErrorToast(BillListActivity_ activity, String message) { activity.superShowErrorToast(message); }
  private void superShowErrorToast(String message) { super.showErrorToast(message); }

  static void showLoadingView(BillListActivity_ activity) { activity.superShowLoadingView(); }
  private void superShowLoadingView() { super.showLoadingView(); }

  static void showOperateError(BillListActivity_ activity, OperateRes result) { activity.superShowOperateError(result); }
  private void superShowOperateError(OperateRes result) { super.showOperateError(result); }

  static void showProgress(BillListActivity_ activity, String message) { activity.superShowProgress(message); }
  private void superShowProgress(String message) { super.showProgress(message); }
}
