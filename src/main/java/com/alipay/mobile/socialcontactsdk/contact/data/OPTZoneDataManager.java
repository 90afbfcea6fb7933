/*
 * Keeps a per-user cached copy of the friends-tab operation-zone payload in preferences and serves
 * it to callers. Three sources feed the cache: long-link sync messages through
 * responseSyncMessage, a local webview broadcast handled by the receiver field, and an RPC pull
 * that getOPTZoneData starts in the background once the configured interval has passed. Each
 * source keeps the newest copy by comparing ct values with isModelCTGreaterThan. It writes JSON
 * through setOPTZoneDataInternal and then posts an OperationZone_Data change notification so
 * listeners reload. Played-state markers for the animation and the title are stored beside the
 * payload under per-user keys.
 */
package com.alipay.mobile.socialcontactsdk.contact.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcontactsdk.contact.model.OPTZoneDataModel;
import com.alipay.mobilerelation.rpc.ExperienceHallPbRpc;
import com.alipay.mobilerelation.rpc.experiencehall.protobuf.model.MessagePayloadModel;
import com.alipay.mobilerelation.rpc.experiencehall.protobuf.request.GetDisplayProductListReq;
import com.alipay.mobilerelation.rpc.experiencehall.protobuf.result.GetDisplayProductListResult;
import com.squareup.wire.Wire;

public class OPTZoneDataManager {

    /**
     * volatile so that the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile OPTZoneDataManager instance;

    /**
     * Listens for webview data-change broadcasts, whose data extra holds a JSON
     * MessagePayloadModel. Any parse or storage error is logged and the broadcast is dropped.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SocialLogger.info("SocialSdk_Sdk", "BroadcastReceiver: NEBULANOTIFY_webview_h5_data_change");
            String jsonStr = intent.getStringExtra("data");
            try {
                MessagePayloadModel messagePayloadModel = JSON.parseObject(jsonStr, MessagePayloadModel.class);
                String uid = BaseHelperUtil.obtainUserId();
                MessagePayloadModel localModel = getOPTZoneDataInternal(uid);
                if (localModel == null) {
                    localModel = messagePayloadModel;
                }
                // Only the product list is taken from the broadcast, and only when its ct is at
                // least the cached ct. The other cached fields stay as they are. With nothing
                // cached, the broadcast model is stored whole.
                if (isModelCTGreaterThan(messagePayloadModel, localModel)) {
                    localModel.productBodyList = messagePayloadModel.productBodyList;
                    setOPTZoneDataInternal(localModel, uid);
                    notificationService.notifyChange("OperationZone", "OperationZone_Data", null, null, 0, null);
                }
            } catch (Exception e) {
                SocialLogger.error("SocialSdk_Sdk", e);
            }
        }
    };

    /**
     * Field initializers, including notificationService and longLinkSyncService declared below,
     * run before this body, so both services are already looked up when the receiver is
     * registered.
     */
    private OPTZoneDataManager() {
        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).registerReceiver(notificationReceiver,
                new IntentFilter("NEBULANOTIFY_webview_h5_data_change"));
    }

    private DataSetNotificationService notificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
            DataSetNotificationService.class.getName());

    /**
     * The unlocked check skips the monitor after the first call, and the locked check stops two
     * racing threads from each building an instance and registering a second receiver.
     */
    public static OPTZoneDataManager getInstance() {
        if (instance == null) {
            synchronized (OPTZoneDataManager.class) {
                if (instance == null) {
                    instance = new OPTZoneDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached snapshot at once and never waits for the network. When the pull interval
     * has elapsed, an RPC refresh runs on the urgent executor, and its result reaches callers
     * later through the OperationZone_Data notification rather than through this return value. The
     * result is null when the switch is off or nothing is cached.
     */
    public OPTZoneDataModel getOPTZoneData() {
        if (!isConfigEnable()) {
            return null;
        }

        String uid = BaseHelperUtil.obtainUserId();

        MessagePayloadModel model = getOPTZoneDataInternal(uid);
        if (isPullTimeReady()) {
            ThreadExecutorUtil.acquireUrgentExecutor().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            refreshOPTZoneDataByRPC();
                        }
                    });
        }

        if (model == null) {  // model为空直接返回
            return null;
        }

        // Play flags are computed at read time from the current user's stored markers, so they
        // change as soon as markAnimationAsPlayed or markOptTitlePlayed run.
        OPTZoneDataModel optZoneDataModel = new OPTZoneDataModel();
        optZoneDataModel.messageModel = model;
        optZoneDataModel.isAnimationPlayed = isAnimationPlayed(model);
        optZoneDataModel.isOpTitlePlayed = isOpTitlePlayed(model);
        return optZoneDataModel;
    }

    private boolean isConfigEnable() {
        boolean isOpen = false;
        isOpen = SocialConfigManager.getInstance().getBoolean("OPT_Zone_IsEnable", false);
        SocialLogger.info("SocialSdk_Sdk", "开关OPT_Zone_IsEnable: " + isOpen);
        return isOpen;
    }

    /**
     * The configured interval is in seconds and the stored pull time is in milliseconds. With the
     * default, 604800 s becomes 604800000 ms, which is seven days. A user who has never pulled has
     * lastPullTime 0, so the gap is the whole current time and a pull is due. Math.abs makes a
     * stored time in the future, such as after the clock was set back, count by its distance as
     * well.
     */
    private boolean isPullTimeReady() {
        boolean isReady = true;
        long rpcPullInterval = SocialConfigManager.getInstance().getLong("OPT_Zone_RpcPullInterval", 604800L);
        long lastPullTime = SocialPreferenceManager.getLong(5, composeKey("OPT_Zone_LastPullTime", BaseHelperUtil.obtainUserId()), 0L);
        boolean pullInterval = Math.abs(System.currentTimeMillis() - lastPullTime) >= rpcPullInterval * 1000L;
        if (!pullInterval) {
            isReady = false;
            SocialLogger.info("SocialSdk_Sdk", "RPC 补偿体验馆数据未到时间间隔阈值");
        }
        return isReady;
    }

    /**
     * The key is OperationZone_<bizConf>_<uid>, the same key isAnimationPlayed reads using the
     * model's businessId, so the caller's value must match that businessId to take effect.
     */
    public void markAnimationAsPlayed(String bizConf) {
        if (bizConf != null) {
            SocialPreferenceManager.applyBoolean(5, composeKey(composeKey("OperationZone", bizConf), BaseHelperUtil.obtainUserId()), true);
        }
    }

    /**
     * Only the latest opId is kept. isOpTitlePlayed compares against this single value, so marking
     * a new opId makes any earlier one count as unplayed again.
     */
    public void markOptTitlePlayed(String opId) {
        if (opId != null) {
            SocialPreferenceManager.applyString(5, composeKey(composeKey("OperationZone", "OpId"), BaseHelperUtil.obtainUserId()), opId);
        }
    }

    /**
     * msgData is a JSON array whose items carry a Base64 protobuf payload under "pl", decoded with
     * Wire. Only the item with the newest ct is acted on. For opType 01 it is stored for
     * message.userId and listeners are notified. For 02 the RPC refresh runs synchronously on this
     * thread. Any other type is ignored.
     */
    public void responseSyncMessage(SyncMessage message) {
        SocialLogger.info("SocialSdk_Sdk", "OPTZoneSync:接收sync消息");
        final Wire wire = new Wire();
        try {
            JSONArray array = JSONArray.parseArray(message.msgData);
            MessagePayloadModel latestModel = null;
            // keep the model with the newest ct
            for (int i = 0, len = array.size(); i < len; i++) {
                JSONObject object = array.getJSONObject(i);
                byte[] decodeBytes = Base64.decode(object.getString("pl"), 0);
                MessagePayloadModel model = wire.parseFrom(decodeBytes, MessagePayloadModel.class);

                // Because the comparison is >=, a later item with equal ct replaces an earlier
                // one. An item without a ct never replaces the first one kept.
                if (latestModel == null || isModelCTGreaterThan(model, latestModel)) {
                    latestModel = model;
                }
            }
            if (latestModel != null) {
                if ("01".equals(latestModel.opType)) {
                    setOPTZoneDataInternal(latestModel, message.userId);
                    notificationService.notifyChange("OperationZone", "OperationZone_Data", null, null, 0, null);
                } else if ("02".equals(latestModel.opType)) {
                    refreshOPTZoneDataByRPC();
                }
            }
        } catch (Exception e) {
            SocialLogger.error("SocialSdk_Sdk", e);
        }
        // This sits outside the try, so receipt is reported even when parsing or storing failed.
        longLinkSyncService.reportMsgReceived(message.userId, message.biz, message.id);
        SocialLogger.debug("SocialSdk_Sdk", "OPTZoneSync:报告sync收到" + message.biz + message.id);
    }

    /**
     * Returns true when left has a ct and right has none, or when left.ct >= right.ct. It returns
     * false whenever left or its ct is null. Examples: 100 vs 100 gives true, 99 vs 100 gives
     * false, 100 vs null gives true.
     */
    private boolean isModelCTGreaterThan(MessagePayloadModel leftModel, MessagePayloadModel rightModel) {
        boolean result = false;
        if (leftModel != null && leftModel.ct != null) {
            SocialLogger.info("SocialSdk_Sdk", "leftModel CT: " + leftModel.ct);
            if (rightModel != null && rightModel.ct != null) {
                SocialLogger.info("SocialSdk_Sdk", "rightModel CT: " + rightModel.ct);
                result = leftModel.ct >= rightModel.ct;
            } else {
                result = true;
            }
        }

        return result;
    }

    private final LongLinkSyncService longLinkSyncService = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
            LongLinkSyncService.class.getName());

    /**
     * The last pull time is stamped on success and on resultCode 400 only. Other failures and an
     * RpcException leave it unchanged, so the next getOPTZoneData call tries again. The reply is
     * stored only when nothing is cached or its ct is at least the cached ct.
     */
    private void refreshOPTZoneDataByRPC() {
        final String uid = BaseHelperUtil.obtainUserId();
        SocialLogger.info("SocialSdk_Sdk", "通过 RPC 补偿体验馆数据");
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        ExperienceHallPbRpc rpc = rpcService.getRpcProxy(ExperienceHallPbRpc.class);

        try {
            GetDisplayProductListReq req = new GetDisplayProductListReq();
            GetDisplayProductListResult result = rpc.getDisplayProductList(req);

            if (result.success) {
                SocialLogger.info("SocialSdk_Sdk", "RPC 补偿体验馆数据拉取成功");
                SocialPreferenceManager.applyLong(5, composeKey("OPT_Zone_LastPullTime", uid), System.currentTimeMillis());
                MessagePayloadModel model = getOPTZoneDataInternal(uid);
                if (model == null || isModelCTGreaterThan(result.messageModel, model)) {
                    setOPTZoneDataInternal(result.messageModel, uid);
                    notificationService.notifyChange("OperationZone", "OperationZone_Data", null, null, 0, null);
                } else {
                    SocialLogger.info("SocialSdk_Sdk", "RPC 补偿体验馆数据过时丢弃");
                }
            } else {
                if (400 == result.resultCode) {
                    SocialPreferenceManager.applyLong(5, composeKey("OPT_Zone_LastPullTime", uid), System.currentTimeMillis());
                }
                SocialLogger.error("SocialSdk_Sdk", "RPC 补偿体验馆数据拉取失败：" + result.resultCode + result.resultDesc);
            }
        } catch (RpcException e) {
            SocialLogger.error("SocialSdk_Sdk", e);
        }
    }

    /**
     * Serialized with fastjson under OperationZone_<uid> in preference group 5, overwriting the
     * previous payload. getOPTZoneDataInternal reads back the same key.
     */
    private void setOPTZoneDataInternal(MessagePayloadModel measage, String uid) {
        String content = JSON.toJSONString(measage);
        SocialLogger.info("SocialSdk_Sdk", content);
        SocialPreferenceManager.applyString(5, composeKey("OperationZone", uid), content);
    }

    /**
     * A parse failure is logged and yields null, which callers treat as an empty cache.
     */
    private MessagePayloadModel getOPTZoneDataInternal(String uid) {
        MessagePayloadModel messagePayloadModel = null;
        String text = SocialPreferenceManager.getString(5, composeKey("OperationZone", uid), null);
        try {
            messagePayloadModel = JSON.parseObject(text, MessagePayloadModel.class);
        } catch (Exception e) {
            SocialLogger.error("SocialSdk_Sdk", e);
        }
        return messagePayloadModel;
    }

    private String composeKey(String prefix, String suffix) {
        return prefix + "_" + suffix;
    }

    /**
     * Defaults to played when bizConf or businessId is missing, so such a payload never asks for
     * the animation.
     */
    private boolean isAnimationPlayed(MessagePayloadModel model) {
        boolean playedState = true;
        if (model.bizConf != null && model.bizConf.businessId != null) {
            String bizConf = model.bizConf.businessId;
            playedState = SocialPreferenceManager.getBoolean(5, composeKey(composeKey("OperationZone", bizConf), BaseHelperUtil.obtainUserId()), false);
        } else {
            SocialLogger.info("SocialSdk_Sdk", "bizConf或businessId为空");
        }
        return playedState;
    }

    /**
     * Defaults to played when bizConf or opId is missing. Otherwise it is true only when opId
     * equals the single value last stored by markOptTitlePlayed.
     */
    private boolean isOpTitlePlayed(MessagePayloadModel model) {
        boolean playedState = true;
        if (model.bizConf != null && model.bizConf.opId != null) {
            String opId = model.bizConf.opId;
            String lastOpId = SocialPreferenceManager.getString(5, composeKey(composeKey("OperationZone", "OpId"), BaseHelperUtil.obtainUserId()), null);
            playedState = TextUtils.equals(opId, lastOpId);
        } else {
            SocialLogger.info("SocialSdk_Sdk", "bizConf或opId为空");
        }
        return playedState;
    }

}
