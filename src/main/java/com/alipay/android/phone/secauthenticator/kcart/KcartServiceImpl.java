/*
 * Feeds KcartEngine with navigation and session events from two sources. One is a local broadcast
 * receiver for launcher tab, launcher state, H5 page, login, logout and leave-hint actions. The
 * other is an after-execution advice on the framework's base activity lifecycle methods. onCreate
 * wires both once, after Constants.init(), and each event is handed to TaskScheduleService as a
 * task, so engine calls run off the thread that delivered the event. The tab branches share
 * lastTabID under the service instance's monitor.
 */
package com.alipay.android.phone.secauthenticator.kcart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

public class KcartServiceImpl extends KcartService {
	public static final String TAG = "KcartServiceImpl";

	/**
	 * Title of the launcher tab last entered; it starts null, so the first tab change calls
	 * exit(null). It is read and written only inside synchronized(KcartServiceImpl.this) blocks in
	 * worker tasks.
	 */
	private String lastTabID;

	@Override
	public String extract() {
		// Integer division turns milliseconds into whole seconds, e.g. 12345678 ms becomes 12345.
		return KcartEngine.getInstance().extract(System.currentTimeMillis() / 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before both registrations, so Constants is initialised before any advice or
		// receiver can fire.
		Constants.init();
		registerKcartPointCut();
		LoggerFactory.getTraceLogger().info(TAG, "after registerKcartPointCut");
		registerBroadcastReceiver();
		LoggerFactory.getTraceLogger().info(TAG, "after registerBroadcastReceiver");
	}

	@Override
	protected void onDestroy(Bundle savedInstanceState) {
	}

	private void registerBroadcastReceiver() {
		// The receiver is registered on LocalBroadcastManager with the application context, so
		// only broadcasts sent through that same in-process manager reach it.
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(LauncherApplicationAgent.getInstance()
						.getApplicationContext());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.alipay.security.login");
		intentFilter.addAction("com.alipay.security.logout");
		intentFilter.addAction("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
		intentFilter.addAction("com.alipay.mobile.LAUNCHER_STATUS_CHANGED");
		intentFilter.addAction("com.alipay.mobile.framework.USERLEAVEHINT");
		intentFilter.addAction("com.alipay.mobile.h5container.pageFinished");
		intentFilter.addAction("com.alipay.mobile.h5container.pageClose");
		intentFilter.addAction("com.alipay.mobile.h5container.hidePage");
		intentFilter.addAction("com.alipay.mobile.h5container.showPage");
		intentFilter.addAction("com.alipay.mobile.h5container.titleRefreshed");
		broadcastManager.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, final Intent intent) {
				// A null intent, or one without an action, is dropped without scheduling a task.
				if (intent == null) {
					return;
				} else {
					final String action = intent.getAction();

					if (action != null) {
						TaskScheduleService taskScheduler = (TaskScheduleService) AlipayApplication
								.getInstance().getMicroApplicationContext()
								.findServiceByInterface(TaskScheduleService.class.getName());
						// action and intent are captured as finals so the task can read them later
						// on a worker thread rather than on the thread that delivered the
						// broadcast.
						taskScheduler.parallelExecute(new Runnable() {
							@Override
							public void run() {
								if (action.equals("com.alipay.mobile.LAUNCHER_TAB_CHANGED")) {
									LoggerFactory.getTraceLogger().debug(TAG, "com.alipay.mobile.LAUNCHER_TAB_CHANGED");
									String title = intent.getStringExtra("data");
									// Enters the new tab before exiting the previous one, then
									// remembers it; the lock keeps these three steps atomic
									// against the pause and resume branches. Example: tabs A then
									// B give enter(A), exit(null), then enter(B), exit(A).
									synchronized (KcartServiceImpl.this) {
										KcartEngine.getInstance().enter(title);
										KcartEngine.getInstance().exit(lastTabID);
										lastTabID = title;
									}
								} else if (action.equals("com.alipay.mobile.LAUNCHER_STATUS_CHANGED")) {
									LoggerFactory.getTraceLogger().debug(TAG, "com.alipay.mobile.LAUNCHER_STATUS_CHANGED");
									String data = intent.getStringExtra("data");
									if (data != null) {
										// Only the exact strings state=onPause and state=onResume
										// are handled. Pause exits the remembered tab and resume
										// re-enters it, and neither changes lastTabID.
										if (data.equals("state=onPause")) {
											LoggerFactory.getTraceLogger().debug(TAG, "state=onPause");
											synchronized (KcartServiceImpl.this) {
												KcartEngine.getInstance().exit(lastTabID);
											}
										} else if (data.equals("state=onResume")) {
											LoggerFactory.getTraceLogger().debug(TAG, "state=onResume");
											synchronized (KcartServiceImpl.this) {
												KcartEngine.getInstance().enter(lastTabID);
											}
										}
									}
								} else if (action.equals("com.alipay.security.login")) {
									// getStringExtra returns null when the extra is absent, and
									// that null is passed to login unchecked.
									String userId = intent.getStringExtra("userId");
									LoggerFactory.getTraceLogger().debug(
											TAG, "login: " + userId);
									KcartEngine.getInstance().login(userId);
								} else if (action.equals("com.alipay.security.logout")) {
									LoggerFactory.getTraceLogger().debug(
											TAG, "logout");
									KcartEngine.getInstance().logout();
								} else if (action.equals("com.alipay.mobile.h5container.pageFinished")) {
									// H5 pages are keyed by their title extra. pageFinished,
									// showPage and titleRefreshed enter it, while pageClose and
									// hidePage exit it, with no lock and no shared state.
									LoggerFactory.getTraceLogger().debug(TAG, "com.alipay.mobile.h5container.pageFinished");
									KcartEngine.getInstance().enter(intent.getStringExtra("title"));
								} else if (action.equals("com.alipay.mobile.h5container.showPage")) {
									LoggerFactory.getTraceLogger().debug(TAG, "com.alipay.mobile.h5container.showPage");
									KcartEngine.getInstance().enter(intent.getStringExtra("title"));
								} else if (action.equals("com.alipay.mobile.h5container.pageClose")) {
									LoggerFactory.getTraceLogger().debug(TAG, "com.alipay.mobile.h5container.pageClose");
									KcartEngine.getInstance().exit(intent.getStringExtra("title"));
								} else if (action.equals("com.alipay.mobile.h5container.hidePage")) {
									LoggerFactory.getTraceLogger().debug(TAG, "com.alipay.mobile.h5container.hidePage");
									KcartEngine.getInstance().exit(intent.getStringExtra("title"));
								} else if (action.equals("com.alipay.mobile.h5container.titleRefreshed")) {
									LoggerFactory.getTraceLogger().debug(TAG, "com.alipay.mobile.h5container.titleRefreshed");
									KcartEngine.getInstance().enter(intent.getStringExtra("title"));
								} else if (action.equals("com.alipay.mobile.framework.USERLEAVEHINT")) {
									// On a user-leave hint three uploads start in this order: raw
									// data with a null argument, monitor data, then the VTMConfig
									// background upload.
									KcartEngine.getInstance().uploadRawData(null);
									KcartEngine.getInstance().uploadMonitorData();
									VTMConfig.getInstance().uploadInBackground();
								}
							}
						}, TAG);
					}
				}
			}
		}, intentFilter);
	}

	/**
	 * Registers one Advice on five method signatures. Only onExecutionAfter does work, and only
	 * for the onResume and onPause signatures, so the startActivity signature is matched but leads
	 * to no engine call.
	 */
	private void registerKcartPointCut() {
		// 埋点
		final String exePoints[] = {
				"void com.alipay.mobile.framework.app.ui.BaseActivity.onResume()",
				"void com.alipay.mobile.framework.app.ui.BaseActivity.onPause()",
				"void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onResume()",
				"void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onPause()",
				"void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.startActivity(Intent)"
		};

		final FrameworkPointCutManager fpcmgr = FrameworkPointCutManager
				.getInstance();
		fpcmgr.registerPointCutAdvice(exePoints, new Advice() {
			@Override
			public Pair<Boolean, Object> onExecutionAround(String signature,
					Object target, Object[] args) {
				return null;
			}

			@Override
			public void onExecutionBefore(String signature, Object target,
					Object[] args) {

			}

			@Override
			public void onExecutionAfter(final String signature,
					final Object target, Object[] args) {
				// Only main-thread invocations are recorded; lifecycle calls made on any other
				// thread are ignored.
				if (Looper.myLooper() != Looper.getMainLooper()) {
					return;
				}
				// The task needs both values: signature to pick enter or exit, and target for its
				// runtime class name.
				if (signature == null || target == null) {
					return;
				}
				TaskScheduleService taskScheduler = (TaskScheduleService) AlipayApplication
						.getInstance().getMicroApplicationContext()
						.findServiceByInterface(TaskScheduleService.class.getName());
				taskScheduler.parallelExecute(new Runnable() {
					@Override
					public void run() {
						// Uses the runtime subclass name rather than the base class, so each
						// concrete activity is entered and exited under its own name.
						String className = target.getClass().getName();
						if (signature
								.equals("void com.alipay.mobile.framework.app.ui.BaseActivity.onResume()")
								|| signature
										.equals("void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onResume()")) {
							KcartEngine.getInstance().enter(className);
						} else if (signature
								.equals("void com.alipay.mobile.framework.app.ui.BaseActivity.onPause()")
								|| signature
										.equals("void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onPause()")) {
							KcartEngine.getInstance().exit(className);
						}
					}
				}, TAG);
			}

			@Override
			public Pair<Boolean, Object> onCallAround(String className,
					Object target, Object[] args) {
				return null;
			}

			@Override
			public void onCallBefore(String className, Object target,
					Object[] args) {

			}

			@Override
			public void onCallAfter(String className, Object target,
					Object[] args) {

			}
		});
	}

}
