/*
 * Connects the prepare-to-dispatch activity to its layout and threads. onCreate installs this
 * activity's view-change notifier around super.onCreate, then setting the layout calls
 * onViewChanged, which starts init. The UI-bound methods are re-posted to the UI thread, and the
 * two background checks are queued on BackgroundExecutor as RunPayTask and LoadContactTask
 * objects; the static entry points give code outside this class access to the superclass bodies.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.personalapp.R;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PAPrepareToDispatchActivity_ extends PAPrepareToDispatchActivity implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * The overrides here hide the superclass logic, so these static entry points reach it through
	 * the private super$ methods, which do the actual super calls.
	 */
	static void checkFriends(PAPrepareToDispatchActivity_ activity_) {
		activity_.super$checkFriends();
	}

	static void checkPeerPayer(PAPrepareToDispatchActivity_ activity_, String peerpayID) {
		activity_.super$checkPeerPayer(peerpayID);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout after the notifier is restored still notifies this activity, since
		// setContentView uses the instance notifier field directly.
		setContentView(R.layout.payanother_prepare);
	}

	@Override
	public final void onViewChanged(HasViews views) {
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

	@Override
	public final void onAccountSelected(final ContactAccount pickedAccount) {
		// Posted with zero delay and an empty id, so the superclass method runs on the UI thread
		// whichever thread called this.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PAPrepareToDispatchActivity_.super.onAccountSelected(pickedAccount);
			}
		}, 0L);
	}

	@Override
	public final void checkPeerPayer(final String peerpayID) {
		// Queued rather than run inline, so the RPC in the superclass body does not block the UI
		// thread.
		BackgroundExecutor.execute(new RunPayTask(this, "", "", peerpayID));
	}

	@Override
	public final void checkFriends() {
		BackgroundExecutor.execute(new LoadContactTask(this, "", ""));
	}

	@Override
	public final void showAttestationDialog(final String errorMsg) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PAPrepareToDispatchActivity_.super.showAttestationDialog(errorMsg);
			}
		}, 0L);
	}

	@Override
	public final void showErrorAlert(final String errorMsg) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PAPrepareToDispatchActivity_.super.showErrorAlert(errorMsg);
			}
		}, 0L);
	}

	private void super$checkFriends() {
		super.checkFriends();
	}

	private void super$checkPeerPayer(String peerpayID) {
		super.checkPeerPayer(peerpayID);
	}

}
