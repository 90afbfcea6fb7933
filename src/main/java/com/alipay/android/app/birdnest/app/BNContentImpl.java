/*
 * Holds one app's template package as a thread-safe map from resource URL to file bytes, and
 * tracks whether that map is ready for a view. prepareContent either reuses the current entries,
 * parses the installed package, or waits for an install broadcast. Parsing runs on the URGENT
 * thread pool through BNPackageParser into a separate map, and its entries replace this map's
 * entries only when the parse returns 0. On a failed parse, the code listens for a new install and
 * broadcasts the failed step. Every outcome reaches notifyParseFinish, which runs the weakly held
 * callbacks on the main thread and then sets the status. Callbacks must be added before
 * prepareContent to hear about a parse, and releaseContent empties the map and stops listening.
 */
package com.alipay.android.app.birdnest.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.app.birdnest.data.BNContent;
import com.alipay.android.app.birdnest.util.BNUtils;
import com.alipay.android.app.birdnest.util.ThreadPoolHelper;
import com.alipay.android.app.birdnest.util.Tracker;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 动态模板内容的实现类。<br>
 * <br>
 * <p>
 * 此内容包括从安装包中通过解析TAR包获取到的template, images, scripts等各种资源<br>
 * 内容通过setter保持同步。
 * </p>
 */
public class BNContentImpl extends ConcurrentHashMap<String, byte[]> implements BNContent {
    public final static String                                                TAG = "BNContentImpl";
    private boolean                                                           triggerDownload;
    private String                                                            appId;
    /**
     * Request bundle from the caller; parseContent writes the resolved offlineHost into it, and
     * its "url" value is attached to every performance record.
     */
    private Bundle                                                            params;
    private BNAppProvider                                                     appProvider;
    /**
     * Version seen by the previous prepareContent call, kept so the next call can tell whether the
     * installed package changed.
     */
    private String                                                            appVersion;
    /**
     * Bound to the main looper so parse results reach callbacks and status on the UI thread,
     * whichever thread finished the parse.
     */
    private Handler                                                           mainHandler = new Handler(Looper.getMainLooper());
    private DynamicTemplateService                                            templateService;
    /**
     * Set at construction and reset each time the install receiver is registered, so the install
     * cost in onReceive is measured from the start of the wait.
     */
    private long                                                              startTime   = System.currentTimeMillis();

    /**
     * 资源的状态
     */
    public enum ContentStatus {
        Unprepared,         // 未准备
        WaitInstall,        // 等待安装
        Parsing,            // 正在解析内容
        Failed,             // 解析失败
        Succeed};           // 成功，可以被View使用

    // 资源的状态，初始为Unprepared
    private ContentStatus                                                     status      = ContentStatus.Unprepared;
    // 内容解析完毕后的回调
    private ArrayList<WeakReference<ContentParseFinishCallback>>              callbacks   = new ArrayList<WeakReference<BNContentImpl.ContentParseFinishCallback>>();

    /**
     * 内容解析完毕后的回调
     */
    public interface ContentParseFinishCallback {
        /**
         * 内容解析完毕回调
         *
         * @param success 解析是否成功
         * @param errorCode 错误代码
         */
        void onContentParseFinish(boolean success, int errorCode);
    }
    /**
     * 监听安装结果的广播
     */
    private BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FBLogger.d(TAG, "received pkg installed event, action: " + intent.getAction());

            // Install broadcasts for other apps are ignored, and a null appId on this instance
            // matches none of them.
            Bundle b = intent.getExtras();
            if (b != null) {
                String appId = BNUtils.getString(b, "app_id");
                boolean installSuccess = BNUtils.getBoolean(b, "appInstallResult", false);
                if (BNContentImpl.this.appId != null && BNContentImpl.this.appId.equals(appId)) {
                    if (installSuccess) {
                        // Measures how long the package took to arrive after
                        // registerInstallReceiver reset startTime.
                        long elapse = System.currentTimeMillis() - startTime;
                        // LOG PERFORMENCE
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("appId", BNContentImpl.this.appId);
                        params.put("u", BNContentImpl.this.params.getString("url"));
                        params.put("cost", String.valueOf(elapse));
                        Tracker.recordPerformence("bn_package_app_center_install_cost", params);
                        LogCatLog.d(TAG, "bn_package_app_center_install_cost " + elapse);
                        // END LOG
                        unregisterInstallReceiver();
                        parseContent();
                        FBLogger.d(TAG, "received content installed " + BNContentImpl.this.appId);
                    } else {
                        // 应用安装失败
                        notifyParseFinish(false, -1);
                        // 线上打点应用安装失败
                        com.alipay.android.app.template.Tracker.exceptionPoint(
                                templateService.getBirdNestEngine().getBatchLogTracer(),
                                "bn_package_app_center_install_failed", "appId|" + BNContentImpl.this.appId);
                        // The receiver stays registered after a failed install, so a later
                        // successful install broadcast can still start a parse.
                        LogCatLog.d(TAG, "bn_package_app_center_install_failed appId|" + BNContentImpl.this.appId);
                    }
                }

            }

        }
    };
    private boolean receiverRegistered = false;

    /**
     * appId comes from the "appId" key of params; the template service is looked up now because
     * both failure paths use its log tracer.
     */
    public BNContentImpl(Bundle params, boolean triggerDownload) {
        this.triggerDownload = triggerDownload;
        this.appId = BNUtils.getString(params, "appId");
        this.params = params;
        // app provider
        appProvider = new BNAppProvider();
        // 模板引擎SDK Service
        templateService = (DynamicTemplateService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DynamicTemplateService.class.getName());
    }

    /**
     * 在线程池中解析内容，解析结束后触发解析结束的Callback<br>
     *
     */
    private void parseContent() {
        FBLogger.d(TAG, "parseContent " + appId);
        // Set on the caller's thread before the task is queued, so the status shows Parsing while
        // the work waits in the pool.
        status = ContentStatus.Parsing;

        String fullPath = appProvider.getInstallPath(appId);
        if (!TextUtils.isEmpty(fullPath)) {
            String offlinePath = "file://" + fullPath;
            if (!offlinePath.endsWith("/")) {
                offlinePath += "/";
            }
            if (!TextUtils.isEmpty(offlinePath)) {
                params.putString("offlineHost", offlinePath);
            }
        }
        // The worker gets its own copy of the mappings, so later writes to params do not change
        // the request that this parse sees.
        final Bundle bundle = new Bundle(params);
        ThreadPoolHelper.getExecutor("URGENT").execute(new Runnable() {
            private String  offlinePath;
            private boolean parseResult;
            public void run() {
                try {
                    long start = System.currentTimeMillis();
                    // Parsed files collect in a separate map, so a failed or partial parse never
                    // touches the entries a view is already reading.
                    ConcurrentHashMap<String, byte[]> resPkg = new ConcurrentHashMap<String, byte[]>();
                    offlinePath = BNUtils.getString(bundle, "offlineHost");
                    // 解析动态模板文件包
                    int errorCode = BNPackageParser.parsePackage(bundle, resPkg);
                    FBLogger.d(TAG, "parse appId " + appId + " errorCode " + errorCode);
                    // 数据更新，对资源包的操作加锁
                    synchronized (BNContentImpl.this) {
                        parseResult = (errorCode == 0);
                        if (!parseResult) {
                            // 解析失败，注册安装广播等待下载
                            FBLogger.w(TAG, "register receiver waiting for download " + appId);
                            // After a failed parse, the code waits for a fresh install and tells
                            // the app center which step failed, using the path the worker actually
                            // read.
                            registerInstallReceiver();
                            // 验证失败后通知Native去发起下载请求
                            BNPackageParser.notifyVerifyFailed(params, appId, offlinePath, errorCode);
                        } else {
                            // Clearing before putAll removes files that the new package no longer
                            // contains.
                            clear();
                            putAll(resPkg);
                        }

                        // 验签失败时记录日志
                        if (errorCode == 6) {
                            // Code 6 is the signature-verification failure returned by
                            // BNPackageParser.parsePackage.
                            FBLogger.w(TAG, "verify failed trigger content download for " + appId);
                        }
                        // LOG PERFORMENCE
                        long elapse = System.currentTimeMillis() - start;
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("appId", appId);
                        params.put("u", BNContentImpl.this.params.getString("url"));
                        params.put("cost", String.valueOf(elapse));
                        Tracker.recordPerformence("bn_package_parse_cost", params);
                        // Parses slower than 1500 ms are also recorded as exception points, in
                        // addition to the regular performance record.
                        if (elapse > 1500) {
                            // 线上打点
                            com.alipay.android.app.template.Tracker.exceptionPoint(
                                    templateService.getBirdNestEngine().getBatchLogTracer(),
                                    "bn_package_parse_cost", "params|" + params.toString());
                        }
                        // END LOG
                        // 无论解析成功与否都触发解析结束的回调
                        notifyParseFinish(parseResult, errorCode);

                    }
                } catch (Throwable ex) {
                    // Any throwable in the task, including one from tracking, is reported as a
                    // failure with code -1.
                    notifyParseFinish(false, -1);
                }
            }
        });
    }

    /**
     * 处理解析完成后的任务。<br>
     * 1. 通知所有注册的内容解析结束的回调<br>
     * 2. 根据解析结果更新内容状态
     *
     * @param parseResult 解析是否成功
     */
    private synchronized void notifyParseFinish(final boolean parseResult, final int errorCode) {
        // 通知解析完成的回调在主线程中执行
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Callbacks run in the order they were added. A callback whose reference has been
                // cleared is skipped but left in the list.
                for (Iterator<WeakReference<ContentParseFinishCallback>> iterator = callbacks.iterator(); iterator.hasNext();) {
                    WeakReference<ContentParseFinishCallback> callback = iterator.next();
                    ContentParseFinishCallback cb = callback.get();
                    if (cb != null) {
                        cb.onContentParseFinish(parseResult, errorCode);
                    }
                }
                // The status changes only after every callback has run, so a callback that reads
                // getContentStatus still sees the previous state, such as Parsing.
                status = parseResult ? ContentStatus.Succeed : ContentStatus.Failed;
                FBLogger.d(TAG, "parse pkg " + (parseResult ? "success" : "failed") + " send broadcast to activity");
            }
        });
    }

    /**
     * 注册APP Center的安装APP广播接收器
     */
    private synchronized void registerInstallReceiver() {
        // The flag makes repeated calls harmless, so the receiver is added once and startTime is
        // reset only on the first call.
        if (!receiverRegistered) {
            receiverRegistered = true;
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                    .getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
            startTime = System.currentTimeMillis();
            IntentFilter intentFilter = new IntentFilter("com.alipay.mobile.android.hcfapp.installstatus");
            // Registers with the local broadcast manager, so only broadcasts sent inside this
            // process are received.
            localBroadcastManager.registerReceiver(installReceiver, intentFilter);
        }
    }

    /**
     * 取消注册APP Center的安装APP广播接收器
     */
    private synchronized void unregisterInstallReceiver() {
        // Does nothing unless the receiver is registered, so releaseContent and onReceive can both
        // call it.
        if (receiverRegistered) {
            receiverRegistered = false;
            LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).unregisterReceiver(installReceiver);
        }
    }

    /**
     * 添加内容解析完毕后的回调
     *
     * @param appId 应用ID
     * @param callback 内容解析完成回调
     */
    public void addContentParseFinishedCallback(String appId, ContentParseFinishCallback callback) {
        // 判断APPID是否一致，不一致则只记录错误
        if (!TextUtils.equals(this.appId, appId)) {
            // A callback for a different appId is dropped, so that caller never hears about this
            // content's parse.
            LogCatLog.e(TAG, "AppId not the same! param appId=" + appId + " this.appId=" + this.appId);
            return;
        }
        // Held weakly, so the caller must keep its own reference or the callback is never run;
        // adding the same callback twice makes it run twice.
        callbacks.add(new WeakReference<BNContentImpl.ContentParseFinishCallback>(callback));
    }

    @Override
    public byte[] get(String filename) {
        // Only hits are logged; a miss returns null so that BNResourceClient can try other keys.
        byte[] result = super.get(filename);
        if (result != null) {
            FBLogger.d(TAG, "package " + appId + " target " + filename);
        }
        return result;
    }

    /**
     * 获取当前内容的状态
     *
     * @return 内容状态
     */
    public ContentStatus getContentStatus() {
        return status;
    }

    /**
     * 准备内容资源，供View调用，仅当资源没准备好，或者版本改变才解析，如果已经被上次准备好了则直接返回<br>
     *
     */
    public void prepareContent() {
        // app provider为空，无法准备内容
        if (appProvider == null) {
            FBLogger.e(TAG, "failed to get app provider!");
            status = ContentStatus.Failed;
            return;
        }

        String newAppVersion = appProvider.getVersion(appId);
        FBLogger.d(TAG, "prepareContent appId " + appId + " version " + newAppVersion);
        // 判断内容是否有更新
        boolean contentUpdate = !TextUtils.isEmpty(appVersion) && !TextUtils.isEmpty(newAppVersion) && !newAppVersion.equalsIgnoreCase(appVersion);
        // An update counts only when both versions are non-empty and differ, ignoring case.
        // Example: "1.0" then "1.1" is an update, but the first call, when appVersion is still
        // null, never is.
        appVersion = newAppVersion;
        // If the map already has entries from an earlier parse, the status is set to Succeed
        // directly, and no parse or callback happens.
        if (!contentUpdate && !isEmpty()) {
            // 内容未更新，且资源已经被解析过，则可以直接显示，否则走下面的逻辑
            status = ContentStatus.Succeed;
        } else {
            FBLogger.e(TAG, "appVersion " + appVersion + " version " + newAppVersion);
            FBLogger.d(TAG, "installed " + appProvider.isInstalled(appId) + " triggerDownload " + triggerDownload);
            // 检查该包是否安装
            AppManageService appManage = (AppManageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(AppManageService.class.getName());
            // 已安装则解析，否则等待安装
            if (appManage.checkHCFApp(appId).isInstalled()) {
                // Whether the package is installed is decided by AppManageService, not by
                // appProvider, whose isInstalled result is only logged.
                parseContent();
            } else {
                // Not installed yet: the content waits for the install broadcast, whose handler
                // starts the parse.
                status = ContentStatus.WaitInstall;
                registerInstallReceiver();
                FBLogger.d(TAG, "pkg is not installed, appId " + appId + " register receiver");
            }
        }
    }

    /**
     * 释放所有资源，供View调用
     *
     */
    public void releaseContent() {
        FBLogger.d(TAG, "releaseContent appId " + appId + " version " + appVersion);
        // An empty map makes the next prepareContent parse again rather than reuse old entries.
        clear();
        // 取消监听APP Center APP安装的广播
        unregisterInstallReceiver();
    }

    @Override
    public boolean set(String filename, byte[] content) {
        // An empty filename or null content is refused with false. A null value would also make
        // the underlying ConcurrentHashMap put throw.
        if (TextUtils.isEmpty(filename) || content == null) {
            FBLogger.e(TAG, "invalid params.");
            return false;
        }
        this.put(filename, content);
        return true;
    }
}
