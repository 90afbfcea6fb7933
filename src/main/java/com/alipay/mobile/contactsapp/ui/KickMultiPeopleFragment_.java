/*
 * Subclass that supplies the behaviour declared by the parent's annotations. onCreate registers it
 * with its own view notifier, and onCreateView inflates fragment_kick_multi_people when the parent
 * returns no view. onViewCreated then fires the notifier, so onViewChanged binds people_list and
 * title_bar and calls init. confirmKickPersonOut is rerouted to BackgroundExecutor and notify to
 * UiThreadExecutor, and each of them calls the parent's version.
 */
package com.alipay.mobile.contactsapp.ui;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class KickMultiPeopleFragment_ extends KickMultiPeopleFragment implements HasViews, OnViewChangedListener {

	private View rootView;
	private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static notifier is swapped in only during super.onCreate, so the registration and
		// any view listeners created then attach to this fragment's notifier; the previous one is
		// restored afterwards.
		org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container.
			rootView = inflater.inflate(R.layout.fragment_kick_multi_people, container, false);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs onViewChanged, so init runs again each time the view is recreated.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		peopleList = ((APListView) hasViews.findViewById(R.id.people_list));
		titleBar = ((APTitleBar) hasViews.findViewById(R.id.title_bar));
		init();
	}

	@Override
	public void confirmKickPersonOut(final com.alipay.mobile.framework.service.ext.contact.ContactAccount account, final int position) {
		BackgroundExecutor.execute(
				new BackgroundExecutor.Task("", 0, "") {
					@Override
					public void execute() {
						try {
							KickMultiPeopleFragment_.super.confirmKickPersonOut(account, position);
						} catch (Throwable e) {
							// Any failure, including the RpcException rethrown by the parent, goes
							// to the default uncaught exception handler.
							Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
						}
					}
				}
		);
	}

	@Override
	public View findViewById(int id) {
		// Before onCreateView sets rootView, every lookup returns null.
		return (rootView == null ? null : rootView.findViewById(id));
	}

	@Override
	public void notify(final int position) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				// The removal is skipped if, by the time the task runs, the fragment has left its
				// activity or the activity is closing.
				if (getActivity() !=null && !getActivity().isFinishing() && !isDetached()) {
					KickMultiPeopleFragment_.super.notify(position);
				}
			}
		}, 0L);
	}

}
