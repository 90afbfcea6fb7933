/*
 * Supplies the view binding and threading that the annotations on ShareDialogActivity ask for.
 * onCreate installs a notifier and sets the empty layout, and the resulting view-changed
 * notification calls init. sendShareContent is moved onto a background executor and
 * callBackShareSucceed onto the UI thread.
 */
package com.alipay.mobile.socialchatsdk.chat.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.socialchatsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareDialogActivity_ extends ShareDialogActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped only while init_ and super.onCreate run, so registration targets
		// this activity's notifier; the previous notifier is then restored.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout fires onViewChanged, which runs init; any later setContentView call
		// would run init again.
		setContentView(R.layout.layout_empty);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		init();
	}

	@Override
	public final void callBackShareSucceed() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				// A finishing activity skips the success callback and its delayed finish.
				if (!isFinishing()) {
					ShareDialogActivity_.super.callBackShareSucceed();
				}
			}
		}, 0L);
	}

	@Override
	public final void sendShareContent(final ShareModel shareModel, final String words) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					ShareDialogActivity_.super.sendShareContent(shareModel, words);
				} catch (Throwable e) {
					// Any throwable from the share goes to the default uncaught-exception handler
					// instead of being dropped inside the executor.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

}
