package com.alipay.mobile.framework.app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.pipeline.Pipeline;
import com.alipay.mobile.quinox.startup.StartupSafeguard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Joins one activity to the framework: at creation it finds the app that started it (the app id
 * the framework put in the intent, else the app on top) and enters that app's activity stack; it
 * keeps the framework's top activity current, and counts started activities to know whether the
 * program runs in the background. When an app's last activity is destroyed, the app is finished.
 */
public class ActivityHelper implements ActivityResponsable {

    /** The intent extra in which MicroApplicationContext.startActivity names the starting app. */
    public static final String EXTRA_APP_ID = "app_id";

    /** Name of the pipeline run once the home page has loaded. */
    public static final String PIPELINE_HOMEPAGE_LOADED = "com.alipay.mobile.PORTAL_HOMEPAGE_LOADED";

    private static int sStartedActivities;
    private static boolean sEverStarted;
    private static boolean sBrought2Foreground;
    private static final List<WeakReference<Activity>> sActivities = new ArrayList<WeakReference<Activity>>();

    private final Activity mActivity;
    private DialogHelper mDialogHelper;
    protected ActivityApplication mApp;
    protected MicroApplicationContext mMicroApplicationContext;

    public ActivityHelper(Activity activity) {
        mActivity = activity;
        synchronized (sActivities) {
            if (indexOf(activity) < 0) {
                sActivities.add(new WeakReference<Activity>(activity));
            }
        }
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        mMicroApplicationContext = agent == null ? null : agent.getMicroApplicationContext();
        if (mMicroApplicationContext == null) {
            return;
        }
        MicroApplication app = null;
        Intent intent = activity.getIntent();
        String appId = intent == null ? null : intent.getStringExtra(EXTRA_APP_ID);
        if (appId != null) {
            app = mMicroApplicationContext.findAppById(appId);
        }
        if (app == null) {
            app = mMicroApplicationContext.findTopRunningApp();
        }
        if (app instanceof ActivityApplication) {
            mApp = (ActivityApplication) app;
            mApp.pushActivity(activity);
        }
        mMicroApplicationContext.updateActivity(activity);
    }

    private static int indexOf(Activity activity) {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity a = sActivities.get(i).get();
            if (a == null) {
                sActivities.remove(i);
            } else if (a == activity) {
                return i;
            }
        }
        return -1;
    }

    /** The program's framework activities created and not destroyed yet, oldest first. */
    public static List<Activity> getActivities() {
        List<Activity> activities = new ArrayList<Activity>();
        synchronized (sActivities) {
            for (WeakReference<Activity> ref : sActivities) {
                if (ref.get() != null) {
                    activities.add(ref.get());
                }
            }
        }
        return activities;
    }

    public ActivityApplication getApp() {
        return mApp;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return mMicroApplicationContext;
    }

    /** True while no activity of the program is started (the program is not on screen). */
    public static synchronized boolean isBackgroundRunning() {
        return sStartedActivities == 0;
    }

    /** True when the program came back to the screen from the background, until it leaves again. */
    public static synchronized boolean isBrought2Foreground() {
        return sBrought2Foreground;
    }

    /** The start got as far as the main screen: clears the flags that mark an unfinished start. */
    public static void eraseStartupSafeguardFlags() {
        StartupSafeguard safeguard = StartupSafeguard.getInstance();
        safeguard.setStartupPending(false);
        safeguard.setStartupCrash(false);
    }

    /** Runs the tasks that wait for the home page to have loaded (once). */
    public static void startHomePageLoadFinishPipeLine() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        if (agent == null) {
            return;
        }
        Pipeline pipeline = agent.getMicroApplicationContext().getPipelineByName(PIPELINE_HOMEPAGE_LOADED);
        if (!pipeline.isStarted()) {
            pipeline.start();
        }
    }

    private DialogHelper dialogs() {
        if (mDialogHelper == null) {
            mDialogHelper = new DialogHelper(mActivity);
        }
        return mDialogHelper;
    }

    @Override
    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener) {
        dialogs().alert(title, msg, positive, positiveListener, negative, negativeListener);
    }

    @Override
    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener,
                      Boolean isCanceledOnTouchOutside) {
        dialogs().alert(title, msg, positive, positiveListener, negative, negativeListener, isCanceledOnTouchOutside);
    }

    @Override
    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener,
                      Boolean isCanceledOnTouchOutside, Boolean cancelable) {
        dialogs().alert(title, msg, positive, positiveListener, negative, negativeListener, isCanceledOnTouchOutside,
                cancelable);
    }

    @Override
    public void toast(String msg, int period) {
        dialogs().toast(msg, period);
    }

    @Override
    public void showProgressDialog(String msg) {
        dialogs().showProgressDialog(msg);
    }

    @Override
    public void showProgressDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        dialogs().showProgressDialog(msg, cancelable, cancelListener);
    }

    @Override
    public void dismissProgressDialog() {
        dialogs().dismissProgressDialog();
    }

    /** Closes the alert and the progress dialog this helper showed. */
    public void dismissDialogs() {
        dialogs().dismissDialogs();
    }

    public void onStart() {
        synchronized (ActivityHelper.class) {
            if (sStartedActivities == 0) {
                sBrought2Foreground = sEverStarted;
            }
            sStartedActivities++;
            sEverStarted = true;
        }
    }

    public void onResume() {
        if (mMicroApplicationContext != null) {
            mMicroApplicationContext.updateActivity(mActivity);
        }
    }

    public void onPause() {
    }

    public void onStop() {
        synchronized (ActivityHelper.class) {
            if (sStartedActivities > 0) {
                sStartedActivities--;
            }
            if (sStartedActivities == 0) {
                sBrought2Foreground = false;
            }
        }
    }

    public void onNewIntent(Intent intent) {
    }

    public void onUserInteraction() {
    }

    public void onUserLeaveHint() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && mMicroApplicationContext != null) {
            mMicroApplicationContext.updateActivity(mActivity);
        }
    }

    public void onDestroy() {
        synchronized (sActivities) {
            int i = indexOf(mActivity);
            if (i >= 0) {
                sActivities.remove(i);
            }
        }
        if (mApp == null) {
            return;
        }
        mApp.removeActivity(mActivity);
        if (mActivity.isFinishing() && mApp.getActivityCount() == 0 && !mApp.isDestroyed()) {
            mApp.destroy(null);
        }
    }
}
