/*
 * Handles a request to put one app, named by the "targetAppId" intent extra, onto the home grid,
 * and reports the outcome to in-process listeners. Each resume reruns a check on an IO executor:
 * it reads the market app set, a snapshot of up to 11 home app ids and the time-limit app id. If
 * the app is already on home, it reports success; if there is a free slot, a confirm dialog
 * appends it; if home is full, it asks a remote service which apps can be replaced and shows a
 * replace panel. Any failing step falls back to a dialog that offers the edit page. The executor
 * thread writes the shared fields (targetAppId, homeAppIds, replaceIndex, replaceAppId,
 * timeLimitAppId), and the main-thread click handlers later read them.
 */
package com.alipay.android.phone.home.market;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.android.phone.home.util.HomeRpcUtil;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.openplatform.R;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobileappconfig.core.model.hybirdPB.ClientAppReplaceResp;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.openplatform.service.OpenPlatformHomeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

public class AddAppToHomeActivity extends BaseFragmentActivity {
	/**
	 * Replace panel holding both apps' icons and names; it stays hidden unless the full-home path
	 * finds a valid replacement.
	 */
	View replaceLayout;
	ImageView targetAppImage;
	ImageView replaceAppImage;
	TextView targetAppText;
	TextView replaceAppText;

	/**
	 * IO executor taken from TaskScheduleService in onCreate; service calls, the RPC and the saves
	 * run on it so they stay off the main thread.
	 */
	private ThreadPoolExecutor executor;
	private TaskScheduleService taskScheduleService;

	AppManageService appManageService;
	OpenPlatformHomeService openPlatformHomeService;

	String targetAppId = "";
	String timeLimitAppId = "";
	/**
	 * Home app ids in grid order, rebuilt on each check and capped at 11 entries; the dialogs and
	 * the replace button edit and save this list.
	 */
	List<String> homeAppIds = new ArrayList<>();
	/**
	 * Bound to the main looper, so runnables posted from executor threads can touch views and show
	 * dialogs and toasts.
	 */
	final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Position in homeAppIds that the target takes over; -1 means no position was found, which
	 * makes the check fall back to the edit page.
	 */
	int replaceIndex = -1;
	String replaceAppId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_add_home_activity);
		appManageService = MicroServiceUtil.getExtServiceByInterface(AppManageService.class);
		openPlatformHomeService = (OpenPlatformHomeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(OpenPlatformHomeService.class.getName());
		taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		executor = this.taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);

		replaceLayout = findViewById(R.id.app_replace_layout);

		targetAppImage = (ImageView) findViewById(R.id.target_app_iv);
		replaceAppImage = (ImageView) findViewById(R.id.replace_app_iv);

		targetAppText = (TextView) findViewById(R.id.target_app_tv);
		replaceAppText = (TextView) findViewById(R.id.replace_app_tv);

		// Cancel reports code 3 and finishes without saving anything.
		TextView cancleView = (TextView) replaceLayout.findViewById(R.id.cancle_tv);
		TextView replaceView = (TextView) replaceLayout.findViewById(R.id.replace_tv);

		cancleView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SpmLogUtil.appReplaceCancle2(targetAppId, replaceAppId);

				sendBroadCast(3);

				AddAppToHomeActivity.this.finish();
			}
		});
		replaceView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// replace
				executor.execute(new Runnable() {
					@Override
					public void run() {
						// Both branches do the same list edit, an in-place swap at replaceIndex.
						// The time-limit branch also clears that status, because the target
						// becomes a regular home app. Example: [a,b,r,c] with replaceIndex 2
						// becomes [a,b,t,c].
						if (TextUtils.equals(targetAppId, timeLimitAppId)) {
							appManageService.clearTimeLimitApp();

							homeAppIds.remove(replaceIndex);
							homeAppIds.add(replaceIndex, targetAppId);
						}else {
							homeAppIds.remove(replaceIndex);
							homeAppIds.add(replaceIndex, targetAppId);
						}
						appManageService.saveMineApps(homeAppIds, null, 1);
						if (openPlatformHomeService != null) {
							openPlatformHomeService.verifyHomeAppTagAfterSave(homeAppIds);
							LogCatUtil.debug("AddAppToHomeActivity", "call verifyHomeAppTagAfterSave");
						}

					}
				});
				AddAppToHomeActivity.this.replaceLayout.setVisibility(View.GONE);
				final String toast = AddAppToHomeActivity.this.getString(R.string.app_add_success);
				sendBroadCast(1);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						AUToast.showToastWithSuper(AddAppToHomeActivity.this, 0, toast, 0);
					}
				});

				SpmLogUtil.appReplaceConfirm2(targetAppId, replaceAppId);

				AddAppToHomeActivity.this.finish();
			}
		});
		// Hidden at creation; only the replace path in checkCanAddToHome makes it visible.
		this.replaceLayout.setVisibility(View.GONE);
		SpmTracker.onPageCreate(this, "a14.b3453");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissProgressDialog();
		if (mainHandler != null) {
			// Drops posted toasts and dialog runnables that have not run yet, so they never run
			// against a destroyed activity.
			mainHandler.removeCallbacksAndMessages(null);
		}
		SpmTracker.onPageDestroy(this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that onResume, which runs next, reads the new targetAppId
		// instead of the one that first launched the activity.
		setIntent(intent);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		Map<String, String> params = new HashMap<>();
		params.put("appId", targetAppId);
		SpmTracker.onPagePause(this, "a14.b3453", "ALIPAYHOME", params);
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = this.getIntent();
		// Without a non-empty target id there is nothing to add, so the activity closes at once
		// and skips the check.
		if (intent == null || !intent.hasExtra("targetAppId") || TextUtils.isEmpty(intent.getStringExtra("targetAppId"))) {
			this.finish();
			return;
		}
		// Cleared so a replacement chosen on an earlier resume cannot carry over into this check.
		replaceAppId = "";
		targetAppId = intent.getStringExtra("targetAppId");
		checkCanAddToHome();
		SpmTracker.onPageResume(this, "a14.b3453");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * check should added to home app
	 */
	private void checkCanAddToHome() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The early return leaves the activity open with no dialog, because nothing else
				// runs when the service is missing.
				if (appManageService == null) {
					return;
				}
				AddAppToHomeActivity.this.showProgressDialog("");

				Set<String> marketIds = appManageService.getMarketApps();
				// Only apps in the market set may go to home; otherwise the user gets a toast,
				// code 2 is broadcast and the activity finishes.
				if (marketIds == null || !marketIds.contains(targetAppId)) {
					AddAppToHomeActivity.this.dismissProgressDialog();
					// not found in market, cannot add to home
					final String toast = AddAppToHomeActivity.this.getString(R.string.cannot_add_home_tip);
					sendBroadCast(2);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							AUToast.showToastWithSuper(AddAppToHomeActivity.this, 0, toast, 0);
						}
					});

					AddAppToHomeActivity.this.finish();

				}else {

					// The break fires once count reaches 11, so at most 11 ids are kept. For
					// example, 15 home apps yield ids 0 through 10. The size test below treats 11
					// as full.
					int count = 0;
					List<App> homeApps = appManageService.getHomeAppsFromLocal();
					if (homeApps != null) {
						homeAppIds = new ArrayList<>();
						for (App app : homeApps) {
							if (count > 10) {
								break;
							}
							homeAppIds.add(app.getAppId());
							count ++;
						}
					}else {
						homeAppIds = new ArrayList<>();
					}

					timeLimitAppId = appManageService.getTimeLimitApp();

					// The app already sits on home as a regular entry, so success is reported
					// without saving. If the app is only the time-limit app, it still goes through
					// the add paths so it can become permanent.
					if (homeAppIds.contains(targetAppId) && !TextUtils.equals(targetAppId, timeLimitAppId)) {
						AddAppToHomeActivity.this.dismissProgressDialog();

						final String toast = AddAppToHomeActivity.this.getString(R.string.app_add_success);
						sendBroadCast(1);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								AUToast.showToastWithSuper(AddAppToHomeActivity.this, 0, toast, 0);
							}
						});

						AddAppToHomeActivity.this.finish();
					}else if (homeAppIds.size() < 11) {
						AddAppToHomeActivity.this.dismissProgressDialog();

						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								// If the app record cannot be found there is no name for the
								// confirm text, so the edit-page dialog is offered instead.
								final App targetApp = appManageService.getAppById(targetAppId);
								if (targetApp == null) {
									jumpEditPage();
									return;
								}
								AUNoticeDialog dialog = new AUNoticeDialog(AddAppToHomeActivity.this, "",
										AddAppToHomeActivity.this.getString(R.string.not_full_alert, targetApp.getName(AlipayHomeConstants.marketStageKey)),
										AddAppToHomeActivity.this.getString(R.string.security_confirm),
										AddAppToHomeActivity.this.getString(R.string.security_cancel), true);
								dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
									@Override
									public void onClick() {
										// With no time-limit app, the target is appended. When the
										// target is the time-limit app, the list is saved as is
										// and only the status is cleared. Otherwise the target
										// goes before the current last entry, for example [a,b,c]
										// becomes [a,b,t,c].
										if (TextUtils.isEmpty(timeLimitAppId)) {
											homeAppIds.add(targetAppId);
											appManageService.saveMineApps(homeAppIds, null, 1);
										}else {
											if (TextUtils.equals(timeLimitAppId, targetAppId)) {
												appManageService.clearTimeLimitApp();
												appManageService.saveMineApps(homeAppIds, null, 1);
											}else {
												if (homeAppIds.size() > 0) {
													homeAppIds.add(homeAppIds.size() - 1, targetAppId);
													appManageService.saveMineApps(homeAppIds, null, 1);
												}
											}
										}

										if (openPlatformHomeService != null) {
											openPlatformHomeService.verifyHomeAppTagAfterSave(homeAppIds);
											LogCatUtil.debug("AddAppToHomeActivity", "notFullshowAlert call verifyHomeAppTagAfterSave");
										}
										final String toast = AddAppToHomeActivity.this.getString(R.string.app_add_success);
										sendBroadCast(1);
										mainHandler.post(new Runnable() {
											@Override
											public void run() {
												AUToast.showToastWithSuper(AddAppToHomeActivity.this, 0, toast, 0);
											}
										});

										SpmLogUtil.appReplaceAddAlert2(targetAppId);

										AddAppToHomeActivity.this.finish();
									}
								});
								dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
									@Override
									public void onClick() {
										SpmLogUtil.appReplaceCancelAlert2(targetAppId);

										sendBroadCast(3);
										AddAppToHomeActivity.this.finish();
									}
								});
								// Dismissing the dialog finishes the activity without sending any
								// broadcast code.
								dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface arg0) {
										AddAppToHomeActivity.this.finish();
									}
								});
								dialog.show();

								SpmLogUtil.appReplaceAddAlertExposure2(targetAppId);
							}
						});

					}else {
						// Home is full, so the replace candidates come from a blocking RPC on this
						// executor thread. A response that checkRespValid rejects leads to the
						// edit page.
						ClientAppReplaceResp clientAppReplaceResp = HomeRpcUtil.queryUselessAppResp();
						if (!HomeRpcUtil.checkRespValid(clientAppReplaceResp)) {
							// need jump edit page.

							jumpEditPage();
							return;
						}else {
							List<String> needReplaceModel = clientAppReplaceResp.needReplaceApps;
							if (needReplaceModel == null || needReplaceModel.isEmpty()) {
								// need jump edit page.

								jumpEditPage();
								return;
							}

							// Removing the time-limit entry first keeps the target from appearing
							// twice after the swap; replaceIndex is then measured on this shorter
							// list.
							if (!TextUtils.isEmpty(timeLimitAppId) && TextUtils.equals(timeLimitAppId, targetAppId)) {
								homeAppIds.remove(timeLimitAppId);
							}

							// The first candidate that is on home and is not the target itself
							// wins. For example, candidates [t,x,y] with home holding y pick y.
							for (String id : needReplaceModel) {
								if (!TextUtils.equals(id, targetAppId) && homeAppIds.contains(id)) {
									replaceAppId = id;
									break;
								}
							}

							if (TextUtils.isEmpty(replaceAppId)) {
								// need jump edit page.

								jumpEditPage();
								return;
							}

							// Records the first position of the chosen id.
							for (String appid : homeAppIds) {
								if (TextUtils.equals(appid, replaceAppId)) {
									replaceIndex = homeAppIds.indexOf(appid);
									break;
								}
							}

							if (replaceIndex == -1) {
								// need jump edit page.

								jumpEditPage();
								return;
							}

							final App replaceApp = appManageService.getAppById(replaceAppId);
							final App targetApp = appManageService.getAppById(targetAppId);
							if (replaceApp == null || targetApp == null) {
								// need jump edit page.

								jumpEditPage();
								return;
							}else {
								// show app replace tip
								AddAppToHomeActivity.this.dismissProgressDialog();
								// The panel views are filled and shown on the main thread; the
								// progress dialog is dismissed beforehand from this executor
								// thread.
								mainHandler.post(new Runnable() {
									@Override
									public void run() {
										setApp(replaceApp, replaceAppText, replaceAppImage);
										setApp(targetApp, targetAppText, targetAppImage);
										AddAppToHomeActivity.this.replaceLayout.setVisibility(View.VISIBLE);

										SpmLogUtil.appReplaceExposure2(targetAppId, replaceAppId);
									}
								});
							}
						}
					}
				}
			}
		});
	}

	/**
	 * need jump edit page
	 */
	final void jumpEditPage() {
		// Posted to the main handler because executor threads call this method too, and the dialog
		// and the progress dismissal must run on the UI thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AddAppToHomeActivity.this.dismissProgressDialog();

				AUNoticeDialog dialog = new AUNoticeDialog(AddAppToHomeActivity.this, "",
						AddAppToHomeActivity.this.getString(R.string.go_edit_tip), AddAppToHomeActivity.this
						.getString(R.string.go_edit), AddAppToHomeActivity.this.getString(R.string.cancle_replace),
						true);
				dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
					@Override
					public void onClick() {
						// The target id is appended as the value of home_monitorSource, and
						// SchemeService opens the URI.
						String schemeUrl = "alipays://platformapi/startapp?appId=20000081&editMode=1&home_monitorSource=";
						schemeUrl += targetAppId;
						if (!TextUtils.isEmpty(schemeUrl)) {
							Uri data = Uri.parse(schemeUrl);
							SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
							schemeService.process(data);
						}
						SpmLogUtil.appReplaceToEdit2(targetAppId);
						// Code 0 tells listeners the user went to the edit page, and code 3 that
						// the user declined.
						sendBroadCast(0);
						AddAppToHomeActivity.this.finish();
					}
				});
				dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
					@Override
					public void onClick() {
						SpmLogUtil.appReplaceToEditCancel2(targetAppId);
						sendBroadCast(3);
						AddAppToHomeActivity.this.finish();
					}
				});
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						AddAppToHomeActivity.this.finish();
					}
				});

				dialog.show();

				SpmLogUtil.appReplaceToEditExposure2(targetAppId);
			}
		});
	}

	/**
	 * Sends the result code with the target id as a local broadcast, so only receivers inside this
	 * process get it. Codes used here: 0 went to edit, 1 added, 2 not allowed, 3 cancelled.
	 */
	final void sendBroadCast(int result) {
		Intent intent = new Intent("kHomeEditModeNotification");
		intent.putExtra("appId", targetAppId);
		intent.putExtra("code", result);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Icon, fallback drawable and name all come from the market stage key, so both panel entries
	 * show the same stage's data.
	 */
	public final void setApp(App app, TextView name, ImageView image) {
		Drawable defaultDw = app.getLocalDrawableByStage(AlipayHomeConstants.marketStageKey, null);
		String iconUrl = app.getIconUrl(AlipayHomeConstants.marketStageKey);
		setAppImage(image, defaultDw, iconUrl);

		name.setText(app.getName(AlipayHomeConstants.marketStageKey));
	}

	/**
	 * Loads the icon at 160x160 under the "wallet_home" tag, with the local drawable passed as the
	 * default.
	 */
	private void setAppImage(ImageView appImage, Drawable defaultDw, String iconUrl) {
		MultimediaImageService imageService = getImageService();
		imageService.loadImage(iconUrl, appImage, defaultDw, 160,
				160, "wallet_home");
	}

	/**
	 * Looks up the image service from the micro application context on every call; nothing caches
	 * it.
	 */
	private MultimediaImageService getImageService() {
		MultimediaImageService imageService = (MultimediaImageService)
				AlipayApplication.getInstance().getMicroApplicationContext()
						.getExtServiceByInterface
								(MultimediaImageService.class.getName());
		return imageService;
	}
}
