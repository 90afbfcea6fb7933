/*
 * Runs a manual upgrade check as an Android AsyncTask and offers the result to the user. On the
 * worker thread it either reuses the upgrade response passed in or requests a new one, then sorts
 * it by result status. For an offered version on a channel that is not black-listed, it looks in
 * the download directory for a package whose MD5 matches the server's fullMd5. Progress dialogs
 * and toasts go through the MicroApplicationContext. On the main thread, onPostExecute uses the
 * update service to open either a plain update prompt or an install prompt for the verified
 * package, wiring in the listener and key-blocker classes, which read isBlackChannel,
 * isSilentDownloadReady and silentApkFilePath after the check has written them.
 */
package com.alipay.mobile.about.service;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.about.biz.UpgradeChecker;
import com.alipay.mobile.about.biz.spm.UpgradeReporter;
import com.alipay.mobile.about.util.ApkFileMd5Helper;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.LogUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.about.UpdateServices;
import com.alipay.mobile.framework.service.ext.download.DownloadRequest;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.security.util.AuthUtil;
import com.alipay.mobile.securitybiz.R;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;

import java.io.File;

/**
 * Raw AsyncTask: doInBackground returns a ClientUpgradeRes or null as Object, and onPostExecute
 * casts it back. An AsyncTask instance runs only once, so the fields below carry one check's state
 * into the dialog step and the listeners.
 */
public final class CheckNewVersionTask extends AsyncTask{
    
    /**
     * Package-private so that SilentInstallListener can look up services through it when
     * installing.
     */
    MicroApplicationContext microApplicationContext = null;
    private Context context = null;
    /**
     * Response to act on; if it is null at construction, checkUpdate fetches a response and stores
     * it here.
     */
    private ClientUpgradeRes upgradeInfo ;
    /**
     * Set only when the SilentBlackChannel config exists; true sends onPostExecute to the plain
     * update dialog.
     */
    private boolean isBlackChannel = false;//current channel is in the silent-upgrade black list
    /**
     * Becomes true only once the local package's MD5 matches fullMd5; together with isBlackChannel
     * it selects the install dialog.
     */
    private boolean isSilentDownloadReady = false;
    /**
     * True when upgradeInfo came from the constructor; cached responses skip the network-type
     * check in checkUpdate.
     */
    private boolean hasCachedUpgradeInfo;
    /**
     * Path of the verified package, or null; SilentInstallListener reads it to launch the
     * installer.
     */
    String silentApkFilePath; 

    public CheckNewVersionTask(Context context, MicroApplicationContext microApplicationContext, ClientUpgradeRes upgradeInfo) {
        this.microApplicationContext = microApplicationContext;
        this.context = context;
        this.upgradeInfo = upgradeInfo;
    }


    /**
     * Returns upgradeInfo only when it reports a new version and passes
     * UpdateUtils.checkRPCDataIsValid. Every other path returns null, and all of them except the
     * missing-service path show a toast first.
     */
    private ClientUpgradeRes checkUpdate(){

        ClientUpgradeRes result = null;

        UpdateServices updateServices = (UpdateServices) microApplicationContext.getExtServiceByInterface(UpdateServices.class.getName());
        if (updateServices == null) {
            return null;
        }

        // Leaves before the progress dialog is shown, so nothing has to be dismissed on this path.
        if (updateServices.isUpdating()) {
            //正在升级：请稍候再检查下载新客户端
            microApplicationContext.Toast(context.getResources().getString(R.string.alipay_downloading_new_app), Toast.LENGTH_LONG);
            return null;
        }
        microApplicationContext.showProgressDialog(context.getResources().getString(R.string.about_check_new_app));
        try {
            // A fresh request carries scene=manual; an RpcException from it is handled by the
            // catch below.
            if (upgradeInfo == null) {
                hasCachedUpgradeInfo = false;
                LoggerFactory.getTraceLogger().debug("CheckNewVersionTaskService", "升级信息为空，重新请求");
                UpgradeChecker upgradeChecker = new UpgradeChecker();
                Bundle clientRequestExtMap = new Bundle();
                clientRequestExtMap.putString("scene", "manual");
                upgradeInfo = upgradeChecker.requestUpgrade(clientRequestExtMap);
            } else {
                hasCachedUpgradeInfo = true;
                LoggerFactory.getTraceLogger().debug("CheckNewVersionTaskService", "升级信息已存在");
            }
            
            // A cached response needs only valid data, while a freshly fetched one must also pass
            // UpdateUtils.checkNetWorkCondition for its netType. Example: a fetched response with
            // status 203 whose netType check fails skips both new-version branches and fails the
            // 201 test, so it ends in dealNoNewVersion and returns null.
            if(hasNewVersion(upgradeInfo) && hasCachedUpgradeInfo){
                if (UpdateUtils.checkRPCDataIsValid(upgradeInfo)) {
                    /**
                     * 判断，是否需要开启静默升级
                     */
                    checkSilentDownload();
                } else {
                    dealNoNewVersion();
                    return null;
                }
            } else if(hasNewVersion(upgradeInfo) && !hasCachedUpgradeInfo && UpdateUtils.checkNetWorkCondition(upgradeInfo.netType)){
                if (UpdateUtils.checkRPCDataIsValid(upgradeInfo)) {
                    // 判断，是否需要开启静默升级
                    checkSilentDownload();
                } else {
                    dealNoNewVersion();
                    return null;
                }
            
            } else if (null != upgradeInfo && upgradeInfo.resultStatus == 201) {
                String isNewClientText = context.getResources().getString(R.string.about_is_new_client);
                microApplicationContext.Toast(isNewClientText, Toast.LENGTH_LONG);
                microApplicationContext.dismissProgressDialog();
                return null;
            } else {
                dealNoNewVersion();
                LoggerFactory.getTraceLogger().debug("CheckNewVersionTaskService","dealHasNoNewVersion(),response is null or resultstatus less than 0");
                return null;
            }
        }catch (RpcException e) {
            microApplicationContext.dismissProgressDialog();
            LoggerFactory.getTraceLogger().warn("ABOUT",e);
            throw e;
        }

        result = upgradeInfo;
        return result;
    }

    /**
     * Only result statuses 202, 203, 204 and 206 count as an offered upgrade; null, or any other
     * status including 201, gives false.
     */
    private static boolean hasNewVersion(ClientUpgradeRes response){
        boolean result = (response != null
                && (response.resultStatus == 202
                    || response.resultStatus == 203
                    || response.resultStatus == 204
                    || response.resultStatus == 206));
        return result;
    }


    /**
     * 判断当前渠道号是否在配置列表里
     */
    private static boolean isCurrentChannelInList(String currentChannel, String channelList, String region){
        // Splits channelList using region as a regex and compares each entry to currentChannel
        // ignoring case. The loop does not stop at a hit, so any single match gives true. Example:
        // the list "a,B" with current channel "b" returns true, and an empty or null list returns
        // false. An exception is logged and the value found so far is returned.
        boolean isHaveCurrentChannelId = false;
        try {
            if (!TextUtils.isEmpty(channelList)) {
                String[] blackChannelsArray = channelList.split(region);
                if (blackChannelsArray != null && blackChannelsArray.length > 0) {
                    for (String channelId : blackChannelsArray) {
                        if (channelId.equalsIgnoreCase(currentChannel)) {
                            isHaveCurrentChannelId = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("CheckNewVersionTaskService", e.getMessage());
        }
        LoggerFactory.getTraceLogger().info("CheckNewVersionTaskService", "isHaveCurrentChannelId is " + isHaveCurrentChannelId);
        return isHaveCurrentChannelId;
    }


    /**
     * 检查静默升级文件下载状态
     */
    private void checkSilentDownload() {
        // The response's upgradeVersion names the expected package, and its fullMd5 verifies it.
        final ClientUpgradeRes response = upgradeInfo;
        try {
            //black channel strategy
            ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            // Without this config entry isBlackChannel keeps its earlier value, which is false on
            // a new task.
            String configSilentBlackChannels = configService.getConfig("SilentBlackChannel");
            if (configSilentBlackChannels != null) {
                String currentChannelId = AppInfo.getInstance().getmChannels();
                isBlackChannel = isCurrentChannelInList(currentChannelId, configSilentBlackChannels, ",");
                LoggerFactory.getTraceLogger().info("CheckNewVersionTaskService", "channel_id black channel is " + isBlackChannel);
            }
            // Black-listed channels skip the file check, so silentApkFilePath stays null and the
            // plain dialog is used.
            if (!isBlackChannel) {
                String apkMd5 =response.fullMd5;
                String upgradeVersion = response.upgradeVersion;
                String defaultDirPath = DownloadRequest.getDefaultDownloadDir();
                // The expected file is in the default download directory and is named from a fixed
                // prefix, upgradeVersion and .apk, so each version maps to its own file.
                String newApkFileName = "AlipayUpgradePkg_AccountAuth_" + upgradeVersion + ".apk";
                String apkFilePath = defaultDirPath + File.separator + newApkFileName;
                
                String newFileMd5 = ApkFileMd5Helper.getFileMd5(apkFilePath);
                LoggerFactory.getTraceLogger().debug("CheckNewVersionTaskService","静默下载或者已经下载好的文件检测，服务端下发的md5："+ apkMd5 + ", 下载到的文件的md5：" + newFileMd5);
                File file = new File(apkFilePath);
                // The path is kept only if it is an existing regular file and both its MD5 and the
                // server's fullMd5 are non-empty and equal ignoring case; any failed test sets it
                // to null.
                if(!file.exists() || !file.isFile()){
                    apkFilePath = null;
                } else{
                    if(StringUtils.isEmpty(newFileMd5) || StringUtils.isEmpty(apkMd5)){
                        LoggerFactory.getTraceLogger().debug("CheckNewVersionTaskService", "静默下载或者已经下载好的文件检测，本地 md5或服务端给的fullmd5为空");
                        apkFilePath = null;
                    }else if(!StringUtils.equalsIgnoreCase(apkMd5, newFileMd5)){
                        LoggerFactory.getTraceLogger().debug("CheckNewVersionTaskService", "静默下载或者已经下载好的文件检测，apk文件MD5校验失败！");
                        apkFilePath = null;
                    }
                }
                this.silentApkFilePath = apkFilePath;
                // This is the only place the flag is set, and nothing clears it afterwards.
                if (!TextUtils.isEmpty(silentApkFilePath)) {
                    isSilentDownloadReady = true;
                }
            }
            LoggerFactory.getTraceLogger().debug("CheckNewVersionTaskService", "关于--静默开关状态 mIsBlackChannel = " + isBlackChannel + ", mSilentApkFilePath = " + silentApkFilePath + ", mIsSilentHasDownSuccessAndFileOk = " + isSilentDownloadReady + ", fullMd5 = " + response.fullMd5);
            Behavor silentSwitch = new Behavor();
            silentSwitch.setAppID("10000110");
            LogUtils.event(silentSwitch, 1, "UC-JMSJ-ABOUT-151217-02", "Autodownload.AboutSilentSwitch.state","checkSilentDownloadUpdate() mIsBlackChannel is " + isBlackChannel + ", mIsSilentHasDownSuccessAndFileOk is " + isSilentDownloadReady + ", fullMd5=" + response.fullMd5 + ", upgradeVersion=" + response.upgradeVersion,null,null,null);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("CheckNewVersionTaskService", e);
        }
        
        // Dismissal comes after the try, so the progress dialog is also cleared when the config
        // lookup or the file check throws an Exception.
        microApplicationContext.dismissProgressDialog();
        
    }


    /**
     * Handles invalid or unusable data: it reports the event, shows a generic service message and
     * clears the progress dialog, and every caller returns null right after.
     */
    private void dealNoNewVersion() {
        UpgradeReporter.report("RPC-UPGRADE-DATA", "ABOUT-RPC-RES-KEY-DATA-NULL", "160526-04", "", "");
        LoggerFactory.getTraceLogger().debug("CheckNewVersionTaskService", "关于页面task升级关键数据不合法，不弹框");
        final String serveSystemText = context.getResources().getString(R.string.about_serve_system_business);
        microApplicationContext.Toast(serveSystemText, Toast.LENGTH_LONG);
        microApplicationContext.dismissProgressDialog();
    }
    
    /**
     * Runs on the worker thread; its ClientUpgradeRes or null is handed to onPostExecute.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return checkUpdate();
    }

    //show dialog if there is a new version
    @Override
    protected final void onPostExecute(Object object) {
        ClientUpgradeRes response = (ClientUpgradeRes)object;
        try {
            // A null result fails hasNewVersion, so no dialog appears; a dialog also needs
            // UpdateUtils.waitForSdkActivity() to return non-null.
            if(hasNewVersion(response)){
                String memoStr;
                String titleStr;
                final String finalPositiveButtonText;
                final String finalNegativeButtonText;
                AuthUtil.setUpgradeVersion(response.upgradeVersion);
                if (UpdateUtils.waitForSdkActivity() != null) {
                     // The install dialog is used only for a channel that is not black-listed and
                     // has a verified package on disk; every other case gets the plain update
                     // dialog.
                     if (isBlackChannel || !isSilentDownloadReady) {
                        titleStr = response.guideTitle;
                        if (TextUtils.isEmpty(titleStr)) {
                            titleStr = context.getResources().getString(R.string.about_update_find_new_version);
                        }
                        memoStr = response.guideMemo;
                        if (TextUtils.isEmpty(memoStr)) {
                            memoStr = "";
                        } else {
                            // The regex matches a literal backslash followed by n, so a memo
                            // containing the two characters \ and n gets a real line break there.
                            memoStr = memoStr.replaceAll("\\\\n","\n");
                        }
                        finalPositiveButtonText =  context.getResources().getString(R.string.about_update_now).toString();
                        finalNegativeButtonText = context.getResources().getString(R.string.about_update_next_time_to_choice);
                        try {
                            UpdateServices updateServices = (UpdateServices) microApplicationContext.getExtServiceByInterface(UpdateServices.class.getName());
                            // The key blocker consumes every key, including back, so keys cannot
                            // dismiss the dialog; the bundle tags the About check as the source.
                            final DialogInterface.OnKeyListener blockKeyCodeListener = new NormalDialogKeyBlocker(this);
                            Bundle bundle = new Bundle();
                            bundle.putString("upgrade_dialog_from_where", "upgrade_from_about_check");
                            updateServices.alert(context, titleStr,
                                                    memoStr,
                                                    finalPositiveButtonText,
                                                    new NormalUpdateNowListener(this, response, updateServices),
                                                    finalNegativeButtonText,
                                                    new NormalLaterListener(this, response, updateServices),
                                                    blockKeyCodeListener,
                                                    false, bundle);
                            LoggerFactory.getTraceLogger().debug("CheckNewVersionTaskService", "关于--普通弹框" );
                            // Closes and commits the CHECK_UPDATE link record once the dialog is
                            // requested, then logs a page view with the new version.
                            MainLinkRecorder.getInstance().endLinkRecordPhase(
                                    "CHECK_UPDATE", "checkUpdate_Bombox_Time");
                            MainLinkRecorder.getInstance().commitLinkRecord("CHECK_UPDATE");
                            Behavor behavor = new Behavor();
                            behavor.setViewID("remindUpgradeView");
                            behavor.addExtParam("newversion", response.upgradeVersion);
                            LogUtils.openPage(behavor, 1, "MM-20151224-1","aboutupdate",null,null,null,null);
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error("CheckNewVersionTaskService", "关于--普通弹框出现异常" , e);
                        }
                     } else {
                        //静默下载成功，弹框处理
                        titleStr = response.guideTitle;
                        if (TextUtils.isEmpty(titleStr)) {
                            titleStr = context.getResources().getString(R.string.about_silent_update_find_new_version);
                        }

                        memoStr = response.guideMemo;
                        if (TextUtils.isEmpty(memoStr)) {
                            memoStr = "";
                        } else {
                            memoStr = memoStr.replaceAll("\\\\n","\n");
                        }

                        finalPositiveButtonText =  context.getResources().getString(R.string.about_silent_update_install);
                        finalNegativeButtonText = context.getResources().getString(R.string.about_silent_update_next_time);
                        try {
                            UpdateServices updateServices = (UpdateServices) microApplicationContext.getExtServiceByInterface(UpdateServices.class.getName());
                            // These listeners either install the verified package or report a
                            // cancel; SilentInstallListener reads silentApkFilePath back from this
                            // task.
                            final DialogInterface.OnKeyListener blockKeyCodeListener = new SilentDialogKeyBlocker(this);
                            Bundle bundle = new Bundle();
                            bundle.putString("upgrade_dialog_from_where", "upgrade_from_about_check");
                            updateServices.alert(context, titleStr,
                                                    memoStr,
                                                    finalPositiveButtonText,
                                                    new SilentInstallListener(this, response, updateServices),
                                                    finalNegativeButtonText,
                                                    new SilentCancelListener(this, response, updateServices),
                                                    blockKeyCodeListener,
                                                    false, bundle);

                            UpgradeReporter.report("SILENT-UPGRADE", "AboutSilentUpgrade.show", "160201-04", "newversion", response.upgradeVersion);
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error("CheckNewVersionTaskService", "updateSilentAlertDialog", e);
                        }

                     }               
                }               
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("CheckNewVersionTaskService", e);
        }
    }
    
}
