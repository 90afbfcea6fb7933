/*
 * Decides at process start whether the app is on a first-run path with no stored login, and if so
 * drives a login guide that is loaded by reflection on top of a launch activity. isNewInstall or
 * needWait set process-wide flags. checkIsNewInstall then reads stored login data and a
 * start-error marker, and keeps a positive result in sHasInNewInstallProcess. On a positive
 * result, registered helper instances are started; each start may block a background thread on a
 * shared permission latch that onUserConfirmPermission("end") releases. Each instance then creates
 * the guide target on the UI thread and forwards activity lifecycle events to it until a login
 * broadcast or destroy tears it down and clears the shared flags.
 */
package com.alipay.mobile.quinox.splash.loginguide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.base.alivereport.UserLoginFlags;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.quinox.splash.LaunchUtil;
import com.alipay.mobile.quinox.splash.loginguide.utils.ReflectUtil;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoginGuideHelper {
    public static final String TAG = "loginGuideAgent";

    /**
     * Class name of the guide target. It is instantiated through the activity's class loader, and
     * its static sendCdp and setSchemeServiceLastScheme methods are also called reflectively
     * without an instance.
     */
    private static final String LOGIN_GUIDE_HELPER_TARGET = "com.ali.user.mobile.login.ui.LoginGuideHelper";
    /**
     * apply target class
     */
    private Object mAgentTarget;
    private Activity mActivity;
    /**
     * Set by isNewInstall. Until it (or sNeedWaitFrameworkNotify) is true, checkIsNewInstall
     * answers false, and startGuide refuses to start regardless of that flag.
     */
    private static AtomicBoolean sApplicationInvoked = new AtomicBoolean(false);
    /**
     * Per-instance guard: startGuide proceeds at most once until destroy clears it, and
     * shouldHandleEvent blocks all lifecycle forwarding while it is false.
     */
    private AtomicBoolean sHasStartedGuide = new AtomicBoolean(false);
    /**
     * Helpers created for non-scheme launches; notifyLoginGuideHelperMultidexFinish walks this
     * list and destroy removes the instance from it.
     */
    private static List<LoginGuideHelper> sLoginGuideHelperList = new ArrayList<>();
    private ActivityHelper mActivityHelper;
    private boolean mOnResumeActivityHelperCalled;
    private boolean mOnResumeMethodCalled;
    /**
     * Count of one, so after the first "end" permission action it stays open for the rest of the
     * process and every later wait returns at once.
     */
    private static CountDownLatch sPermissionGateCountDownLatch = new CountDownLatch(1);
    /**
     * Package-visible; set only after the UI-thread start sequence has called the target's
     * startGuide, and cleared by the login broadcast or destroy.
     */
    static AtomicBoolean sLaunchedLoginGuide = new AtomicBoolean(false);
    /**
     * Set by needWait; lets checkIsNewInstall give an answer before isNewInstall has run, and lets
     * notifyLoginGuideHelperMultidexFinish start pending helpers.
     */
    private static AtomicBoolean sNeedWaitFrameworkNotify = new AtomicBoolean(false);
    /**
     * Remembers a positive decision so that repeated checks return true without consulting the
     * start-error marker again; reset by a negative check or by destroy.
     */
    private static AtomicBoolean sHasInNewInstallProcess = new AtomicBoolean(false);

    /**
     * On a scheme launch the instance returns before storing the activity or registering, so
     * mActivity stays null and postInit, startGuide and every lifecycle forwarder do nothing for
     * it.
     */
    public LoginGuideHelper(Activity activity) {
        if(LaunchUtil.isSchemeLaunch(activity)){
            LoggerFactory.getTraceLogger().info(TAG, "LoginGuideHelper create isSchemelaunch");
            return;
        }
        this.mActivity = activity;
        sLoginGuideHelperList.add(this);
    }

    /**
     * Synchronized on the class because several threads may ask. Trace: a stored user id gives
     * false; with neither isNewInstall nor needWait called it gives false; a prior positive gives
     * true; otherwise a start-error marker gives false (after releasing the auth lock) and its
     * absence gives true. Any throwable gives false.
     */
    private synchronized static boolean checkIsNewInstall(Context context) {
        boolean rst = false;
        LoggerFactory.getTraceLogger().info(TAG, "isNewInstall inner");
        try {
            if (isLoginUserInfoExisting(context)) {
                LoggerFactory.getTraceLogger().info(TAG, "isNewInstall no");
            } else {
                if("6.0.1".equals(Build.VERSION.RELEASE) && Build.MODEL != null && Build.MODEL.startsWith("SM-")){//6.0.1 "SM-" devices are never treated as new install
                    // Returns before the flag update below, so on this path
                    // sHasInNewInstallProcess keeps whatever value it had.
                    return rst;
                }
                if (sApplicationInvoked.get() || sNeedWaitFrameworkNotify.get()) {
                    if (!sHasInNewInstallProcess.get()) {
                        // A marker left from an earlier guide start counts as a failure: the
                        // external locker is told the first startup failed, and rst stays false.
                        if (hasLoginGuideStartErr(context)) {
                            removeAccountAuthLock();
                        } else {
                            rst = true;
                        }
                    } else {
                        LoggerFactory.getTraceLogger().info(TAG, "innerIsNewInstall yes");
                        rst = true;
                    }
                } else {
                    LoggerFactory.getTraceLogger().info(TAG, "innerIsNewInstall application not invoke");
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "isNewInstall inner e:", e);
        }

        // Stores the outcome so a later call in the same process can skip the marker check, as
        // handled in the inner branch above.
        if (rst) {
            sHasInNewInstallProcess.set(true);
        } else {
            sHasInNewInstallProcess.set(false);
        }

        LoggerFactory.getTraceLogger().info(TAG, "innerIsNewInstall:" + rst);
        return rst;
    }

    private static final String SECURITY_SP = "secuitySharedDataStore";

    /**
     * A non-empty encrypted current-user id means someone has logged in. A read failure is treated
     * as existing, which steers the decision away from showing the guide. The result is also
     * published to UserLoginFlags.sIsUserInfoExist.
     */
    private static boolean isLoginUserInfoExisting(Context context){
        boolean isExisting = false;
        try {
            SharedPreferences prefs = context.getSharedPreferences(SECURITY_SP, Context.MODE_PRIVATE);
            String cipherBizUserIdBase64 = prefs.getString("currentUserId_encrypt", null);
            if (!TextUtils.isEmpty(cipherBizUserIdBase64)) {
                isExisting = true;
            } else {
                isExisting = false;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "isLoginUserInfoExisting e:", e);
            isExisting = true;
        }

        UserLoginFlags.sIsUserInfoExist = isExisting;

        return isExisting;
    }

    /**
     * Removes the stored startup-time key from default preferences; after this,
     * isNewInstallProcess finds 0 and leaves sPerformanceStartupTime unchanged. Failures are only
     * logged.
     */
    public static void clearStartupTimeCounting(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            preferences.edit().remove(PERFORMANCE_START_SP_KEY).apply();
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
        }
    }

    private static final String HAS_LOGIN_GUIDE_START_ERR_SP_KEY = "loginGuideStartErr";

    /**
     * Only the key's presence matters, not its value. Each positive read also logs a behaviour
     * event. Unlike its neighbours it has no try block, so a preferences failure propagates to
     * checkIsNewInstall's catch, which yields false.
     */
    private static boolean hasLoginGuideStartErr(Context context) {
        boolean rst = false;
        SharedPreferences preferences = context.getSharedPreferences(SECURITY_SP, Context.MODE_PRIVATE);
        String key = HAS_LOGIN_GUIDE_START_ERR_SP_KEY;
        if (preferences.contains(key)) {
            LoggerFactory.getTraceLogger().info(TAG, "isNewInstall start err exist");
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("UC-LOGINGUIDE_NEWINSTALL");
            behavor.setSeedID("loginGuideCutDown");
            behavor.setBehaviourPro("AliLogin");
            behavor.setLoggerLevel(1);
            LoggerFactory.getBehavorLogger().event("event", behavor);
            rst = true;
        }
        return rst;
    }

    private static final String PERFORMANCE_START_SP_KEY = "performance_startup";

    /**
     * Elapsed-realtime stamp of the first isNewInstall or needWait call; 0 means neither has run
     * yet.
     */
    public static long sAppStartTime = 0;
    /**
     * Copied from default preferences by isNewInstallProcess when nonzero; nothing here writes
     * that key.
     */
    public static long sPerformanceStartupTime = 0;

    /**
     * Stamped by onUserConfirmPermission. The end time is also overwritten by
     * notifyAccountAuthLock, so whichever runs last wins.
     */
    public static long sRequirePermissionStartTime = 0;
    public static long sRequirePermissionEndTime = 0;

    /**
     * Marks the application as invoked before checking, so the check can answer. On a positive
     * result it starts pending helpers synchronously. A background thread then waits for
     * permissions and calls the target's static sendCdp with the context and scheme. It returns
     * without waiting for that thread.
     */
    public static boolean isNewInstall(final String scheme, final Context context) {
        LoggerFactory.getTraceLogger().info(TAG, "isNewInstall outer:" + scheme);
        //outer app start time
        if(sAppStartTime == 0){
            sAppStartTime = SystemClock.elapsedRealtime();
        }
        sApplicationInvoked.set(true);
        boolean rst = checkIsNewInstall(context);
        if(rst) {
            notifyLoginGuideHelperMultidexFinish();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        waitUserConfirmPermission(context);
                        ReflectUtil.invokeMethod(LOGIN_GUIDE_HELPER_TARGET, "sendCdp", null, new Class[]{
                                Context.class, String.class}, new Object[]{context, scheme});
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, "isNewInstall e", e);
                    }
                }
            }).start();
        }
        LoggerFactory.getTraceLogger().info(TAG, "isNewInstall outer:" + rst);
        return rst;
    }

    /**
     * Does not set sApplicationInvoked, so before isNewInstall or needWait it always returns
     * false; it also loads any stored startup time into sPerformanceStartupTime.
     */
    public static boolean isNewInstallProcess(Context context){
        boolean rst = checkIsNewInstall(context);
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            if (preferences != null && preferences.getLong(PERFORMANCE_START_SP_KEY, 0) != 0) {
                sPerformanceStartupTime = preferences.getLong(PERFORMANCE_START_SP_KEY, 0);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "isNewInstallProcess sp e:", e);
        }
        return rst;
    }

    public static boolean launchedLoginGuide() {
        return sLaunchedLoginGuide.get();
    }

    /**
     * Lets checkIsNewInstall proceed and lets notifyLoginGuideHelperMultidexFinish start helpers.
     * It stamps the start time only if none exists yet.
     */
    public static void needWait() {
        LoggerFactory.getTraceLogger().error(TAG, "needWait");
        sNeedWaitFrameworkNotify.set(true);
        if(sAppStartTime == 0){
            sAppStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Starts helpers only when needWait was called; otherwise the loop just logs. Each startGuide
     * failure is caught separately, so one failing helper does not stop the rest.
     */
    private static void notifyLoginGuideHelperMultidexFinish() {
        LoggerFactory.getTraceLogger().info(TAG, "notifyLoginGuideHelperMultidexFinish:");
        if (sLoginGuideHelperList != null) {
            for (int i = 0; i < sLoginGuideHelperList.size(); i++) {
                LoginGuideHelper helper = sLoginGuideHelperList.get(i);
                LoggerFactory.getTraceLogger().info(TAG, "notify waitNotify:" + sNeedWaitFrameworkNotify.get() + " started:" + helper.sHasStartedGuide);
                if (sNeedWaitFrameworkNotify.get() && !helper.sHasStartedGuide.get()) {
                    try {
                        LoggerFactory.getTraceLogger().info(TAG, "notifyLoginGuideHelperMultidexFinish startGuide");
                        helper.startGuide();
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, "startGuide e", e);
                    }
                }
            }
        }
    }

    /**
     * "start" and "end" only record timestamps, and only "end" opens the latch; other values are
     * just logged. Extra "end" calls are harmless, since countDown at zero does nothing.
     */
    public static void onUserConfirmPermission(String opAction) {
        LoggerFactory.getTraceLogger().info(TAG, "onPermissionConfirm:" + opAction);
        if ("start".equals(opAction)) {
            sRequirePermissionStartTime = SystemClock.elapsedRealtime();
        } else if ("end".equals(opAction)) {
            sRequirePermissionEndTime = SystemClock.elapsedRealtime();
            sPermissionGateCountDownLatch.countDown();
        }
    }

    /**
     * Synchronized per instance, and returns early once a target exists. It creates the target
     * with its no-arg constructor, then calls its onCreate(Activity). If loading fails the field
     * stays null and later invokeTargetMethod calls return null.
     */
    private synchronized void createTargetIfNotInstance() {
        LoggerFactory.getTraceLogger().info(TAG, "createTargetIfNotInstance target:" + (mAgentTarget == null));
        if (mAgentTarget != null) {
            return;
        }

        try {
            mAgentTarget = mActivity.getClassLoader().loadClass(LOGIN_GUIDE_HELPER_TARGET).newInstance();
            invokeTargetMethod("onCreate", new Class[]{Activity.class}, new Object[]{mActivity});
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "LoginGuideHelper e", e);
        }
    }

    /**
     * Notify the account authcenter framework: first startup
     */
    private void notifyAccountAuthLock() {
        LoggerFactory.getTraceLogger().info(TAG, "notifyAccountAuthLock");
        sRequirePermissionEndTime = SystemClock.elapsedRealtime();
        ReflectUtil.invokeMethod("com.alipay.mobile.security.authcenter.login.biz.LoginExternalLocker", "onFirstStartup", null, null, null);
    }

    /**
     * Notify the account authcenter framework: first startup failed
     */
    public static void removeAccountAuthLock() {
        LoggerFactory.getTraceLogger().info(TAG, "removeAccountAuthLock");
        ReflectUtil.invokeMethod("com.alipay.mobile.security.authcenter.login.biz.LoginExternalLocker", "onFirstStartupError", null, null, null);
    }

    /**
     * Static reflective call that needs no helper instance or activity.
     */
    public static void setSchemeServiceLastScheme(final String schemeService) {
        ReflectUtil.invokeMethod(LOGIN_GUIDE_HELPER_TARGET, "setSchemeServiceLastScheme", null, new Class[]{
                String.class}, new Object[]{schemeService});
    }

    /**
     * Forwards resume only after reflection reports the framework initialised, and records the
     * delivery so that onPause can retry when it has not happened yet.
     */
    private void helperOnResume() {
        if (mActivityHelper != null && isFrameworkInited()) {
            LoggerFactory.getTraceLogger().info(TAG, "helperOnResume");
            mActivityHelper.onResume();
            mOnResumeActivityHelperCalled = true;
        }
    }

    /**
     * Builds the ActivityHelper. If onResume already passed its gate before this ran, the resume
     * is replayed now so the helper still sees it.
     */
    public void postInit() {
        LoggerFactory.getTraceLogger().error(TAG, "postInit");
        if (mActivity == null || LaunchUtil.isSchemeLaunch(mActivity)) {
            return;
        }

        mActivityHelper = new ActivityHelper(mActivity);
        if (mOnResumeMethodCalled) {
            helperOnResume();
        }
    }

    /**
     * Synchronized per instance. The auth locker is notified on the calling thread, and the flag
     * is set before the thread starts, so a second call returns at the else branch. The permission
     * wait runs off the calling thread, then startGuideLogic hops to the UI thread.
     */
    public synchronized void startGuide() {
        LoggerFactory.getTraceLogger().info(TAG, "startGuide");
        if (mActivity == null || LaunchUtil.isSchemeLaunch(mActivity)) {
            LoggerFactory.getTraceLogger().info(TAG, "invokeTargetMethod invalid");
            return;
        }
        if (sApplicationInvoked.get() && !sHasStartedGuide.get()) {
            if(!sHasStartedGuide.get()) {
                notifyAccountAuthLock();
            }
            sHasStartedGuide.set(true);
        } else {
            LoggerFactory.getTraceLogger().info(TAG, "startGuide not handle:" + sHasStartedGuide.get());
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    waitUserConfirmPermission(mActivity);
                    startGuideLogic();
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, "isNewInstall e", e);
                }
            }
        }).start();
    }

    private static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    private static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Only on API 23 and above. It blocks with no timeout while either permission is denied and
     * the latch is still closed. Both callers run it on background threads. An interrupt is caught
     * and logged, and the caller then carries on.
     */
    private static void waitUserConfirmPermission(Context context) {
        try {
            LoggerFactory.getTraceLogger().error(TAG, "waitUserConfirmPermission");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> denyPermissionList = getDeniedPermissions(context);
                LoggerFactory.getTraceLogger().info(TAG, "deny permission size:" + (denyPermissionList == null ? 0 : denyPermissionList.size()));
                if (denyPermissionList != null && !denyPermissionList.isEmpty()) {
                    LoggerFactory.getTraceLogger().info(TAG, "sPermissionGateCountDownLatch:" + sPermissionGateCountDownLatch.getCount());
                    if (sPermissionGateCountDownLatch.getCount() > 0) {
                        LoggerFactory.getTraceLogger().info(TAG, "deny permission await");
                        sPermissionGateCountDownLatch.await();
                    }
                }
            }
        } catch (Throwable e){
            LoggerFactory.getTraceLogger().error(TAG, "waitUserConfirmPermission e", e);
        }
    }

    /**
     * Returns zero, one or two of the permissions that are not granted. If a check throws, only
     * those found so far are returned; for example, a throw on the first check gives an empty
     * list, so no wait happens.
     */
    private static List<String> getDeniedPermissions(Context context) {
        List<String> denyPermission = new ArrayList<>();
        try {
            if (ContextCompat.checkSelfPermission(context, READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                denyPermission.add(READ_PHONE_STATE);
            }
            if (ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                denyPermission.add(WRITE_EXTERNAL_STORAGE);
            }
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }

        return denyPermission;
    }
    BroadcastReceiver mLoginReceiver;

    /**
     * Registers on the application context's local broadcast manager for both login actions. On
     * receipt it unregisters itself, clears the field if it is still current, clears the launched
     * flag and destroys this helper, all under the class lock.
     */
    private void registerLoginReceiver() {
        try {
            LoggerFactory.getTraceLogger().info(TAG, "registerLoginReceiver");
            mLoginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        if (intent != null && ("com.alipay.security.login".equalsIgnoreCase(intent.getAction()) || "com.alipay.security.login.firststage".equals(intent.getAction()))) {
                            LoggerFactory.getTraceLogger().error(TAG, "SECURITY_LOGIN receive action:" + intent.getAction());
                            synchronized (LoginGuideHelper.class) {
                                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                                if (mLoginReceiver == this) {
                                    mLoginReceiver = null;
                                }
                                sLaunchedLoginGuide.set(false);
                                destroy();
                            }
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, "onReceive e", e);
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.alipay.security.login");
            intentFilter.addAction("com.alipay.security.login.firststage");
            // Registers a copy of the filter built above.
            LocalBroadcastManager.getInstance(mActivity.getApplicationContext()).registerReceiver(mLoginReceiver, new IntentFilter(intentFilter));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "registerLoginReceiver e", e);
        }
    }

    /**
     * Must run on the UI thread. It clears the pending-startup flag at once and the crash flag
     * 5000 ms later on the main looper. The order is: create target, start it, register the
     * receiver, set the launched flag. A throw in any step skips the later ones, so the flag stays
     * false.
     */
    private void startGuideLogic() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        StartupSafeguard.getInstance().setStartupPending(false);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartupSafeguard.getInstance().setStartupCrash(false);
                            }
                        }, TimeUnit.SECONDS.toMillis(5));
                        createTargetIfNotInstance();
                        invokeTargetMethod("startGuide", null, null);
                        registerLoginReceiver();
                        sLaunchedLoginGuide.set(true);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, "startGuide inner e", e);
                    }
                }
            });
        }
    }



    /**
     * False when there is no activity, on a scheme launch, or when the guide has not started. If a
     * check throws, the value reached so far is returned.
     */
    private boolean shouldHandleEvent() {
        boolean handleEvent = true;
        try {
            if (mActivity == null) {
                handleEvent = false;
            }

            if (LaunchUtil.isSchemeLaunch(mActivity)) {
                handleEvent = false;
            }

            if (!sApplicationInvoked.get() || !sHasStartedGuide.get()) {
                handleEvent = false;
            }
            LoggerFactory.getTraceLogger().info(TAG, "shouldHandleEvent:" + handleEvent
                    + " finishMultidex:" + sApplicationInvoked + " sstarted:" + sHasStartedGuide.get());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "shouldHandleEvent e", e);
        }
        return handleEvent;
    }

    /**
     * Returns null when no target was created; otherwise it returns whatever ReflectUtil yields
     * from the call on the instance.
     */
    private Object invokeTargetMethod(String method, Class<?>[] paramClazzs, Object[] params) {
        if (mAgentTarget == null) {
            LoggerFactory.getTraceLogger().info(TAG, "invokeTargetMethod target is null");
            return null;
        }
        return ReflectUtil.invokeMethod(mAgentTarget.getClass(), method, mAgentTarget, paramClazzs, params);
    }

    /**
     * True only when the reflected isInited call returns a Boolean true; null, a non-Boolean or a
     * throw all give false.
     */
    private boolean isFrameworkInited() {
        String LAACTIONAGENT_TARGET = "com.alipay.mobile.framework.LauncherApplicationAgent";

        try {
            Object rstObject = ReflectUtil.invokeMethod(LAACTIONAGENT_TARGET, "isInited", null, null, null);
            LoggerFactory.getTraceLogger().info(TAG, "isFrameworkInited:" + rstObject);
            if (rstObject != null && rstObject instanceof Boolean) {
                return (Boolean) rstObject;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "isFrameworkInited e:", e);
        }
        return false;
    }

    ////////////////////////////////////agent method//////////////////////////////////////
    public void destroy() {
        // Removes this instance from the registry even on a scheme launch. It resets the shared
        // launched and new-install flags, so the next checkIsNewInstall consults the start-error
        // marker again, and unregisters the receiver through the application context.
        LoggerFactory.getTraceLogger().info(TAG, "destroy");
        sLoginGuideHelperList.remove(this);
        if (mActivity != null && LaunchUtil.isSchemeLaunch(mActivity)) {
            LoggerFactory.getTraceLogger().info(TAG, "invokeTargetMethod isSchemelaunch");
            return;
        }
        if (mActivityHelper != null) {
            mActivityHelper.onDestroy();
        }
        invokeTargetMethod("onDestroy", null, null);
        sLaunchedLoginGuide.set(false);
        sHasInNewInstallProcess.set(false);
        if (mLoginReceiver != null && mActivity != null) {
            LocalBroadcastManager.getInstance(mActivity.getApplicationContext()).unregisterReceiver(mLoginReceiver);
        }
        // With mActivity and the started flag cleared, later startGuide and shouldHandleEvent
        // calls treat this instance as inactive.
        mActivity = null;
        mAgentTarget = null;
        sHasStartedGuide.set(false);
        mLoginReceiver = null;
        mActivityHelper = null;
        mOnResumeActivityHelperCalled = false;
        mOnResumeMethodCalled = false;
    }

    /**
     * Returns the target's Boolean when the guide is active; otherwise false, leaving the back
     * press to the activity.
     */
    public boolean onBackPressed() {
        boolean rst = false;
        if (!shouldHandleEvent()) {
            LoggerFactory.getTraceLogger().info(TAG, "invokeTargetMethod isSchemelaunch");
        } else {
            Object rstObject = invokeTargetMethod("onBackPressed", null, null);
            rst = rstObject != null && rstObject instanceof Boolean ? (Boolean) rstObject : false;
        }
        return rst;
    }

    /**
     * Only the ActivityHelper sees new intents; the target is not told.
     */
    public void onNewIntent(Intent intent) {
        if (!shouldHandleEvent()) {
            LoggerFactory.getTraceLogger().info(TAG, "onStop isSchemelaunch");
        } else {
            if (mActivityHelper != null) {
                mActivityHelper.onNewIntent(intent);
            }
        }
    }

    /**
     * If no resume reached the helper (the framework was not initialised at resume time), it
     * retries here so that the helper gets a resume before its pause.
     */
    public void onPause() {
        if (!shouldHandleEvent()) {
            LoggerFactory.getTraceLogger().info(TAG, "onResume isSchemelaunch");
        } else {
            if (!mOnResumeActivityHelperCalled) {
                helperOnResume();
            }
            if (mActivityHelper != null) {
                mActivityHelper.onPause();
            }
            invokeTargetMethod("onPause", null, null);
        }
    }

    /**
     * Sets the resume flag for postInit's replay, resumes the helper and the target, and, once the
     * guide has launched, repeats the startup-safeguard clearing done in startGuideLogic.
     */
    public void onResume() {
        LoggerFactory.getTraceLogger().info(TAG, "onResume");
        if (!shouldHandleEvent()) {
            LoggerFactory.getTraceLogger().info(TAG, "onResume isSchemelaunch");
        } else {
            mOnResumeMethodCalled = true;
            helperOnResume();
            invokeTargetMethod("onResume", null, null);
            if (sLaunchedLoginGuide.get() && mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StartupSafeguard.getInstance().setStartupPending(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartupSafeguard.getInstance().setStartupCrash(false);
                            }
                        }, TimeUnit.SECONDS.toMillis(5));
                    }
                });
            }
        }
    }

    /**
     * Only the helper is told about start; the target gets no onStart.
     */
    public void onStart() {
        LoggerFactory.getTraceLogger().info(TAG, "onStart");
        if (!shouldHandleEvent()) {
            LoggerFactory.getTraceLogger().info(TAG, "onResume isSchemelaunch");
        } else {
            if (mActivityHelper != null) {
                mActivityHelper.onStart();
            }

        }
    }

    /**
     * Stops the helper before the target.
     */
    public void onStop() {
        LoggerFactory.getTraceLogger().info(TAG, "onStop");
        if (!shouldHandleEvent()) {
            LoggerFactory.getTraceLogger().info(TAG, "onStop isSchemelaunch");
        } else {
            if (mActivityHelper != null) {
                mActivityHelper.onStop();
            }
            invokeTargetMethod("onStop", null, null);
        }
    }


    /**
     * Helper-only, like onUserLeaveHint below.
     */
    public void onUserInteraction() {
        if (!shouldHandleEvent()) {
            LoggerFactory.getTraceLogger().info(TAG, "onStop isSchemelaunch");
        } else {
            if (mActivityHelper != null) {
                mActivityHelper.onUserInteraction();
            }
        }
    }

    public void onUserLeaveHint() {
        if (!shouldHandleEvent()) {
            LoggerFactory.getTraceLogger().info(TAG, "onStop isSchemelaunch");
        } else {
            if (mActivityHelper != null) {
                mActivityHelper.onUserLeaveHint();
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LoggerFactory.getTraceLogger().info(TAG, "onWindowFocusChanged");
        if (!shouldHandleEvent()) {
            LoggerFactory.getTraceLogger().info(TAG, "onWindowFocusChanged isSchemelaunch");
        } else {
            if (mActivityHelper != null) {
                mActivityHelper.onWindowFocusChanged(hasFocus);
            }
            // Looks the method up with the primitive boolean type; hasFocus is autoboxed into the
            // argument array.
            invokeTargetMethod("onWindowFocusChanged", new Class[]{boolean.class}, new Object[]{hasFocus});
        }
    }
}
