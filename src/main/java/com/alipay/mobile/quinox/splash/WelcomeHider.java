/*
 * Hides the welcome page views once the welcome step and the tab launcher have both reported ready
 * through the static setters. hideWelcome does the work on the UI thread while holding the class
 * lock. If the global-layout flag is set, it also calls recordStartupTime on the registered
 * callback by reflection. Calls for a scheme launch are ignored. If hideWelcome runs before both
 * flags are true, it only logs and returns, and nothing here retries it.
 */
package com.alipay.mobile.quinox.splash;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Method;

/**
 * 处理欢迎页与指定页面同时显示时隐藏欢迎页的逻辑。
 */
public class WelcomeHider {
    private static final String TAG="WelcomeHider";

    private static boolean mWelcomeFinished = false;
    private static boolean mTabLauncherReady = false;
    private static boolean mTabLauncherOnGlobalLayout = false;
    public static long mTargetHideWelcomeTime = 0;
    /**
     * Any object with a public no-argument recordStartupTime method. It is cleared after each pass
     * that gets past both flag checks, even when the global-layout flag is false, so one
     * registration records the time at most once.
     */
    private static Object mCallback = null;

    public static void hideWelcome(final Activity activity) {
        if (activity == null) {
            return;
        }
        // runOnUiThread runs the task at once when already on the UI thread, and posts it
        // otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The same lock guards setWelcomeFinished and setTabLauncherReady, so both flags
                // are read consistently. setTabLauncherOnGlobalLayout and setStartupTimeCallback
                // write without it.
                synchronized (WelcomeHider.class) {
                    try {
                        if (activity == null || LaunchUtil.isSchemeLaunch(activity)) {
                            return;
                        }
                        // Welcome页面未处理完则返回
                        if (!mWelcomeFinished) {
                            LoggerFactory.getTraceLogger().debug(TAG, "hideWelcome fail, welcome not done.");
                            return;
                        }
                        // TabLauncher未就绪则返回
                        if (!mTabLauncherReady) {
                            LoggerFactory.getTraceLogger().debug(TAG, "hideWelcome fail, tablauncher not done.");
                            return;
                        }

                        // 在整个Activity中查找欢迎页组件并隐藏.
                        boolean bRet = false;
                        // ResUtils.getResId looks up each view id by its resource name.
                        ProgressBar bar = (ProgressBar)activity.findViewById(ResUtils.getResId(
                                activity, "id", "welcomeLoadingProgressBar"));
                        if (bar != null) {
                            bar.setProgress(100);
                            bar.setVisibility(View.INVISIBLE);
                        }

                        ImageView welcomePage = (ImageView)activity.findViewById(ResUtils.getResId(
                        		activity, "id", "client_bg_logo"));
                        welcomePage.setImageResource(android.R.color.transparent);
                        welcomePage.setVisibility(View.GONE);
                        
                        welcomePage = (ImageView)activity.findViewById(ResUtils.getResId(
                        		activity, "id", "center_logo"));
                        welcomePage.setImageResource(android.R.color.transparent);
                        welcomePage.setVisibility(View.GONE);
                        
                        // client_bg only has its images cleared to transparent and stays visible,
                        // unlike the two logos above.
                        welcomePage = (ImageView)activity.findViewById(ResUtils.getResId(
                        		activity, "id", "client_bg"));
                        welcomePage.setBackgroundResource(android.R.color.transparent);
                        welcomePage.setImageResource(android.R.color.transparent);
                        
                        View decorView = activity.getWindow().getDecorView();
                        if (decorView != null) {
                        	// Queues the hiding of welcome_page to run on the main thread after
                        	// this task. post returns false when the runnable cannot be queued,
                        	// and that case is handled below.
                        	bRet = decorView.post(new Runnable() {
								@Override
								public void run() {
									View welcomePage = activity.findViewById(ResUtils.getResId(
			                                activity, "id", "welcome_page"));
									if (welcomePage != null) {
		                                welcomePage.setVisibility(View.INVISIBLE);
										
		                            }
								}
							});
                        }
                        // 无法post时直接隐藏
                        if(bRet == false) {
                        	View welcomePageView = activity.findViewById(ResUtils.getResId(
                                    activity, "id", "welcome_page"));
                            if (welcomePageView != null) {
                                welcomePageView.setVisibility(View.INVISIBLE);
                            }
                        }
                        
                        LoggerFactory.getTraceLogger().debug(TAG, "hideWelcome success.");
                        
                        if (mTabLauncherOnGlobalLayout) {
                            try {
                                if (mCallback != null) {
                                    // getMethod finds only public methods, inherited ones
                                    // included. Failures are logged as warnings and never stop the
                                    // hide.
                                    Method method = mCallback.getClass().getMethod("recordStartupTime");
                                    method.invoke(mCallback);
                                }
                            } catch (Throwable t) {
                                LoggerFactory.getTraceLogger().warn(TAG, t);
                            }
                        }
                        mCallback = null;
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    }
                }
            }
        });
    }

    public static boolean isWelcomeFinished() {
        return mWelcomeFinished;
    }

    public static boolean isTabLauncherReady() {
        return mTabLauncherReady;
    }

    public static boolean isTabLauncherOnGlobalLayout() {
        return mTabLauncherOnGlobalLayout;
    }

    /**
     * A null activity or a scheme launch leaves the flag unchanged.
     */
    public static void setWelcomeFinished(Activity activity, boolean ret) {
        if (activity == null || LaunchUtil.isSchemeLaunch(activity)) {
            return;
        }
        synchronized (WelcomeHider.class) {
            mWelcomeFinished = ret;
            LoggerFactory.getTraceLogger().debug(TAG, "setWelcomeFinished:" + ret);
        }
    }

    public static void setTabLauncherReady(Activity activity, boolean ret) {
        if (activity == null || LaunchUtil.isSchemeLaunch(activity)) {
            return;
        }
        synchronized (WelcomeHider.class) {
            mTabLauncherReady = ret;
            LoggerFactory.getTraceLogger().debug(TAG, "setTabLauncherReady:" + ret);
        }
    }

    public static void setTabLauncherOnGlobalLayout(Activity activity, boolean ret) {
        if (activity == null || LaunchUtil.isSchemeLaunch(activity)) {
            return;
        }
        mTabLauncherOnGlobalLayout = ret;
        LoggerFactory.getTraceLogger().debug(TAG, "setTabLauncherOnGlobalLayout:" + ret);
    }

    /**
     * Unlike the other setters, this one does not check the activity. Passing null removes any
     * pending callback.
     */
    public static void setStartupTimeCallback(Object callback) {
        mCallback = callback;
        LoggerFactory.getTraceLogger().debug(TAG,"setStartupTimeCallback:" + (callback == null ? null : callback.toString())) ;
    }
}
