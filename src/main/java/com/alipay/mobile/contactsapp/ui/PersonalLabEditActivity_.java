/*
 * Subclass of PersonalLabEditActivity that binds its scroll view, title bar, two flow layouts and
 * list view, and sends its methods to the right threads. searchLabels, loadAllLabelNames,
 * submitLabels, syncLabelsFromServer and refreshLabelNames run the parent code on
 * BackgroundExecutor. showAllLabels and syncLabels run it on the UI thread. onCreate makes this
 * instance's notifier current while super.onCreate runs, then sets the layout; each setContentView
 * override fires onViewChanged, which assigns the views and calls setUpViews.
 */
package com.alipay.mobile.contactsapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.socialcommonsdk.api.widget.FlowLayout;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalLabEditActivity_ extends PersonalLabEditActivity implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Returns at once; the search runs on a background task, and any Throwable is passed to the
     * default uncaught-exception handler.
     */
    @Override
    public final void searchLabels(final String labelName)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PersonalLabEditActivity_.super.searchLabels(labelName);
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        }
        );
    }

    /**
     * Posted to the UI thread with zero delay; if the activity is already finishing when the task
     * runs, the labels are not shown.
     */
    @Override
    public final void showAllLabels(final List<String> labels)
    {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!PersonalLabEditActivity_.this.isFinishing())
                    PersonalLabEditActivity_.super.showAllLabels(labels);
            }
        }
        , 0L);
    }

    /**
     * Uses the same UI-thread posting and finishing check as showAllLabels, so background methods
     * can call it directly.
     */
    @Override
    public final void syncLabels(final List<String> selectedLabels, final List<String> allLabels)
    {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!PersonalLabEditActivity_.this.isFinishing())
                    PersonalLabEditActivity_.super.syncLabels(selectedLabels, allLabels);
            }
        }
        , 0L);
    }

    /**
     * Loads on a background task; the caller continues without waiting for the names.
     */
    @Override
    public final void loadAllLabelNames()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PersonalLabEditActivity_.super.loadAllLabelNames();
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        }
        );
    }

    /**
     * The selected list is captured by reference for the background task, so later changes to it
     * by the caller are seen by the task.
     */
    @Override
    public final void submitLabels(final List<String> selectedLabels)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PersonalLabEditActivity_.super.submitLabels(selectedLabels);
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        }
        );
    }

    /**
     * Runs the server sync on a background task, with errors passed to the default
     * uncaught-exception handler.
     */
    @Override
    public final void syncLabelsFromServer()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PersonalLabEditActivity_.super.syncLabelsFromServer();
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        }
        );
    }

    /**
     * Runs on a background task in the same way as loadAllLabelNames.
     */
    @Override
    public final void refreshLabelNames()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PersonalLabEditActivity_.super.refreshLabelNames();
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        }
        );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Keeps the notifier that was current before so it can be restored after super.onCreate.
        OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
        // Inflating the layout fires onViewChanged, which binds the views and calls setUpViews.
        setContentView(R.layout.personal_labedit_activity);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        this.allLabelScroll = ((APScrollView)hasViews.findViewById(R.id.all_label_scroll));
        this.titleBar = ((APTitleBar)hasViews.findViewById(R.id.personal_label_title_bar));
        this.flowLayout = ((FlowLayout)hasViews.findViewById(R.id.flow_layout));
        this.allLabelFlowLayout = ((FlowLayout)hasViews.findViewById(R.id.all_label_flow_layout));
        this.listView = ((APListView)hasViews.findViewById(R.id.list_view));
        // setUpViews is called only after all five fields are assigned.
        setUpViews();
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }
}
