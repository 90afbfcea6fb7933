/*
 * Listens for login, gesture-setting, language, text-size and launcher-status broadcasts and turns
 * them into work for the wealth home widget, chiefly deciding whether to show a full-screen advert
 * after login. Launcher status changes are handled on the receiving thread to arm a 20-second
 * timer that may clear showWap. Other actions go to the TaskScheduleService NORMAL executor, which
 * lazily sets up the advertisement service before handleReceivedIntent runs. The login handler
 * requests the AFTER_LOGIN advert space and records whether the gesture step can be skipped. The
 * advert is scheduled by whichever arrives second, the fetched space info or a clear gesture
 * state, with the receiver's monitor guarding the shared flags; a scheduled transaction then opens
 * it as an H5 page.
 */
package com.alipay.android.widgets.asset;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.widgets.asset.advert.AdvertProcessor;
import com.alipay.android.widgets.asset.rpc.AssetDynamicDataProcessor;
import com.alipay.android.widgets.asset.utils.AssetLogger;
import com.alipay.android.widgets.asset.utils.LogAgentUtil;
import com.alipay.android.widgets.asset.utils.SizeHelper;
import com.alipay.android.widgets.asset.utils.UserInfoCacher;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;

public class WealthHomeBroadcastReceiver extends BroadcastReceiver
{
  /**
   * Id returned by addTransaction for the pending advert; onPageDestroyed uses it to remove the
   * transaction once the advert page closes.
   */
  String fullScreenTransactionId;
  /**
   * Starts true and is only ever set false, by closeShowWapRunnable; while it is true, each
   * launcher onResume arms another 20-second check.
   */
  private boolean showWap = true;
  /**
   * Bound to the main looper, so closeShowWapRunnable runs on the UI thread whichever thread
   * received the broadcast.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Set when the AFTER_LOGIN space info arrives and cleared on each login; read together with
   * needShowAdvert under the receiver's lock to decide which of the two events schedules the
   * advert.
   */
  boolean adInfoFetched;
  SpaceInfo spaceInfo;
  /**
   * One-shot flag: set true by the login handler and cleared by scheduleFullScreenAdvert, so one
   * login leads to at most one scheduling attempt.
   */
  boolean advertScheduled = false;
  AdvertisementService advertisementService;
  /**
   * Window, in seconds after startupTimeMillis, in which a fetched advert may still be scheduled
   * by the fetch callback; initAdvertService may override it from config. For example, 15 gives
   * 15000 ms.
   */
  int rpcTimeoutSeconds = 15;
  /**
   * True once the gesture step no longer blocks the advert, so the fetch callback may schedule it
   * directly.
   */
  boolean needShowAdvert = false;
  boolean convenientGestureMode = false;
  boolean skipGesture = false;
  /**
   * Static and set by StartUpRunnable; zero means no startup time was recorded, which turns off
   * the timeout check in the fetch callback.
   */
  static long startupTimeMillis = 0L;

  private Runnable closeShowWapRunnable = new Runnable()
  {
    @Override
    public final void run()
    {
      // If the top activity reference is empty, activity is null and showWap is cleared.
      Activity activity = (Activity)AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity().get();
      String activityName = "NULL";
      if (activity != null)
        activityName = activity.getClass().getSimpleName();
      // Stop showing the wap page unless the user is still on the gesture or login screen
      if ((activity == null) || ((!"GestureActivity_".equals(activityName)) && (!"LoginActivity_".equals(activityName))))
      showWap = false;
      AssetLogger.logDebug("BroadcastReceiver", activityName + ",showWap = " + showWap);
    }
  };

  /**
   * Records the current time as the startup reference for the advert timeout check.
   */
  public static class StartUpRunnable
    implements Runnable
  {
    public void run()
    {
      AssetLogger.logDebug("WealthHomeBroadcastReceiver", "startup");
      WealthHomeBroadcastReceiver.startupTimeMillis = System.currentTimeMillis();
    }
  }

  public void onReceive(final Context context, final Intent intent)
  {
    dispatchIntent(this, intent);
  }

  static void handleReceivedIntent(WealthHomeBroadcastReceiver receiver, Intent intent) {
	  Object rawExtra;
	  Object extraData = "";
	  if ("com.alipay.security.login".equals(intent.getAction())) {
			AssetLogger.logDebug("BroadcastReceiver",
					"after receive login broadcast");

			// A new login starts a fresh advert round, so flags left by an earlier fetch or
			// gesture cannot trigger the advert.
			receiver.needShowAdvert = false;
			receiver.adInfoFetched = false;
			// Defaults used if reading the extras throws: treat the event as a password login, not
			// an account switch.
			boolean isLoginWithPwd = true;
			boolean isSwitchAccount = false;
			try {
				rawExtra = intent.getStringExtra("logonId");
				extraData = rawExtra;
				isLoginWithPwd = intent.getBooleanExtra("com.alipay.security.withPwd", true);
				isSwitchAccount = intent.getBooleanExtra("switchaccount", false);
			} catch (Exception e) {
				AssetLogger.logErrorMessage("BroadcastReceiver",
						"SECURITY_LOGIN reject " + e);
			}

			AssetLogger.logDebug("BroadcastReceiver", "isLoginWithPwd:"
					+ isLoginWithPwd + ", isSwitchAccount:" + isSwitchAccount
					+ " logonId:" + (String) extraData);
			// Only password logins or account switches refresh asset data and badges; a switch
			// first clears the previous account's wealth home info.
			if ((isLoginWithPwd) || (isSwitchAccount)) {
				if (isSwitchAccount) {
					AssetDynamicDataProcessor.getInstance()
							.resetWealthHomeInfo();
				}
				AssetDynamicDataProcessor.getInstance().onLaunchFinish();
				AdvertProcessor.getInstance().queryBadges();
			}
			// Without cached user info no advert is requested, and advertScheduled keeps its
			// earlier value.
			UserInfo userInfo = UserInfoCacher.getInstance().userInfo;
			if (userInfo != null) {
				receiver.convenientGestureMode = "convenient"
						.equalsIgnoreCase(userInfo.getGestureAppearMode());
				// skipGesture is only ever set to true here, never false; an empty skip string
				// counts as skipping.
				if ((TextUtils.isEmpty(userInfo.getGestureSkipStr()))
						|| ("true".equalsIgnoreCase(userInfo.getGestureSkipStr()))) {
					receiver.skipGesture = true;
				}

				AssetLogger.logDebug(
						"BroadcastReceiver",
						"gestureAppearMode:" + userInfo.getGestureAppearMode()
								+ ",gesturepwd:" + !TextUtils.isEmpty(userInfo.getGesturePwd())
								+ ",skipstr:" + userInfo.getGestureSkipStr()
								+ ",userinfo gesture skip:"
								+ userInfo.isGestureSkip());
				AssetLogger.logDebug("BroadcastReceiver", "convenient:"
						+ receiver.convenientGestureMode + ",skipGesture:"
						+ receiver.skipGesture);

				receiver.advertScheduled = true;
				// With neither skip nor convenient mode, the advert waits for the gesture-success
				// broadcast to set needShowAdvert.
				if ((receiver.skipGesture) || (receiver.convenientGestureMode))
					receiver.needShowAdvert = true;
				else {
					receiver.needShowAdvert = false;
				}
				AssetLogger.logDebug("BroadcastReceiver",
						"getAdvertisementFromRemote");
				// If the service lookup gave null, no fetch is made, so this login shows no
				// advert.
				if (receiver.advertisementService != null)
					receiver.advertisementService.getSpaceInfoByCode(
							"AFTER_LOGIN",
							new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
								public final void onFail() {
									AssetLogger.logDebug("BroadcastReceiver",
											"getadvertisement fail");
								}

								public final void onSuccess(SpaceInfo spaceInfo) {
									AssetLogger.logDebug("BroadcastReceiver",
											"getadvertisement success");
									AssetLogger.logDebug(
											"BroadcastReceiver",
											"rpcTimeOut:"
													+ receiver.rpcTimeoutSeconds
													+ ",needShowAdvert:"
													+ receiver.needShowAdvert);
									// Same lock as the gesture branch, so one path always sees the
									// other's state: either the gesture already set
									// needShowAdvert, or adInfoFetched is already true when the
									// gesture arrives.
									synchronized (receiver) {
									 receiver.adInfoFetched = true;
									receiver.spaceInfo = spaceInfo;
									
									// Example: with rpcTimeoutSeconds 15, a response 12 s after
									// startup may schedule the advert here; one at 16 s is only
									// stored.
									if (( receiver.startupTimeMillis == 0L)
											|| (System.currentTimeMillis() - receiver.startupTimeMillis <= 1000 * receiver.rpcTimeoutSeconds))
										if (receiver.needShowAdvert)
											receiver.scheduleFullScreenAdvert();
									}
								}
							});
			}
		} else if ("com.alipay.mobile.GESTURE_SETTING_SUCESS".equals(intent
				.getAction())) {
			AssetLogger.logDebug("BroadcastReceiver",
					"after receive gesture success");
			try {
				rawExtra = intent.getStringExtra("data");
				extraData = rawExtra;
			} catch (Exception e) {
				AssetLogger.logErrorMessage("BroadcastReceiver",
						"GESTURE_SETTING_SUCESS reject " + e);
			}
			AssetLogger.logInfo("BroadcastReceiver", "onReceive-Data:"
					+ (String) extraData);

			// Only these two exact data values count as a gesture success; any other value,
			// including the empty default, changes nothing.
			boolean isSettingGesture = "state=settingGestureSucessAction".equals(extraData);
			boolean isValidateGesture = "state=validateGestureSucessAction"
					.equals(extraData);

			AssetLogger.logDebug("BroadcastReceiver",
					"receive gesture, isSettingGesture:" + isSettingGesture
							+ ",validateGesture:" + isValidateGesture
							+ ",convenient:" + receiver.convenientGestureMode);
			// In convenient mode the login handler already set needShowAdvert, so gesture results
			// are ignored.
			if (!receiver.convenientGestureMode) {
				AssetLogger.logDebug("BroadcastReceiver", "isLogin");
				if ((isSettingGesture) || (isValidateGesture)) {
					receiver.skipGesture = true;
					synchronized (receiver) {
						// If the advert data already arrived, schedule now; otherwise flag
						// needShowAdvert so the fetch callback schedules it when the data arrives.
						if (receiver.adInfoFetched) {
							receiver.scheduleFullScreenAdvert();
						} else {
							receiver.needShowAdvert = true;
						}
					}
				}
			}
		} else if ("com.alipay.mobile.language.CHANGE".equals(intent.getAction())) {
			AssetLogger.logDebug("BroadcastReceiver",
					"after receive language change");

			// Re-requests adverts after a language change.
			AdvertProcessor.getInstance().requestAdverts(true);
		}else if("com.alipay.android.phone.businesscommon.CHANGE_TEXT_SIZE".equals(intent.getAction()) ){
			AssetLogger.logDebug("BroadcastReceiver", "after receive CHANGE_TEXT_SIZE");
			SizeHelper.updateScale();
		}

	
 }
  
  /**
   * Opens the space's first object as a full-screen H5 page and reports a SHOW feedback for it; a
   * null or empty list does nothing. transactionId is the scheduling transaction's own id, passed
   * on to the page.
   */
  static void showFullScreenAdvert(WealthHomeBroadcastReceiver receiver, SpaceInfo spaceInfo, String transactionId)
  {
    if ((spaceInfo == null) || (spaceInfo.spaceObjectList == null) || (spaceInfo.spaceObjectList.size() == 0))
      return;
    AssetLogger.logDebug("BroadcastReceiver", "showFullScreenAdvert");
    receiver.advertisementService.userFeedback(spaceInfo.spaceCode, spaceInfo.spaceObjectList.get(0).objectId, "SHOW");
    Bundle bundle = new Bundle();
    // Only the first object's content is used, under key u; any further objects in the list are
    // ignored.
    bundle.putString("u", spaceInfo.spaceObjectList.get(0).content);
    bundle.putString("st", "NO");
    bundle.putString("sb", "NO");
    if (!TextUtils.isEmpty(transactionId))
      bundle.putString("transaction_id", transactionId);
    H5Bundle h5Bundle = new H5Bundle();
    h5Bundle.setParams(bundle);
    h5Bundle.addListener(new H5Listener()
    {
      public final void onPageCreated(H5Page page)
      {
      }

      // Closing the advert page removes the scheduled transaction through the stored id, so it
      // does not stay in TaskScheduleService.
      public final void onPageDestroyed(H5Page page)
      {
        AssetLogger.logDebug("BroadcastReceiver", "onPageDestroyed");
        if (!TextUtils.isEmpty(receiver.fullScreenTransactionId))
          ((TaskScheduleService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(com.alipay.mobile.framework.service.common.TaskScheduleService.class.getName())).removeTransaction(receiver.fullScreenTransactionId);
      }

      public final void onSessionCreated(H5Session session)
      {
      }

      public final void onSessionDestroyed(H5Session session)
      {
      }
    });
    H5Service h5Service = (H5Service)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
    AssetLogger.logDebug("BroadcastReceiver", "ready to show h5 page");
    // Without H5Service nothing is opened, though the SHOW feedback has already been sent.
    if (h5Service != null)
    {
      h5Service.startPage(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(), h5Bundle);
      LogAgentUtil.openAdPage();
      AssetLogger.logDebug("BroadcastReceiver", "h5Service start");
    }
  }

  /**
   * Launcher status changes are handled on the calling thread; other actions run on a background
   * executor because they make service calls.
   */
  static final void dispatchIntent(WealthHomeBroadcastReceiver receiver, Intent intent)
  {
    if (intent == null)
      AssetLogger.logInfo("BroadcastReceiver", "intent is null");
    else if (intent.getAction().equals("com.alipay.mobile.LAUNCHER_STATUS_CHANGED"))
    {
      AssetLogger.logDebug("BroadcastReceiver", "closeShowWapAfter20s(),showWap=" + receiver.showWap + ",action=" + intent.getAction());
      String str = "";
      try
      {
        str = intent.getStringExtra("data");
      }
      catch (Exception e)
      {
        AssetLogger.logErrorMessage("BroadcastReceiver", "closeShowWapAfter20s reject " + e);
      }
      // Each "state=onResume" that arrives while showWap is true posts another 20-second run;
      // earlier posts are not removed.
      if ((receiver.showWap) && (intent.getAction().equals("com.alipay.mobile.LAUNCHER_STATUS_CHANGED")))
        if ("state=onResume".equals(str))
        {
          receiver.handler.postDelayed(receiver.closeShowWapRunnable, 20000L);
          AssetLogger.logDebug("BroadcastReceiver", "closeShowWapAfter20s()");
        }
    }
    else
    {
      AssetLogger.logInfo("BroadcastReceiver", "onReceive, " + intent.getAction());
      TaskScheduleService taskScheduleService = (TaskScheduleService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
      // If the scheduler is missing, the broadcast is dropped after a warning.
      if (taskScheduleService == null)
      {
        AssetLogger.logWarn("BroadcastReceiver", "TaskScheduleService is null");
        return;
      }
      taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable()
      {
        @Override
        public final void run()
        {
          // Looks up the advertisement service and timeout on first use, off the receiving thread.
          if (receiver.advertisementService == null)
            receiver.initAdvertService();
          handleReceivedIntent(receiver, intent);
        }
      });
    }
  }

  /**
   * Fetches AdvertisementService and reads FULL_SCREEN_AD_RPCTIME_TIMEOUT from ConfigService. A
   * missing, empty or non-numeric value keeps the previous timeout: "30" gives 30 seconds, while
   * "abc" logs the exception and leaves 15.
   */
  final synchronized void initAdvertService()
  {
    MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
    ConfigService configService = (ConfigService)microApplicationContext.findServiceByInterface(ConfigService.class.getName());
    String configStr = null;
    if (configService != null)
      configStr = configService.getConfig("FULL_SCREEN_AD_RPCTIME_TIMEOUT");
    AssetLogger.logDebug("BroadcastReceiver", "rpctime:" + configStr);
    this.advertisementService = ((AdvertisementService)microApplicationContext.getExtServiceByInterface(AdvertisementService.class.getName()));
    if (!TextUtils.isEmpty(configStr))
        try {
			this.rpcTimeoutSeconds = Integer.parseInt(configStr);
		} catch (Exception e) {
			AssetLogger.logDebug("BroadcastReceiver", e.toString());
		}
  }


  /**
   * Both callers hold the receiver's lock when calling this. It acts only while advertScheduled is
   * true, then clears it even when the space info is empty, so a later gesture broadcast for the
   * same login cannot schedule again.
   */
  final void scheduleFullScreenAdvert()
  {
    if (this.advertScheduled)
    {
      AssetLogger.logDebug("BroadcastReceiver", "scheduleFullScreenAdvert");
      MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
      // Snapshot taken now so the transaction shows the space info present at scheduling time,
      // even if a later fetch replaces the field.
      final SpaceInfo currentSpaceInfo = this.spaceInfo;
      if ((currentSpaceInfo != null) && (currentSpaceInfo.spaceObjectList != null) && (currentSpaceInfo.spaceObjectList.size() > 0))
      {
        AssetLogger.logDebug("BroadcastReceiver", "show adlist");
        TaskScheduleService taskScheduleService = (TaskScheduleService)microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
        AssetLogger.logDebug("BroadcastReceiver", "advert addTransaction");
        // The transaction runs when the scheduler decides; getId supplies its own id, which
        // showFullScreenAdvert forwards as transaction_id.
        this.fullScreenTransactionId = taskScheduleService.addTransaction(new TaskScheduleService.Transaction()
        {
          @Override
          public final void run()
          {
            showFullScreenAdvert(WealthHomeBroadcastReceiver.this, currentSpaceInfo, getId());
          }
        });
      }
      this.advertScheduled = false;
    }
  }
}
