/*
 * Puts the annotated behaviour of ContactSelectPageActivity into effect. It runs
 * processGroupMembers on BackgroundExecutor, posts selectItem to the UI thread, and sets the
 * layout in onCreate. Setting the content view binds fragmentContainer and calls afterView through
 * onViewChanged.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactSelectPageActivity_ extends ContactSelectPageActivity implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * The body of your entry point. This code will be executed in a background thread, and as such, you cannot call
	 * methods that manipulate the UI directly.
	 */
	@Override
	public void processGroupMembers(final ArrayList<String> groupMemberIds) {
		// Any throwable from the background body is passed to the default uncaught-exception
		// handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					ContactSelectPageActivity_.super.processGroupMembers(groupMemberIds);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * A call to UI - Thread
	 * This UI call is skipped when this activity is finishing.
	 */
	@Override
	public void selectItem(final java.util.List<ContactAccount> accounts, final View animationView) {
		// Posted with no delay; if the activity is already finishing when the task runs, the
		// selection is dropped.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					ContactSelectPageActivity_.super.selectItem(accounts, animationView);
				}
			}
		}, 0L);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this activity's notifier around super.onCreate so the listener registered by
		// init_ attaches to it, then restores the previous notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the content view triggers notifyViewChanged and then onViewChanged, so afterView
		// runs at the end of onCreate.
		setContentView(R.layout.fragment_container_layout);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	/**
	 * Each setContentView overload notifies, so views are bound whichever overload is used.
	 */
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
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Binds the container before afterView builds the initial fragment, so the container is
		// set before any keyboard hiding uses it.
		fragmentContainer = ((APFrameLayout) hasViews.findViewById(R.id.fragmentContainer));
		afterView();
	}
}
