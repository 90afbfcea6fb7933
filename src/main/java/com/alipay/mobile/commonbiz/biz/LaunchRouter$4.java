/*
 * A Runnable that relaunches the app's AlipayLogin entry activity for a LaunchRouter and then
 * closes the router's activity. run builds a MAIN/LAUNCHER intent and decides whether to add an
 * extra flag set. It copies the current activity's extras and data unless checkWhiteAppId accepts
 * the uri, marks the intent as a scheme launch, and starts it through the aspect center and
 * LaunchRouter$4$AjcClosure1. Finally it posts LaunchRouter$4$1 to finish the activity 3000 ms
 * later.
 */
package com.alipay.mobile.commonbiz.biz;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.quinox.utils.TraceLogger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LaunchRouter$4 implements Runnable {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static ChangeQuickRedirect changeQuickRedirect;
    final LaunchRouter router;
    final Uri uri;

    LaunchRouter$4(LaunchRouter router, Uri uri) {
        this.router = router;
        this.uri = uri;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        if (!PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported) {
            Factory factory = new Factory("LaunchRouter.java", LaunchRouter$4.class);
            ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("1", "startActivity", "android.app.Activity", "android.content.Intent", "intent", "", "void"), 613);
        }
    }

    /**
     * The body that LaunchRouter$4$AjcClosure1 calls; the join point is not used here.
     */
    static final void startActivity_aroundBody0(LaunchRouter$4 task, Activity activity, Intent intent, JoinPoint joinPoint) {
        activity.startActivity(intent);
    }

    @Override
    public void run() {
        AuthService authService;
        ActivityManager activityManager;
        boolean checkAppTask;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setClassName(this.router.mActivity.getPackageName(), "com.eg.android.AlipayGphone.AlipayLogin");
            intent.setFlags(268500992);
            // The task check can only be on at API level 23. There, an empty or "true"
            // LAUNCH_ROUTER_CLEAR_TASK_WORKAROUND_SWITCH turns it on and any other value turns it
            // off. A logged-out user or missing user info also turns it off.
            if (Build.VERSION.SDK_INT == 23) {
                ConfigService configService = (ConfigService) this.router.mMicroApplicationContext.findServiceByInterface(ConfigService.class.getName());
                String config = configService.getConfig("LAUNCH_ROUTER_CLEAR_TASK_WORKAROUND_SWITCH");
                checkAppTask = TextUtils.isEmpty(config) || "true".equals(config);
                authService = (AuthService) this.router.mMicroApplicationContext.getExtServiceByInterface(AuthService.class.getName());
                // A null AuthService leaves the switch's decision unchanged.
                if (authService != null && (!authService.isLogin() || authService.getUserInfo() == null)) {
                    checkAppTask = false;
                }
            } else {
                checkAppTask = false;
            }
            // With the check on, the extra flags are added only when this activity's task holds
            // more than one activity, and they are added anyway if listing the tasks throws. With
            // the check off, they are always added.
            if (checkAppTask && Build.VERSION.SDK_INT == 23) {
                try {
                    activityManager = (ActivityManager) this.router.mActivity.getSystemService("activity");
                    for (ActivityManager.AppTask appTask : activityManager.getAppTasks()) {
                        ActivityManager.RecentTaskInfo taskInfo = appTask.getTaskInfo();
                        if (taskInfo != null && taskInfo.id == this.router.mActivity.getTaskId() && taskInfo.numActivities > 1) {
                            intent.addFlags(2129920);
                        }
                    }
                } catch (Throwable e) {
                    TraceLogger.e(LaunchRouter.TAG, e);
                    intent.addFlags(2129920);
                }
            } else {
                intent.addFlags(2129920);
            }
            // When checkWhiteAppId accepts the uri, the current activity's extras and data are not
            // forwarded to the new intent.
            if (!this.router.checkWhiteAppId(this.uri) && this.router.mActivity.getIntent() != null) {
                Bundle extras = this.router.mActivity.getIntent().getExtras();
                if (extras != null) {
                    intent.putExtras(extras);
                }
                intent.setData(this.router.mActivity.getIntent().getData());
            }
            intent.putExtra("ALIPAY_SCHEME_LAUNCHER", true);
            intent.putExtra("ALIPAY_SCHEME_FROM_OUTSIDE", this.router.isSchemeFromOutSide(true).isOutside());
            AliAspectCenter.aspectOf().doAspect(new LaunchRouter$4$AjcClosure1(new Object[]{this, this.router.mActivity, intent, Factory.makeJP(ajc$tjp_0, this, this.router.mActivity, intent)}).linkClosureAndJoinPoint(4112));
            // Posted after the start call, so the router's activity is finished 3000 ms later
            // through LaunchRouter$4$1.
            this.router.mHandler.postDelayed(new LaunchRouter$4$1(this), 3000);
        }
    }
}
