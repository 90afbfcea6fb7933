/*
 * Connects SuitableStoresActivity to its annotations. It binds the @ViewById fields and calls the
 * @AfterViews init once content is set, runs refreshData on the UI thread, and runs requestData on
 * a background executor. onCreate registers this activity with its own view-change notifier, then
 * sets the layout. Each setContentView variant then fires onViewChanged, which looks up the views
 * and calls init.
 */
package com.alipay.mobile.alipassapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SuitableStoresActivity_
        extends SuitableStoresActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed while super.onCreate runs and the previous one is
        // restored afterwards, so the registration in init_ lands on this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after super.onCreate; through setContentView and onViewChanged, init runs
        // only from here.
        setContentView(R.layout.suitable_stores);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so the views are bound however content is
        // supplied.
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
    public void onViewChanged(HasViews hasViews) {
        // The views are found by id before init, which needs listView and emptyView to be set.
        emptyView = ((AUTextView) hasViews.findViewById(R.id.empty_view));
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.titleBar));
        listView = ((AUListView) hasViews.findViewById(R.id.listView));
        init();
    }

    @Override
    public void refreshData(final Object data) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Skipped once the activity is finishing, so a late RPC reply does not touch a
                // closing screen.
                if (!isFinishing()) {
                    SuitableStoresActivity_.super.refreshData(data);
                }
            }
        }, 0L);
    }

    @Override
    public void requestData(final int currentPage_) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SuitableStoresActivity_.super.requestData(currentPage_);
                } catch (Throwable e) {
                    // Errors thrown in the background are passed to the thread's default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
