/*
 * Receives upgrade information from sync, RPC and login sources, decides whether to keep it, and
 * later turns the cached result into an update dialog, a download and finally a call to the system
 * package installer. Incoming data is wrapped with a source tag, filtered by handleUpgradeResult
 * and stored in the in-memory cache. updateImmediately reads that cache, applies interval, network
 * and user checks to sync-tagged data, and posts a silent-install, normal or forced dialog to the
 * main thread. The update method reuses a previously downloaded package when its MD5 passes;
 * otherwise it starts a tracked download whose callbacks drive the updating flag, retry prompts
 * and installation. A second cache entry keeps the last result so failed downloads can be retried,
 * and that entry and the silent-upgrade info are cleared when installation starts.
 */
package com.alipay.mobile.about.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alipay.mobile.about.service.model.ClientUpgradeResWrap;
import com.alipay.mobile.about.widget.UpdateCommonDialog;
import com.alipay.mobile.about.widget.UpdateRetryDialog;
import com.alipay.mobile.accountauthbiz.R;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.CacheManagerService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.about.UpdateInfo;
import com.alipay.mobile.framework.service.ext.about.UpdateServices;
import com.alipay.mobile.framework.service.ext.about.UpgradeSyncInfo;
import com.alipay.mobile.framework.service.ext.download.DownloadCallback;
import com.alipay.mobile.framework.service.ext.download.DownloadRequest;
import com.alipay.mobile.framework.service.ext.download.ExternalDownloadManager;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.security.securitycommon.LoggerUtils;
import com.alipay.mobile.security.securitycommon.ResourcesUtil;
import com.alipay.mobile.security.securitycommon.UserBehaviorIdEnum;
import com.alipay.mobile.security.util.AuthUtil;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateServicesImpl extends UpdateServices {
    public static final String UPDATING_VERSION_KEY = "update_version_key";
    /**
     * Looked up once in onCreate. Every cache read and write below goes through it, so the
     * cache-using methods depend on onCreate having run first.
     */
    CacheManagerService cacheManager;
    /**
     * Holds the last dialog built by the ten-argument alert. updateImmediately checks whether it
     * is still showing so it does not stack a second dialog, and reInitUpdateDialog drops it.
     */
    private UpdateCommonDialog dialog;
    /**
     * Set by the download callbacks while a foreground download is preparing or in progress, and
     * cleared on failure, finish or cancel. handleUpgradeResult clears it once it is older than
     * the six-hour timeout. The download step in update refuses to add a second download while it
     * is set.
     */
    boolean updating = false;
    /**
     * Wall-clock time of the last download onPrepare. It is compared against the six-hour timeout
     * (6 × 3600 × 1000 = 21,600,000 ms) to decide whether a stale updating flag should still block
     * new upgrade info.
     */
    long updateStartTime;
    /***
     * 6小时
     * */
    private final long updateStateTimeout = 3600 * 6 * 1000;
    
    
    @Override
    protected void onCreate(Bundle bundle) {
        // Resolved through the micro-application context by interface name, and kept in the field
        // for the life of the service.
        cacheManager = (CacheManagerService) getMicroApplicationContext()
            .findServiceByInterface(CacheManagerService.class.getName());
    }
    
    @Override
    protected void onDestroy(Bundle bundle) {
    }
    
    /**
     * Filters a wrapped upgrade result and, when it survives, writes it to the display cache and
     * the retry cache and refreshes the silent-upgrade info. A null inner result or a status of
     * 201 leaves every cache untouched. For status 202 the time since the last single-upgrade
     * prompt is compared with the valid window: inside the window the result is dropped, and
     * outside it the result falls through to the updating check like any other status.
     * shouldUpdate ends true only when no download is in progress or the in-progress state has
     * timed out.
     */
    private void handleUpgradeResult(ClientUpgradeResWrap upgradeInfo) {
        if (upgradeInfo.clientUpgradeRes != null) {
            ClientUpgradeRes res = upgradeInfo.clientUpgradeRes;
            boolean shouldUpdate = false;
            if (res != null && res.resultStatus != 201) {
                boolean popUpgradeDialog = false;
                if (res.resultStatus != 202) {
                    popUpgradeDialog = false;
                    LoggerFactory.getTraceLogger().info("UPDATE", "versionUpdateCheck.resultStatus != 202");
                } else {
                    long lastSingleUpgradeTime = AuthUtil.getLastSingleUpgradeTime();
                    long popDialogInterval = System.currentTimeMillis() - lastSingleUpgradeTime;
                    // The default window is seven days in milliseconds, 7 × 24 × 60 × 60 × 1000 =
                    // 604,800,000, computed as a long.
                    long upgradeValidTime = 7 * 24 * 60 * 60 * 1000L;
                    if (res.upgradeValidTime > 0) {
                        // A positive server value is taken as minutes. For example, 30 becomes 30
                        // × 60 × 1000 = 1,800,000 ms, so a prompt shown 20 minutes ago (1,200,000
                        // ms) is still inside the window and the result is dropped.
                        upgradeValidTime = res.upgradeValidTime * 60 * 1000;
                    }
                    
                    LoggerFactory.getTraceLogger().debug("UPDATE", "popDialogInterval:" + popDialogInterval + ": upgradeValidTime" + upgradeValidTime);
                    //如果距离上次弹窗没有超过有效时间（默认一周）
                    if (popDialogInterval < upgradeValidTime) {
                        popUpgradeDialog = true;
                    } else {
                        popUpgradeDialog = false;
                    }
                }
                if (!popUpgradeDialog) {
                    
                    // 正在升级，不再弹框处理
                    LoggerFactory.getTraceLogger().info("UPDATE", "isUpdatingAndUpdateStateTimeReasonable() mIsUpdating: " + updating);
                    // This local shadows the field of the same name. The local decides the
                    // outcome, while the field is reset only when its timestamp has expired, so
                    // later callers do not see the stale state either.
                    boolean updating = false;
            
                    //如果正在升级，且升级状态在规定的时间内，不再处理
                    if (this.updating) {
                        // Example: a download whose onPrepare ran 2 hours ago (7,200,000 ms) is
                        // still under the 21,600,000 ms timeout and blocks the result. One started
                        // 7 hours ago is treated as expired, so the field is cleared and the
                        // result is accepted.
                        if ((System.currentTimeMillis() - updateStartTime) < updateStateTimeout) {
                            updating = true;
                        } else {
                            //超时后升级状态恢复成初始值
                            this.updating = false;
                            updating = false;
                        }
                    }
                    shouldUpdate = !updating;
                }
            }
            // The display cache keeps the whole wrapper so updateImmediately can read the data
            // source tag. The retry cache keeps only the inner result, which is the type
            // retryDownload reads and updateCacheJustForRetry writes.
            if (shouldUpdate) {
                cacheManager.getMemCacheService().put(null, null, "about_update_info_cache_key",
                        upgradeInfo);
                //缓存，当用户点击异常重试弹框时使用
                cacheManager.getMemCacheService().put(null, null, "update_info_cache_on_error_key",
                    upgradeInfo.clientUpgradeRes);
                // Runs only after both cache entries have been written for this result.
                UpdateAlertHelper.getInstance(getMicroApplicationContext()).init();
                //每次收到升级信息，都替换下静默升级的缓存
                updateUpgradeInfoCacheForSilent(upgradeInfo.clientUpgradeRes);
            }
        }
        
    }

    
    
    /**
     * 是否处于升级中
     */
    @Override
    public boolean isUpdating() {
        return updating;
    }

    /**
     * 提示MD5校验失败导致的升级失败
     */
    final void onDownloadMd5Failed(final boolean forceExitApp,  final String upgradeVersion) { //请下载重试
        // Counts the MD5 failure and logs the running total with the target version before any UI
        // work. The prompt itself is built inside a main-thread post, because the callers here
        // (update and the onFinish verification) run on the URGENT executor.
        AuthUtil.recordDownloadMd5Failed();
        Map<String, String> behaviourArgs = new HashMap<>();
        behaviourArgs.put("upgrade_download_md5_fail_count", String.valueOf(AuthUtil.getDownloadMd5FailedCount()) );
        behaviourArgs.put("newversion", upgradeVersion);
        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "download_md5_failed", "UPGRADE-DOWNLOAD-MD5-FAILED-0323", "", behaviourArgs);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                LoggerFactory.getTraceLogger().info("UPDATE", "提示(MD5校验失败导致的)升级失败!");
                try {
                    // The top activity is looked up when the post runs, not when the failure was
                    // detected. Any exception while building or showing the dialog is caught and
                    // logged, so it does not escape into the main looper.
                    Activity activity = getMicroApplicationContext().getTopActivity().get();
                    UpdateRetryDialog.Builder b = new UpdateRetryDialog.Builder(activity);
                    b.setTitle(ResourcesUtil.getString(R.string.retry_download_title));
                    b.setMessage(ResourcesUtil.getString(R.string.upgrade_download_failed));
                    b.setPositiveButton(ResourcesUtil.getString(R.string.retry_download), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry reads the retry cache rather than the arguments of this
                            // failure, so it restarts whichever result was cached last.
                            retryDownload(true, forceExitApp);
                            logFailInstall("redown");
                        }
                    });
                    // A forced upgrade gets no cancel button, so retry is the only button offered.
                    if (!forceExitApp) {
                        b.setNegativeButton(ResourcesUtil.getString(R.string.update_cancel), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                retryDownload(false, forceExitApp);
                                logFailInstall("cancel");
                            }
                        });
                    }
                    b.show();
                    LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.OPENPAGE, "redownload", "UC-SECURITY-150925-01", "", "newversion", upgradeVersion);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().info("UPDATE", "提示升级失败时崩溃！");
                    LoggerFactory.getTraceLogger().error("UPDATE", e);
                }
            }
        });
    }

    /**
     * 使用重试缓存中的升级信息重新下载或取消
     */
    private void retryDownload(boolean bOk, final boolean forceUpdate) {
        // Looks up the last result saved for retry. With a cached result, bOk true restarts the
        // download through a fresh UpdateDialogListener, and bOk false calls its later path and
        // drops the cache entry, so a further retry finds nothing. Without a cached result, a
        // forced upgrade shows an exit-only dialog and anything else gets a short toast; the
        // nocache event is logged in both of those cases.
        ClientUpgradeRes updateRes = (ClientUpgradeRes) cacheManager.getMemCacheService().get(null, "update_info_cache_on_error_key");
        if (updateRes != null) {
            UpdateDialogListener listener = new UpdateDialogListener(updateRes, UpdateServicesImpl.this);
            if (bOk) {
                listener.startDownload();
            } else {
                listener.later();
                cacheManager.getMemCacheService().remove("update_info_cache_on_error_key");
            }
        } else {
            if (forceUpdate) {
                try {
                    Activity activity = getMicroApplicationContext().getTopActivity().get();
                    UpdateRetryDialog.Builder b = new UpdateRetryDialog.Builder(activity);
                    b.setTitle(ResourcesUtil.getString(R.string.update_fail_retry_title));
                    b.setMessage(ResourcesUtil.getString(R.string.update_fail_retry));
                    b.setPositiveButton(ResourcesUtil.getString(R.string.exit_wallet), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Exits the application context first and then asks
                            // UpdateRunnerManager to start the exit-time forced update. The inner
                            // forceUpdate check is always true here, because this dialog is built
                            // only in the forced branch.
                            getMicroApplicationContext().exit();
                            if (forceUpdate) {
                                LoggerFactory.getTraceLogger().info("UPDATE", "强制升级分支开始强制升级");
                                UpdateRunnerManager.startExitForceUpdate("强制升级1 ");
                            }
                        }
                    });
                    b.show();
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().info("UPDATE", "提示升级失败时崩溃！");
                    LoggerFactory.getTraceLogger().error("UPDATE", e);
                }
            } else {
                LoggerFactory.getTraceLogger().info("UPDATE", "重试下载，非强升，updateRes 为空 或者 UpdateUtils.getMainActivity()为false");
                getMicroApplicationContext().Toast(ResourcesUtil.getString(R.string.update_fail_retry), Toast.LENGTH_SHORT);
            }

            LoggerUtils.writeUpdateBehaviorLog("AccountSecurity", 2, UserBehaviorIdEnum.EVENT, "nocache", "UC-SECURITY-150926-01", String.valueOf(forceUpdate));
        }
    }

    /**
     * Logs which button the user chose on the MD5 retry dialog: redown or cancel.
     */
    private void logFailInstall(String action) {
        LoggerUtils.writeUpdateBehaviorLog("AccountSecurity", 1, UserBehaviorIdEnum.EVENT, "failinstall", "UC-SECURITY-150925-02", action);
    }

    /**
     * 强制升级下载失败后提示重试
     */
    private void showForceDownloadFailedDialog(boolean forceExitApp, String upgradeVersion) {
        // Does nothing unless forceExitApp is true. The dialog is built with cancelable false and
        // offers only a retry button, which goes through the retry cache with forced handling.
        if (forceExitApp) {
            LoggerFactory.getTraceLogger().info("UPDATE", "强升下载失败!");
            try {
                Activity activity = getMicroApplicationContext().getTopActivity().get();
                UpdateRetryDialog.Builder b = new UpdateRetryDialog.Builder(activity);
                b.setTitle(ResourcesUtil.getString(R.string.retry_download_title));
                b.setMessage(ResourcesUtil.getString(R.string.upgrade_download_failed));
                b.setCancelable(false);
                b.setPositiveButton(ResourcesUtil.getString(R.string.retry_download), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        retryDownload(true, true);
                    }
                });
                b.show();
                LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.OPENPAGE, "redownload", "FORCE-DOWNLOAD-FAILED-160720", "", "newversion", upgradeVersion);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("UPDATE", "提示升级失败时崩溃！", e);
            }
        }
    }

    /**
     * 静默下载完成后的安装提示弹框
     */
    private void showSilentUpdateDialog(final ClientUpgradeRes res, Activity activity) {
        // Called only from updateImmediately when checkSilentUpdateState reported a verified local
        // package, so the positive button installs rather than downloads.
        try {
            String guideTitle = res.guideTitle;
            String title = TextUtils.isEmpty(guideTitle) ? ResourcesUtil.getString(R.string.about_update_find_new_version) : guideTitle;
            String positiveText = ResourcesUtil.getString(R.string.silent_update_install).toString();
            String negativeText = ResourcesUtil.getString(R.string.silent_update_next_time).toString();
            String guideMemo = res.guideMemo;
            // The pattern matches a literal backslash followed by the letter n, so memo text
            // carrying those two characters gets real line breaks. A null or empty memo gives an
            // empty message.
            String message = TextUtils.isEmpty(guideMemo) ? "" : guideMemo.replaceAll("\\\\n", "\n");
            DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for the search key consumes it, so the dialog does not react
                    // to it; every other key is left to default handling.
                    return keyCode == KeyEvent.KEYCODE_SEARCH;
                }
            };
            SilentUpdateDialogListener.SilentInstallListener installListener = new SilentUpdateDialogListener.SilentInstallListener() {

                @Override
                public void clickSilentInstall() {
                    // Installs the package already stored for this version and passes click type
                    // 11, so the install log uses the silent code.
                    installUpgradePackageStep(UpdatePackageManager.getInstance().getUpgradeApkFilePath(res.upgradeVersion),
                            res.upgradeVersion, 11);
                }
            };
            // The same listener serves both the install and next-time buttons. It is handed
            // installListener, whose only action is the install call above.
            SilentUpdateDialogListener listener = new SilentUpdateDialogListener(res, this, installListener);
            // isExit false is passed as cancelable. This alert overload passes a null bundle, so
            // showing the dialog also records the pop-up time through
            // UpdateUtils.setPopUpgradeDialogTime.
            alert(activity, title, message, positiveText, listener, negativeText, listener, keyListener, false);
            // Closes the silent-dialog phase started in updateImmediately and commits the
            // NORMAL_UPDATE record.
            MainLinkRecorder.getInstance().endLinkRecordPhase("NORMAL_UPDATE", "silentUpdate_Bombox_Time");
            MainLinkRecorder.getInstance().commitLinkRecord("NORMAL_UPDATE");
            LoggerUtils.writeUpdateMonitorLog("SILENT-UPGRADE", "HomeSilentUpgrade.show", "160201-01", "newversion", res.upgradeVersion);
            LoggerFactory.getTraceLogger().info("UPDATE", "静默弹框");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UPDATE", "静默弹框异常", e);
        }
    }

    /**
     * 普通提醒升级弹框
     */
    private void showNormalUpdateDialog(ClientUpgradeRes res, Activity activity) {
        // Reminder dialog used when no verified local package exists. The title falls back to the
        // new-version string when guideTitle is empty, and the memo is unescaped the same way as
        // in the silent dialog.
        try {
            String guideTitle = res.guideTitle;
            String title = TextUtils.isEmpty(guideTitle) ? ResourcesUtil.getString(R.string.about_update_find_new_version) : guideTitle;
            String positiveText = ResourcesUtil.getString(R.string.about_update_now).toString();
            String negativeText = ResourcesUtil.getString(R.string.about_update_next_time_to_choice).toString();
            String guideMemo = res.guideMemo;
            String message = TextUtils.isEmpty(guideMemo) ? "" : guideMemo.replaceAll("\\\\n", "\n");
            // UpdateDialogListener handles both buttons; it is the same class retryDownload uses
            // to start or defer a download.
            UpdateDialogListener listener = new UpdateDialogListener(res, this);
            alert(activity, title, message, positiveText, listener, negativeText, listener, new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_SEARCH;
                }
            }, false);
            // Ends the normal-dialog phase opened in updateImmediately and commits the record.
            MainLinkRecorder.getInstance().endLinkRecordPhase("NORMAL_UPDATE", "normalUpdate_Bombox_Time");
            MainLinkRecorder.getInstance().commitLinkRecord("NORMAL_UPDATE");
            LoggerUtils.writeUpdateBehaviorLog("AccountSecurity", 1, UserBehaviorIdEnum.OPENPAGE, "upgrade",
                    "MM-0104-1", "show", "remindUpgradeView", "newversion", res.upgradeVersion);
            LoggerFactory.getTraceLogger().info("UPDATE", "普通弹框 ，setDoSilentDownload false");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UPDATE", "普通弹框异常 setDoSilentDownload true", e);
        }
    }

    /**
     * 强制升级弹框
     */
    private void showForceUpdateDialog(ClientUpgradeRes res, Activity activity) {
        try {
            String guideTitle = res.guideTitle;
            String title = TextUtils.isEmpty(guideTitle) ? ResourcesUtil.getString(R.string.about_update_find_new_version) : guideTitle;
            String positiveText = ResourcesUtil.getString(R.string.about_update_now).toString();
            String guideMemo = res.guideMemo;
            // Uses the seven-argument alert, which passes no negative button, so a forced dialog
            // offers only the update action and is built with cancelable false.
            alert(activity, title, TextUtils.isEmpty(guideMemo) ? "" : guideMemo.replaceAll("\\\\n", "\n"), positiveText,
                    new UpdateDialogListener(res, this), new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return keyCode == KeyEvent.KEYCODE_SEARCH;
                        }
                    }, false);
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.OPENPAGE, "ForceUpgradeAfterLogin.show",
                    "UC-QZSJ-160201-01", "", "newversion", res.upgradeVersion);
            LoggerFactory.getTraceLogger().info("UPDATE", "强制升级弹框 ，sync版本后可以走到这里，setDoSilentDownload false");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UPDATE", "强制升级弹框异常，sync版本后可以走到这里 setDoSilentDownload true", e);
        }
    }

    @Override
    public void updateRpcRes(ClientUpgradeRes res) {
        // Tags RPC results with the same upgrade_from_sync source as sync messages, so
        // updateImmediately applies the interval, network and user checks to them too.
        ClientUpgradeResWrap clientUpgradeRes = new ClientUpgradeResWrap();
        clientUpgradeRes.clientUpgradeRes = res;
        //此处来源于同步升级
        clientUpgradeRes.dataSourceType = "upgrade_from_sync";
        handleUpgradeResult(clientUpgradeRes);
    }

    @Override 
    public void update(UpgradeSyncInfo upgradeInfo){
        //此处需要转换为原始结构的元数据
        ClientUpgradeRes res = UpdateUtils.convert(upgradeInfo);
        // The sync payload has been converted to the RPC result shape, so every source shares one
        // filter and one cache format.
        ClientUpgradeResWrap clientUpgradeRes = new ClientUpgradeResWrap();
        clientUpgradeRes.clientUpgradeRes = res;
        clientUpgradeRes.dataSourceType = "upgrade_from_sync";
        handleUpgradeResult(clientUpgradeRes);

    }
    
    @Override
    public void update(UpdateInfo upgradeInfo) {
        //此处需要转换为原始结构的元数据
        ClientUpgradeRes res = UpdateUtils.convert(upgradeInfo);
        ClientUpgradeResWrap clientUpgradeRes = new ClientUpgradeResWrap();
        clientUpgradeRes.clientUpgradeRes = res;
        //此处来源于登陆
        clientUpgradeRes.dataSourceType = "upgrade_from_login";
        // Login-sourced data skips the interval, network and user checks in updateImmediately,
        // because only upgrade_from_sync is gated there.
        handleUpgradeResult(clientUpgradeRes);
    }
    
    @Override
    public synchronized void updateImmediately(final Activity activity) {
        // Turns the cached upgrade result into a dialog on the main thread. The method is
        // synchronized and ends with a three-second sleep, so overlapping callers run one at a
        // time, at least three seconds apart. The cache entry is left in place after a dialog is
        // posted; this method removes it only when an earlier dialog is still showing.
        boolean isConformPopDialogCondition = false;

        ClientUpgradeResWrap updateResWrap = (ClientUpgradeResWrap) cacheManager.getMemCacheService()
                .get(null, "about_update_info_cache_key");
        // Nothing is cached yet, for example because no source has delivered a result that passed
        // handleUpgradeResult, so there is nothing to show.
        if (updateResWrap == null) {
            LoggerFactory.getTraceLogger().debug("UPDATE", "updateImmediately updateResWrap == null");
            return;
        }
        if (updateResWrap.clientUpgradeRes == null) {
            LoggerFactory.getTraceLogger().debug("UPDATE", "updateImmediately clientUpgradeRes == null");
            return;
        }
        String dataSourceType = updateResWrap.dataSourceType;
        // Only sync-tagged results go through the interval, network-type and user-id checks. The
        // first two return at once, while a user-id mismatch clears the flag and returns at the
        // check after the branch.
        LoggerFactory.getTraceLogger().debug("UPDATE", "升级信息来源：" + dataSourceType);
        //当前升级信息来源于同步信息流才判断是否在升级静默期，其他的来源该处目前不判断
        if ("upgrade_from_sync".equals(dataSourceType)) {
            //如果在静默期间内，不执行后续操作,此处升级来源于同步升级接口
            if (UpdateUtils.isInUpgradeInterval()) {
                isConformPopDialogCondition = false;
                LoggerFactory.getTraceLogger().debug("UPDATE",
                        "updateImmediately() 在静默期内，不处理弹框逻辑isConformPopDialogCondition=false");
                LoggerFactory.getTraceLogger().debug("UPDATE", "updateImmediately 不满足弹框条件 return");
                return;
            } else {
                ClientUpgradeRes res = updateResWrap.clientUpgradeRes;
                //网络类型检测
                if (res != null && !UpdateUtils.checkNetWorkCondition(res.netType)) {
                    isConformPopDialogCondition = false;
                    LoggerFactory.getTraceLogger().debug("UPDATE",
                            "updateImmediately() 当前客户端网络类型不符合服务端下发的网络类型 isConformPopDialogCondition=false");
                    LoggerFactory.getTraceLogger().debug("UPDATE", "updateImmediately 不满足弹框条件 return");
                    return;
                } else {
                    //如果userid 和被升级的userid不一致，不执行后续操作
                    if (res != null && !UpdateUtils.checkUserIdCondition(res.userId)) {
                        isConformPopDialogCondition = false;
                        LoggerFactory.getTraceLogger().debug("UPDATE",
                                "updateImmediately() userid 不是同一个");
                    } else {
                        isConformPopDialogCondition = true;
                    }
                }
            }
        } else {
            // Results from any other source, such as login, are accepted without further checks.
            isConformPopDialogCondition = true;
        }
        LoggerFactory.getTraceLogger().debug("UPDATE", "updateImmediately() 符合条件isConformPopDialogCondition=" + isConformPopDialogCondition);

        if (!isConformPopDialogCondition) {
            LoggerFactory.getTraceLogger().debug("UPDATE", "updateImmediately 不满足弹框条件 return");
            return;
        }

        if (updateResWrap.clientUpgradeRes != null) {
            // If a dialog from an earlier call is still on screen, the cached result is discarded
            // rather than stacking a second dialog. reInitUpdateDialog clears the reference so
            // this check stops matching.
            if (dialog != null && dialog.isShowing()) {
                cacheManager.getMemCacheService().remove("about_update_info_cache_key");
                return;
            }
            ClientUpgradeRes clientUpgradeRes = updateResWrap.clientUpgradeRes;
            try {
                // The target version is stored before the dialog kind is chosen or posted.
                AuthUtil.setUpgradeVersion(clientUpgradeRes.upgradeVersion);
                
                LoggerFactory.getTraceLogger().info("UPDATE", "发现新版本:" + clientUpgradeRes.newestVersion + " resultStatus:" + clientUpgradeRes.resultStatus);
                
                // The record is initialised twice and two phases are started, one per reminder
                // dialog kind. Whichever dialog is eventually shown ends its own phase and commits
                // the record.
                MainLinkRecorder.getInstance().initLinkRecord("NORMAL_UPDATE");
                //标记弹窗出现时间
                MainLinkRecorder.getInstance().startLinkRecordPhase("NORMAL_UPDATE", "normalUpdate_Bombox_Time");
                MainLinkRecorder.getInstance().initLinkRecord("NORMAL_UPDATE");
                //标记弹窗出现时间
                MainLinkRecorder.getInstance().startLinkRecordPhase("NORMAL_UPDATE", "silentUpdate_Bombox_Time");
                
                // 检查静默下载的安装包是否可用
                final int silentDownloadState = checkSilentUpdateState(clientUpgradeRes);
                // checkSilentUpdateState hashes the local package on the calling thread above;
                // only the dialog work is posted to the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                // Statuses 202 and 204 share the reminder path, and 203 and 206 share the forced
                // path. Any other status posts nothing but still reaches the sleep below.
                switch (clientUpgradeRes.resultStatus) {
                    //单次提醒升级
                    case 202:
                        LoggerFactory.getTraceLogger().debug("UPDATE", "updateImmediately:单次提醒类型");
                        // fall through
                    case 204:
                        final ClientUpgradeRes updateRes = clientUpgradeRes;
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                //安装包已静默下载完成时弹静默安装框，否则弹普通升级框
                                if (silentDownloadState == 2) {
                                    // State 2 means a local package exists whose MD5 matches the
                                    // server's full MD5, so the user is offered an install instead
                                    // of a download.
                                    showSilentUpdateDialog(updateRes, activity);
                                } else {
                                    showNormalUpdateDialog(updateRes, activity);
                                }
                            }
                        });
                        break;
                    //强制升级状态码
                    case 203:
                    case 206:
                        final ClientUpgradeRes forceUpdateRes = clientUpgradeRes;
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                showForceUpdateDialog(forceUpdateRes, activity);
                            }
                        });
                        break;
                    default:
                        break;
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("UPDATE", "updateImmediately异常", t);
            }
            
            // The sleep runs while the method's lock is held, so a caller blocked on
            // updateImmediately waits through it. It also delays this caller's return by three
            // seconds.
            long sleepTime = 3000;
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                LoggerFactory.getTraceLogger().error("UPDATE", e);
            }
        }
        
    }
    
    @Override
    public void update(final String downLoadUrl, final String downLoadFileMD5, final boolean isMandatory,
                       final Bundle bundle) {
        // Handles a request to update. Work starts on the URGENT executor: an existing package for
        // the version is reused when it passes the optional MD5 check. Otherwise a download is
        // posted to the main thread, where the updating flag is read and the download manager is
        // called. A reused package that fails the MD5 check triggers the retry prompt and still
        // falls through to a new download.
        TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                String upgradeVersion = null;
                if (bundle != null) {
                    // The version comes only from the bundle's update_version entry. With a null
                    // bundle it stays null and is passed on to the path lookup, the logs and the
                    // download file name.
                    upgradeVersion = bundle.getString("update_version");
                }

                //当用户重复点击同一个版本的弹框的时候，需要先检查本地是否存在升级包，如果存在升级包，则不进行下载，直接安装
                try {
                    String _upgradeVersion = upgradeVersion;
                    String upgradeApkFilePath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(_upgradeVersion);
                    File downLoadFile = new File(upgradeApkFilePath);
                    // Only an existing regular file counts; no file, or a directory at that path,
                    // goes straight to the download step.
                    if (downLoadFile.exists() && downLoadFile.isFile()) {
                        boolean bAgreeInstall = false;
                        String configUpdateMd5 = ((ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
                                .findServiceByInterface(ConfigService.class.getName())).getConfig("UPDATE_CHECK_MD5");
                        // The MD5 check runs only when the UPDATE_CHECK_MD5 config equals YES,
                        // ignoring case. Any other value, including null, installs the file
                        // unverified.
                        if ("YES".equalsIgnoreCase(configUpdateMd5)) {
                            //校验md5
                            String downLoadApkFileMd5 = MD5Util.md5sum(upgradeApkFilePath);
                            LoggerFactory.getTraceLogger().error("UPDATE", "服务端下发的md5：" + downLoadFileMD5 + ", 下载到的文件的md5：" + downLoadApkFileMd5);
                            // Both hashes must be non-empty to compare. An empty one shows the
                            // retry prompt but keeps the file, while a mismatch also deletes it so
                            // the next attempt downloads it again.
                            boolean bRet = !StringUtils.isEmpty(downLoadApkFileMd5) && !StringUtils.isEmpty(downLoadFileMD5);
                            bAgreeInstall = bRet;
                            if (!bRet) {
                                LoggerFactory.getTraceLogger().info("UPDATE", "存在为空的MD5！无法安装");
                                onDownloadMd5Failed(isMandatory, upgradeVersion);
                            } else if (!StringUtils.equalsIgnoreCase(downLoadFileMD5, downLoadApkFileMd5)) {
                                LoggerFactory.getTraceLogger().error("UPDATE", "apk文件MD5校验失败！");
                                onDownloadMd5Failed(isMandatory, upgradeVersion);
                                UpdatePackageManager.getInstance().deletePackageFile(upgradeApkFilePath);
                                bAgreeInstall = false;
                            } else {
                                LoggerFactory.getTraceLogger().info("UPDATE", "apk文件的MD5校验通过，启动安装");
                                bAgreeInstall = true;
                            }
                        } else {
                            LoggerFactory.getTraceLogger().info("UPDATE", "升级MD5校验的开关值为：" + configUpdateMd5 + " ，不做MD5校验");
                            bAgreeInstall = true;
                        }
                        // Installs with click type 22, the normal code, then either returns or,
                        // for a mandatory update, exits the process.
                        if (bAgreeInstall) {
                            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "reuse_upgrade_package", "UPGRADE-REUSE-DOWNLOAD-PACKAGE", "", "newversion", _upgradeVersion);
                            // 安装步骤的行为日志收集
                            installUpgradePackageStep(upgradeApkFilePath, upgradeVersion, 22);

                            //如果点击的是强制升级的弹框升级按钮则直接退出钱包
                            MicroApplicationContext microApplicationContext = getMicroApplicationContext();
                            boolean exitApp = false;
                            boolean isForced = isMandatory;
                            if (isForced) {
                                exitApp = true;
                            }

                            if (exitApp) {
                                // On API 24 and above the thread waits three seconds after
                                // starting the installer before the application context and the
                                // process are shut down; lower versions exit at once.
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    SystemClock.sleep(3000);
                                }
                                microApplicationContext.exit();
                                System.exit(0);
                            }
                            return;
                        }
                    }
                    
                } catch (Exception e) {
                    // Any exception while checking the local package is logged and treated as no
                    // reusable package, so the flow continues to a download.
                    LoggerFactory.getTraceLogger().debug("UPDATE", "检查安装包是否完整异常");
                }
                final String _version = upgradeVersion;
                // 在主线程启动普通下载
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read on the main thread at post time, after the background check. A
                        // download already marked in progress is only logged, and no second
                        // request is added.
                        if (updating) {
                            LoggerFactory.getTraceLogger().error("UPDATE", "正在更新中" + downLoadUrl);
                        } else {
                            // An empty URL is logged but not rejected; the request below is still
                            // built with it.
                            if (TextUtils.isEmpty(downLoadUrl)) {
                                LoggerFactory.getTraceLogger().error("UPDATE", "下载新客户端路径错误：" + downLoadUrl);
                            }
                            LoggerFactory.getTraceLogger().info("UPDATE", "下载新客户端：" + downLoadUrl);
                            LoggerFactory.getTraceLogger().debug("UPDATE", "普通下载前，校验是否在静默下载，如果在静默下载，则先cancel掉静默下载任务");
        
                            // A silent download of the same URL and version is stopped first, so
                            // it does not run alongside the foreground download added below.
                            if (UpgradeSilentManager.isSilentDownloading(downLoadUrl, _version)) {
                                LoggerFactory.getTraceLogger().debug("UPDATE", "普通下载前，检测到静默正在下载中，cancel掉静默任务");
                                UpgradeSilentManager.stopSilentDownload(downLoadUrl, _version);
                            }
        
                            final MicroApplicationContext microApplicationContext = getMicroApplicationContext();
                            ExternalDownloadManager externalDownloadManager = (ExternalDownloadManager) microApplicationContext.getExtServiceByInterface(ExternalDownloadManager.class.getName());
                            // These callbacks own the updating flag: onPrepare sets it with the
                            // start time, onProgress keeps it set, and onFailed, onFinish and
                            // onCancel clear it.
                            DownloadCallback cb = new DownloadCallback() {
        
                                @Override
                                public void onPrepare(DownloadRequest request) {
                                    updating = true;
                                    updateStartTime = System.currentTimeMillis();
                                }
        
                                @Override
                                public void onProgress(DownloadRequest request, int progress) {
                                    updating = true;
                                }
        
                                @Override
                                public void onFailed(DownloadRequest request, final int error, String errorMsg) {
                                    updating = false;
            
                                    AuthUtil.recordDownloadFailed();
                                    Map<String, String> behaviourArgs = new HashMap<>();
                                    behaviourArgs.put("upgrade_download_fail_count", String.valueOf(AuthUtil.getDownloadFailedCount()) );
                                    behaviourArgs.put("newversion", _version);
                                    LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "download_failed", "UPGRADE-DOWNLOAD-FAILED-0323", String.valueOf(error), behaviourArgs);
            
                                    LoggerFactory.getTraceLogger().info("UPDATE", "在线下载onFailed，setDoSilentDownload true");
                                    // A mandatory failure shows the retry dialog after a
                                    // 4.5-second delay on the main looper. An optional failure
                                    // only dismisses the progress dialog when a top activity is
                                    // available, and any error there is logged as a warning.
                                    if (isMandatory) {
                                        Handler tHandler = new Handler(Looper.getMainLooper());
                                        tHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showForceDownloadFailedDialog(isMandatory, _version);
                                            }
                                        }, 4500);
                                    } else {
                                        try {
                                            if (microApplicationContext.getTopActivity() != null) {
                                                if (microApplicationContext.getTopActivity().get() != null) {
                                                    microApplicationContext.dismissProgressDialog();
                                                }
                    
                                            }
                                        } catch (Throwable e) {
                                            LoggerFactory.getTraceLogger().warn("UPDATE", e.getMessage());
                                        }
                                    }
                                }
        
                                @Override
                                public void onFinish(DownloadRequest request, final String filePath) {

                                    // Ends the download phase started right after addDownload; the
                                    // elapsed value is reported as the download time.
                                    long updateResponseConsume = MainLinkRecorder.getInstance().endLinkRecordPhase("NORMAL_UPDATE", "normalUpdate_UpdateSuccess_Time");
                                    MainLinkRecorder.getInstance().commitLinkRecord("NORMAL_UPDATE");
                                    Map<String, String> behaviourArgs = new HashMap<>();
                                    behaviourArgs.put("upgrade_download_time_consume", String.valueOf(updateResponseConsume) );
                                    behaviourArgs.put("newversion", _version);
                                    LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "download_consume_time", "UPGRADE-DOWNLOAD-TIME-CONSUME-0323", "", behaviourArgs);

                                    // The flag is cleared before the package is checked, so it is
                                    // already false while the MD5 check and install run.
                                    updating = false;
                                    //跳转安装界面
                                    TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                                    taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Hashing the whole file runs on the URGENT executor
                                            // instead of the callback thread. Installation follows
                                            // only when verifyDownloadedPackage approves.
                                            if (verifyDownloadedPackage(filePath, downLoadFileMD5, isMandatory, _version)) {
                                                installUpgradePackageStep(filePath, _version, 22);
                                            }
                                        }
                                    });
                                    LoggerFactory.getTraceLogger().info("UPDATE", "在线下载onFinish，setDoSilentDownload true");
                                }
        
                                @Override
                                public void onCancel(DownloadRequest request) {
                                    updating = false;
                                    LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "download_canceled", "UPGRADE-DOWNLOAD-CANCELED-161014", "", "newversion", _version);
        
                                    // Cancelling a mandatory download ends the process
                                    // immediately; an optional one only logs the cancellation.
                                    if (isMandatory) {//如果是强制升级则直接退出钱包
                                        microApplicationContext.exit();
                                        System.exit(0);
                                    }
        
                                    LoggerFactory.getTraceLogger().info("UPDATE", "在线下载onCancel，setDoSilentDownload true");
                                }
                            };
                            DownloadRequest req = new DownloadRequest();
                            req.setAppId(null);
                            req.setDescription(ResourcesUtil.getString(R.string.client_update_desc));
                            req.setDownloadUrl(downLoadUrl);
                            LoggerFactory.getTraceLogger().info("UPDATE", "nomalUpdate  upgradeVersion = " + _version);
                            String fileName = UpdatePackageManager.getInstance().getUpgradeApkFileName(_version);
                            // Without a version, or without a file name from UpdatePackageManager,
                            // the fixed fallback name is used.
                            if (TextUtils.isEmpty(_version) || TextUtils.isEmpty(fileName)) {
                                fileName = "yapila2233_Alipay.apk";
                            }
                            req.setFileName(fileName);
                            // The download shows a running notification, titled with the app-name
                            // string resource.
                            req.setShowRunningNotification(true);
                            req.setTitle(ResourcesUtil.getString(R.string.alipay_wallet));
                            externalDownloadManager.addDownload(req, cb);
                            //标记下载时间
                            MainLinkRecorder.getInstance().initLinkRecord("NORMAL_UPDATE");
                            // The download timer starts after addDownload returns; onFinish ends
                            // this phase.
                            MainLinkRecorder.getInstance().startLinkRecordPhase("NORMAL_UPDATE", "normalUpdate_UpdateSuccess_Time");
                        }
                    }
                });
            }
        });
    }

    /**
     * 判断渠道号列表中是否包含当前渠道号
     */
    public static boolean isHaveCurrentChannelId(String channelId, String channelIds, String separator) {
        // Splits channelIds by separator, which String.split treats as a regular expression, and
        // compares each piece with channelId, ignoring case. Example: channelId c, channelIds
        // a,b,C and separator , give true. A null or empty list gives false, and a null channelId
        // matches nothing. An exception is logged and the result found so far is returned.
        boolean found = false;
        try {
            if (!TextUtils.isEmpty(channelIds)) {
                String[] ids = channelIds.split(separator);
                if (ids != null && ids.length > 0) {
                    for (String id : ids) {
                        // The loop keeps scanning after a match; the result is unchanged, since
                        // found is never set back to false.
                        if (id.equalsIgnoreCase(channelId)) {
                            found = true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UPDATE", e.getMessage());
        }
        LoggerFactory.getTraceLogger().info("UPDATE", "isHaveCurrentChannelId is " + found);
        return found;
    }

    /**
     * 下载完成后按配置校验安装包MD5
     */
    private boolean verifyDownloadedPackage(String filePath, String expectedMd5, boolean isMandatory, String upgradeVersion) {
        // Checks a finished download the same way update checks a reused package. The check is
        // skipped unless the config is YES; the package is rejected on an empty hash, and rejected
        // with the file deleted on a mismatch. A rejected package also triggers the retry prompt
        // through onDownloadMd5Failed.
        String configUpdateMd5 = ((ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName())).getConfig("UPDATE_CHECK_MD5");
        if (!"YES".equalsIgnoreCase(configUpdateMd5)) {
            LoggerFactory.getTraceLogger().info("UPDATE", "升级MD5校验的开关值为：" + configUpdateMd5 + " ，不做MD5校验");
            return true;
        }
        String actualMd5 = null;
        try {
            // A hashing error is logged and leaves actualMd5 null, which the empty check below
            // treats as a failure without deleting the file.
            actualMd5 = MD5Util.md5sum(filePath);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UPDATE", "计算安装包MD5异常", e);
        }
        if (StringUtils.isEmpty(actualMd5) || StringUtils.isEmpty(expectedMd5)) {
            LoggerFactory.getTraceLogger().info("UPDATE", "存在为空的MD5！无法安装");
            onDownloadMd5Failed(isMandatory, upgradeVersion);
            return false;
        }
        if (!StringUtils.equalsIgnoreCase(expectedMd5, actualMd5)) {
            LoggerFactory.getTraceLogger().error("UPDATE", "apk文件MD5校验失败！");
            onDownloadMd5Failed(isMandatory, upgradeVersion);
            UpdatePackageManager.getInstance().deletePackageFile(filePath);
            return false;
        }
        return true;
    }

    @Override
    public void removeUpgradeInfoCacheForSilent() {
        LoggerFactory.getTraceLogger().info("UPDATE", "删除静默升级信息");
        UpgradeSilentManager.removeUpgradeInfoForSilent();
    }

    /**
     * 检查静默升级状态
     *
     * @param res 升级信息
     * @return 本地安装包MD5校验通过返回2，否则返回3
     */
    private static int checkSilentUpdateState(ClientUpgradeRes res) {
        // Defaults to 3. Only a package for res.upgradeVersion that exists as a file, and whose
        // MD5 equals res.fullMd5 ignoring case, yields 2. Channels on the silent blacklist get 3,
        // and any exception is logged and also gives 3.
        int ret = 3;

        try {
            if (UpgradeSilentDriveEventController.isInBlackChannel()) {
                LoggerFactory.getTraceLogger().debug("UPDATE", "弹框前校验，该渠道在黑名单，不弹静默提示框");
            } else {
                String upgVersion = res.upgradeVersion;
                String fullMd5 = res.fullMd5;
                String upgradeApkFilePath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgVersion);
                // The hash is computed before the existence check. Without a file, the value only
                // reaches the log line, because the comparison below runs only for an existing
                // file.
                String silentDownLoadApkMd5 = MD5Util.md5sum(upgradeApkFilePath);
                LoggerFactory.getTraceLogger().debug("UPDATE", "静默下载或者已经下载好的文件检测，服务端下发的md5："+fullMd5 + ", 下载到的文件的md5："+silentDownLoadApkMd5);

                File apkFile = new File(upgradeApkFilePath);
                if (apkFile.exists() && apkFile.isFile()) {//去md5校验
                    if (StringUtils.isEmpty(silentDownLoadApkMd5) || StringUtils.isEmpty(fullMd5)) {
                        LoggerFactory.getTraceLogger().debug("UPDATE", "静默下载或者已经下载好的文件检测，本地 md5或服务端给的fullmd5为空");
                    } else if(!StringUtils.equalsIgnoreCase(fullMd5, silentDownLoadApkMd5)) {
                        LoggerFactory.getTraceLogger().debug("UPDATE", "静默下载或者已经下载好的文件检测，apk文件MD5校验失败！");
                    } else {
                        ret = 2;
                    }
                }

            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UPDATE", "checkSilentUpdateState error ", e);
        }

        return ret;
    }


    
    @Override
    public void reInitUpdateDialog() {
        LoggerFactory.getTraceLogger().debug("UPDATE", "reInitDialogState");
        // Forgets the dialog reference, so updateImmediately no longer sees a dialog as showing
        // and will post a new one.
        dialog = null;
    }
    
    @Override
    public void updateCacheJustForRetry(Object info) {
        // Accepts either an RPC result, stored as is, or an UpdateInfo, converted first. Any other
        // type, or null, leaves the retry cache unchanged.
        LoggerFactory.getTraceLogger().info("UPDATE", "开始更新重试缓存");
        ClientUpgradeRes clientUpgradeRes = null;
        if (info instanceof ClientUpgradeRes) {
            clientUpgradeRes = (ClientUpgradeRes) info;
        } else if (info instanceof UpdateInfo) {
            UpdateInfo updateInfo = (UpdateInfo) info;
            clientUpgradeRes = UpdateUtils.convert(updateInfo);
        }
        if (clientUpgradeRes != null) {
            cacheManager.getMemCacheService().put(null, null, "update_info_cache_on_error_key",
                    clientUpgradeRes);
            LoggerFactory.getTraceLogger().info("UPDATE", "成功更新了重试缓存");
        }
    }

    @Override
    public void updateUpgradeInfoCacheForSilent(ClientUpgradeRes clientUpgradeRes) {
        LoggerFactory.getTraceLogger().info("UPDATE", "更新静默升级信息");
        // Delegates to UpgradeSilentManager; handleUpgradeResult calls this for every accepted
        // result.
        UpgradeSilentManager.updateUpgradeInfoForSilent(clientUpgradeRes);
    }

    @Override
    public void alert(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener proce, DialogInterface.OnKeyListener keyListener, boolean isExit) {
        // Single-button form: the negative text and listener are null and no bundle is passed, so
        // the pop-up time is recorded.
        this.alert(context, title, message, positiveText, proce, null, null, keyListener, isExit, null);
    }

    @Override
    public void alert(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener proce
            , String negativeText, DialogInterface.OnClickListener backgorundProce, DialogInterface.OnKeyListener keyListener, boolean isExit) {
        // Two-button form without a bundle, so the pop-up time is recorded here as well.
        this.alert(context, title, message, positiveText, proce, negativeText, backgorundProce, keyListener, isExit, null);
    }

    @Override
    public void alert(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener proce, String negativeText, DialogInterface.OnClickListener backgorundProce, DialogInterface.OnKeyListener keyListener, boolean isExit, Bundle bundle) {
        // Builds and shows the dialog and keeps it in the dialog field for the showing check in
        // updateImmediately. isExit is passed as cancelable, and every caller in this class passes
        // false.
        UpdateCommonDialog.Builder b = new UpdateCommonDialog.Builder(context);
        b.setCancelable(isExit);
        b.setTitle(title);
        b.setMessage(message);
        b.setOnKeyListener(keyListener);
        b.setPositiveButton(positiveText, proce);
        b.setNegativeButton(negativeText, backgorundProce);
        // Dialogs opened from the about-page check (bundle entry upgrade_dialog_from_where equal
        // to upgrade_from_about_check) skip recording the pop-up time; all others record the
        // current time.
        dialog = b.show();
        /**
         * 如果弹出框来源于关于页面检测升级，则不设置静默期
         */
        if (bundle != null && "upgrade_from_about_check".equals(bundle.getString("upgrade_dialog_from_where"))) {
            LoggerFactory.getTraceLogger().debug("UPDATE", "由关于页检测升级触发弹框，不设置静默期");
        } else {
            //设置弹出升级弹框时间
            UpdateUtils.setPopUpgradeDialogTime(System.currentTimeMillis());
        }
    }

    /**
     * 启动系统安装界面安装升级包
     *
     * 各个安装类型对应的日志：
     * 22          NORMAL     手动提示升级              UPGRADE-NORMAL-160323
     * 11          SILENT     静默提示升级              UPGRADE-SILENT-160323
     * 33          FORCE      强制升级                 UPGRADE-FORCE-160323
     */
    private void installUpgradePackageStep(String upgPackageFilePath, String newestVersion, int clickType) {
        if (upgPackageFilePath != null) {
            // Unknown click types fall back to the normal code. For example, 33 logs the force
            // code and 11 the silent code.
            String logCode = "UPGRADE-NORMAL-160323";
            if (22 == clickType) {
                logCode = "UPGRADE-NORMAL-160323";
            } else if (11 == clickType) {
                logCode = "UPGRADE-SILENT-160323";
            } else if (33 == clickType) {
                logCode = "UPGRADE-FORCE-160323";
            }

            Map<String, String> behaviourArgs = new HashMap<>();
            behaviourArgs.put("newversion", newestVersion);
            LoggerUtils.writeUpdateMonitorLog("UPGRADE-CLICK-INSTALL-160216-001", logCode, "UpgradeClickInstall", behaviourArgs);

            //从当前客户端内核信息中拿到客户端版本
            String currentVersion = AppInfo.getInstance().getmProductVersion();
            // The running version, and the target version with its click type, are saved before
            // the installer starts; empty values are skipped.
            if (!TextUtils.isEmpty(currentVersion)) {
                AuthUtil.setClickInstallCurrentVersion(currentVersion);
            }
            if (!TextUtils.isEmpty(newestVersion)) {
                AuthUtil.setClickUpgradeTargetVersion(newestVersion, clickType);
            }
            // The retry entry and the silent-upgrade info are dropped once install is chosen, so a
            // later retry finds no cached result.
            cacheManager.getMemCacheService().remove("update_info_cache_on_error_key");
            //点击安装后移除静默升级信息
            removeUpgradeInfoCacheForSilent();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File UpgradeFile = new File(upgPackageFilePath);

            // From API 24 a file URI cannot be handed to another app, so a content URI from the
            // FileProvider with the fixed authority is used, together with a read grant for the
            // installer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LoggerFactory.getTraceLogger().debug("UPDATE", "current version >=24");
                Uri apkUri =
                        FileProvider.getUriForFile(AlipayApplication.getInstance().getApplicationContext(),
                                "com.eg.android.AlipayGphone.asUpgradeFileProvider", UpgradeFile);
                //Granting Temporary Permissions to a URI
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                LoggerFactory.getTraceLogger().debug("UPDATE", "current version <24");
                // Older versions accept a plain file URI.
                intent.setDataAndType(Uri.fromFile(UpgradeFile), "application/vnd.android.package-archive");
            }

            LoggerFactory.getTraceLogger().debug("UPDATE", "adapter 26");
            Application applicationContext = AlipayApplication.getInstance().getApplicationContext();
            // Launches the system installer. The current process keeps running, except on the
            // mandatory reuse path in update, which exits after this call.
            applicationContext.startActivity(intent);
        }
    }
}
