/*
 * Binds the views of TransferHomeActivity and moves selected methods onto the right thread. After
 * the home layout is set, onViewChanged looks up the title bar, voice layout and history list and
 * runs initViews. deleteHistory and loadHistoryData run the parent bodies on a BackgroundExecutor
 * task. updateHistoryAfterDelete, refreshHistoryList, showProgressBar and hideProgressBar post the
 * parent bodies to the UI thread and skip them once the activity is finishing. As a result, code
 * on a worker thread can call the UI-facing methods directly.
 */
package com.alipay.mobile.transferapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.model.HistoryItem;
import com.alipay.mobileprod.biz.transfer.dto.RemoveUserFromHistoryRecordResp;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferHomeActivity_ extends TransferHomeActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier around the parent onCreate so that the listener registration
        // attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so initViews runs only after the parent onCreate
        // has finished.
        setContentView(R.layout.home);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void deleteHistory(final int position) {
        // The task has an empty id and serial and a zero delay, so it carries no name to group it
        // with other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // The outer-class super call runs the parent body directly; calling this
                    // override again would only queue another background task.
                    TransferHomeActivity_.super.deleteHistory(position);
                } catch (Throwable e) {
                    // Hands any throwable to the default uncaught handler, as if it had been
                    // thrown on a plain thread, so worker failures are not silently lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                        e);
                }
            }
        });
    }

    @Override
    public void updateHistoryAfterDelete(final RemoveUserFromHistoryRecordResp result, final int position) {
        // Posted with no delay; isFinishing is checked when the runnable actually runs, because
        // the activity may have started closing after the post.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                if (!TransferHomeActivity_.this.isFinishing()) {
                    TransferHomeActivity_.super.updateHistoryAfterDelete(result, position);
                }
            }
        }, 0L);
    }

    @Override
    public void refreshHistoryList(final List<HistoryItem> items) {
        // The list passed in is captured and handed unchanged to the parent on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                if (!TransferHomeActivity_.this.isFinishing()) {
                    TransferHomeActivity_.super.refreshHistoryList(items);
                }
            }
        }, 0L);
    }

    @Override
    public void loadHistoryData() {
        // Uses a named id and serial, unlike deleteHistory; BackgroundExecutor runs tasks that
        // share a serial one at a time, so repeated loads queue behind each other.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("Transfer_loadHistoryData", 0, "Transfer_loadHistoryData") {

            @Override
            public void execute() {
                try {
                    TransferHomeActivity_.super.loadHistoryData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                        e);
                }
            }
        });
    }

    @Override
    public void showProgressBar() {
        // Like the other UI-thread wrappers, the call is dropped if the activity is finishing by
        // the time the runnable runs.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                if (!TransferHomeActivity_.this.isFinishing()) {
                    TransferHomeActivity_.super.showProgressBar();
                }
            }
        }, 0L);
    }

    @Override
    public void hideProgressBar() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                if (!TransferHomeActivity_.this.isFinishing()) {
                    TransferHomeActivity_.super.hideProgressBar();
                }
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three fields must be set before initViews, which runs next and uses them.
        titleBar = (AUTitleBar) hasViews.findViewById(R.id.titleBar);
        voiceLayout = (AULinearLayout) hasViews.findViewById(R.id.tf_voice);
        listView = (APListView) hasViews.findViewById(R.id.historyList);
        initViews();
    }

}
