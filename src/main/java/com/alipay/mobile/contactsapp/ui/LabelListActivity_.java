/*
 * Subclass of LabelListActivity that binds its injected views and moves syncLabelsIfDue off the
 * calling thread. onCreate makes this instance's notifier current, so the activity registers
 * itself as a listener. It then restores the previous notifier and sets the layout. Every
 * setContentView override fires onViewChanged, which looks up the title bar, empty view and list
 * view by id and then calls setupViews.
 */
package com.alipay.mobile.contactsapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LabelListActivity_ extends LabelListActivity implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void syncLabelsIfDue()
    {
        // Queued on BackgroundExecutor with zero delay; any Throwable from the real method goes to
        // the default uncaught-exception handler instead of being lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    LabelListActivity_.super.syncLabelsIfDue();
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
        // replaceNotifier returns the notifier that was current before, so it can be restored once
        // super.onCreate finishes.
        OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
        // Inflating the layout triggers notifyViewChanged, which leads to onViewChanged and then
        // setupViews.
        setContentView(R.layout.label_list_activity);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        this.titleBar = ((APTitleBar)hasViews.findViewById(R.id.all_label_title_bar));
        this.emptyView = ((AUNetErrorView)hasViews.findViewById(R.id.empty_view));
        this.listView = ((APListView)hasViews.findViewById(R.id.all_label_listview));
        // setupViews is called only after all three fields are assigned, since it uses the empty
        // view and the list view right away.
        setupViews();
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
