/*
 * Binds EmotionManagerActivity's title bar and list view, and makes refreshListView run on the UI
 * thread. onCreate installs its own notifier, registers the activity, runs the parent's onCreate
 * and restores the earlier notifier. It then sets the emotion_manager_activity layout, and the
 * setContentView override fires onViewChanged, which binds the views and calls init().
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

public final class EmotionManagerActivity_
    extends EmotionManagerActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EmotionManagerActivity_() {
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public final void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ go to onViewChangedNotifier_. The previous
        // notifier is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.emotion_manager_activity);
    }

    public final void onViewChanged(HasViews hasViews) {
        mAPTitleBar = ((AUTitleBar) hasViews.findViewById(R.id.titleBar));
        mListView = ((APListView) hasViews.findViewById(R.id.listview));
        // The parent's init runs only after both fields are bound. It starts the data load and
        // registers the listener.
        init();
    }

    public final void refreshListView() {
        // With a delay of 0, the parent refresh is posted to the main thread, so listener
        // callbacks from any thread only touch the adapter on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                // A refresh that arrives while the activity is closing is dropped rather than
                // updating a list that is going away.
                if (!isFinishing()) {
                    EmotionManagerActivity_.super.refreshListView();
                }
            }
        }
        , 0L);
    }

    public final void setContentView(int layoutResID) {
        // Views must be present before listeners are notified so that findViewById in
        // onViewChanged can find them.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
