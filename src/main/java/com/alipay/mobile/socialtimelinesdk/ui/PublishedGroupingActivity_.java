/*
 * Wires `PublishedGroupingActivity` to its layout and threads. In `onCreate`, `setContentView`
 * fires the view notifier, which calls `onViewChanged`. That binds the title bar and list, then
 * calls `setupPage`. `loadLabels` is pushed onto a background executor, while `showLabels` is
 * posted to the UI thread and dropped if the activity is already finishing.
 */
package com.alipay.mobile.socialtimelinesdk.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.personalbase.model.SocialLabelInfo;
import com.alipay.mobile.socialtimelinesdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublishedGroupingActivity_
  extends PublishedGroupingActivity
  implements HasViews, OnViewChangedListener
{

    @Override
    public final void loadLabels(final String range) {
        // Runs the base label query on a worker thread, so `setupPage` and the observer return at
        // once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    PublishedGroupingActivity_.super.loadLabels(range);
                } catch (Throwable e) {
                    // Any throwable from the worker is passed to the default uncaught handler
                    // instead of vanishing with the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void showLabels(final List<SocialLabelInfo> infoList, final String range) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // A label load that finishes after the activity has started closing is ignored, so
                // it never touches the list or adapter.
                if (isFinishing()) {
                    return ;
                }
                PublishedGroupingActivity_.super.showLabels(infoList, range);
            }

        }
        , 0L);
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for the duration of `super.onCreate` and registers
        // this activity as its listener, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden `setContentView`, which triggers `onViewChanged` and
        // therefore `setupPage`.
        setContentView(R.layout.layout_published_activity);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Both fields must be set before `setupPage`, which uses them right away.
        titleBar = (APTitleBar) hasViews.findViewById(R.id.published_title_bar);
        listView = (ExpandableListView) hasViews.findViewById(R.id.published_list);
        setupPage();
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Each `setContentView` overload notifies after the layout is set, so views are rebound
        // whenever content is replaced.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
