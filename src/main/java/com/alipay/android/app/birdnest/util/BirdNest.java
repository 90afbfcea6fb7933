/*
 * Static entry points for the BirdNest runtime that other code calls without holding any instance.
 * The service, event dispatcher and application context are created or fetched on first use and
 * then kept in static fields. getMicroApplication turns a BNContext into its MicroApplication, and
 * startActivity uses that result to decide between launching through the framework's
 * micro-application context and launching through a plain Android Context. getSessionId reads a
 * session id from the request Bundle, or derives one from the app id, and writes that app id back
 * into the Bundle.
 */
package com.alipay.android.app.birdnest.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.app.birdnest.event.BNEventDispatcher;
import com.alipay.android.app.birdnest.manager.BNProviderManagerImpl;
import com.alipay.android.app.birdnest.page.BNContext;
import com.alipay.android.app.birdnest.page.BNContextImpl;
import com.alipay.android.app.birdnest.page.BNService;
import com.alipay.android.app.birdnest.page.BNServiceImpl;
import com.alipay.android.app.birdnest.provider.BNProviderManager;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.framework.BundleContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public class BirdNest {
    public static final String TAG = "BirdNest";
    /**
     * Computed once, when the class is initialized; stays false if the application info cannot be
     * read.
     */
    public static final boolean DEBUG = isDebuggable();

    private static BNService service;
    private static BNEventDispatcher eventDispatcher;
    private static Context applicationContext;

    private static boolean isDebuggable() {
        boolean isDebuggable = false;
        try {
            int debugFlag = LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationInfo().flags;
            // Tests the FLAG_DEBUGGABLE bit of the manifest flags; any Throwable on the way is
            // logged and leaves the result false.
            isDebuggable = (0 != (debugFlag & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Throwable t) {
            FBLogger.e(TAG, "exception detail", t);
        }
        return isDebuggable;
    }

    public static Class<?> getClass(String bundleName, String className) {
        FBLogger.d(TAG, "getClass " + bundleName + ":" + className);
        Class<?> targetClass = null;
        try {
            BundleContext bundleContext = LauncherApplicationAgent.getInstance().getBundleContext();
            // The bundle is loaded before its class loader is looked up. The method returns null
            // when no class loader is found or when any step throws, for example when the class is
            // not in the bundle.
            bundleContext.loadBundle(bundleName);
            ClassLoader classLoader = bundleContext.findClassLoaderByBundleName(bundleName);
            if (classLoader != null) {
                targetClass = classLoader.loadClass(className);
            }
        } catch (Throwable t) {
            FBLogger.e(TAG, "failed to load class bundle.", t);
        }
        return targetClass;
    }

    public static Context getContext() {
        // Caches the launcher's application context on first call; this method is not
        // synchronized, unlike getService and getEventDispatcher.
        if (applicationContext == null) {
            applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        }
        return applicationContext;
    }

    /**
     * A static synchronized method locks BirdNest.class, the same monitor getService uses, so the
     * two lazy initializers never run at the same time.
     */
    public static synchronized BNEventDispatcher getEventDispatcher() {
        if (eventDispatcher == null) {
            eventDispatcher = new BNEventDispatcher();
        }
        return eventDispatcher;
    }

    /**
     * 根据BNContext获取对应的小程序
     */
    public static MicroApplication getMicroApplication(BNContext bnContext) {
        if(bnContext == null){
            return null;
        }
        MicroApplication microApplication = null;
        Context context = bnContext.getContext();
        if(context instanceof BaseActivity){
            microApplication = ((BaseActivity)context).getActivityApplication();
        }else if(context instanceof BaseFragmentActivity){
            microApplication = ((BaseFragmentActivity)context).getActivityApplication();
        }
        // Falls back to the app stored in a BNContextImpl only when the hosting activity yielded
        // none or the context is not a BaseActivity or BaseFragmentActivity.
        if(microApplication == null && bnContext instanceof BNContextImpl){//bnContext.getContext()无法获得App信息时使用BNContextImpl中的小程序
            microApplication = ((BNContextImpl) bnContext).getMicroApplication();
        }
        return microApplication;
    }
    
    public static BNProviderManager getProviderManager() {
        return BNProviderManagerImpl.getInstance();
    }

    public static BNService getService() {
        synchronized (BirdNest.class) {
            if (service == null) {
                service = new BNServiceImpl();
            }
        }
        return service;
    }

    /**
     * Returns null for null params; a non-empty "sessionId" is returned as-is and params is left
     * untouched.
     */
    public static String getSessionId(BNContext bnContext, Bundle params){
        if(params == null){
            return null;
        }
        String sessionId = params.getString("sessionId");
        if(TextUtils.isEmpty(sessionId)){//输入sessionId为空则使用默认值
            if(bnContext instanceof BNContextImpl){
                MicroApplication app = ((BNContextImpl) bnContext).getMicroApplication();
                if(app != null && !TextUtils.isEmpty(app.getAppId())){//如果入参没有sessionId，使用小程序appId生成sessionId
                    String appId = app.getAppId();
                    // Side effect: the derived appId is written into the caller's Bundle. For
                    // example, appId "2021" gives params["appId"]="2021" and the result
                    // "h5session_2021".
                    params.putString("appId", appId);
                    sessionId = "h5session_" + appId;
                }
            }
            // Reached when bnContext is not a BNContextImpl or its app or appId is missing.
            if(TextUtils.isEmpty(sessionId)){
                sessionId = "h5session_default";
            }
        }
        return sessionId;
    }

    /**
     * 优先使用小程序方式跳转，无法获取小程序时用原生跳转
     */
    public static void startActivity(BNContext context, Intent intent) {
        if (intent != null) {
            // A null BNContext gives a null app, so that case takes the plain-Context branch
            // below.
            MicroApplication app = getMicroApplication(context);
            try {
                if (app != null) {
                    LauncherApplicationAgent
                        .getInstance()
                        .getMicroApplicationContext()
                        .startActivity(app, intent);
                } else {
                    Context ctx = null;
                    if(context != null && context.getContext() != null){
                        ctx = context.getContext();
                    }else{
                        // Uses the application context when the BNContext or its own context is
                        // null.
                        ctx = BirdNest.getContext();
                    }
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK; addFlags keeps every flag already on the intent.
                    if (!(ctx instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    ctx.startActivity(intent);
                }
            } catch (Exception e) {
                // Failures are only logged; the caller gets no signal that nothing was started.
                FBLogger.e(TAG, "startActivity exception", e);
            }
        }
    }
}
