/*
 * Subclass of PubSetRemarkNameActivity that binds its views and runs its two annotated methods on
 * the right threads. onCreate sets the layout; setContentView then notifies the view-changed
 * listener, and onViewChanged looks up the title bar and input box by id before calling initViews.
 * saveRemarkName goes to a background executor and onSaveResult is posted to the UI thread, each
 * calling the parent's method.
 */
package com.alipay.mobile.pubsvc.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PubSetRemarkNameActivity_
    extends PubSetRemarkNameActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per activity; every setContentView overload fires it, so onViewChanged runs
     * after each content change.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onSaveResult(final PublicResult result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // A result that arrives after the activity has started finishing is dropped, so no
                // toast or finish call reaches a closing screen.
                if (!isFinishing()) {
                    PubSetRemarkNameActivity_.super.onSaveResult(result);
                }
            }
        }
        , 0);
    }

    @Override
    public void saveRemarkName() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PubSetRemarkNameActivity_.super.saveRemarkName();
                } catch (Throwable e) {
                    // Any throwable from the save, including the rethrown RpcException, goes to
                    // the default uncaught exception handler instead of being lost on the executor
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier so that the registration on the next line lands on it,
        // then puts the previous one back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires notifyViewChanged, so the views are bound and initViews runs here, after the
        // parent's onCreate.
        setContentView(ResourceIds.Layouts.pub_set_remark_name_layout);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((APTitleBar) hasViews.findViewById(ResourceIds.Id.action_bar));
        // Both fields must be set before initViews, which uses them right away.
        remarkEditText = ((APInputBox) hasViews.findViewById(ResourceIds.Id.pub_set_remark_edit_text));
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }
}
