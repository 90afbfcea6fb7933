/*
 * Reacts to app lifecycle broadcasts by action. Going to the foreground schedules an activity
 * report and a delayed config-arrival event on the task scheduler. Activity resume and pause are
 * passed to UseTimeHelper. User-leave refreshes the tab badge, records use time and commits a
 * one-time startup trace. The report (AliveReport) waits 2 seconds and then sends a
 * ReportActiveReqPB through the background RPC proxy. It sends at most once per 30 minutes unless
 * "isRealtimeAliveReport" is "true", then uploads logs and starts RedEnvTestUtils. Static fields
 * hold the cached ConfigService, the last report time and the one-shot trace flag across receiver
 * instances and worker threads.
 */
package com.alipay.mobile.base.alivereport;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.app.helper.PayHelperServcie;
import com.alipay.android.launcher.StartupPerformanceHelper;
import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.base.config.ChannelConfig;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.util.monitor.TraceMonitor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.security.util.AuthUtil;
import com.alipay.mobile.tablauncher.util.HostUtil;
import com.alipay.mobilegw.biz.shared.processer.reportActive.EntryStringString;
import com.alipay.mobilegw.biz.shared.processer.reportActive.MapStringString;
import com.alipay.mobilegw.biz.shared.processer.reportActive.ReportActiveApi;
import com.alipay.mobilegw.biz.shared.processer.reportActive.ReportActiveReqPB;
import com.alipay.mobilegw.biz.shared.processer.reportActive.SystemType;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AliveReportBroadCastReceiver extends BroadcastReceiver {

    private static final String    TAG = "AliveReportBroadCastReceiver";
    /**
     * Set by reportConfigReceived and read later by ConfigCount on a worker thread; it stays null
     * until the first foreground broadcast finds the service.
     */
    private static ConfigService mConfigService;
    /**
     * Wall-clock milliseconds of the last report attempt, written by AliveReport.run; starting at
     * 0 means the first report in a process passes the 30-minute check.
     */
    private static long            mLastAliveReportTime;

    /**
     * Used both as the config key ConfigCount reads and as the seed ID of the event it logs.
     */
    private static String CONFIG_ARRIVAL_COUNT5      = "ConfigArrivalCount5";
    /**
     * SharedPreferences file and key that persist the origin channel id once it has been taken
     * from ChannelConfig.
     */
    private static String ALIVE_REPORT_SP_NAME = "antfinAliveReport";
    private static String ORIGIN_CHANNEL_ID = "antfinOriginChannelid";

    /**
     * Actions are matched case-insensitively; any other action is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equalsIgnoreCase(action)) {
            LoggerFactory.getTraceLogger().info(TAG, "receive send reportActive broadcast ,send reportActive to server");
            MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
            // The report is handed to the scheduler so onReceive does not block on the 2-second
            // sleep or the RPC.
            microApplicationContext.
                    <TaskScheduleService> findServiceByInterface(TaskScheduleService.class.getName()).
                    parallelExecute(new AliveReport(), "ReportActive");
            // The scene service is an optional extension service, so it may be absent and is
            // null-checked.
            UserSceneService userSceneService = (UserSceneService) microApplicationContext.getExtServiceByInterface(
                    UserSceneService.class.getName());
            if (userSceneService != null) {
                userSceneService.setupRpcActiveScene();
            }
            reportConfigReceived();

        }else if("com.alipay.mobile.framework.ACTIVITY_RESUME".equalsIgnoreCase(action)){

            UseTimeHelper.getInstance(context).activityResume(action);

        }else if("com.alipay.mobile.framework.ACTIVITY_PAUSE".equalsIgnoreCase(action)){

            UseTimeHelper.getInstance(context).activityPause(action);

        } else if ("com.alipay.mobile.framework.USERLEAVEHINT".equalsIgnoreCase(action)){
            LoggerFactory.getTraceLogger().info(TAG, "收到了用户离开应用的广播类型");
            LoggerFactory.getLogContext().notifyClientEvent("gotoBackground", null);

            // Badge failures are caught so they cannot stop the use-time and trace steps that
            // follow.
            try {
                LoggerFactory.getTraceLogger().info(TAG, "收到了用户离开应用的广播类型: setupAlipayBadge");
                // 更新badge!
                IBaseWidgetGroup.getTabLauncherController().setupAlipayBadge();
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, "setupAlipayBadge error");
            }

            UseTimeHelper.getInstance(context).userLeave(action);
            // Only the first user-leave in a process commits anything, because trackMonitorCommit
            // sets a static flag.
            trackMonitorCommit();

        }else if ("com.alipay.mobile.ANDFIX_TEST_BROADCAST".equalsIgnoreCase(action)){
            // The marker is logged only when HostUtil enables the test for this host.
            if(HostUtil.shouldDoAndFixTest()){
                LoggerFactory.getMonitorLogger().apm("AndFixTest","FRAMEWORK_ACTIVITY_USERLEAVEHINT.after." + TAG,null,null);
            }
        }

    }

    /**
     * Looks up ConfigService once and caches it; if the lookup fails nothing is scheduled, and the
     * lookup is tried again on the next foreground broadcast.
     */
    private void reportConfigReceived(){

        if(mConfigService == null)
            mConfigService = (ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                    ConfigService.class.getName());
        if(mConfigService == null){
            LoggerFactory.getTraceLogger().info(TAG,"mConfigService is null");
            return;
        }
        // Delay defaults to 3000 ms. A numeric "ig_configFGInterval" such as "5000" replaces it,
        // while a non-numeric value throws, is logged, and leaves 3000.
        int time = 3000;
        try{
            String configValue = mConfigService.getConfig("ig_configFGInterval");
            if(!TextUtils.isEmpty(configValue)){
                time =  Integer.parseInt(configValue);
            }
        }catch(Throwable e){
            LoggerFactory.getTraceLogger().error(TAG,e);
        }


        // Scheduling errors are only logged, so onReceive still completes.
        try{
            MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
            microApplicationContext.
                    <TaskScheduleService> findServiceByInterface(TaskScheduleService.class.getName()).
                    parallelExecute(new ConfigCount(time), "reportConfigReceived");
        }catch(Throwable e){
            LoggerFactory.getTraceLogger().error(TAG,e);
        }
    }

    /**
     * Sleeps delayTime ms on a worker thread, then logs the current ConfigArrivalCount5 value with
     * the time in seconds as a ConfigMonitor event. mConfigService is non-null here because it is
     * only scheduled after that check.
     */
    public static class ConfigCount implements Runnable{
        private int delayTime;
        public ConfigCount(int dTime){
            delayTime = dTime;
        }
        @Override
        public void run(){
            try {
                Thread.sleep(delayTime);
                String count5 = mConfigService.getConfig(CONFIG_ARRIVAL_COUNT5);
                long currentTime = System.currentTimeMillis();
                // Integer division drops the milliseconds, for example 12,345,678 ms becomes
                // 12,345 s.
                currentTime /= 1000;
                Behavor behavor = new Behavor();
                behavor.setSeedID(CONFIG_ARRIVAL_COUNT5);
                behavor.setParam1(count5);
                behavor.setParam2(String.valueOf(currentTime));
                behavor.setBehaviourPro("ConfigMonitor");
                LoggerFactory.getBehavorLogger().event(null,behavor);
            }catch(Throwable e){
                LoggerFactory.getTraceLogger().error(TAG,e);
            }
        }
    }

    public static class AliveReport implements Runnable {

        /**
         * Fills device and app fields and then an extInfos list in a fixed order: isPrisonBreak,
         * apdid, umidToken, devKeySet, vmVersion, preInstallInfo and originChannelId. apdid is
         * added only when the pay info is non-null, and umidToken only when a token result exists.
         * Any exception propagates to run, which logs it and skips the RPC.
         */
        private ReportActiveReqPB buildRequestPB(Context context, MicroApplicationContext microApplicationContext) {
            DeviceInfo deviceInfo = DeviceInfo.createInstance(context);
            AppInfo appInfo = AppInfo.getInstance();
            ReportActiveReqPB requestPB = new ReportActiveReqPB();
            requestPB.awid = appInfo.getmAwid();
            requestPB.accessPoint = deviceInfo.getAccessPoint();
            requestPB.channels = appInfo.getmChannels();
            ConfigService configService = (ConfigService) microApplicationContext.findServiceByInterface(ConfigService.class.getName());
            // Cell info is added only when "isNeedReportCellInfo" equals "true" ignoring case;
            // otherwise clientPostion is left unset.
            if (configService != null && "true".equalsIgnoreCase(configService.getConfig("isNeedReportCellInfo"))) {
                requestPB.clientPostion = deviceInfo.getCellInfo();
                LoggerFactory.getTraceLogger().info(TAG, "buildRequestPB report cellinfo");
            } else {
                LoggerFactory.getTraceLogger().info(TAG, "buildRequestPB without report cellinfo");
            }

            requestPB.mobileBrand = deviceInfo.getmMobileBrand();
            requestPB.mobileModel = deviceInfo.getmMobileModel();
            requestPB.productID = appInfo.getProductID();
            requestPB.productVersion = appInfo.getmProductVersion();
            requestPB.screenHigh = deviceInfo.getmScreenHeight();
            requestPB.screenWidth = deviceInfo.getScreenWidth();
            requestPB.systemType = SystemType.ANDROID;
            requestPB.systemVersion = deviceInfo.getmSystemVersion();
            requestPB.userAgent = deviceInfo.getUserAgent();
            requestPB.imei = deviceInfo.getImei();
            requestPB.imsi = deviceInfo.getImsi();
            requestPB.carrier = deviceInfo.getOperator();
            // Screen size is always sent as an empty string; the height and width fields carry the
            // dimensions.
            requestPB.screenSize = "";
            SchemeService schemeService = (SchemeService) microApplicationContext.findServiceByInterface(SchemeService.class.getName());
            requestPB.sourceId = schemeService.getLastTagId();
            MapStringString info = new MapStringString();

            info.entries = new ArrayList<EntryStringString>();
            EntryStringString isPrisonBreakEntry = new EntryStringString();
            isPrisonBreakEntry.key = "isPrisonBreak";
            isPrisonBreakEntry.value = String.valueOf(deviceInfo.ismRooted());
            info.entries.add(isPrisonBreakEntry);
            PayHelperServcie payHelperServcie = (PayHelperServcie) microApplicationContext.getExtServiceByInterface(PayHelperServcie.class.getName());
            String paySysInfo = payHelperServcie.getPaySysInfo();
            if(paySysInfo!=null) {
                EntryStringString apdid = new EntryStringString();
                apdid.key = "apdid";
                apdid.value = paySysInfo;
                info.entries.add(apdid);
            }


            APSecuritySdk securitySDK;
            APSecuritySdk.TokenResult tokenResult;
            securitySDK = APSecuritySdk.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
            tokenResult=securitySDK.getTokenResult();
            if(tokenResult!=null){
                EntryStringString umidToken = new EntryStringString();
                umidToken.key = "umidToken";
                umidToken.value = tokenResult.umidToken;
                info.entries.add(umidToken);
            }

            EntryStringString devKeySet = new EntryStringString();
            devKeySet.key = "devKeySet";
            devKeySet.value = getDeviceKeySet();
            info.entries.add(devKeySet);



            EntryStringString vmVersion = new EntryStringString();
            vmVersion.key = "vmVersion";
            vmVersion.value = System.getProperty("java.vm.version");
            info.entries.add(vmVersion);

            EntryStringString preInstallInfo = new EntryStringString();
            preInstallInfo.key = "preInstallInfo";
            preInstallInfo.value = AuthUtil.getPreInstallInfo();
            info.entries.add(preInstallInfo);

            EntryStringString originChannelId = new EntryStringString();
            originChannelId.key = "originChannelId";
            String channelId = getOriginChannelId();
            // A stored value wins. When none is stored, channel_id is read from ChannelConfig and
            // persisted, so later reports send it even if the config changes. If the config is
            // empty too, an empty value is stored and the config is tried again next time.
            if(TextUtils.isEmpty(channelId)) {
                channelId = getChannelIdFormConfig();
                setOriginChannelId(channelId);
            }
            originChannelId.value = channelId;
            info.entries.add(originChannelId);

            requestPB.extInfos = info;

            return requestPB;
        }

        /**
         * Returns the apdid token, or the literal text "tokenResult=null" so devKeySet always
         * carries some value.
         */
        private String getApdidToken() {
            APSecuritySdk securitySDK = APSecuritySdk.getInstance(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
            APSecuritySdk.TokenResult tokenResult = securitySDK.getTokenResult();
            if(tokenResult!=null){
                return tokenResult.apdidToken;
            }else{
                return "tokenResult=null";
            }
        }

        /**
         * 从渠道配置获取channel_id
         */
        private String getChannelIdFormConfig(){
            // Returns an empty string on any failure, including a missing ChannelConfig service.
            String channeId = "";
            try {
                ChannelConfig mConfigService = (ChannelConfig) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ChannelConfig.class.getName());
                channeId = mConfigService.getConfig("channel_id");
                LoggerFactory.getTraceLogger().info(TAG, "getChannelIdFormConfig " + channeId);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, "getChannelIdFormConfig error", e);
                channeId = "";
            }

            return channeId;
        }

        /**
         * 获取 channelId
         */
        private String getOriginChannelId(){
            // Returns the persisted value, or an empty string when nothing is stored or reading
            // fails; the current channel is only logged alongside it.
            String channelId = "";
            String currentChannelId = "";

            try {
                SharedPreferences sharedpreferences = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences(ALIVE_REPORT_SP_NAME, Context.MODE_PRIVATE);
                channelId = sharedpreferences.getString(ORIGIN_CHANNEL_ID, "");
                currentChannelId =  AppInfo.getInstance().getmChannels();
                LoggerFactory.getTraceLogger().info(TAG, "spOriginChannelId is :" + channelId + "，currentChannelId is:" + currentChannelId);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, "getOriginChannelId error", t);
                channelId = "";
            }

            return channelId;
        }

        /**
         * apply() writes in the background without reporting success; failures are only logged.
         */
        private void setOriginChannelId(String channelId){
            try {
                SharedPreferences sharedPreferences =  LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences(ALIVE_REPORT_SP_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(ORIGIN_CHANNEL_ID, channelId).apply();
                LoggerFactory.getTraceLogger().info(TAG, "setOriginChannelId is :" + channelId);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, "setOriginChannelId error", t);
            }

        }



        /**
         * Produces a one-key JSON object, for example {"apdidToken":"tokenResult=null"} when there
         * is no token; if JSON building throws, the exception message is returned instead.
         */
        public String getDeviceKeySet() {
            String keyset = "";
            try {
                JSONObject obj = new JSONObject();
                obj.put("apdidToken", getApdidToken());
                keyset = obj.toString();

            }  catch (Exception e) {
                keyset = e.getMessage();
            }
            return keyset;
        }

        /**
         * Runs on a scheduler thread; an interrupted sleep is logged and the report still
         * proceeds.
         */
        public void run() {
            LoggerFactory.getTraceLogger().info(TAG, "receive send reportActive broadcast ,send reportActive to server");

            try {
                //sleep for 2 second.
                Thread.sleep(2000);
            } catch (Throwable throwable) {
                LoggerFactory.getTraceLogger().warn(TAG, "sleep", throwable);
            }

            LoggerFactory.getTraceLogger().info(TAG, "send reportActive to server ，after 2s");
            MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
            Application context = AlipayApplication.getInstance().getApplicationContext();
            ConfigService configService = (ConfigService) microApplicationContext.findServiceByInterface(ConfigService.class.getName());
            boolean switchOpen = false;
            if (configService != null) {
                switchOpen = "true".equals(configService.getConfig("isRealtimeAliveReport"));
            }
            // Sends if the switch is on, or if more than 1,800,000 ms have passed since the last
            // attempt. With the switch off and a previous report 20 minutes ago, the whole block
            // is skipped, including the log upload. Math.abs also lets a clock moved backwards by
            // over 30 minutes trigger a send.
            if (switchOpen
                    || Math.abs(System.currentTimeMillis() - mLastAliveReportTime) > TimeUnit.MINUTES.toMillis(30)) {
                // The time is recorded before the RPC, so a failed call still holds off the next
                // report for 30 minutes.
                mLastAliveReportTime = System.currentTimeMillis();

                ReportActiveApi rpc = microApplicationContext.
                        <RpcService> findServiceByInterface(RpcService.class.getName()).getBgRpcProxy(ReportActiveApi.class);

                try {
                    // The request is built inside the try, so a failure while collecting fields is
                    // logged like an RPC failure.
                    ReportActiveReqPB requestPB = buildRequestPB(context, microApplicationContext);
                    rpc.reportActivePb(requestPB);
                    // rpc 调用成功
                    logRpcSuccess();
                } catch (RpcException e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, "report error", e);
                }

                // 上报心跳日志
                LogContext logContext = LoggerFactory.getLogContext();
                logContext.notifyClientEvent("gotoForeground", null);
                logContext.upload("alivereport");

                // Starts a new thread on every report that gets past the throttle.
                RedEnvTestUtils.doRedEnvTest();
            }
        }
    }

    /**
     * Logs three LogMonitor "success" events: one plain, one at logger level 1 and one at level 3.
     */
    private static void logRpcSuccess() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("LogMonitor");
        behavor.setSeedID("reportActiveRpc");
        behavor.setUserCaseID("success");
        LoggerFactory.getBehavorLogger().event(null, behavor);

        Behavor behavor1 = new Behavor();
        behavor1.setBehaviourPro("LogMonitor");
        behavor1.setSeedID("reportLogLevel1");
        behavor1.setLoggerLevel(1);
        behavor1.setUserCaseID("success");
        LoggerFactory.getBehavorLogger().event(null, behavor1);

        Behavor behavor3 = new Behavor();
        behavor3.setBehaviourPro("LogMonitor");
        behavor3.setSeedID("reportLogLevel3");
        behavor3.setLoggerLevel(3);
        behavor3.setUserCaseID("success");
        LoggerFactory.getBehavorLogger().event(null, behavor3);
    }

    /**
     * Once-per-process guard. Because it is set before any checks, a thrown exception or an
     * unmatched case also prevents later attempts.
     */
    private static  boolean isDidTrackMonitor = false;

    /**
     * Chooses the link type from the first matching login and cold-start condition. A warm start
     * matches none, so the type stays -1 and nothing is committed.
     */
    private void trackMonitorCommit() {
        if(!isDidTrackMonitor){
            isDidTrackMonitor = true;
            int sLinkType = -1;
            try {
                UpgradeHelper upgradeHelper = UpgradeHelper.getInstance(LoggerFactory.getLogContext().getApplicationContext());
                if(!UserLoginFlags.sIsUserInfoExist && StartupPerformanceHelper.sIsColdStart){
                    sLinkType = TraceMonitor.LINK_TYPE_FIRST_LOGIN_HOMEPAGE;
                }else if(UserLoginFlags.sIsAccountLogin && UserLoginFlags.sIsUserInfoExist && StartupPerformanceHelper.sIsColdStart){
                    sLinkType = TraceMonitor.LINK_TYPE_LOGOUT_HOMEPAGE;
                }else if(UserLoginFlags.sIsUserInfoExist && StartupPerformanceHelper.sIsColdStart && upgradeHelper.getUpgrade().equals(UpgradeHelper.UpgradeEnum.UPGRADE)){
                    sLinkType = TraceMonitor.LINK_TYPE_OVERLAY_INSTALL_HOMEPAGE;
                }else if(UserLoginFlags.sIsUserInfoExist && StartupPerformanceHelper.sIsColdStart){
                    sLinkType = TraceMonitor.LINK_TYPE_CLOD_START_NOT_FIRST;
                }
            }catch(Throwable t){
                LoggerFactory.getTraceLogger().error(TAG,t);
            }

            if(sLinkType != -1){
                // A final copy is needed because the anonymous Runnable captures it.
                final int mLinkType = sLinkType;
                LauncherApplicationAgent app = LauncherApplicationAgent.getInstance();
                ((TaskScheduleService) app.getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()))
                        .parallelExecute(new Runnable() {
                            @Override
                            public void run() {
                                TraceMonitor.getMonitor().commit(mLinkType);
                            }
                        }, "TrackMonitorCommit");
            }
        }
    }
}
