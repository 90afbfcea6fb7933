/*
 * Wires the no-friends screen to its layout: onCreate installs this activity's view-change
 * notifier, the layout is then set, and setting any content view notifies the activity so
 * onViewChanged can bind the add-friends button and call init.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.personalapp.R;
import com.alipay.mobile.commonui.widget.APButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PANoFriendsActivity_ extends PANoFriendsActivity implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in only around super.onCreate so this activity registers as
		// listener on its own notifier; the previous one is restored afterwards for other
		// components.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.pa_no_friends);
	}

	@Override
	public final void onViewChanged(HasViews views) {
		// Fills the field before init runs, so init sees the bound button.
		addFriendsButton = (APButton) views.findViewById(R.id.pa_addFriendsBtn);
		init();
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

}
