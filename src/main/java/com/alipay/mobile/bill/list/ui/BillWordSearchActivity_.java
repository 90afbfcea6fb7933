/*
 * Supplies threading and view binding for the annotated activity. Each UI-thread method is
 * re-posted through UiThreadExecutor with no delay, and deleteItem is handed to
 * BackgroundExecutor. onCreate installs its own OnViewChangedNotifier while super.onCreate runs
 * and registers this class as a listener. The setContentView call that follows notifies it, so
 * onViewChanged binds searchBar and searchList and then calls onRequestStart. The static and super
 * bridges let the posted tasks reach the parent's method bodies.
 */
package com.alipay.mobile.bill.list.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;
import com.alipay.mobilebill.common.service.model.resp.OperateRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillWordSearchActivity_ extends BillWordSearchActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public final void onQueryResult(QueryListRes listRes) {
        // Returns at once; the parent's result handling runs later on the UI thread.
        UiThreadExecutor.runTask("", new QueryResultRunnable2(this, listRes), 0L);
    }

    @Override
    public final void deleteItem(SingleListItem item) {
        // The delete RPC runs on the background executor, and its success and error calls return
        // through the overrides below.
        BackgroundExecutor.execute(new DeleteBackgroundRunnable(this, "", "", item));
    }

    @Override
    public final void onDeleteError(OperateRes result) {
        UiThreadExecutor.runTask("", new DeleteErrorRunnable(this, result), 0L);
    }

    @Override
    public final void onDeleteSuccess(SingleListItem item) {
        UiThreadExecutor.runTask("", new DeleteSuccessRunnable(this, item), 0L);
    }

    @Override
    public final void showProgress(String str) {
        UiThreadExecutor.runTask("", new ShowProgressRunnable(this, str), 0L);
    }

    @Override
    public final void hideProgress() {
        UiThreadExecutor.runTask("", new HideProgressRunnable(this), 0L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registration lands in viewNotifier because it is installed first. The previous notifier
        // is restored after super.onCreate, so the parent's rpcService lookup finishes before any
        // view setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged, which reaches onViewChanged and starts
        // the search screen.
        setContentView(R.layout.activity_bill_search_word);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Views are bound before onRequestStart, which uses searchBar and searchList.
        searchBar = (AUSearchBar) hasViews.findViewById(R.id.billSearchBar);
        searchList = (APListView) hasViews.findViewById(R.id.billSearchList);
        onRequestStart();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the parent has set the view, so the bindings
        // point at the new hierarchy.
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

    // The tasks posted above run the activity's own methods through these.
    static void onQueryResult(BillWordSearchActivity_ activity, QueryListRes listRes) { activity.superOnQueryResult(listRes); }
    /**
     * Calling super skips the overrides above; calling the public method instead would only post
     * the task again.
     */
    private void superOnQueryResult(QueryListRes listRes) { super.onQueryResult(listRes); }

    static void deleteItem(BillWordSearchActivity_ activity, SingleListItem item) { activity.superDeleteItem(item); }
    private void superDeleteItem(SingleListItem item) { super.deleteItem(item); }

    static void onDeleteError(BillWordSearchActivity_ activity, OperateRes result) { activity.superOnDeleteError(result); }
    private void superOnDeleteError(OperateRes result) { super.onDeleteError(result); }

    static void onDeleteSuccess(BillWordSearchActivity_ activity, SingleListItem item) { activity.superOnDeleteSuccess(item); }
    private void superOnDeleteSuccess(SingleListItem item) { super.onDeleteSuccess(item); }

    static void showProgress(BillWordSearchActivity_ activity, String message) { activity.superShowProgress(message); }
    private void superShowProgress(String message) { super.showProgress(message); }

    static void hideProgress(BillWordSearchActivity_ activity) { activity.superHideProgress(); }
    private void superHideProgress() { super.hideProgress(); }
}
