/*
 * Checks whether named bundles are installed and asks for missing ones to be downloaded, for
 * callers anywhere in the app. It is a lazily built singleton that holds the application context.
 * Each install check writes a bundle coverage log at most once a day per bundle and bizCode pair,
 * tracked in a concurrent map of timestamps. requireBundle clears that bundle's timestamps and
 * then, on a background executor, binds a service in the same package and passes it the names and
 * a wrapped callback over the binder. The download-page variants hand off to BundleDownloadPage.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseListCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.SyncRequestCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.monitor.StageTimeRecorder;
import com.alipay.android.phone.mobilecommon.dynamicrelease.page.BundleDownloadPage;
import com.alipay.android.phone.mobilecommon.dynamicrelease.page.BundleDownloadPageCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.page.BundleDownloadPageConfig;
import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 动态发布对外API
 */
public class DynamicReleaseApi {
    /**
     * Always the application context, because getInstance unwraps it; it is used for bindService
     * and for starting the download page.
     */
    Context context;
    private static volatile DynamicReleaseApi instance;
    /**
     * Maps "bundleName@bizCode" to the time of the last coverage log in millis, for example
     * "foo@poiselect" -> 1000. It is concurrent because checks may run on any thread while
     * requireBundle removes keys.
     */
    private Map<String, Long> lastCoverageLogTimes = new ConcurrentHashMap<>();
    private DynamicReleaseApi(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on a volatile field. Only the first context passed is kept, and a
     * candidate is built under the lock before the second check, so a losing thread's object is
     * discarded.
     */
    public static DynamicReleaseApi getInstance(Context context){
        if(instance == null){
            synchronized (DynamicReleaseApi.class){
                DynamicReleaseApi temp = new DynamicReleaseApi(context.getApplicationContext());
                if(instance == null){
                    instance = temp;
                }
            }
        }
        return instance;
    }

    /**
     * 绑定工具进程中的 DynamicReleaseRequestService，请求下载 bundle 列表
     */
    private void trigDynamicReleaseSync(final List<String> bundleNames, final SyncRequestCallback syncCallback) {
        Intent intent = new Intent();
        // Targets the service by explicit class name inside this app's own package, so the intent
        // resolves to no other app.
        intent.setClassName(context.getPackageName(),
                "com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseRequestService");
        TraceLogger.d("DynamicReleaseApi", "trigDynamicReleaseSync() call context.bindService()");
        // Stamps the start of the main-to-tools stage, taken on the main-process side.
        StageTimeRecorder.record("MainToTools", "main", System.currentTimeMillis());
        // The connection is unbound once the request is sent, and a RemoteException is only
        // logged, so syncCallback may never be called.
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    IDynamicReleaseRequestService.Stub.asInterface(service).requireBundles(bundleNames, syncCallback);
                } catch (RemoteException e) {
                    TraceLogger.w("DynamicReleaseApi", e);
                } finally {
                    // Unbinds in finally whether or not requireBundles threw, so every request
                    // uses and releases its own binding.
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * 判断传入的Bundle是否可用（已安装）
     */
    public boolean isBundleExist(String bundleName) {
        // Passes a null bizCode so the amap bundle gets a bizCode inferred from the stack. The
        // coverage log happens before the installed result is computed.
        checkBundleStatus(bundleName, null);
        return QuinoxAgent.getInstance().findBundleByName(bundleName) != null;
    }

    /**
     * 判断传入的Bundle列表是否都可用（已安装）
     */
    public boolean isBundleExist(List<String> bundleNames) {
        // A null or empty list counts as not available, not as vacuously true.
        if (bundleNames == null || bundleNames.isEmpty()) {
            return false;
        }
        for (String bundleName : bundleNames) {
            // Stops at the first missing bundle, so names after it are neither looked up nor
            // coverage-logged.
            if (!isBundleExist(bundleName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Infers a bizCode only for the amap bundle when none is given, then writes a coverage log
     * with the bundle's version and installed state. The log is throttled to once per day per
     * bundle and bizCode key.
     */
    public void checkBundleStatus(String bundleName, String bizCode) {
        if (bizCode == null
                && "android-phone-thirdparty-amap3dmap".equals(bundleName)) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            if (stackTrace != null) {
                // Walks the frames from the top of the stack, and the first frame whose class
                // starts with a known prefix decides. startsWith also matches nested classes such
                // as PoiListFragment$1.
                for (StackTraceElement item : stackTrace) {
                    if (item != null && item.getClassName() != null) {
                        String clazz = item.getClassName();
                        if (clazz.startsWith("com.alipay.mobile.beehive.poiselect.ui.PoiListFragment")) {
                            bizCode = "poiselect";
                        } else if (clazz.startsWith("com.alipay.mobile.legotoolkit" +
                                ".rtsharelocation.ui.ShareLocationActivity")) {
                            bizCode = "shareloc";
                        } else if (clazz.startsWith("com.alipay.mobile.embedview.H5EmbedMapView")) {
                            bizCode = "h5embedview";
                        } else if (clazz.startsWith("com.alipay.mobile.h5plugin.H5MapActivity")) {
                            bizCode = "h5map";
                        } else if (clazz.startsWith("com.alipay.android.phone.discovery.o2o" +
                                ".detail.activity.MerchantMapActivity")) {
                            bizCode = "merchantmap";
                        }

                        if (bizCode != null) {
                            break;
                        }
                    }
                }
                if (bizCode == null) {
                    // Logs an Exception instead of a message so the caller's stack trace shows up
                    // in the warning.
                    TraceLogger.w("DynamicReleaseApi", new Exception("unknown bizCode"));
                }
            }
        }

        Bundle bundle = QuinoxAgent.getInstance().findBundleByName(bundleName);
        // A null bizCode becomes the literal text "null", giving keys such as "foo@null".
        String key = bundleName + "@" + bizCode;
        Long lastTime = lastCoverageLogTimes.get(key);
        // Example: logged at time t; a check at t+23h is skipped; a check at t+25h logs again and
        // resets the time. Check and put are separate steps, so two threads racing can both log.
        if (lastTime == null
                || System.currentTimeMillis() - lastTime > TimeUnit.DAYS.toMillis(1)) {
            lastCoverageLogTimes.put(key, System.currentTimeMillis());
            // Logger for Bundle coverage
            DynamicReleaseBehaveLogger.writeBundleCoverageLog(bundleName,
                    bundle != null ? bundle.getVersion() : null, bundle != null, bizCode);
        }
    }

    /**
     * 请求下载这个bundle
     */
    public void requireBundle(final String bundleName, final DynamicReleaseCallback callback) {
        // A null or empty name throws before any state changes.
        if (TextUtils.isEmpty(bundleName)) {
            throw new IllegalArgumentException("bundleName isEmpty");
        }
        // Drops every timestamp for this bundle so the next checkBundleStatus logs coverage right
        // away. The "@" in the prefix stops "foo" from matching keys of "foobar".
        Iterator<String> iterator = lastCoverageLogTimes.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (next.startsWith(bundleName+"@")) {
                iterator.remove();
            }
        }
        // Returns only when sDelay is set and disabled; the callback is then never called, but the
        // coverage timestamps are already cleared.
        if (HotPatchUtils.sDelay != null && !HotPatchUtils.sDelay.isEnabled()) {
            TraceLogger.i("DynamicReleaseApi", "Give up trigDynamicRelease : sDelay=" + HotPatchUtils.sDelay);
            return;
        }
        // Runs the binding on the async executor rather than on the caller's thread.
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The service takes a list, so the single name is wrapped in a one-element list.
                List<String> bundleNames = new ArrayList<String>();
                bundleNames.add(bundleName);
                trigDynamicReleaseSync(bundleNames, new SyncRequestCallback(callback));
            }
        }, "requireBundle");
    }

    /**
     * 请求下载这些bundle
     */
    public void requireBundle(final List<String> bundleList, final DynamicReleaseListCallback listCallback) {
        // Unlike the single-name variant, there is no name check, no timestamp reset and no sDelay
        // gate. The list goes to the service as given.
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                trigDynamicReleaseSync(bundleList, new SyncRequestCallback(listCallback));
            }
        }, "requireBundle");
    }

    /**
     * 传入bundle信息，并结合sacTemplate指定的模板生成下载页面信息，并进入下载页面
     * @param bundleName 依赖的bundle名称
     * @param sacTemplate 下载页面的模板信息
     * @param pageCallback 下载页面的回调信息
     */
    public void requireBundleWithDownloadPage(String bundleName, BundleDownloadPageConfig sacTemplate, BundleDownloadPageCallback pageCallback) {
        List<String> bundleNameList = new ArrayList<String>();
        // Wraps the single name in a one-element list and uses the list variant.
        bundleNameList.add(bundleName);
        requireBundleWithDownloadPage(bundleNameList, sacTemplate, pageCallback);
    }

    /**
     * 传入bundle信息，并结合sacTemplate指定的模板生成下载页面信息，并进入下载页面
     * @param bundleNameList 依赖的bundle名称列表
     * @param sacTemplate 下载页面的模板信息
     * @param pageCallback 下载页面的回调信息
     */
    public void requireBundleWithDownloadPage(List<String> bundleNameList, BundleDownloadPageConfig sacTemplate, BundleDownloadPageCallback pageCallback) {
        // Starts the page with the stored application context, not with a caller's activity.
        BundleDownloadPage.startPage(context, bundleNameList, sacTemplate, pageCallback);
    }

}
