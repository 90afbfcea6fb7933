package com.alipay.mobile.group.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.group.GroupResources;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The annotation-built page of OptionUserListActivity (layout option_user_list): the view fields
 * are bound and initViews runs when the content is set; handleRpcResult, refreshFooter and
 * hideLoading run on the main thread, loadList on a background task.
 */
public final class OptionUserListActivity_ extends OptionUserListActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(GroupResources.LayoutRes2.option_user_list);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        titleBar = (APTitleBar) hasViews.findViewById(GroupResources.IdRes2.option_user_title);
        userNameView = (APTextView) hasViews.findViewById(GroupResources.IdRes2.tvUserName);
        listView = (APListView) hasViews.findViewById(GroupResources.IdRes2.option_user_list);
        initViews();
    }

    @Override
    protected final void handleRpcResult(final Object resultObject) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OptionUserListActivity_.this.isFinishing()) {
                    OptionUserListActivity_.super.handleRpcResult(resultObject);
                }
            }
        }, 0L);
    }

    @Override
    protected final void refreshFooter(final boolean success) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OptionUserListActivity_.this.isFinishing()) {
                    OptionUserListActivity_.super.refreshFooter(success);
                }
            }
        }, 0L);
    }

    @Override
    protected final void hideLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OptionUserListActivity_.this.isFinishing()) {
                    OptionUserListActivity_.super.hideLoading();
                }
            }
        }, 0L);
    }

    @Override
    protected final void loadList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    OptionUserListActivity_.super.loadList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
