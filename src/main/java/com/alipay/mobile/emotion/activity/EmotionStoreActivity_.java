/*
 * Subclass for the annotations on EmotionStoreActivity. It binds the title bar and list view and
 * then runs init once a layout is set, and it posts refreshListView to the UI thread.
 */
package com.alipay.mobile.emotion.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.emotion.R;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmotionStoreActivity_ extends EmotionStoreActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so this activity
        // registers as a listener on its own notifier; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which reaches onViewChanged and so runs init
        // after super.onCreate.
        setContentView(R.layout.emotion_store_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners, so any later layout change rebinds the
        // views and runs init again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
	public final void onViewChanged(HasViews hasViews) {
        mTitleBar = (APTitleBar) hasViews.findViewById(R.id.titleBar);
        mListView = (APListView) hasViews.findViewById(R.id.listview);
        init();
    }

	@Override
	public final void refreshListView() {
		// Queued with no delay; the finishing check stops the refresh from touching the adapter of
		// an activity that is closing.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				if (!EmotionStoreActivity_.this.isFinishing()) {
					EmotionStoreActivity_.super.refreshListView();
				}
			}
		}, 0L);
	}

}
