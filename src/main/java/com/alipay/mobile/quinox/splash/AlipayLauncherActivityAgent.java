/*
 * Runs the launcher activity's startup: it either shows or skips a welcome splash, routes into the
 * app entry through a LaunchRouter, and later hosts a TabLauncherFragment. preInit resets the
 * shared startup flags and picks the splash behaviour from whether this is a scheme launch and
 * whether a full flow already ran in this process, which the static schemeHasStartup and
 * originHasStartup record. postInit runs postInitImpl at once or defers it to the first window
 * focus or a one-second timeout; postInitImpl builds the router and calls doStartEntry. Once the
 * fragment exists, lifecycle, key, focus and intent callbacks go to it instead of the splasher.
 * onDestroy resets the process-wide flags so a later launch can run the full flow again.
 */
package com.alipay.mobile.quinox.splash;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.alipay.android.launcher.StartupPerformanceHelper;
import com.alipay.android.launcher.TabLauncherFragment;
import com.alipay.mobile.aspect.FrameworkPointcutExecution;
import com.alipay.mobile.cleaner.SelfKiller;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonbiz.biz.LaunchRouter;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherActivityAgent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.splash.loginguide.LoginGuideHelper;
import com.alipay.mobile.quinox.startup.AsyncStartupWindow;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TimingLogger;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class AlipayLauncherActivityAgent extends LauncherActivityAgent {

    /**
     * Used by setStatusBarAlpha as the status bar colour once the bar draws over the content.
     */
    public static final int     STATUS_BAR_TRANSPARENT = 0x40000000;
    public static final int     STATUS_BAR_BLUE        = 0xff1b82d2;
    /**
     * Created anew in every preInit, so it is null before preInit runs; that is why the callbacks
     * null-check it.
     */
    private                     WelcomeSplasher mWelcomeSplasher;
    private                     FragmentActivity mActivity;
    public static final         String TAG = "AliLaunchActAgent";
    /**
     * Taken in preInit; onDestroy reports the activity's lifetime from it and skips the report
     * while it is still zero.
     */
    private                     long startTime;
    /**
     * Replaced each time createLaunchRouter runs, from showUserTipDialog's UI task and again from
     * postInitImpl.
     */
    private                     LaunchRouter mLaunchRouter;
    /**
     * Set in onDestroy; launchTabLauncher checks it so no fragment transaction is started on a
     * destroyed activity.
     */
    private                     boolean mIsDestroyed = false;
    /**
     * Static and registered on the application context, so one receiver serves the whole process;
     * the null check in preInit keeps it from being registered twice.
     */
    private static              BroadcastReceiver sLockScreenReceiver;
    //支付宝启动是否已经走过全流程，包括scheme
    private static              boolean schemeHasStartup = false;
    //是否从非scheme走过全流程
    private static              boolean originHasStartup = false;
    //Tablauncher首页是否产生过
    public static               AtomicBoolean mTabLauncherLaunched = new AtomicBoolean(false);
    /**
     * Guards the deferred postInitImpl: the focus callback and the one-second timeout both post to
     * the main looper, and whichever runs first does the work and clears the flag, so the other
     * one does nothing.
     */
    private                     boolean doPostInitImplOnWindowFocusChanged = false;
    /**
     * Static, so the hot patch trigger runs once per process; it stays true if triggering throws,
     * and the next preInit tries again.
     */
    private static              boolean mTrigHotPatch = true;
    /**
     * Null until bootFinish or launchTabLauncher creates it; its presence decides whether
     * callbacks go to the fragment or to the splasher.
     */
    private TabLauncherFragment mTabLauncherFragment = null;
    /**
     * Flipped by setFragmentAttached; while true, getResources and getAssets serve the tab
     * launcher bundle's resources.
     */
    public  AtomicBoolean       mTabLauncherAttached = new AtomicBoolean(false);
    private Handler             mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the launcher-icon re-entry check in onNewIntent is made on the first onNewIntent
     * of the process only.
     */
    private                     static boolean mFirstOnNewIntent = true;
    /**
     * Set in onNewIntent and consumed by the next onWindowFocusChanged, whatever that callback's
     * focus value.
     */
    private                     boolean mPendingReportStartup = false;
    /**
     * Loaded lazily by getTabLauncherResources and kept for the agent's lifetime once it is
     * non-null.
     */
    Resources                   mTabLauncherResources = null;
    /**
     * True only for a scheme launch whose extras carry "directly" set to true; preInit resets it
     * each time.
     */
    private boolean             mIsSchemeDirectly;

    /**
     * Needs a positive system status_bar_height dimen and API 21 or later. Example: if the
     * identifier lookup returns 0, heightPx is -1 and the window is left as it is.
     */
    private void setStatusBarAlpha(Activity activity) {
        if (activity == null) {
            return;
        }

        // 如果支持沉浸式透明状态栏
        int heightId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int heightPx = heightId > 0 ? activity.getResources().getDimensionPixelSize(heightId) : -1;

        boolean skipStatusBar = heightPx > 0;

        if (skipStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {// 透明状态栏
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(STATUS_BAR_TRANSPARENT);
            } catch (Exception e) {
                // Any exception from the window calls is caught here, so the status bar setup
                // never aborts preInit.
                new StringBuilder("setStatusBarAlpha Build.VERSION.SDK_INT:").append(
                        Build.VERSION.SDK_INT);
            }
        }

    }

    @Override
    public void preInit(final Activity activity) {
        // Scheme launches record a cashier launch time with a zero value and no extra data.
        if (LaunchUtil.isSchemeLaunch(activity)) {
            LaunchUtil.recordCashierSchemeLaunchTime(0, null);
        }
        // These static flags are reset for every launch; onPause, onWindowFocusChanged and the
        // splash choice below change them later.
        StartupConstants.mOnPauseFlag = false;
        StartupConstants.mStartupFlag = true;
        StartupConstants.mTabLauncherCallLogin = false;
        StartupConstants.mUILaunchWithAD = false;

        // Registered on the application context rather than the activity, so it is not bound to
        // this activity instance.
        if (null == sLockScreenReceiver) {
            sLockScreenReceiver = new LockScreenReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            activity.getApplicationContext().registerReceiver(sLockScreenReceiver, intentFilter);
        }
        super.preInit(activity);
        // Taken after super.preInit; onDestroy subtracts it from the current elapsed time.
        startTime = SystemClock.elapsedRealtime();

        // Runs before mActivity is assigned, so it works only with the activity passed in.
        showUserTipDialog(activity);
        mActivity = (FragmentActivity) activity;

        setStatusBarAlpha(activity);

        mWelcomeSplasher = new WelcomeSplasher(activity);
        // Welcome-finished and tab-launcher-ready are cleared before any splash decision is made.
        WelcomeHider.setWelcomeFinished(activity, false);
        WelcomeHider.setTabLauncherReady(activity, false);
        mIsSchemeDirectly = false;
        // scheme启动 是否直接进入业务页
        if (LaunchUtil.isSchemeLaunch(mActivity)) {

            // With no intent or no extras, bundle stays null and mIsSchemeDirectly stays false.
            Bundle bundle = mActivity.getIntent() != null ? mActivity.getIntent().getExtras() : null;
            if (bundle != null) {
                mIsSchemeDirectly = bundle.getBoolean("directly");
            }

            LoggerFactory.getTraceLogger().warn(TAG, "directly=" + mIsSchemeDirectly);
            if (mIsSchemeDirectly) {
                boolean fromDesktop = bundle != null && bundle.getBoolean("fromDesktop");

                // The welcome page stays visible only for a desktop launch that is the first full
                // flow in the process. Example: fromDesktop true with both startup flags false
                // keeps it; any other combination hides it.
                if (!fromDesktop || schemeHasStartup || originHasStartup) {
                    mActivity.findViewById(ResUtils.getResId(activity, "id", "welcome_page")).setVisibility(View.INVISIBLE);
                }
            } else {
                // On a repeat scheme launch the preview is skipped; mStartupFlag is cleared only
                // when a non-scheme flow already ran.
                if (originHasStartup || schemeHasStartup) {
                    mWelcomeSplasher.skipPreview();
                    if (originHasStartup) {
                        StartupConstants.mStartupFlag = false;
                    }
                } else {
                    mWelcomeSplasher.startWelcome();
                }
            }
        } else {
            // A non-scheme launch skips the preview after an earlier non-scheme flow or when the
            // locale helper disabled the welcome, unless this is a new-install process; otherwise
            // the full welcome runs.
            if ((originHasStartup || LaunchUtil.sDisableWelcomeFromLocaleHelper) && !LoginGuideHelper.isNewInstallProcess(mActivity)) {
                mWelcomeSplasher.skipPreview();
                StartupConstants.mStartupFlag = false;
            } else {
                mWelcomeSplasher.startWelcome();
            }
        }

        //热修复，每次进程只执行一次
        if (mTrigHotPatch) {
            // mTrigHotPatch is cleared only after both calls return without throwing.
            try {
                LoggerFactory.getLogContext().traceNativeCrash(null, null, true);
                HotPatchUtil.trigDynamicRelease(mActivity, true);
                mTrigHotPatch = false;
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }

        // A launch routed through the scheme activity stops the startup time count.
        if (LaunchUtil.isLaunchFromSchemeActivity(mActivity)) {
            LaunchUtil.cancelStartupTimeCounting(mActivity);
        }
    }

    /**
     * Acts only when both channel checks pass. On the UI thread it builds a router and calls its
     * showUserTipDialog by reflection; a constructor failure, which createLaunchRouter rethrows as
     * a RuntimeException, is caught and logged here.
     */
    private void showUserTipDialog(final Activity activity) {

        if (ChannelPackage.isShowUserTip(activity) && ChannelPackage.needUserConfirm(activity)) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    try {
                        createLaunchRouter(activity);
                        Method method = mLaunchRouter.getClass().getMethod("showUserTipDialog", new Class[] {Activity.class});
                        method.setAccessible(true);
                        method.invoke(mLaunchRouter, activity);
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                    }
                }
            });
        }
    }

    /**
     * Callers either get a new router or an unchecked exception; before rethrowing, the "applog"
     * log is flushed so the failure is written out.
     */
    private void createLaunchRouter(Activity activity) {
        try {
            mLaunchRouter = new LaunchRouter(activity, this);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
            LoggerFactory.getLogContext().flush("applog", true);
            throw new RuntimeException(e);
        }
    }

    /**
     * Scheme launches run postInitImpl at once. Otherwise it runs at once unless every condition
     * fails. Example: a hot start with no earlier flow, startup window state 1 and no locale or
     * scheme-activity flag defers it to the first focus or 1000 ms.
     */
    @Override
    public void postInit(final Activity activity) {
        if (LaunchUtil.isSchemeLaunch(activity)) {
            LoggerFactory.getTraceLogger().info(TAG, "isSchemeLaunch=true");
            postInitImpl(activity);
        } else {
            //判断是否是热启
            boolean isHotStart = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(activity.getApplicationContext())
                    .getBoolean("performance_startup_alive", false);

            LoggerFactory.getTraceLogger().info(TAG, "isSchemeLaunch=false, isHotStart:" + isHotStart);


            if (originHasStartup || !isHotStart || AsyncStartupWindow.getState() >= 2 || LaunchUtil.sDisableWelcomeFromLocaleHelper || LaunchUtil.isLaunchFromSchemeActivity(mActivity)) {
                LoggerFactory.getTraceLogger().info(TAG, "222, isSchemeLaunch=false, isHotStart:" + isHotStart);
                postInitImpl(activity);
            } else {
                doPostInitImplOnWindowFocusChanged = true;
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (doPostInitImplOnWindowFocusChanged) {
                            postInitImpl(mActivity);
                            doPostInitImplOnWindowFocusChanged = false;
                        }
                    }
                }, 1000);
                LoggerFactory.getTraceLogger().info(TAG, "111, isSchemeLaunch=false, isHotStart:" + isHotStart);
            }
            // The locale helper flag is consumed by one non-scheme launch, on both branches.
            LaunchUtil.sDisableWelcomeFromLocaleHelper = false;
        }
    }

    /**
     * Bumps the loading bar, records the activity, builds and shares the router, may show the
     * first-deploy image, then starts the entry. The static startup flag is set last, and later
     * preInit and postInit calls read it to skip the splash.
     */
    private void postInitImpl(final Activity activity) {
        try {
            if (mWelcomeSplasher.isLoadingShowed) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final ProgressBar progressBarNew = ((ProgressBar) activity
                                .findViewById(ResUtils.getResId(activity, "id",
                                        "welcomeLoadingProgressBar")));
                        // Only raises the bar. Example: progress 40 becomes 90, while 95 is left
                        // as it is.
                        if (progressBarNew != null && progressBarNew.getProgress() < 90) {
                            progressBarNew.setProgress(90);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        recordActivity();

        createLaunchRouter(activity);
        mWelcomeSplasher.setLaunchRouter(mLaunchRouter);

        mWelcomeSplasher.postInit();

        if (LaunchUtil.isSchemeLaunch(mActivity)) {
            // Scheme launches show the first-deploy image only if neither kind of flow ran before;
            // non-scheme launches below check originHasStartup alone. isFirstDeploy reports false
            // if the router throws.
            if (isFirstDeploy(mLaunchRouter) && !schemeHasStartup && !originHasStartup) {
                mWelcomeSplasher.showFirstDeployImage();
            }
        } else {
            if (isFirstDeploy(mLaunchRouter) && !originHasStartup) {
                mWelcomeSplasher.showFirstDeployImage();
            }
        }

        LoggerFactory.getTraceLogger().info(TAG, "doStartEntry() from AlipayLauncherActivityAgent (vs WelcomeSplasher)");
        // 启动直接导航时清除 shared state
        if (mIsSchemeDirectly) {
            // A direct scheme navigation clears the micro application context's shared state
            // before the entry starts.
            AlipayApplication.getInstance().getMicroApplicationContext().clearState();
        }
        doStartEntry(mLaunchRouter, mIsSchemeDirectly);
        // Reached only if doStartEntry did not rethrow, so a failed entry leaves both flags
        // unchanged.
        if (LaunchUtil.isSchemeLaunch(mActivity)) {
            schemeHasStartup = true;
        } else {
            originHasStartup = true;
        }

    }

    /**
     * Loads ActivityCollections through the micro application context's class loader, gets its
     * singleton and records mActivity, all by reflection; every exception is ignored, so a missing
     * class does not affect the launch.
     */
    private void recordActivity() {
        try {
            Class<?> c = mMicroApplicationContext.getClass().getClassLoader()
                    .loadClass("com.alipay.mobile.framework.app.ui.ActivityCollections");
            Method method = c.getMethod("getInstance");
            method.setAccessible(true);
            Object o = method.invoke(null);

            Method recordActivity = c.getMethod("recordActivity", Activity.class);
            recordActivity.setAccessible(true);
            recordActivity.invoke(o, mActivity);
        } catch (Exception e) {
        }

    }

    @Override
    public AssetManager getAssets() {
        // Once the tab launcher fragment is attached, assets and resources come from its bundle.
        // They are loaded lazily on first access. Both fall back to the activity's own assets or
        // resources if the bundle returned none.
        if (mTabLauncherAttached.get()) {
            if (mTabLauncherResources == null) {
                // May throw a RuntimeException if the bundle lookup fails; a null result falls
                // through to the activity's own assets.
                getTabLauncherResources();
            }
            if (mTabLauncherResources != null) {
                return mTabLauncherResources.getAssets();
            }
        }
        return super.getAssets();
    }

    /**
     * Switches to the fragment's class loader as soon as the fragment object exists, before it is
     * attached, unlike getResources and getAssets.
     */
    @Override
    public ClassLoader getClassLoader() {
        if (mTabLauncherFragment != null) {
            try {
                ClassLoader classLoader = mTabLauncherFragment.getClass().getClassLoader();
                if (classLoader != null) {
                    return classLoader;
                }
            } catch (Exception e) {
                //ignore
            }
        }
        return super.getClassLoader();
    }

    /**
     * Same lazy switch as getAssets: once the fragment is attached, the tab launcher bundle's
     * Resources are returned, with the activity's own as the fallback.
     */
    @Override
    public Resources getResources() {
        if (mTabLauncherAttached.get()) {
            if (mTabLauncherResources == null) {
                getTabLauncherResources();
            }
            if (mTabLauncherResources != null) {
                return mTabLauncherResources;
            }
        }
        return super.getResources();
    }

    /**
     * Synchronized with a recheck of the field, so two first callers load the bundle only once; a
     * null result is retried on the next call, and a failure is flushed to the log and rethrown.
     */
    private synchronized void getTabLauncherResources() {
        if (mTabLauncherResources == null) {
            LoggerFactory.getTraceLogger().info(TAG, "getTabLauncherResources start");
            try {
                mTabLauncherResources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-businesscommon-tablauncher");
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
                LoggerFactory.getLogContext().flush("applog", true);
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any Throwable from the splasher's onStart is swallowed.
        try {
            mWelcomeSplasher.onStart();
        } catch (Throwable e) {
        }
    }

    /**
     * The fragment takes priority; the splasher gets the interaction only while no fragment
     * exists.
     */
    @Override
    public void onUserInteraction() {
        if (mTabLauncherFragment != null) {
            try {
                mTabLauncherFragment.onUserInteraction();
            } catch (Exception e) {
            }
        } else if (mWelcomeSplasher != null) {
            mWelcomeSplasher.onUserInteraction();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // For non-scheme launches, a stack trace is logged so the caller of finish can be seen.
        if (!LaunchUtil.isSchemeLaunch(mActivity)) {
            LoggerFactory.getTraceLogger().warn(TAG, new RuntimeException("finish called"));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A direct scheme launch skips the preview animation and finishes the activity once it
        // stops; otherwise the splasher gets the stop.
        if (mIsSchemeDirectly && LaunchUtil.isSchemeLaunch(mActivity)) {
            mWelcomeSplasher.skipPreview();// 跳过启动页面的动画效果
            finish();
        } else {
            if (mWelcomeSplasher != null) {
                mWelcomeSplasher.onStop();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            // Only non-scheme launches that carry a data URI mark the fragment's arguments with
            // restoreInstanceState; nothing happens when the fragment or its arguments are null.
            if (!LaunchUtil.isSchemeLaunch(mActivity)) {
                if (mActivity.getIntent() != null && mActivity.getIntent().getData() != null) {//uri is not null
                    if (mTabLauncherFragment != null && mTabLauncherFragment.getArguments() != null) {
                        mTabLauncherFragment.getArguments().putBoolean("restoreInstanceState", true);
                        LogCatLog.e(TAG, "launch uri repeat: set restoreInstanceState of mTabLauncherFragment to true");
                    }
                }
            }
        } catch (Throwable e) {
            LogCatLog.e(TAG, e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The fragment gets the intent unless it is being removed or is detached; below API 13 it
        // is treated as attached. The splasher gets it only when the fragment exists but is
        // detached; with no fragment, neither gets it.
        if (mTabLauncherFragment != null && !mTabLauncherFragment.isRemoving()) {
            boolean detached = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 && mTabLauncherFragment.isDetached();
            if (!detached) {
                try {
                    mTabLauncherFragment.onNewIntent(intent);
                } catch (Exception e) {
                }
            } else if (mWelcomeSplasher != null) {
                try {
                    mWelcomeSplasher.onNewIntent(intent);
                } catch (Throwable e) {
                }
            }
        }
        super.onNewIntent(intent);
        // The flag is cleared before the check, so later intents never check again even when the
        // conditions failed this time.
        if (mFirstOnNewIntent) {
            mFirstOnNewIntent = false;
            try {
                // 首次从桌面图标重新进入时记录启动时间，待窗口获得焦点后上报
                if (mActivity.getClass().getName().equals("com.eg.android.AlipayGphone.AlipayLogin")
                        && TextUtils.equals(SystemUtil.getCommonPreloadBy(), "oppo-findx") && intent != null
                        && TextUtils.equals(intent.getAction(), Intent.ACTION_MAIN)
                        && intent.getCategories() != null
                        && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                    SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mActivity).edit()
                            .putLong("performance_startup", SystemClock.elapsedRealtime()).apply();
                    mPendingReportStartup = true;
                }
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // Reports the lifetime from startTime through the router; failures there are ignored.
        if (startTime != 0) {
            final long endTime = SystemClock.elapsedRealtime();
            final long startupTime = endTime - startTime;
            attackTimeSend(mLaunchRouter, startupTime);
        }
        if (mWelcomeSplasher != null) {
            mWelcomeSplasher.destroy();
        }
        // Unregistering the router's login receiver can fail, for example before postInitImpl has
        // built a router; the failure is logged.
        try {
            mLaunchRouter.unregisterLoginReceiver();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        // Set before super.onDestroy, so a launchTabLauncher call arriving after this point
        // returns early.
        mIsDestroyed = true;
        super.onDestroy();
        if (!LaunchUtil.isSchemeLaunch(mActivity)) {
            // The launched flag is read before it is reset, so the check below still sees this
            // activity's value.
            boolean tabLauncherLaunched = mTabLauncherLaunched.get();
            mTabLauncherLaunched.set(false);
            WelcomeHider.setTabLauncherReady(mActivity, false);
            //当活动状态栈数量为0的时候
            try {
                // originHasStartup is reset when the active activity count, read by reflection, is
                // zero or less, or when the tab launcher never launched. Example: count 2 with no
                // tab launcher still resets it, and the next launch shows the full welcome.
                Method method = mMicroApplicationContext.getClass().getMethod("getActiveActivityCount");
                method.setAccessible(true);
                if ((Integer) method.invoke(mMicroApplicationContext) <= 0) {
                    originHasStartup = false;
                }
                if (!tabLauncherLaunched) {
                    originHasStartup = false;
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }

            try {
                // Clears the startup-pending and startup-crash flags for non-scheme launches.
                StartupSafeguard startupSafeguard = StartupSafeguard.getInstance();
                startupSafeguard.setStartupPending(false);
                startupSafeguard.setStartupCrash(false);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, t);
            }
            SelfKiller.tryKillSelf(mActivity);
        }

    }

    /**
     * Flushes the "applog" log and rethrows any failure as a RuntimeException.
     */
    static void doStartMain(LaunchRouter router) {
        try {
            router.startMain();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
            LoggerFactory.getLogContext().flush("applog", true);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 912 starts the main flow through the router before the base class sees the
        // result.
        if (resultCode == 912) {
            doStartMain(mLaunchRouter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // Mode 1 lets the fragment decide; if it throws, false is returned. Mode 0 moves the task
        // back for non-scheme launches and returns false for scheme launches; mode 2 returns
        // false.
        int need = needCallTabLauncherBackEvent();
        if (need == 1) {
            try {
                LoggerFactory.getTraceLogger().info(TAG, "onBackPressed-1");
                return mTabLauncherFragment.onBackPressed();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        } else if (need == 0) {
            if (LaunchUtil.isSchemeLaunch(mActivity)) {
                LoggerFactory.getTraceLogger().info(TAG, "onBackPressed-2");
            } else {
                LoggerFactory.getTraceLogger().info(TAG, "onBackPressed-3");
                mActivity.moveTaskToBack(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mode 1 goes to the fragment, and if it throws, control falls through to the checks
        // below. Mode 2 goes to the base class. After that, scheme launches use the default; for
        // non-scheme launches, Back goes to the splasher while the login guide is up and otherwise
        // moves the task back and consumes the key.
        int need = needCallTabLauncherBackEvent();
        if (need == 1) {
            try {
                LoggerFactory.getTraceLogger().info(TAG, "onKeyDown-1");
                return mTabLauncherFragment.onKeyDown(keyCode, event);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        } else if (need == 2) {
            LoggerFactory.getTraceLogger().info(TAG, "onKeyDown-2");
            return super.onKeyDown(keyCode, event);
        }
        if (LaunchUtil.isSchemeLaunch(mActivity)) {
            LoggerFactory.getTraceLogger().info(TAG, "onKeyDown-3");
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            LoggerFactory.getTraceLogger().info(TAG, "onKeyDown-4");
            if (LoginGuideHelper.launchedLoginGuide() && mWelcomeSplasher != null) {
                return mWelcomeSplasher.onBackPressed();
            } else {
                mActivity.moveTaskToBack(true);
            }
            return true;
        } else {
            LoggerFactory.getTraceLogger().info(TAG, "onKeyDown-5");
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns 0 without a resumed fragment or with an empty back stack, 1 when only the entry
     * added by launchTabLauncher is there, and 2 when more are stacked. Example: tab launcher plus
     * one pushed fragment gives 2.
     */
    private int needCallTabLauncherBackEvent() {
        if (mTabLauncherFragment != null && mTabLauncherFragment.isResumed()) {
            FragmentActivity activity = mTabLauncherFragment.getActivity();
            if (activity != null && activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
                return 2;
            }
            if (activity != null && activity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The deferred postInitImpl is posted rather than run inline, and the flag is checked
        // again inside, so it cannot also run from the timeout.
        if (doPostInitImplOnWindowFocusChanged && hasFocus) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (doPostInitImplOnWindowFocusChanged) {
                        postInitImpl(mActivity);
                        doPostInitImplOnWindowFocusChanged = false;
                    }
                }
            });
        }
        if (mTabLauncherFragment != null) {
            try {
                mTabLauncherFragment.onWindowFocusChanged(hasFocus);
            } catch (Exception e) {
            }
        } else if (mWelcomeSplasher != null) {
            mWelcomeSplasher.onWindowFocusChanged(hasFocus);
        }
        try {
            // The pending report is consumed on the first focus change either way, but it is
            // logged only when focus is gained and the fragment exists; the startup flags are set
            // first so the helper treats this as a startup.
            if (mPendingReportStartup) {
                mPendingReportStartup = false;
                if (hasFocus && mTabLauncherFragment != null) {
                    StartupConstants.mStartupFlag = true;
                    StartupConstants.mOnPauseFlag = false;
                    StartupPerformanceHelper.logStartupPerformance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity), mTabLauncherFragment);
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onUserLeaveHint() {
        // The fragment takes priority over the splasher, as in onUserInteraction.
        if (mTabLauncherFragment != null) {
            try {
                mTabLauncherFragment.onUserLeaveHint();
            } catch (Throwable e) {
            }
        } else if (mWelcomeSplasher != null) {
            mWelcomeSplasher.onUserLeaveHint();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWelcomeSplasher != null) {
            mWelcomeSplasher.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Non-scheme launches only: marks the pause, then cancels startup time counting unless the
        // tab launcher called login; the splasher gets onPause only in that case.
        if (!LaunchUtil.isSchemeLaunch(mActivity)) {
            StartupConstants.mOnPauseFlag = true;
            if (!StartupConstants.mTabLauncherCallLogin) {
                LaunchUtil.cancelStartupTimeCounting(mActivity);
            } else {
                if (mWelcomeSplasher != null) {
                    mWelcomeSplasher.onPause();
                }
            }
        }
    }

    /**
     * Changes which Resources and AssetManager the getters above return from then on.
     */
    public void setFragmentAttached(boolean attached) {
        mTabLauncherAttached.set(attached);
        LoggerFactory.getTraceLogger().info(TAG, "setFragmentAttached:" + attached);
    }

    public void bootFinish(final Activity activity) {
        // Creates and preloads the fragment early for non-scheme launches, once. If preLoad
        // throws, the fragment stays set without being preloaded; if the constructor throws, it
        // stays null.
        if (mTabLauncherFragment == null && !LaunchUtil.isSchemeLaunch(activity)) {
            try {
                mTabLauncherFragment = new TabLauncherFragment();
                mTabLauncherFragment.setActivityAgent(this);
                mTabLauncherFragment.preLoad(activity);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
    }

    public void preLoad(final Activity activity) {
        // Acts only when bootFinish has already created the fragment.
        if (mTabLauncherFragment != null) {
            try {
                mTabLauncherFragment.preLoadView(activity);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
    }

    public synchronized void launchTabLauncher(Bundle bundle) {
        // Cleared first, so it stays false on an early return after destroy or on a failed
        // transaction.
        mTabLauncherLaunched.set(false);
        if (mIsDestroyed) {
            LoggerFactory.getTraceLogger().warn(TAG, "Activity already destroyed, don't do launchTabLauncher any more.");
            return;
        }
        if (mWelcomeSplasher != null) {
            mWelcomeSplasher.clearLoginGuide();
        }
        FragmentManager fm = mActivity.getSupportFragmentManager();
        try {
            // Pops every existing entry at once. Example: a count of 3 pops three times, so the
            // back stack then holds only the launcher entry.
            for (int pos = fm.getBackStackEntryCount(); pos > 0; pos--) {
                fm.popBackStackImmediate();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        FragmentTransaction ft = fm.beginTransaction();
        try {
            // Reuses the fragment preloaded by bootFinish when there is one.
            if (mTabLauncherFragment == null) {
                mTabLauncherFragment = new TabLauncherFragment();
            }
            mTabLauncherFragment.setArguments(bundle);
            mTabLauncherFragment.setActivityAgent(this);
            ft.replace(ResUtils.getResId(mActivity, "id", "launcher_holder"), mTabLauncherFragment);
            // This single back stack entry is what needCallTabLauncherBackEvent counts as mode 1.
            ft.addToBackStack(null);
            // Allows the commit even after the activity's state was saved.
            ft.commitAllowingStateLoss();
            mTabLauncherLaunched.set(true);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
            LoggerFactory.getLogContext().flush("applog", true);
            throw new RuntimeException(e);
        }
    }

    /**
     * Static, so it reports the last launch or destroy of any agent in the process.
     */
    public static boolean isTabLauncherLaunched() {
        return mTabLauncherLaunched.get();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        Object[] args = {ev};
        // Before, around and after hooks run with the base activity's dispatchTouchEvent
        // signature, and false is returned whatever the hooks produce.
        FrameworkPointcutExecution.onExecutionBefore("boolean com.alipay.mobile.framework.app.ui.BaseFragmentActivity.dispatchTouchEvent(MotionEvent)",
                this, args);
        Pair pair = FrameworkPointcutExecution.onExecutionAround("boolean com.alipay.mobile.framework.app.ui.BaseFragmentActivity.dispatchTouchEvent(MotionEvent)",
                this, args);
        if (pair != null) {
            ((Boolean) pair.first).booleanValue();
        }
        FrameworkPointcutExecution.onExecutionAfter("boolean com.alipay.mobile.framework.app.ui.BaseFragmentActivity.dispatchTouchEvent(MotionEvent)",
                this, args);
        return false;
    }

    /**
     * Forwards the elapsed time to the router; any exception is ignored.
     */
    static void attackTimeSend(LaunchRouter router, long time) {
        try {
            router.attackTimeSend(time);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * The second argument stays true until a scheme launch has finished a full flow. Checked
     * exceptions are logged and swallowed, while runtime ones are rethrown wrapped, and then the
     * closing boot-log split is skipped.
     */
    static void doStartEntry(LaunchRouter router, boolean isDirectScheme) {
        LoggerFactory.getTraceLogger().info(TAG, "doStartEntry(router=" + router + ", directScheme=" + isDirectScheme + ")");
        TimingLogger.getBootLogger().addSplit("pre_doStartEntry");
        try {
            router.doStartEntry(isDirectScheme, !schemeHasStartup);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
            LoggerFactory.getLogContext().flush("applog", true);
            if (e instanceof RuntimeException) {
                throw new RuntimeException(e);
            }
        }
        TimingLogger.getBootLogger().addSplit("doStartEntry");
    }

    /**
     * Reports false when the router throws.
     */
    static boolean isFirstDeploy(LaunchRouter router) {
        try {
            return router.isFirstDeploy();
        } catch (Exception e) {
            //ignore
            return false;
        }
    }

}
