/*
 * Generated subclass that ties the annotated activity to the view framework. During onCreate it
 * makes its own notifier current and registers itself, so the setContentView call in the parent's
 * onCreate ends in onViewChanged, which runs init. It also routes queryBill onto the UI thread.
 */
package com.alipay.ccrapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillQueryIndexActivity_
        extends BillQueryIndexActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current before is restored after super.onCreate, so only this
        // creation's registration goes to this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    @Override
    public void queryBill(final String cardId) {
        // Posted with no delay. If the activity is already finishing when the task runs, the query
        // is dropped.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                if (!BillQueryIndexActivity_.this.isFinishing()) {
                    BillQueryIndexActivity_.super.queryBill(cardId);
                }
            }
        }, 0L);
    }

    /**
     * Each setContentView variant notifies after the content is in place, so init always sees the
     * layout.
     */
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
}
