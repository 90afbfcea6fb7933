/*
 * Drives fingerprint register and authenticate flows for the screen that last called getInstance,
 * through one shared instance. getInstance binds the activity and current user, and drops the
 * unlocker when the user id changes. startRegister and startAuthenticate store the caller's
 * callback and schedule start tasks off the calling thread. Unlocker responses arrive through
 * AuthResultCallback2 into handleRegisterResult or handleAuthenticateResult, which map each code
 * to a message, post UI work to the main-thread handler, and on a terminating response either
 * report once to the caller or show a notice dialog whose buttons retry or cancel.
 * FingerprintState holds the last terminating code and the ids of the current callback and screen,
 * so stale responses and cancels can be ignored.
 */
package com.alipay.mobile.security.gesture.fingerprint;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.gesturebiz.R;
import com.alipay.mobile.security.gesture.behavior.BehaviorTracker;
import com.alipay.security.mobile.api.FingerprintUnlocker;

import java.util.HashSet;
import java.util.Set;

public final class FingerprintServiceImpl extends FingerPrintVerifier
{
  /**
   * Created lazily in getInstance; the once-only callback helpers and createUnlocker lock on it,
   * so they need getInstance to have run first.
   */
  static FingerprintServiceImpl instance;
  private final String logTag;
  /**
   * True when no attempt is running; startAuthenticate only starts a new attempt while it is true,
   * otherwise it reshows UI for the running one. Volatile so writes from other threads are seen.
   */
  volatile boolean idle;
  /**
   * Code of the most recent unlocker response, or -1 when none has arrived since construction or
   * clearContext.
   */
  volatile int lastResponseCode;
  /**
   * Bound to the main looper so dialog work posted from any thread runs on the UI thread.
   */
  Handler handler;
  /**
   * Set by every getInstance call and cleared only by clearContext with the same activity; dialogs
   * and strings come from it.
   */
  BaseActivity activity;
  Application appContext;
  /**
   * Refreshed from the auth service on each getInstance; supplies the stored auth info for
   * authenticate and receives it after a successful register.
   */
  UserInfo userInfo;
  /**
   * Built lazily by createUnlocker for userId and reset to null by getInstance when the account
   * changes.
   */
  FingerprintUnlocker unlocker;
  /**
   * The callback most recently created by createAuthCallback; its hashCode is stored in
   * state.callbackId.
   */
  FingerprintUnlocker.AuthCallback unlockerCallback;
  /**
   * Id the current unlocker belongs to; compared on the next getInstance to detect an account
   * change.
   */
  String userId;
  FingerprintDialog fingerprintDialog;
  /**
   * Shared across flows: lastResultCode of the last terminating response, callbackId of the
   * current callback (-1 after an authenticate ends), and activityId of the screen that started
   * the attempt.
   */
  FingerprintState state;
  AUNoticeDialog noticeDialog;
  // Result codes whose notice dialog offers a retry button
  Set<Integer> retryCodes;
  /**
   * Pending caller callbacks; each is invoked at most once through the callback helpers and then
   * cleared.
   */
  private FingerPrintAuthCallback registerCallback;
  private FingerPrintAuthCallback authenticateCallback;
  /**
   * Optional action given to startAuthenticate, run once if the user presses cancel in the
   * authenticate notice.
   */
  CancelAction cancelAction;
  /**
   * Read from the getInstance bundle; picks the alternative-button label and message variants in
   * the dialogs.
   */
  boolean showVerifyGesture;
  boolean gesturePage;
  /**
   * Built in createAuthCallback as userId, "_" and the current milliseconds, e.g. "u1_1000", and
   * attached to every tracking event of one attempt.
   */
  String traceId;
  /**
   * Registered after an authenticate ends with code 205; it unregisters itself after its first
   * broadcast.
   */
  BroadcastReceiver loginReceiver;

  private FingerprintServiceImpl()
  {
    this.logTag = "FingerPrintServiceImpl";
    // -1 is the "no response yet" value that clearContext also restores.
    this.lastResponseCode = -1;
    this.idle = true;
    this.showVerifyGesture = false;
    this.gesturePage = false;
    this.traceId = "";
    this.loginReceiver = new LoginSuccessReceiver(this);
    this.appContext = LauncherApplicationAgent.getInstance().getApplicationContext();
    this.handler = new Handler(Looper.getMainLooper());
    this.state = FingerprintState.create();
    this.retryCodes = new HashSet();
    this.retryCodes.add(Integer.valueOf(206));
    this.retryCodes.add(Integer.valueOf(205));
    this.retryCodes.add(Integer.valueOf(211));
  }

  /**
   * Runs the task on the scheduler's URGENT_DISPLAY executor when the scheduler service is found,
   * otherwise on a new named thread, so the work still runs without the service.
   */
  static void executeTask(Runnable paramRunnable) {
    TaskScheduleService localTaskScheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
    if (localTaskScheduleService != null) {
      localTaskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT_DISPLAY).execute(paramRunnable);
    } else {
      new Thread(paramRunnable, "fingerprint_unlock_thread").start();
    }
  }

  final boolean isContextGone() {
    // True with no bound screen or one that is finishing; results are then reported as failure
    // instead of shown.
    return (this.activity == null) || (this.activity.isFinishing());
  }

  /**
   * The outer null check skips locking when nothing is pending; the second check under the
   * instance lock means only one of two concurrent callers delivers, and clearing the field turns
   * later calls into no-ops.
   */
  final void callbackRegisterResult(boolean paramBoolean) {
    if (this.registerCallback != null) {
      synchronized (instance) {
        if (this.registerCallback != null) {
          LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "callBackRegisterResult result=" + paramBoolean);
          this.registerCallback.onResult(paramBoolean);
          this.registerCallback = null;
        }
      }
    }
  }

  /**
   * Same once-only delivery as callbackRegisterResult, for the authenticate callback: a second
   * call after delivery finds the field null and does nothing.
   */
  final void callbackAuthenticateResult(boolean paramBoolean) {
    if (this.authenticateCallback != null) {
      synchronized (instance) {
        if (this.authenticateCallback != null) {
          LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "callBackAuthenticateResult result=" + paramBoolean);
          this.authenticateCallback.onResult(paramBoolean);
          this.authenticateCallback = null;
        }
      }
    }
  }

  @Override
  public final void refreshFingerprintBase()
  {
    LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "updateFingerprintBase");
    // Acts only when the last terminating response was code 205 and a user is known; the update
    // itself runs on a background task.
    if ((this.state.lastResultCode == 205) && (this.userInfo != null)) {
      executeTask(new BaseUpdateTask(this));
    }
  }

  @Override
  public final void clearContext(BaseActivity paramBaseActivity)
  {
    // Calls from any screen other than the bound one are ignored, so a closing older screen cannot
    // wipe a newer screen's state. Pending callbacks are dropped here without being invoked.
    if (paramBaseActivity == this.activity) {
      LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "call clean context=" + paramBaseActivity);
      this.activity = null;
      this.registerCallback = null;
      this.authenticateCallback = null;
      this.fingerprintDialog = null;
      this.noticeDialog = null;
      this.cancelAction = null;
      this.unlockerCallback = null;
      this.lastResponseCode = -1;
      this.idle = true;
    }
  }

  @Override
  public final void queryAvailable(AuthResultCallback<Boolean> paramAuthResultCallback)
  {
    // The answer is produced on a background task and delivered through the given callback.
    executeTask(new CheckDeviceSupportTask(this, paramAuthResultCallback));
  }

  @Override
  public final void startRegister(FingerPrintAuthCallback paramFingerPrintAuthCallback)
  {
    LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "startRegister");
    // Replaces any pending register callback without notifying it.
    this.registerCallback = paramFingerPrintAuthCallback;
    Runnable localRegisterStartTask = new RegisterStartTask(this);
    // Uses the URGENT executor rather than executeTask's URGENT_DISPLAY one, with its own thread
    // name as fallback.
    TaskScheduleService localTaskScheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
    if (localTaskScheduleService != null) {
      localTaskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(localRegisterStartTask);
    } else {
      new Thread(localRegisterStartTask, "start_fingerprint_register_thread").start();
    }
  }

  @Override
  public final void startAuthenticate(FingerPrintAuthCallback paramFingerPrintAuthCallback, CancelAction paramCancelAction)
  {
    LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "startAuthenticate");
    // With no live screen the caller gets false at once and no state changes.
    if (isContextGone()) {
      paramFingerPrintAuthCallback.onResult(false);
      return;
    }

    // The earlier caller is told false before its callback is replaced, so it is not left waiting.
    if (this.authenticateCallback != null) {
      LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "last fingerprint authenticate did not return, callback false");
      callbackAuthenticateResult(false);
    }
    this.authenticateCallback = paramFingerPrintAuthCallback;
    this.cancelAction = paramCancelAction;
    // With no user there is nothing to authenticate against; the callback just stored gets false
    // and is cleared.
    if (this.userInfo == null) {
      LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "startAuthenticate current userinfo is null");
      callbackAuthenticateResult(false);
    }
    else
    {
      // idle is set false before scheduling, so a second call while the attempt starts reshows the
      // UI instead of starting a parallel attempt.
      if (this.idle) {
        this.idle = false;
        executeTask(new AuthenticateStartTask(this));
      } else {
        LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "finger authenticate is on going, show finger dialog, lastResponseCode=" + this.lastResponseCode);
        // Mirrors the 216 branch of handleAuthenticateResult, which also shows the progress
        // dialog; any other code reshows the fingerprint dialog.
        if (this.lastResponseCode == 216)
          this.activity.showProgressDialog(null, false, null);
        else
          showFingerprintDialog(false);
      }
    }
  }

  @Override
  public final void cancel() {
    LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "call cancel, context=" + this.activity);
    // A cancel from a screen whose hashCode differs from the one createAuthCallback stored is
    // ignored; with no bound screen the cancel goes ahead.
    if ((this.activity != null) && (this.activity.hashCode() != this.state.activityId))
    {
      LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "context hashcode not equal, ignore cancel");
      return;
    }

    // The unlocker is cancelled on a background task; pending callbacks only produce tracking
    // events here and are not invoked.
    if (this.unlocker != null) {
      executeTask(new CancelUnlockerTask(this));
      if (this.registerCallback != null) {
        BehaviorTracker.track("UC-ZW-180206-10", "register", "autoCanel", "0", this.traceId);
      }
      if (this.authenticateCallback != null) {
        BehaviorTracker.track("UC-ZW-180206-11", "authenticate", "autoCanel", "0", this.traceId);
      }
    }

    // Set even when there is no unlocker, so the next startAuthenticate starts a fresh attempt.
    this.idle = true;
    if (this.fingerprintDialog != null)
      this.fingerprintDialog.dismiss();
  }

  public static FingerPrintVerifier getInstance(BaseActivity paramBaseActivity, Bundle paramBundle)
  {
    // Created once under the class lock; the instance is then rebound to the calling screen on
    // every call, so the last caller owns the UI.
    if (instance == null)
      synchronized (FingerPrintVerifier.class) {
        if (instance == null)
          instance = new FingerprintServiceImpl();
      }
    LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "FingerPrintServiceImpl getInstance, context=" + paramBaseActivity);
    FingerprintServiceImpl localFingerprintServiceImpl = instance;
    localFingerprintServiceImpl.activity = paramBaseActivity;
    // Without a bundle only showVerifyGesture is reset; gesturePage keeps the previous caller's
    // value.
    if (paramBundle != null) {
      localFingerprintServiceImpl.showVerifyGesture = paramBundle.getBoolean("showVerifyGesture", false);
      localFingerprintServiceImpl.gesturePage = paramBundle.getBoolean("isGesturePage", false);
    } else {
      localFingerprintServiceImpl.showVerifyGesture = false;
    }

    AuthService localAuthService = (AuthService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
    // If the auth service returns no user, userInfo becomes null and userId is kept; if the
    // service itself is missing, both keep their old values.
    if ((localAuthService != null) && ((localFingerprintServiceImpl.userInfo = localAuthService.getUserInfo()) != null)) {
      // A non-empty id that differs from the stored one drops the unlocker so createUnlocker
      // builds one for the new account, e.g. stored "a" then "b" clears it; an empty id keeps it.
      if ((!TextUtils.isEmpty(localFingerprintServiceImpl.userInfo.getUserId())) && (!localFingerprintServiceImpl.userInfo.getUserId().equals(localFingerprintServiceImpl.userId)))
      {
        localFingerprintServiceImpl.unlocker = null;
        LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "change account detected, need to recreate FingerprintUnlocker");
      }

      localFingerprintServiceImpl.userId = localFingerprintServiceImpl.userInfo.getUserId();
    }

    // A fingerprint dialog left from the previous screen is dismissed and dropped.
    if (localFingerprintServiceImpl.fingerprintDialog != null) {
      localFingerprintServiceImpl.fingerprintDialog.dismiss();
      localFingerprintServiceImpl.fingerprintDialog = null;
    }

    return localFingerprintServiceImpl;
  }

  final void showFingerprintDialog(boolean paramBoolean)
  {
    // Posted to the main-thread handler so it can be called from any thread; the flag selects the
    // register variant.
    this.handler.post(new ShowFingerprintDialogTask(this, paramBoolean));
  }

  final void showNoticeDialog(String paramString1, String paramString2, String paramString3, AUNoticeDialog.OnClickPositiveListener paramOnClickPositiveListener, AUNoticeDialog.OnClickNegativeListener paramOnClickNegativeListener)
  {
    // Posted like showFingerprintDialog; the argument order is message, positive text, negative
    // text, positive listener, negative listener, as the result handlers pass them.
    this.handler.post(new NoticeDialogTask(this, paramString1, paramString2, paramString3, paramOnClickPositiveListener, paramOnClickNegativeListener));
  }

  final void createUnlocker()
  {
    // Checked again under the instance lock so concurrent retries build at most one unlocker. Does
    // nothing without a user id; if creation throws, the error is logged and unlocker stays null,
    // which the retry listeners check for.
    if ((this.unlocker == null) && (!TextUtils.isEmpty(this.userId))) {
      synchronized (instance) {
        if ((this.unlocker == null) && (!TextUtils.isEmpty(this.userId))) {
          try {
            LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "FingerprintUnlocker create start");
            this.unlocker = FingerprintUnlocker.create(this.appContext, this.userId);
            LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "FingerprintUnlocker create end");
          } catch (Throwable localThrowable) {
            LoggerFactory.getTraceLogger().error("FingerPrintServiceImpl", localThrowable);
          }
        }
      }
    }
  }

  final void createAuthCallback(boolean paramBoolean)
  {
    LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "createAuthCallBack isDoRegister=" + paramBoolean);
    // A notice still open from the previous attempt is dismissed before a new one begins.
    if (this.noticeDialog != null)
      this.noticeDialog.dismiss();
    // A new callback object each time means its hashCode, not the previous one's, is what
    // AuthResultCallback2 compares against state.callbackId.
    this.unlockerCallback = new AuthResultCallback2(this, paramBoolean);
    // Remember which callback and screen are current so stale results and cancels can be ignored
    if (this.unlockerCallback != null)
      this.state.callbackId = this.unlockerCallback.hashCode();
    if (this.activity != null)
      this.state.activityId = this.activity.hashCode();
    this.traceId = (this.userId + "_" + System.currentTimeMillis());
    if (paramBoolean)
      BehaviorTracker.track("UC-ZW-180206-10", "register", "start", "0", this.traceId);
    else {
      BehaviorTracker.track("UC-ZW-180206-11", "authenticate", "start", "0", this.traceId);
    }
  }

  final void createFingerprintDialog(boolean paramBoolean)
  {
    // Without an unlocker the dialog gets an empty extra-info string.
    String str1 = this.unlocker != null ? this.unlocker.getFingerprintExtInfo() : "";
    // Needs a bound activity, since every string is read from it.
    String str2 = paramBoolean ? this.activity.getString(R.string.fingerprint_dialog_content_verify_register)
        : this.activity.getString(R.string.fingerprint_dialog_content_verify);
    // The alternative-button label prefers verify_gesture, then security_gesture_other_verify on
    // the gesture page, then gesture_verify_loginpwd.
    String str3 = this.showVerifyGesture ? this.activity.getString(R.string.verify_gesture)
        : this.gesturePage ? this.activity.getString(R.string.security_gesture_other_verify)
        : this.activity.getString(R.string.gesture_verify_loginpwd);
    this.fingerprintDialog = new FingerprintDialog(this.activity, str1, paramBoolean, str2, str3, new FingerprintCancelListener(this, paramBoolean), new FingerprintActionListener(this, paramBoolean));
  }

  final void unregisterLoginReceiver()
  {
    LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "unregisterLoginSuccessReceiver");
    // Called by the receiver itself after its first broadcast.
    LocalBroadcastManager.getInstance(this.appContext).unregisterReceiver(this.loginReceiver);
  }

  final void handleRegisterResult(FingerprintUnlocker.AuthResponse paramAuthResponse)
  {
    AUNoticeDialog.OnClickNegativeListener localNegativeListener = null;
    int resultCode = paramAuthResponse.getResultCode();
    boolean terminate = paramAuthResponse.isTerminate();
    String authInfo = paramAuthResponse.getAuthInfo();
    LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "doRegister onResult code=" + paramAuthResponse.getResultCode() + ", isTerminate=" + terminate + ", authInfo=" + (TextUtils.isEmpty(authInfo) ? authInfo : "***"));
    BehaviorTracker.track("UC-ZW-180206-10", "register", String.valueOf(resultCode), terminate ? "1" : "0", this.traceId);
    if (terminate) {
      // Posted before the code is mapped, so on the main thread it runs before any dialog this
      // call posts later.
      this.handler.post(new RegisterTerminatedTask(this));
    }
    String message;
    // Maps the code to a notice message, where null means no notice; some codes also post restart
    // or fallback work or reshow the fingerprint dialog, whether or not the response is
    // terminating.
    switch (resultCode) {
    case 200:
    case 202:
    case 204:
    case 205:
    case 207:
    case 210:
    case 212:
      message = null;
      break;
    case 201:
    case 208:
      message = this.activity.getString(R.string.fingerprint_dialog_unavailable);
      break;
    case 203:
      this.handler.post(new RegisterRestartTask(this));
      message = null;
      break;
    case 206:
      message = this.activity.getString(R.string.fingerprint_dialog_content_timeout);
      break;
    case 209:
      // The text depends on the previous terminating code: 209 then 209 shows
      // fingerprint_dialog_device_limit_again, while 205 then 209 shows
      // fingerprint_dialog_device_limit.
      if (this.state.lastResultCode == 209) {
        message = this.activity.getString(R.string.fingerprint_dialog_device_limit_again);
      } else {
        message = this.activity.getString(R.string.fingerprint_dialog_device_limit);
      }
      break;
    case 211:
      message = this.activity.getString(R.string.fingerprint_dialog_count_limit);
      break;
    case 213:
      message = this.activity.getString(R.string.fingerprint_dialog_unavailable);
      break;
    case 214:
      showFingerprintDialog(true);
      message = null;
      break;
    case 215:
      this.handler.post(new RegisterFallbackTask(this));
      message = null;
      break;
    case 217:
      message = this.activity.getString(R.string.fingerprint_server_unable);
      break;
    case 218:
      message = this.activity.getString(R.string.fingerprint_unable_tip);
      break;
    case 219:
      message = this.activity.getString(R.string.fingerprint_dialog_need_upgrade_system);
      break;
    default:
      // Unlisted codes show a not-pass notice only when terminating; intermediate ones stay
      // silent.
      if (terminate) {
        message = this.activity.getString(R.string.fingerprint_dialog_notpass);
      } else {
        message = null;
      }
      break;
    }
    // Non-terminating responses stop here, so only terminating ones report a result or update
    // lastResultCode.
    if (terminate) {
      if (message == null) {
        // Only 200 with no message counts as success; e.g. a terminating 202 ends silently but
        // reports false. The auth info is stored on the user before the caller is told.
        if (resultCode == 200) {
          if (this.userInfo != null) {
            this.userInfo.setFingerprintAuthInfo(authInfo);
          }
          callbackRegisterResult(true);
        } else {
          callbackRegisterResult(false);
        }
      } else {
        String positiveText;
        AUNoticeDialog.OnClickPositiveListener localPositiveListener;
        String negativeText;
        // Retry codes get Retry plus a cancel button; other codes get a single cancel as the
        // positive button and no negative text.
        if (this.retryCodes.contains(Integer.valueOf(resultCode))) {
          positiveText = this.activity.getString(R.string.fingerprint_dialog_action_retry);
          localPositiveListener = new RetryRegisterListener(this);
          negativeText = this.activity.getString(R.string.gesture_Cancle);
          localNegativeListener = new RegisterCancelListener(this);
        } else {
          positiveText = this.activity.getString(R.string.gesture_Cancle);
          localPositiveListener = new RegisterCancelConfirmListener(this);
          negativeText = null;
        }
        LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "showRegisterNoticeDialog");
        showNoticeDialog(message, positiveText, negativeText, localPositiveListener, localNegativeListener);
      }
      // Recorded after the message is chosen so the 209 check compares against the previous
      // attempt, not this one.
      this.state.lastResultCode = resultCode;
    }
  }

  final void handleAuthenticateResult(FingerprintUnlocker.AuthResponse paramAuthResponse)
  {
    String message = null;
    int resultCode = paramAuthResponse.getResultCode();
    boolean terminate = paramAuthResponse.isTerminate();
    String authInfo = paramAuthResponse.getAuthInfo();
    LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "doAuthenticate onResult code=" + paramAuthResponse.getResultCode() + ", isTerminate=" + terminate + ", authInfo=" + (TextUtils.isEmpty(authInfo) ? authInfo : "***"));
    BehaviorTracker.track("UC-ZW-180206-11", "authenticate", String.valueOf(resultCode), terminate ? "1" : "0", this.traceId);
    if (terminate) {
      // Posted first for the same ordering reason as in handleRegisterResult.
      this.handler.post(new AuthenticateTerminatedTask(this));
    }
    switch (resultCode) {
    case 200:
    // These codes produce no notice; whether the ending counts as success is decided below from
    // the code alone.
    case 202:
    case 215:
      break;
    case 201:
    case 208:
      message = this.activity.getString(R.string.fingerprint_dialog_unavailable_login);
      break;
    case 203:
      this.handler.post(new AuthenticateRestartTask(this));
      break;
    case 204:
      message = this.activity.getString(R.string.fingerprint_dialog_device_unsupport);
      break;
    // Besides the notice, code 205 subscribes loginReceiver to the login broadcast, so a later
    // login can trigger refreshFingerprintBase.
    case 205:
      message = this.activity.getString(R.string.fingerprint_dialog_not_register);
      LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "registerLoginSuccessReceiver");
      IntentFilter localIntentFilter = new IntentFilter();
      localIntentFilter.addAction("com.alipay.security.login");
      LocalBroadcastManager.getInstance(this.appContext).registerReceiver(this.loginReceiver, localIntentFilter);
      break;
    case 206:
      message = this.activity.getString(R.string.fingerprint_dialog_content_timeout);
      break;
    case 207:
    case 212:
      if (this.gesturePage)
        message = this.activity.getString(R.string.fingerprint_dialog_closed_verify);
      else
        message = this.activity.getString(R.string.fingerprint_dialog_closed);
      break;
    case 209:
      // As in registration, a second 209 in a row picks a gesturePage-dependent text; a first 209
      // uses the generic one.
      if (this.state.lastResultCode == 209)
      {
        if (this.gesturePage)
          message = this.activity.getString(R.string.fingerprint_dialog_device_limit_verify);
        else
          message = this.activity.getString(R.string.fingerprint_dialog_device_limit_login);
      }
      else {
        message = this.activity.getString(R.string.fingerprint_dialog_device_limit);
      }
      break;
    case 210:
      message = this.activity.getString(R.string.fingerprint_dialog_notpass_login);
      break;
    case 211:
      if (this.gesturePage)
        message = this.activity.getString(R.string.fingerprint_dialog_count_limit_verify);
      else
        message = this.activity.getString(R.string.fingerprint_dialog_count_limit_login);
      break;
    case 213:
      if (this.showVerifyGesture)
        message = this.activity.getString(R.string.fingerprint_dialog_unavailable_other_login);
      else
        message = this.activity.getString(R.string.fingerprint_dialog_unavailable_retry_login);
      break;
    case 214:
      showFingerprintDialog(false);
      break;
    case 216:
      LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "online mode");
      this.activity.showProgressDialog(null, false, null);
      break;
    case 217:
      message = this.activity.getString(R.string.fingerprint_server_unable);
      break;
    case 218:
      message = this.activity.getString(R.string.fingerprint_unable_tip);
      break;
    case 219:
      message = this.activity.getString(R.string.fingerprint_dialog_need_upgrade_system_login);
      break;
    default:
      // Unlisted codes show the not-pass text only when terminating.
      if (terminate) {
        message = this.activity.getString(R.string.fingerprint_dialog_notpass_login);
      }
      break;
    }
    if (terminate) {
      if (message == null) {
        // Only code 200 counts as success; e.g. a terminating 202 reports false without a notice.
        callbackAuthenticateResult(resultCode == 200);
      } else {
        String negativeText;
        AUNoticeDialog.OnClickNegativeListener localNegativeListener;
        // Here retry or cancel sits on the negative button, while the positive button offers the
        // alternative verification through PositiveClickListener.
        if (this.retryCodes.contains(Integer.valueOf(resultCode))) {
          negativeText = this.activity.getString(R.string.fingerprint_dialog_action_retry);
          localNegativeListener = new RetryAuthenticateListener(this);
        } else {
          negativeText = this.activity.getString(R.string.gesture_Cancle);
          localNegativeListener = new AuthenticateCancelListener(this);
        }
        String positiveText = this.gesturePage ? this.activity.getString(R.string.security_gesture_other_verify)
            : this.activity.getString(R.string.gesture_verify_loginpwd);
        AUNoticeDialog.OnClickPositiveListener localPositiveListener = new PositiveClickListener(this);
        LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "showAuthenticateNoticeDialog");
        showNoticeDialog(message, positiveText, negativeText, localPositiveListener, localNegativeListener);
      }
      // The stored code feeds the 209 check and refreshFingerprintBase; callbackId -1 stops later
      // responses from the finished callback matching until a new callback is created.
      this.state.lastResultCode = resultCode;
      this.state.callbackId = -1;
    }
  }
}
