package com.alipay.mobile.about.ui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.mobile.about.biz.ConfigManager2;
import com.alipay.mobile.about.biz.UpgradeChecker;
import com.alipay.mobile.about.biz.spm.UpgradeReporter;
import com.alipay.mobile.about.service.CheckNewVersionTask;
import com.alipay.mobile.about.service.UpdateUtils;
import com.alipay.mobile.about.ui.click.EasterEggTrigger;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logagent.AlipayLogAgent;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.utils.LogUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.about.UpdateServices;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.security.securitycommon.SecurityUtil;
import com.alipay.mobile.security.util.AuthUtil;
import com.alipay.mobile.securitybiz.R;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;
import com.alipay.mobilesecurity.biz.gw.service.silentdownload.ClientWifiDownloadFacade;
import com.alipay.mobilesecurity.core.model.silentdownload.ClientWifiDownloadReq;
import com.alipay.mobilesecurity.core.model.silentdownload.ClientWifiDownloadRes;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 关于主页面。
 */
@EActivity(resName = "mobile_about_activity_about_main")
public class AboutMainActivity extends BaseActivity{
    private static final String TAG = "AboutMainActivity";
    @ViewById(resName = "about_version_view")
    protected APTextView versionView;
    @ViewById(resName = "about_logo_above_view")
    protected APImageView logoView;
    @ViewById(resName = "about_copyright_view1")
    protected APTextView copyrightView;
    @ViewById(resName = "about_goto_score_tbv")
    protected SpecialSpecAUSingleTitleListItem scoreItem;
    @ViewById(resName = "about_check_new_version_tbv")
    protected SpecialSpecAUSingleTitleListItem checkUpdateItem;
    @ViewById(resName = "about_version_desc_tbv")
    protected SpecialSpecAUSingleTitleListItem versionDescItem;
    @ViewById(resName = "about_user_slient_download")
    protected SpecialSpecAUSingleTitleListItem silentDownloadItem;
    @ViewById(resName = "about_user_copyright_desc")
    protected SpecialSpecAUSingleTitleListItem copyrightDescItem;
    @ViewById(resName = "about_user_service_agreement")
    protected SpecialSpecAUSingleTitleListItem serviceAgreementItem;
    @ViewById(resName = "about_logo_version")
    protected APLinearLayout logoVersionLayout;
    /**
     * Holds the last result handed to updateNewFlag. It stays null until the background check
     * delivers a result, and also when the check is skipped for channelId. It is passed as-is to
     * CheckNewVersionTask on a manual check.
     */
    private ClientUpgradeRes upgradeRes;
    /**
     * Created only when the channel differs from channelId, right before checkNewVersion2 uses it.
     */
    private UpgradeChecker upgradeChecker;
    /**
     * Its configService may be null, in which case the silent-download blacklist is treated as
     * absent and the item stays visible.
     */
    private ConfigManager2 configManager;
    /**
     * Attached to the check-update item's left text; updateNewFlag switches it between the NONE
     * and NEW styles.
     */
    private BadgeView badgeView;
    /**
     * Compared case-insensitively with AppInfo's channel. On a match, the check-update item is
     * hidden and no automatic upgrade check is made.
     */
    private final String channelId = "5136";
    /**
     * onVersionDesc appends the first two version segments to this prefix.
     */
    private String versionDescUrlPrefix = "https://version.example/version/android.htm?version=";
    /**
     * Looked up in initViews; saveSilentSelect returns early when it is null.
     */
    private AuthService authService;

    /**
     * 将点号分隔的版本号截取为前3段，截取失败时返回原版本号。
     */
    private static String handleVersion3(String version) {
        LoggerFactory.getTraceLogger().info(TAG, "handleVersion() productVersion = " + version);
        // Any exception from truncateVersion, for example split failing on a null version, is
        // logged and the untouched input is returned.
        try {
            version = truncateVersion(version,3);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "handleVersion error", e);
        }
        return version;
    }

    /**
     * 从点号分隔的版本号中，从第一段开始截取numOfSegment段；段数不足时返回原字符串。
     *
     * @param fullVersion 原字符串
     * @param numOfSegment 段数
     * @return 截取后的版本号
     */
    private static String truncateVersion(String fullVersion,int numOfSegment) {
        // split takes a regex, so the dot is escaped. With numOfSegment 3, "10.1.50.8000" splits
        // into four parts and yields "10.1.50", while "10.1" has too few parts and is returned
        // unchanged.
        String[] versionSegments = fullVersion.split("\\.");
        if(numOfSegment <= versionSegments.length){
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < numOfSegment; i++) {
                stringBuilder.append(versionSegments[i]);
                stringBuilder.append(".");
            }
            // Removes the dot appended after the last segment, so numOfSegment must be at least 1
            // for the delete range to be valid.
            int length = stringBuilder.length();
            stringBuilder.delete(length - 1, length);
            fullVersion = stringBuilder.toString();
        }
        return fullVersion;
    }

    /**
     * 记录用户点击行为的日志
     *
     * @param pageID 视图ID
     * @param refViewID 埋点seed
     */
    private void writeClickLog(String pageID, String refViewID) {
        // appID and refViewID are fixed for every click from this screen; only viewID and seed
        // vary per caller.
        AlipayLogAgent.AlipayLogInfo logInfo = new AlipayLogAgent.AlipayLogInfo();
        logInfo.behaviourIdEnum = BehaviourIdEnum.CLICKED;
        logInfo.appID = "20000113";
        logInfo.viewID = pageID;
        logInfo.refViewID = "10000110Home";
        logInfo.seed = refViewID;
        AlipayLogAgent.writeLog(this, logInfo);
    }

    /**
     * Returns true when channelId equals, ignoring case, any entry of srcList split on splitter (a
     * regex). For example, channel "abc" with list "x,ABC" and splitter "," yields true. Entries
     * are not trimmed, so in "x, abc" the second entry " abc" does not match. An empty or null
     * list gives false, and any exception is logged and also gives false.
     */
    private static boolean isCurrentChannelInList(String channelId, String srcList, String splitter){
        boolean isHaveCurrentChannelId = false;
        try {
            if(!TextUtils.isEmpty(srcList)){
                final String[] channelItems = srcList.split(splitter);
                if(channelItems != null  && channelItems.length > 0){
                    for(String item : channelItems){
                        if(item.equalsIgnoreCase(channelId)){
                            isHaveCurrentChannelId = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AboutMainActivity", e.getMessage());
        }
        LoggerFactory.getTraceLogger().info(TAG, "isHaveCurrentChannelId is "+isHaveCurrentChannelId);
        return isHaveCurrentChannelId;
    }
    /**
     * Order matters here: badgeView is attached before checkNewVersion2 starts, because
     * updateNewFlag writes to it, and configManager must exist before the blacklist lookup further
     * down.
     */
    @AfterViews
    protected final void initViews() {
        badgeView = new BadgeView(this);
        checkUpdateItem.attachNewFlag2LeftText(badgeView);
        configManager = new ConfigManager2();
        authService = (AuthService) getExtServiceByInterface(AuthService.class.getName());

        String fullVersion = AppInfo.getInstance().getmProductVersion(); // 原样的版本号
        String pkgName = getPackageName();
        LoggerFactory.getTraceLogger().info("About", "getPackageName " + pkgName);
        // Package names containing "RC" show the full version. Otherwise only three segments are
        // shown, so "10.1.50.8000" displays as "10.1.50".
        String displayVersion = pkgName != null && pkgName.contains("RC") ? fullVersion : handleVersion3(fullVersion); // 处理后，显示的版本号
        String view_version = (String) getText(R.string.about_version); // 版本文字

        final String displayText = view_version + " " + displayVersion; // 标准的点击Logo前版本显示
        final String fullText =  view_version + " " + fullVersion; // 点击Logo后显示的完整显示

        versionView.setText(displayText);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentDisplayText = versionView.getText().toString(); // 当前显示的版本号
                // A tap toggles between the short and full text, and any unexpected current text
                // falls back to the short one. If both texts are equal, the first branch always
                // matches and the text does not change.
                if(displayText.equalsIgnoreCase(currentDisplayText)){
                    versionView.setText(fullText);
                }else if(fullText.equalsIgnoreCase(currentDisplayText)){
                    versionView.setText(displayText);
                }else{
                    versionView.setText(displayText);
                }
            }
        });

        String copyright = String.valueOf(getText(R.string.about_copyright1));
        // The #endYear placeholder gets the current year but never one below 2014, so a device
        // clock set to 2012 still shows 2014.
        String curYear = String.valueOf(android.text.format.DateFormat.format("yyyy", new Date()));
        String replaceYear = "2014";
        if(Integer.parseInt(curYear) > 2014){    // 如果不在2014年之后，采用了2014年的字符串；如果在2014年之后；我们采用当前年份；
            replaceYear = curYear;
        }
        String copyrightStr = copyright.replace("#endYear",replaceYear);
        copyrightView.setText(copyrightStr);

        // 去评分
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The score item is shown only if some installed activity resolves the same market details
        // intent that onScore later starts.
        List<ResolveInfo> activities = getApplication().getPackageManager().queryIntentActivities(intent, 1);
        if (activities == null || activities.size() == 0) {
            scoreItem.setVisibility(View.GONE);
        } else {
            scoreItem.setVisibility(View.VISIBLE);
        }
        scoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScore(v);
                writeClickLog("-", "toScore");
            }
        });

        // 检测新版本
        checkUpdateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckNewVersion(v);
                writeClickLog("remindUpgradeView", "checkUpgrade");
            }
        });

        // 版本说明
        versionDescItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVersionDesc(v);
                writeClickLog("-", "releaseNotes");
            }
        });

        serviceAgreementItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpPage();
            }
        });

        // 静默下载设置
        silentDownloadItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Behavor behavor = new Behavor();
                behavor.setAppID("10000110");
                LogUtils.openPage(behavor,1,"UC-JMSJ-151215-01", "Autodownload", null, null, null, null);
                final AboutMainActivity activity = AboutMainActivity.this;
                // Read fresh on each click so the dialog preselects the locally stored state,
                // where 1 means Wi-Fi only.
                final int userSilentSwitchSelected = AuthUtil.getUserSilentSwitchState();
                final String titleStr = activity.getResources().getString(R.string.about_user_slient_down_setting);
                final String wifiStr = activity.getResources().getString(R.string.about_slient_download_wifi);
                final String neverStr = activity.getResources().getString(R.string.about_slient_download_never);
                final String cancelStr = activity.getResources().getString(R.string.about_slient_download_cancel);
                final SilentDownloadDialog dialog = new SilentDownloadDialog
                        (activity, R.style.silentDialogTheme, userSilentSwitchSelected,titleStr,wifiStr,neverStr,cancelStr);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Each choice changes the item text at once, before the server confirms it, and
                // saveSilentSelect reverts the text if saving fails.
                dialog.listener = new SilentDownloadDialog.SilentDownloadDialogListener() {
                    @Override
                    public void onWifiSelected() {
                        activity.silentDownloadItem.setRightText(activity.getResources().getString(R.string.about_slient_download_wifi));
                        TaskScheduleService scheduleService = (TaskScheduleService) activity.mMicroApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
                        if (scheduleService != null) {
                            LoggerFactory.getTraceLogger().debug(TAG, "start onSelectWifi runnable");
                            // saveSilentSelect makes a blocking RPC, so it runs on the urgent pool
                            // instead of the UI thread. If the scheduler or its executor is
                            // missing, the text has already changed but nothing is sent and the
                            // dialog stays open, because cancel() sits inside the runnable.
                            ThreadPoolExecutor urgentExecutor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
                            if (null != urgentExecutor) {
                                urgentExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.cancel();
                                        activity.saveSilentSelect(1);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onNeverSelected() {
                        activity.silentDownloadItem.setRightText(activity.getResources().getString(R.string.about_slient_download_never));
                        TaskScheduleService scheduleService = (TaskScheduleService) activity.mMicroApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
                        if (scheduleService != null) {
                            LoggerFactory.getTraceLogger().debug(TAG, "start onSelectNever runnable");
                            ThreadPoolExecutor urgentExecutor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
                            if (null != urgentExecutor) {
                                urgentExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.cancel();
                                        activity.saveSilentSelect(0);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling leaves both the stored state and the item text untouched.
                        dialog.cancel();
                    }
                };
            }
        });

        copyrightDescItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOpenSourcePage();
            }
        });
        // The automatic upgrade check runs only for channels other than channelId; for channelId
        // the version-description item takes a single-item position style.
        String platformVersion = AppInfo.getInstance().getmChannels();
        if (channelId.equalsIgnoreCase(platformVersion)) {
            LoggerFactory.getTraceLogger().info(TAG, "channel_id is: "+channelId);
            //该渠道隐藏“检测新版本”
            checkUpdateItem.setVisibility(View.GONE);
            //隐藏后将版本说明项置为单项样式
            versionDescItem.setItemPositionStyle(17);
        } else {
            upgradeChecker = new UpgradeChecker();
            checkNewVersion2();
        }
        // The SilentBlackChannel config value is a comma-separated channel list. With no config
        // service or no value, the silent-download item is shown.
        String blackChannelStr;
        if (configManager.configService == null) {
            blackChannelStr = null;
        } else {
            blackChannelStr = configManager.configService.getConfig("SilentBlackChannel");
        }
        boolean isChannelInBlack = false;
        if(blackChannelStr != null){
            isChannelInBlack = isCurrentChannelInList(AppInfo.getInstance().getmChannels(),blackChannelStr,",");
            LoggerFactory.getTraceLogger().info(TAG, "channel_id black channel is "+isChannelInBlack);
        }
        if(isChannelInBlack){
            LoggerFactory.getTraceLogger().info(TAG, "channel_id is black channel");
            //如果是黑名单渠道，隐藏“静默下载设置”
            silentDownloadItem.setVisibility(View.GONE);
        }else {
            // The right text follows the stored state: 1 shows the Wi-Fi text, and any other value
            // shows the never text.
            silentDownloadItem.setVisibility(View.VISIBLE);
            //按用户当前的选择显示右侧文字
            if(1 == AuthUtil.getUserSilentSwitchState()){
                silentDownloadItem.setRightText(getResources().getString(R.string.about_slient_download_wifi));
            }else {
                silentDownloadItem.setRightText(getResources().getString(R.string.about_slient_download_never));
            }
        }
        String easterEggsSwitch = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.EASTEREGGS);
        // The easter-egg entry is wired only when the transport config value is exactly "T". A
        // null or any other value leaves the layout without a click listener.
        if(!TextUtils.equals(easterEggsSwitch, "T")){
            LoggerFactory.getTraceLogger().debug(TAG, "easterEggsSwitch is off");
        }else{
            try{
                // EasterEggTrigger decides when onMultiClick fires. A Throwable while installing
                // it is logged, and the screen carries on without it.
                logoVersionLayout.setOnClickListener(new EasterEggTrigger() {
                    @Override
                    public void onMultiClick() {
                        LoggerFactory.getTraceLogger().debug(TAG, "show easter eggs666");
                        mApp.getMicroApplicationContext().startActivity(mApp, "com.alipay.mobile.common.eastereggs.ui.EasterEggsActivity");
                    }
                });
            }catch(Throwable e){
                LogCatUtil.debug(TAG, "initLogoVersionView ex:" + e.toString());
            }
        }
    }

    /**
     * <p>将用户静默下载的选择通过rpc传给服务端，成功后保存到本地。</p>
     * @param isWifi 静默下载的选择策略信息，1为仅限wifi,0为从不
     */
    public final void saveSilentSelect(int isWifi) {
        // Runs on a pool thread via the dialog listener, so the blocking RPC is acceptable here.
        // If the auth service, user or RPC service is missing, the method returns quietly and
        // leaves the optimistic text in place.
        try {
            if (null == authService) {
                LoggerFactory.getTraceLogger().info(TAG, "setUserSilentSelect null == mAuthService");
                return;
            }
            UserInfo userInfo = authService.getUserInfo();
            if (null == userInfo) {
                LoggerFactory.getTraceLogger().info(TAG, "setUserSilentSelect null == userInfo");
                return;
            }
            RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            if (null != rpcService) {
                ClientWifiDownloadFacade wifiDownloadFacade = rpcService.getRpcProxy(ClientWifiDownloadFacade.class);
                ClientWifiDownloadReq wifiDownloadReq = new ClientWifiDownloadReq();
                wifiDownloadReq.isWifi = isWifi;
                wifiDownloadReq.userid = userInfo.getUserId();
                // Blocking call; it returns the server's view of the setting along with a success
                // flag.
                ClientWifiDownloadRes wifiDownloadRes = wifiDownloadFacade.getWifiDownloadInfo(wifiDownloadReq);
                LoggerFactory.getTraceLogger().debug(TAG, "setUserSilentSelect rpc " + (wifiDownloadRes == null? "rpc return null" : "rpc return isWifi= " + wifiDownloadRes.isWifi + " isSuccess" + wifiDownloadRes.success));
                // Only a successful response is stored, and it stores the server's isWifi rather
                // than the requested value. A null or failed response reverts the text, shows a
                // toast and keeps the old stored state.
                if (wifiDownloadRes != null && wifiDownloadRes.success) {
                    AuthUtil.setUserSilentSwitchState(wifiDownloadRes.isWifi,userInfo.getUserId());
                }else {
                    //rpc的返回不成功 ，显示原始状态。
                    updateSilentDownloadText(isWifi);
                    toast(getResources().getString(R.string.about_serve_system_business),0);
                }
            }
        } catch (RpcException e) {
            // An RpcException also reverts the text, but it is then rethrown to the executor that
            // ran this method.
            updateSilentDownloadText(isWifi);
            LoggerFactory.getTraceLogger().error(TAG, "setUserSilentSelect rpc",e);
            throw e;
        }
    }

    /**
     * Posts to the main looper because callers run on a pool thread. mode is the value that failed
     * to save, so the text switches back to the other choice: mode 1 shows the never text, and any
     * other mode shows the Wi-Fi text.
     */
    private void updateSilentDownloadText(final int mode) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String wifiStr = getResources().getString(R.string.about_slient_download_wifi);
                    String neverStr = getResources().getString(R.string.about_slient_download_never);
                    if (1 == mode) {
                        silentDownloadItem.setRightText(neverStr);
                    } else {
                        silentDownloadItem.setRightText(wifiStr);
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
            }
        });
    }

    @UiThread
    protected void updateNewFlag(ClientUpgradeRes upgradeRes) {
        Behavor behavor = new Behavor();
        behavor.setAppID("10000110");
        String eventDesc = "";
        if (null == upgradeRes) {
            eventDesc = "about check version result is null";
        } else {
            eventDesc = "new version is:" + upgradeRes.newestVersion +
                    " upgradeversion is:" + upgradeRes.upgradeVersion + " resultstatus is:" +
                    upgradeRes.resultStatus;
        }

        LogUtils.event(behavor, 1, "about_check_new_version_case_20160201",
                "about_check_new_version_seed_20160201", eventDesc, null, null, null);
        if (null == upgradeRes) {
            LoggerFactory.getTraceLogger().debug(TAG,"initNewImgFlag: 检测更新，数据返回为空");
            //没有new图标
            badgeView.setStyleAndMsgCount(BadgeStyle.NONE, 0);
        } else {
            boolean isLegalResultStatus = false;
            if(null != upgradeRes){
                int status = upgradeRes.resultStatus;
                // The badge can appear only for status 202, 203, 204 or 206, and only when
                // UpdateUtils.checkNetWorkCondition accepts the result's netType. Key data that
                // fails checkRPCDataIsValid is reported and leaves the badge unchanged.
                if( status == 202 || status == 203 ||
                        status == 204 || status == 206){
                    isLegalResultStatus = true;
                }
            }
            if(isLegalResultStatus && UpdateUtils.checkNetWorkCondition(upgradeRes.netType)){
                if(!UpdateUtils.checkRPCDataIsValid(upgradeRes)) {
                    //上报升级rpc数据不合法的情况
                    UpgradeReporter.report("RPC-UPGRADE-DATA", "ABOUT-RPC-RES-KEY-DATA-NULL", "160526-04", "", "");
                    LoggerFactory.getTraceLogger().debug(TAG, "关于页面升级关键数据不合法，不显示new的图标");
                }else {
                    //有new图标
                    badgeView.setStyleAndMsgCount(BadgeStyle.NEW, 1);
                    // An accepted result is also pushed into the silent-upgrade cache when the
                    // UpdateServices extension is available.
                    UpdateServices updateServices = (UpdateServices) getExtServiceByInterface(UpdateServices.class.getName());

                    if(null != updateServices){
                        updateServices.updateUpgradeInfoCacheForSilent(upgradeRes);
                    }
                    LoggerFactory.getTraceLogger().debug(TAG,"initNewImgFlag: 检测更新，有新版本，版本号为：" + upgradeRes.newestVersion + " 小版本号：" +upgradeRes.upgradeVersion );
                }
            }else if (upgradeRes.resultStatus == 201) {
                //没有new图标
                badgeView.setStyleAndMsgCount(BadgeStyle.NONE, 0);
                // Status 201 clears the badge and turns the item into a non-clickable label
                // showing the newest-version text. Any status not covered above leaves both the
                // item and the badge unchanged.
                checkUpdateItem.setClickable(false);
                checkUpdateItem.setArrowVisibility(false);
                checkUpdateItem.setRightText(getString(R.string.alipay_is_newest_version));
                LoggerFactory.getTraceLogger().debug(TAG,"initNewImgFlag: 检测更新，数据返回为201");
            }
        }
        // Kept even when null or not accepted, because onCheckNewVersion passes it on as-is.
        this.upgradeRes = upgradeRes;
    }

    @Background
    protected void checkNewVersion2() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("scene", "manual");
            ClientUpgradeRes res = upgradeChecker.checkUpgrade(bundle);
            updateNewFlag(res);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "checkNewVersion() error", e);
        }
    }

    public final void openHelpPage() {
        // Opens the service agreement in an H5 container without extra parameters.
        SecurityUtil.openH5Page(mApp, null, "https://pages.example/p/f/fd-iztow1fi/index.html");
    }

    public final void openOpenSourcePage() {
        // Opens the open-source notice in an H5 container without extra parameters.
        SecurityUtil.openH5Page(mApp, null, "https://docs.example/fd-opensource/index.html");
    }

    public void onCheckNewVersion(View v) {
        // Starts the CHECK_UPDATE link record and phase before the task runs. The task receives
        // the cached upgradeRes, which is still null if the background check has not delivered a
        // result.
        MainLinkRecorder.getInstance().initLinkRecord("CHECK_UPDATE");
        MainLinkRecorder.getInstance().startLinkRecordPhase("CHECK_UPDATE", "checkUpdate_Bombox_Time");
        new CheckNewVersionTask(this, mMicroApplicationContext, upgradeRes).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerFactory.getTraceLogger().debug(TAG, "use BadgeView");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is logged and then handled by the default behaviour, so the page still
        // closes.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            writeClickLog("20000113Home", "backIcon");
        }
        return super.onKeyDown(keyCode, event);
    }

    // 去应用市场评分
    public void onScore(View v) {
        // Uses the same market URI that initViews queried. A failure to start the activity is
        // logged instead of thrown.
        try {
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "onScore to market error");
        }
    }

    // 去版本说明页面
    public void onVersionDesc(View v) {
        // Uses two segments here, so "10.1.50.8000" becomes "10.1" before it is appended to
        // versionDescUrlPrefix. A version with fewer than two segments is appended whole.
        String truncateToVersion = truncateVersion(AppInfo.getInstance().getmProductVersion(),2);
        String targetUrl = versionDescUrlPrefix + truncateToVersion;
        Bundle params = new Bundle();
        // The version-description title string is passed under dt, with rt set to false, in the
        // parameters for the H5 page.
        params.putString("dt", getResources().getString(R.string.about_version_desc));
        params.putBoolean("rt", false);
        SecurityUtil.openH5Page(mApp, params, targetUrl);
    }
}
