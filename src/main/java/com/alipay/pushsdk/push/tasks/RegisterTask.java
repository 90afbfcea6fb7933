/*
 * Builds the registration request and sends it on the manager's current connection. The request
 * comes in two forms. One is a JSON object from prepareRegJson, which run wraps in a packet
 * through prepareRegisterPacket. The other is serialized PushInit bytes from the public
 * prepareRegPB. Both add the trigger, close and create times, broadcast id, command type 100 with
 * version 4, and location text, but the JSON form adds the command fields only in amnet mode. run
 * does nothing once pushManager.registered is set, and it needs pushManager.connection to be
 * already set.
 */
package com.alipay.pushsdk.push.tasks;

import android.text.TextUtils;

import com.alipay.pushcore.biz.link.PushInit;
import com.alipay.pushsdk.data.PubMsgRecord;
import com.alipay.pushsdk.push.PushAppInfo;
import com.alipay.pushsdk.push.PushConnectConfig;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.connection.PushCtrlConfiguration;
import com.alipay.pushsdk.push.lbs.PushLBSHelper;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packet.PacketFactory;
import com.alipay.pushsdk.push.packetListener.PacketListenerDispatcher;
import com.alipay.pushsdk.util.DataHelper;
import com.alipay.pushsdk.util.NotificationUtils;
import com.alipay.pushsdk.util.PushPreferences;
import com.alipay.pushsdk.util.PushUtil;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONObject;

public class RegisterTask implements Runnable {

    /**
     * Source of the context, connection, user id, trigger and timing values read while building
     * and sending the request.
     */
    final PushManager pushManager;

    public RegisterTask(PushManager pushManager) {
        super();
        this.pushManager = pushManager;
    }

    /**
     * Adds fields only in amnet mode; commandType 100 and commandVersion 4 match the values
     * prepareRegPB always sets.
     */
    private static void addAmnetParams(final JSONObject object, PushManager pushManager) throws Exception {
        if (PushConnectConfig.getInstance().useAmnet) {
            object.put("commandType", 100); // 唯一的注册类型
            object.put("commandVersion", 4); // 唯一的注册版本
            String lastBroadcastId = new PubMsgRecord(pushManager.context).getLastBroadcastId();
            LogUtil.d("maxMsgId " + lastBroadcastId); // 最新的广播消息id
            object.put("lastBroadcastId", lastBroadcastId);
        }
    }

    /**
     * Exceptions propagate, and prepareRegJson catches them separately so a location failure
     * leaves out only lbsInfo.
     */
    private static void addLBSInfo(PushManager pushManager, JSONObject allObj) throws Exception {
        PushLBSHelper pushLBSHelper = new PushLBSHelper(pushManager.context);
        String LBSInfo = pushLBSHelper.getLocationString();
        LogUtil.d("RegisterTask() locationString=" + LBSInfo);

        allObj.put("lbsInfo", LBSInfo);
    }

    /**
     * Handles its own errors, so on failure init.lbsInfo is left as it was and building continues.
     */
    public static void addLBSInfoPB(PushManager pushManager, PushInit init) {
        try {
            PushLBSHelper pushLBSHelper = new PushLBSHelper(pushManager.context);
            String LBSInfo = pushLBSHelper.getLocationString();
            LogUtil.d("RegisterTask() locationString=" + LBSInfo);

            init.lbsInfo = LBSInfo;
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
    }

    /**
     * Returns a fixed id for each of two exact package names; any other or null package returns
     * the appId argument unchanged.
     */
    public static String getAppID(String appId, String packageName) {
        String strAppid = appId;

        if (packageName != null && packageName.equals("com.eg.android.AlipayGphoneRC")) {
            strAppid = "alipayclient-rc";
        } else if (packageName != null && packageName.equals("com.eg.android.AlipayGphone")) {
            strAppid = "alipayclient";
        }

        return strAppid;
    }

    /**
     * The base object comes from DataHelper and differs by amnet mode. Any exception after that,
     * including a null userId, is logged, and the object is returned filled only up to the failing
     * step.
     */
    public static JSONObject prepareRegJson(final PushManager pushManager) {
        LogUtil.d("prepareRegJson start");
        DataHelper dataHelper = new DataHelper(pushManager.context);

        JSONObject allObj = null;
        if (PushConnectConfig.getInstance().useAmnet) {
            allObj = dataHelper.buildAmnetJson();
        } else {
            allObj = dataHelper.buildLegacyJson();
        }

        try {

            // userId为空时上报空字符串
            if (pushManager.userId.length() > 0) {
                allObj.put("userId", pushManager.userId);
            } else {
                allObj.put("userId", "");
            }

            allObj.put("appId",
                getAppID("", pushManager.context.getPackageName()));
            allObj.put("trigger", pushManager.getTrigger());

            // 不同的长连接版本参数不同
            addAmnetParams(allObj, pushManager);

            // 上一次断开的时间
            long preClose = pushManager.getPreClose();
            // 本次的注册时间
            long curCreate = pushManager.getCurCreate();
            // Gap in whole seconds, used only in the log line; for example preClose 1000 and
            // curCreate 61000 give 60.
            long delTime = (curCreate - preClose) / 1000;
            allObj.put("curCreate", curCreate);
            allObj.put("preClose", preClose);

            try {
                addLBSInfo(pushManager, allObj);
            } catch (Exception e) {
                LogUtil.printErr(e);
            }
            LogUtil.d("RegisterTask() registration userId:" + allObj.getString("userId") + ", delTime=" + delTime + "all:" + allObj.toString());

        } catch (Exception e) {
            LogUtil.printErr(e);
        } // end try
        return allObj;
    }

    /**
     * Returns null when the manager or its context is null, or when any step before serialization
     * throws.
     */
    public static byte[] prepareRegPB(PushManager pushManager) {
        if (pushManager == null) {
            LogUtil.d("prepareRegPB pushManager is null");
            return null;
        }
        if (pushManager.context == null) {
            LogUtil.d("prepareRegPB pushManager context is null");
            return null;
        }
        LogUtil.d("prepareRegPB start");
        PushInit pushInit = new PushInit();

        byte[] bytes = null;
        try {

            // appId
            pushInit.appId = PushUtil.getClientType(pushManager.context);

            // mspTid
            PushAppInfo pushAppInfo = new PushAppInfo(pushManager.context);
            pushInit.mspTid = pushAppInfo.getMspTid();

            // 类型和版本
            pushInit.commandType = 100;
            pushInit.commandVersion = 4;

            // LastBroadcastId
            PubMsgRecord pubMsgRecord = new PubMsgRecord(pushManager.context);
            pushInit.lastBroadcastId = pubMsgRecord.getLastBroadcastId();

            // mobile 状态
            pushInit.mobileStatus = DataHelper
                .getMobileStatus(pushManager.context);
            pushInit.pushVersion = PushCtrlConfiguration.getVersion();
            // 上报记录的ippInfo，上报后本地清空
            PushPreferences userPrefs = PushPreferences
                .getInstance(pushManager.context);
            // Any stored ippInfo is copied into the message and the preference is overwritten
            // right away, before serialization, so the value goes out in only one request.
            String ippInfo = userPrefs.getString8("push_ipp_by");
            if (!TextUtils.isEmpty(ippInfo)) {
                pushInit.ippInfo = ippInfo;
                // 清理掉
                userPrefs.putString3("push_ipp_by", "");
            }

            // Connection State
            long preClose = pushManager.getPreClose();
            long curCreate = pushManager.getCurCreate();
            pushInit.preClose = preClose;
            pushInit.curCreate = curCreate;

            // trigger
            pushInit.trigger = pushManager.getTrigger();

            // 通知开关
            String pushSwitch = String.valueOf(NotificationUtils
                .isNotificationEnabled());
            pushInit.pushSwitch = pushSwitch;

            addLBSInfoPB(pushManager, pushInit);
            String lastDeviceToken = PushPreferences.getInstance(pushManager.context).
                getString8("lastDeviceToken");
            // Added only when a previous token was saved; otherwise the field is left unset.
            if (!TextUtils.isEmpty(lastDeviceToken)) {
                pushInit.lastDeviceToken = lastDeviceToken;
            } else {
                LogUtil.d("prepareRegPB last deviceToken is null or empty");
            }
            StringBuilder stringBuilder = new StringBuilder("prepareRegPB PushInit{");
            stringBuilder.append("mspTid='").append(pushInit.mspTid).append('\'');
            stringBuilder.append(", pushVersion='").append(pushInit.pushVersion).append('\'');
            stringBuilder.append(", appId='").append(pushInit.appId).append('\'');
            stringBuilder.append(", trigger='").append(pushInit.trigger).append('\'');
            stringBuilder.append(", lastBroadcastId='").append(pushInit.lastBroadcastId).append('\'');
            stringBuilder.append(", lbsInfo='").append(pushInit.lbsInfo).append('\'');
            stringBuilder.append(", ippInfo='").append(pushInit.ippInfo).append('\'');
            stringBuilder.append(", lastDeviceToken='").append(pushInit.lastDeviceToken).append('\'');
            stringBuilder.append(", mobileStatus=").append(pushInit.mobileStatus);
            stringBuilder.append(", commandType=").append(pushInit.commandType);
            stringBuilder.append(", commandVersion=").append(pushInit.commandVersion);
            stringBuilder.append(", preClose=").append(pushInit.preClose);
            stringBuilder.append(", curCreate=").append(pushInit.curCreate);
            stringBuilder.append(", pushSwitch=").append(pushInit.pushSwitch);
            stringBuilder.append('}');
            LogUtil.d(stringBuilder.toString());

            // Serialized bytes are the method's result; they stay null if anything above threw.
            bytes = pushInit.toByteArray();

            // Nested try so a failure while logging cannot discard bytes that were already built.
            try {
                LogUtil.d("RegisterTask() prepareRegPB registration all init length=" + bytes.length + ", content=" + pushInit.toString());
            } catch (Exception e) {
                LogUtil.printErr(e);
            }

        } catch (Exception e) {
            LogUtil.printErr(e);
        } // end try
        return bytes;

    }

    /**
     * Returns null only if packet creation fails; the JSON content is always built from
     * prepareRegJson.
     */
    private Packet prepareRegisterPacket() {

        Packet pushPacket;
        try {
            pushPacket = PacketFactory.create(PushManager.getPacketType());
            // Type 0 and priority 0 mark this packet for registration; the same values appear
            // nowhere else here.
            pushPacket.setType(0);
            pushPacket.priority = 0;
        } catch (Exception e) {
            LogUtil.printErr(e);
            return null;
        }

        JSONObject jsonObject = prepareRegJson(pushManager);
        pushPacket.setContent(jsonObject.toString());

        return pushPacket;
    }

    @Override
    public void run() {
        LogUtil.d("===== RegisterTask.run()=====");
        // Prevents sending a second registration once the manager is marked registered.
        if (pushManager.registered) {
            LogUtil.d("Account registered already");
            return;
        }
        Packet pushPacket = prepareRegisterPacket();
        if (pushPacket == null) {
            LogUtil.e("Packet registration  is null");
            return;
        }

        // Register a listener for incoming packet 注册报文接收时的监听器
        pushManager.connection.registerReceiverListener(PacketListenerDispatcher
            .getListener(pushManager));

        // The receiver listener is registered just above, before sending, so a reply arriving
        // right away is dispatched; pushManager.connection must already be set, as ConnectTask
        // does.
        pushManager.connection.sendPacket(pushPacket);
    }

}
