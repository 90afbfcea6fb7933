/*
 * Registers callbacks on the long-link sync channel for four upgrade business types and handles
 * the upgrade messages pushed through them. Each arriving message is acknowledged to the sync
 * service and logged; during the upgrade quiet period it is dropped, otherwise it is queued on a
 * normal-priority executor and processed under this object's lock. The first payload entry's type
 * picks the path: upgrade-data carries the info inline and is validated, matched to this device
 * and version, and stored through UpdateServices; upgrade-rpc waits a server-given delay and then
 * fetches the info by RPC. Stored info triggers a scheduled attempt to show the update dialog.
 */
package com.alipay.mobile.security.devicesync;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.about.service.UpdateAlertHelper;
import com.alipay.mobile.about.service.UpdateUtils;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.about.UpdateServices;
import com.alipay.mobile.framework.service.ext.about.UpgradeSyncInfo;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.security.securitycommon.ErrMsgConstants;
import com.alipay.mobile.security.securitycommon.LoggerUtils;
import com.alipay.mobile.security.securitycommon.UserBehaviorIdEnum;
import com.alipay.mobileappcommon.biz.rpc.upgrade.ClientUpgradeFacade;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeSyncManager {

    private static final String TAG = "UpgradeSyncManager";
    /**
     * Biztypes registered by the regist methods; the -G ones are the global variants, and each
     * biztype gets its own callback.
     */
    private static final String UTDID_BIZTYPE = "MS-DUPGRADE";
    private static final String UTDID_BIZTYPE_G = "MS-DUPGRADE-G";
    private static final String UID_BIZTYPE = "MS-UIDUPGRADE";
    private static final String UID_BIZTYPE_G = "MS-UIDUPGRADE-G";
    /**
     * Payload type values, matched case-insensitively in onProcessUpgradeMessage.
     */
    private static final String UPGRADE_DATA = "upgrade-data";
    private static final String UPGRADE_RPC = "upgrade-rpc";



    /**
     * 检查sync消息是否满足同一设备，同一版本的条件
     */
    private boolean checkUpgradeConformCondition(UpgradeSyncInfo upgradeSyncInfo) {
        // Both checks run before they are combined, so both comparisons are always logged even
        // when the first fails.
        boolean isUtdidConform = checkUtdidCondition(upgradeSyncInfo.utdid);
        boolean isVersionConform = checkVersionCondition(upgradeSyncInfo.currentVersion);
        return isUtdidConform && isVersionConform;
    }

    private boolean checkUtdidCondition(String serverUtdid) {
        boolean isUtdidConform = false;
        String currentUtdid = DeviceInfo.getInstance().getmDid();
        // Exact, case-sensitive match against the local device id; a null value from the message
        // never matches.
        if (serverUtdid != null && serverUtdid.equals(currentUtdid)) {
            isUtdidConform = true;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "当前utdid="+currentUtdid+" sync下发的utdid="+serverUtdid + " 是否满足同一个设备的条件isUtdidConform= "+isUtdidConform);
        return isUtdidConform;
    }

    private boolean checkVersionCondition(String serverVersion) {
        boolean isVersionConform = false;
        // Compared with the product version the app reports, so a message aimed at any other
        // version does not match.
        String currentVersion = AppInfo.getInstance().getmProductVersion();
        if (serverVersion != null && serverVersion.equals(currentVersion)) {
            isVersionConform = true;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "当前版本号="+currentVersion+" sync下发的版本号="+serverVersion + " 是否满足同一个版本isVersionConform= "+isVersionConform);
        return isVersionConform;
    }

    private void dealSyncRpcResult(ClientUpgradeRes clientUpgradeRes) {
        // A null response means nothing is stored or reported.
        if (clientUpgradeRes == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "dealSyncRpcResult clientUpgradeRes is null");
            return;
        }
        // Status 201 is dropped before validation, so it is neither reported nor stored and no
        // dialog is attempted.
        if (clientUpgradeRes.resultStatus == 201) {
            return;
        }
        if (!UpdateUtils.checkRPCDataIsValid(clientUpgradeRes)) {
            //非法数据
            reprortRPCDataIsInValid();
            LoggerFactory.getTraceLogger().debug(TAG, "sync-rpc 数据返回response关键数据为空");
            return;
        }

        // The upgrade type is reported before the response is stored.
        reportUpgradeType(clientUpgradeRes.resultStatus, clientUpgradeRes.upgradeVersion);

        LoggerFactory.getTraceLogger().debug(TAG, "UPDATE args clientUpgradeRes = "
                + clientUpgradeRes.toString());
        UpdateServices services = getUpdateServices();
        // The response is stored before the dialog attempt is scheduled so that attempt can see
        // the new info.
        services.updateRpcRes(clientUpgradeRes);

        //sync rpc下发调用了update接口后判断一下是否可以弹升级dialog
        upgradeNowIfComformCondition();
    }

    private UpdateServices getUpdateServices() {
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        // Looked up by interface name on each call rather than cached.
        UpdateServices services = (UpdateServices)context.getExtServiceByInterface(
                UpdateServices.class.getName());
        return services;
    }

    /**
     * 预处理sync消息
     * 1 上报收到了消息到service
     * 2 本地日志打印【收到升级sync消息】
     * 3 判断是否处于升级静默期（升级静默期不处理sync接口）
     * @return true：在升级静默期  false:不在升级静默期
     */
    private boolean onPreCheckUpgradeMessage(MicroApplicationContext microApplicationContext, final LongLinkSyncService syncService, final SyncMessage syncMessage, String biztype) {
        LoggerFactory.getTraceLogger().debug(TAG, String.format("receive upgradeMsg sync message：%s", syncMessage.toString()));

        // 收到sync消息上报给服务层
        syncService.reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);

        // Written before the quiet-period check, so dropped messages are counted too.
        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "sync_arrived", "UPGRADE-SYNC-ARRIVE-0518-01", biztype, "", "");

        //判断是否处于升级静默期
        boolean isUpgradeSleepTime = UpdateUtils.isInUpgradeInterval();

        // True means the caller must drop the message.
        return isUpgradeSleepTime;
    }

    /**
     * 处理sync下发的升级数据DATA
     */
    private void onProcessSyncData(JSONObject upgradeMsgPlData) throws JSONException {
        // The data field is a JSON string nested inside the payload and is parsed a second time.
        String data = upgradeMsgPlData.getString("data");
        JSONObject innerData = new JSONObject(data);

        UpgradeSyncInfo upgradeSyncInfo = new UpgradeSyncInfo();
        // Fields read with getInt or getString are required: a missing one throws JSONException,
        // which ends processing and is reported as a parse error by onProcessUpgradeMessage.
        upgradeSyncInfo.resultStatus = innerData.getInt("resultStatus");
        upgradeSyncInfo.downloadURL = innerData.getString("downloadURL");
        upgradeSyncInfo.newestVersion = innerData.getString("newestVersion");
        upgradeSyncInfo.guideMemo = innerData.getString("guideMemo");
        upgradeSyncInfo.fullMd5 = innerData.getString("fullMd5");
        upgradeSyncInfo.upgradeVersion = innerData.getString("upgradeVersion");
        upgradeSyncInfo.netType = innerData.getString("netType");

        // Optional fields fall back to an empty string or 0 when absent.
        upgradeSyncInfo.utdid = innerData.optString("utdid");
        upgradeSyncInfo.userId = innerData.optString("userId");
        upgradeSyncInfo.currentVersion = innerData.optString("currentVersion");
        // syncUpgradeSleepTime becomes the new quiet period once the message passes validation.
        upgradeSyncInfo.syncUpgradeSleepTime = innerData.optInt("syncUpgradeSleepTime");
        upgradeSyncInfo.isWifi = innerData.optInt("isWifi");
        upgradeSyncInfo.silentType = innerData.optInt("silentType");
        upgradeSyncInfo.upgradeValidTime = innerData.optInt("upgradeValidTime");
        upgradeSyncInfo.guideTitle = innerData.optString("guideTitle");
        upgradeSyncInfo.guideFileSize = innerData.optString("guideFileSize");


        // Logged before the status and validity checks, so every parsed data message is counted.
        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "sync-data", "UPGRADE-SYNC-TYPE-OF-DATA-160614-01", "", "newversion", upgradeSyncInfo.upgradeVersion);

        //判断是否更新本地存储的升级数据
        if (upgradeSyncInfo.resultStatus == 201) {
            // Returning here also skips saving the quiet period.
            return;
        }
        //检验key数据是否非法
        if (!UpdateUtils.checkSyncDataIsValid(upgradeSyncInfo)) {
            //非法数据
            reprortSyncDataIsInValid();
            LoggerFactory.getTraceLogger().debug(TAG, "sync-data升级关键数据为空");
            return;
        }

        //保存升级静默时间
        UpdateUtils.setUpgradeTimeInterval(upgradeSyncInfo.syncUpgradeSleepTime);

        //判断是否满足更新条件
        boolean needUpgrade = checkUpgradeConformCondition(upgradeSyncInfo);
        // Info is stored only when both the utdid and currentVersion in the message equal this
        // device's values; otherwise only the quiet period saved above changes.
        LoggerFactory.getTraceLogger().debug(TAG, "是否满足升级信息存储条件isUpgradeConformCondition = "+needUpgrade);
        if (needUpgrade) {
            updateSyncDataInfo(upgradeSyncInfo);
        }
    }

    /**
     * 处理sync下发的升级链接RPC
     */
    private void onProcessSyncRpc(JSONObject upgradeMsgPlData) throws JSONException {
        // Same nested JSON string as in the data path.
        String data = upgradeMsgPlData.getString("data");
        JSONObject innerData = new JSONObject(data);

        // Both values are seconds kept as strings; a missing or non-numeric one makes
        // Integer.valueOf throw below, which the catch logs before the RPC goes out without delay.
        final String delayTime = innerData.optString("delayTime");
        final String maxRandomTime = innerData.optString("maxRandomTime");

        //保存升级静默时间
        UpdateUtils.setUpgradeTimeInterval(innerData.optInt("syncUpgradeSleepTime"));
        //计算随机延迟时间
        Random random = new Random();
        try {
            int totalDelayTime;
            // Example: delayTime 10 and maxRandomTime 20 give 10 plus nextInt(20), so 10 to 29
            // seconds; maxRandomTime 0 gives exactly 10 seconds, since nextInt rejects 0.
            if(Integer.valueOf(maxRandomTime) == 0){
                totalDelayTime = Integer.valueOf(delayTime);
            }else{
                int randomDelayTime = random.nextInt(Integer.valueOf(maxRandomTime));
                totalDelayTime = randomDelayTime + Integer.valueOf(delayTime);
            }
            LoggerFactory.getTraceLogger().debug(TAG, "升级rpc延迟多少秒发送，totalDelayTime = " + totalDelayTime);
            // The sleep blocks this executor thread and, being inside the synchronized
            // onProcessUpgradeMessage, also holds up every other upgrade message until it ends.
            Thread.sleep(totalDelayTime * 1000);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG ,"rpc拉起延迟时间异常", e);
        }
        //rpc拉取升级信息
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                RpcService.class.getName());
        ClientUpgradeFacade clientUpgradeFacade = rpcService.getRpcProxy(ClientUpgradeFacade.class);
        Bundle bundle = new Bundle();
        // Marks the request as coming from the sync scene.
        bundle.putString("scene", "sync");
        // Network call; an RpcException propagates to onProcessUpgradeMessage, which logs it and
        // skips the result handling.
        ClientUpgradeRes clientUpgradeRes = clientUpgradeFacade.versionUpdateCheck(UpdateUtils.buildClientUpgradeReq(bundle));
        // A null response is logged with an empty version and then ignored by dealSyncRpcResult.
        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "sync-rpc", "UPGRADE-SYNC-TYPE-OF-RPC-160614-02", "", "newversion", clientUpgradeRes != null ?clientUpgradeRes.upgradeVersion : "");

        dealSyncRpcResult(clientUpgradeRes);
    }


    /**
     * 处理升级sync消息，按type分发给DATA或RPC处理
     */
    synchronized private void onProcessUpgradeMessage(SyncMessage syncMessage){
        // Synchronized on this manager, so messages from all four biztypes are processed one at a
        // time.
        try {
            // Empty message data or an empty array is ignored silently.
            if (!TextUtils.isEmpty(syncMessage.msgData)) {
                JSONArray jsonArray = new JSONArray(syncMessage.msgData);
                if (jsonArray.length() > 0) {
                    // Only the first array element is read; a non-object element throws
                    // ClassCastException, handled by the Throwable catch.
                    JSONObject obj = (JSONObject) jsonArray.get(0);
                    String pl = obj.getString("pl");
                    JSONObject plJson = new JSONObject(pl);
                    String type = plJson.getString("type");
                    // Types other than the two constants are ignored.
                    if (UPGRADE_DATA.equalsIgnoreCase(type)) {
                        onProcessSyncData(plJson);
                    } else if (UPGRADE_RPC.equalsIgnoreCase(type)) {
                        onProcessSyncRpc(plJson);
                    }
                }
            }
        } catch (RpcException e) {
            LoggerFactory.getTraceLogger().error(TAG ,"处理升级信息rpc异常", e);
        } catch (JSONException e ) {
            // Only JSON parse errors also go to the monitor log; other failures are only traced.
            reportParseUpgradeDataException(e);
            LoggerFactory.getTraceLogger().error(TAG ,"处理升级信息json解析异常", e);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG ,"处理升级信息异常", e);
        }
    }

    /**
     * 上报升级json解析异常
     */
    private void reportParseUpgradeDataException(Exception e) {

        LoggerFactory.getTraceLogger().error(TAG, "reportParseUpgradeDataException", e);
        // Monitor event for a sync payload that could not be parsed as expected.
        LoggerUtils.writeUpdateMonitorLog("SYNC-UPGRADE-DATA", "SYNC-DATA-JSON-EXCEPTION", "160526-01", "", "");
    }

    /**
     * 根据升级类型分类上报
     */
    private void reportUpgradeType(int resultStatus, String upgradeVersion) {

        // A notice-type status is counted under both events below, an optional one only under
        // need_upgrade; any other status writes nothing.
        if (ErrMsgConstants.ABOUT_UPDATE_NOTICE == resultStatus) {
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "ever_upgrade", "EVER-UPGRADE-160323", "", "newversion", upgradeVersion);
        }
        if (ErrMsgConstants.ABOUT_UPDATE_NOTICE == resultStatus || ErrMsgConstants.ABOUT_UPDATE_OPTIONAL == resultStatus) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("upgrade_type", "normal_upgrade");
            params.put("newversion", upgradeVersion);
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "need_upgrade", "ALL-NEED-UPGRADE-160323", "", params);
        }
    }

    /**
     * 上报sync拉取rpc返回数据内容非法关键字段为空
     */
    private void reprortRPCDataIsInValid() {

        LoggerFactory.getTraceLogger().debug(TAG, "reprortRPCDataIsInValid()");
        // Monitor event for an RPC response that failed UpdateUtils.checkRPCDataIsValid.
        LoggerUtils.writeUpdateMonitorLog("RPC-UPGRADE-DATA", "SYNC-RPC-RES-KEY-DATA-NULL", "160526-03", "", "");

    }

    /**
     * 上报sync下发数据关键字段为空
     */
    private void reprortSyncDataIsInValid() {

        LoggerFactory.getTraceLogger().debug(TAG, "reprortDataIsInValid");
        // Monitor event for inline sync data that failed UpdateUtils.checkSyncDataIsValid.
        LoggerUtils.writeUpdateMonitorLog("SYNC-UPGRADE-DATA", "SYNC-DATA-KEY-DATA-NULL", "160526-02", "", "");
    }

    /**
     * 更新sync下发的升级信息
     */
    private void updateSyncDataInfo(UpgradeSyncInfo upgradeSyncInfo) {

        UpdateServices services = getUpdateServices();
        if (upgradeSyncInfo != null) {
            int noNeedType = ErrMsgConstants.ABOUT_UPDATE_NONEED;
            reportUpgradeType(upgradeSyncInfo.resultStatus, upgradeSyncInfo.upgradeVersion);

            LoggerFactory.getTraceLogger().debug(TAG, "UPDATE args upgradeSyncInfo = " + upgradeSyncInfo.toString());
            // Store the info, then schedule the dialog attempt that reads it.
            services.update(upgradeSyncInfo);

            //判断是否可以弹升级dialog
            upgradeNowIfComformCondition();
        }
    }

    /**
     * 当满足弹升级dialog的条件立刻弹升级dialog
     *
     */
    private void upgradeNowIfComformCondition() {
        // Fetched through LauncherApplicationAgent, while the RPC and UpdateServices lookups go
        // through AlipayApplication.
        final MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        TaskScheduleService mTaskScheduleService = (TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
        // Runs on the normal executor; tryToAlertUpdateDialog decides whether a dialog is actually
        // shown.
        mTaskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {
                LoggerFactory.getTraceLogger().debug(TAG , "upgradeNowIfComformCondition()");
                UpdateAlertHelper.getInstance(microApplicationContext).tryToAlertUpdateDialog();
            }
        });
    }

    /**
     * 注册全局登录uid类型升级sync
     */
    public void registGlobalUidUpgradeSync() {
        registerUpgradeSync(UID_BIZTYPE_G);
    }

    /**
     * 注册全局utdid类型升级sync
     */
    public void registGlobalUtdidUpgradeSync() {
        registerUpgradeSync(UTDID_BIZTYPE_G);
    }

    /**
     * 注册uid类型升级sync
     */
    public void registUidUpgradeSync() {
        registerUpgradeSync(UID_BIZTYPE);
    }

    /**
     * 注册4种类型升级的sync
     */
    public void registUpgradeSync() {
        //注册utdid类型升级sync
        registUtdidUpgradeSync();
        //注册uid类型升级sync
        registUidUpgradeSync();

        //注册全局utdid类型升级sync
        registGlobalUtdidUpgradeSync();
        //注册全局登录uid类型升级sync
        registGlobalUidUpgradeSync();

    }

    /**
     * 注册utdid类型升级sync
     */
    public void registUtdidUpgradeSync() {
        registerUpgradeSync(UTDID_BIZTYPE);
    }

    /**
     * 注册升级sync
     * @param biztype sync业务类型
     */
    public void registerUpgradeSync(String biztype) {
        // Each biztype registers inside its own try, so a failure for one is logged and does not
        // stop registUpgradeSync from registering the others.
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "init registUpgradeSync：" + biztype);
            final MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            //sync通道注册升级消息
            final LongLinkSyncService syncService = (LongLinkSyncService) microApplicationContext.findServiceByInterface(LongLinkSyncService.class.getName());
            // The biz is registered on the channel before its callback is attached.
            syncService.registerBiz(biztype);
            syncService.registerBizCallback(biztype, new ISyncCallback() {
                @Override
                public void onReceiveMessage(final SyncMessage syncMessage) {

                    // Runs on the thread that delivers the sync callback; only this quick
                    // pre-check happens there, while parsing, delay and RPC are moved to the
                    // executor.
                    boolean needDropUpgradeSync = onPreCheckUpgradeMessage(microApplicationContext, syncService, syncMessage, biztype);
                    if (needDropUpgradeSync) {
                        //在升级静默期，只上报sync不处理，丢弃该sync
                        LoggerFactory.getTraceLogger().debug(TAG, "在升级静默期，丢弃该条sync消息：" + biztype);
                        return;
                    } else {
                        // Logged only for messages past the quiet-period check, so comparing with
                        // sync_arrived shows how many were dropped.
                        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "sync_arrived_not_in_silent", "UPGRADE-SYNC-ARRIVE-NOT-SILENT-0518-02", biztype, "", "");
                    }

                    TaskScheduleService mTaskScheduleService = (TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
                    mTaskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                        @Override
                        public void run() {
                            LoggerFactory.getTraceLogger().debug(TAG, "开始处理升级sync消息: " + biztype);
                            onProcessUpgradeMessage(syncMessage);
                        }
                    });

                }
                // Sync commands for these biztypes are ignored.
                @Override
                public void onReceiveCommand(SyncCommand syncCommand) {

                }
            });
            LoggerFactory.getTraceLogger().debug(TAG, "升级sync注册逻辑执行完毕：" + biztype);
        } catch (Throwable throwable) {
            // Errors are logged and swallowed; the caller is not told that registration failed.
            LoggerFactory.getTraceLogger().error(TAG, "registUpgradeSync error: " + biztype, throwable);
        }
    }
}
