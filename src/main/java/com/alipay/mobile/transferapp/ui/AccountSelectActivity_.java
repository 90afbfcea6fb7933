/*
 * Carries out AccountSelectActivity's thread annotations and view binding. Each @UiThread method
 * is posted to UiThreadExecutor and skipped if the activity is finishing. Each @Background method
 * runs on BackgroundExecutor, and any Throwable is passed to the default uncaught exception
 * handler. In onCreate the parent's onCreate runs first, then setContentView binds the three views
 * and calls initialize, so initialize sees userId already set.
 */
package com.alipay.mobile.transferapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobileprod.biz.transfer.dto.GetCardListResp;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountSelectActivity_ extends AccountSelectActivity implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

	@Override
	public final void handleCardListResponse(final GetCardListResp resp) {
		// The finishing check stops a late response from touching a closing screen.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public final void run() {
				if (!AccountSelectActivity_.this.isFinishing()) {
					AccountSelectActivity_.super.handleCardListResponse(resp);
				}
			}
		}, 0L);
	}

	@Override
	public final void showEmptyMessage(final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public final void run() {
				if (!AccountSelectActivity_.this.isFinishing()) {
					AccountSelectActivity_.super.showEmptyMessage(message);
				}
			}
		}, 0L);
	}

	@Override
	public final void fetchCardList() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public final void execute() {
				try {
					AccountSelectActivity_.super.fetchCardList();
				} catch (Throwable e) {
					// Errors are forwarded instead of being lost in the executor thread, so they
					// reach the default handler like any uncaught error on that thread.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public final void refreshCardList() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public final void run() {
				if (!AccountSelectActivity_.this.isFinishing()) {
					AccountSelectActivity_.super.refreshCardList();
				}
			}
		}, 0L);
	}

	@Override
	public final void deleteHistoryCard(final int position) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public final void execute() {
				try {
					AccountSelectActivity_.super.deleteHistoryCard(position);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The local notifier is active only while the parent's onCreate runs; after that the
		// previous one is restored.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// This call triggers notifyViewChanged, which binds the views and runs initialize.
		this.setContentView(R.layout.tocard_history_account);
	}

	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView variant notifies, so setting the content again rebinds the views
		// and runs initialize again.
		this.viewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
		this.viewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		this.viewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		// Views are looked up by id in the layout set above; a missing id leaves the field null.
		this.emptyLayout = (APRelativeLayout) hasViews.findViewById(R.id.emptyLayout);
		this.emptyText = (APTextView) hasViews.findViewById(R.id.emptyText);
		this.listView = (APListView) hasViews.findViewById(R.id.bankAccountListView);
		// initialize runs only after all three views are assigned, since it uses listView at once.
		this.initialize();
	}
}
