/*
 * Generated companion of EmotionDownListActivity that binds views and re-routes refreshListView.
 * onCreate installs this instance's notifier while the base onCreate runs, then restores the
 * previous notifier and sets the layout. Each setContentView variant fires onViewChanged, which
 * looks up the title bar and list and then calls init.
 */
package com.alipay.mobile.emotion.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.emotion.R;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APListView;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmotionDownListActivity_
    extends EmotionDownListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ go to this instance's notifier; restoring the
        // old notifier afterwards limits it to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after the base onCreate, is what triggers onViewChanged and
        // therefore init.
        setContentView(R.layout.emotion_download_list_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        mTitleBar = ((AUTitleBar) hasViews.findViewById(R.id.titleBar));
        mListView = ((APListView) hasViews.findViewById(R.id.listview));
        // Runs on every setContentView call, so setting the content again would repeat init,
        // adding another header, footer and RPC.
        init();
    }

    @Override
    public final void refreshListView() {
        // Posts with no delay to the UI thread and skips the base refresh once the activity is
        // finishing.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                if (!isFinishing()) {
                    EmotionDownListActivity_.super.refreshListView();
                }
            }

        }, 0L);
    }

}
