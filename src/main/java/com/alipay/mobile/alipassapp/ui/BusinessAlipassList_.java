/*
 * Wires this list screen's views once its layout is set, and moves list queries onto a background
 * thread and their results back onto the UI thread. onCreate registers this instance as a
 * view-change listener while its own notifier is current. Setting the content view then fires
 * onViewChanged, which looks up the views and calls init. queryList runs the parent query in a
 * background task, and finishQueryList hands the result to the parent on the UI thread unless the
 * activity is finishing.
 */
package com.alipay.mobile.alipassapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.kabaoprod.biz.mwallet.pass.request.PassBaseInfoListReq;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessAlipassList_ extends BusinessAlipassList
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that the registration in init_ attaches to it;
        // the earlier notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout notifies the listener, so onViewChanged runs here and fills the view
        // fields.
        setContentView(R.layout.main_alipass_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
    public void onViewChanged(HasViews hasViews) {
        titleBar = (APTitleBar) hasViews.findViewById(R.id.title_bar);
        pullRefreshView = (APPullRefreshView) hasViews
                .findViewById(R.id.pull_refresh_container);
        contentRootView = (ViewGroup) hasViews
                .findViewById(R.id.layout_viewgroup);
        // The same pull-refresh view is kept under two fields.
        mPullRefreshContainer = pullRefreshView;
        listView = ((AUListView) hasViews
                .findViewById(R.id.current_list_view));
        // Runs only after every view field above has been assigned.
        init();
    }

    @Override
    public void queryList(final PassBaseInfoListReq request,
            final boolean isCache) {
        // Task with an empty id, zero delay and an empty serial key.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    BusinessAlipassList_.super.queryList(request, isCache);
                } catch (Throwable localThrowable) {
                    // Hands failures from the background query to the default uncaught-exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(
                                    Thread.currentThread(),
                                    localThrowable);
                }
            }
        });
    }

    @Override
    public void finishQueryList(final PassInfoResult result,
            final boolean isCache) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                // Skips touching the UI once the activity is closing.
                if (!isFinishing()) {
                    BusinessAlipassList_.super.finishQueryList(result,
                            isCache);
                }
            }
        }, 0L);
    }
}
