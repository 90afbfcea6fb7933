/*
 * Wires LabelEditActivity at runtime. The three @Background methods run on BackgroundExecutor, and
 * any Throwable, including a rethrown RpcException, goes to the default uncaught exception
 * handler. View binding hooks into setContentView: each overload notifies viewNotifier, which
 * calls onViewChanged to fill titleBar and listView and then run initViews.
 */
package com.alipay.mobile.contactsapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LabelEditActivity_
    extends LabelEditActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public final void saveNewLabel(final String labelName) {
        // Runs the parent method on the executor, so each RPC call and the DAO writes that follow
        // happen off the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public final void execute() {
                try {
                    LabelEditActivity_.super.saveNewLabel(labelName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void deleteLabel() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public final void execute() {
                try {
                    LabelEditActivity_.super.deleteLabel();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void updateLabel() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public final void execute() {
                try {
                    LabelEditActivity_.super.updateLabel();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This activity's notifier stays active while super.onCreate runs, so listeners registered
        // then attach to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so labelInfo and newLabel already exist when
        // onViewChanged triggers initViews.
        setContentView(R.layout.label_edit_activity);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Fills the @ViewById fields from the inflated layout before initViews uses them.
        listView = ((APListView) hasViews.findViewById(R.id.edit_label_listview));
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.edit_label_title_bar));
        initViews();
    }

}
