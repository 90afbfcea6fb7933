/*
 * Receives long-link sync pushes that carry offline-pay card data and applies them to local
 * storage. onReceiveMessage acknowledges each message to LongLinkSyncService and hands it to a
 * background thread. There, handleCardDataSync parses msgData as a JSON array whose elements each
 * hold a Base64-encoded "pl" payload. Each decoded payload names an action. An update turns the
 * payload into a UnifyCardData and saves it only when isNeedRefreshCache accepts it. A remove
 * deletes the stored card identified by cardType and cardNo.
 */
package com.alipay.android.phone.offlinepay.gencode.sync;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.offlinepay.exception.OfflinePayException;
import com.alipay.android.phone.offlinepay.generate.model.CardDataJsonModel;
import com.alipay.android.phone.offlinepay.generate.model.UnifyCardData;
import com.alipay.android.phone.offlinepay.generate.model.UnifyCardIdentify;
import com.alipay.android.phone.offlinepay.log.LogUtils;
import com.alipay.android.phone.offlinepay.pipeline.SpmUtil;
import com.alipay.android.phone.offlinepay.protocol.ProtocolFactory;
import com.alipay.android.phone.offlinepay.rpc.res.OfflineDataInfo;
import com.alipay.android.phone.offlinepay.storage.UnifyCardDataStorage;
import com.alipay.android.phone.offlinepay.util.Base64;
import com.alipay.android.phone.offlinepay.util.BroadcastUtil;
import com.alipay.android.phone.offlinepay.util.CommonUtils;
import com.alipay.mobile.common.misc.ExtStringUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

/**
 * Holds no state, so each message is handled on its own and every storage helper is created per
 * call.
 */
public class OfflinepaySyncCardDataServiceImpl implements ISyncCallback {
    public static final String TAG = "offlinecode.cache";

    @Override
    public void onReceiveMessage(final SyncMessage syncMessage) {

        // The sync service is looked up on every message. Receipt is reported on the callback
        // thread before any parsing, so a message is acknowledged even if its payload later fails
        // to parse.
        LongLinkSyncService mHaSyncService = (LongLinkSyncService) AlipayApplication
            .getInstance().getMicroApplicationContext()
            .getExtServiceByInterface(LongLinkSyncService.class.getName());

        mHaSyncService.reportMsgReceived(syncMessage);

        // Parsing, storage access and broadcasts run off the callback thread; the Runnable
        // captures the final syncMessage.
        CommonUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                handleCardDataSync(syncMessage);
            }
        });

    }

    @Override
    public void onReceiveCommand(SyncCommand syncCommand) {
        //reserve
    }

    /**
     * 入口方法，处理消息的源头
     * @param syncMessage
     */
    private void handleCardDataSync(SyncMessage syncMessage) {

        LogUtils.info(TAG, "id:" + syncMessage.id);
        LogUtils.info(TAG, "biz:" + syncMessage.biz);
        LogUtils.info(TAG, "msgdata:" + syncMessage.msgData);

        Application context = AlipayApplication.getInstance().getApplicationContext();

        // msgData must be a JSON array such as [{"pl":"..."},{"pl":"..."}]. A null or non-array
        // string fails either in parseArray or at size(), and the outer catch logs it with nothing
        // applied.
        String msgData = syncMessage.msgData;
        try {
            JSONArray jsonArray = JSONObject.parseArray(msgData);
            LogUtils.info(TAG, "get sync object number:" + jsonArray.size());

            // Elements are handled in order and earlier ones stay applied. A null or non-object
            // element returns and stops the rest of the batch, so for [valid, 5, valid] only the
            // first element is processed.
            for (Object object : jsonArray) {
                /**
                 * 逐个解析消息里面的动作
                 */
                if (object == null || !(object instanceof JSONObject)) {
                    LogUtils.error(TAG, "parse syncMessage error!");
                    return;
                } else {
                    /**
                     * 取出pl部分并且转换为字符串
                     * 再用fastjson 解析一次，得到需要的字段
                     */
                    JSONObject jsonObject = getSyncDataJsonObject((JSONObject) object);
                    String action = jsonObject.getString("action");
                    // A missing or empty action also ends the whole batch, not just this element.
                    if (ExtStringUtil.isEmpty(action)) {
                        LogUtils.error(TAG, "sync action is blank");
                        return;
                    }

                    switch (action) {
                    /**
                     * 更新卡数据
                     */
                    case "CARD_DATA_UPDATE":
                        doCardDataUpdate(jsonObject, context);
                        break;

                    /**
                     * 删除卡数据
                     */
                    case "CARD_DATA_REMOVE":
                        doCardDataRemove(jsonObject, context);
                        break;

                    // Unknown actions are only logged, and the loop goes on to the next element.
                    default:
                        LogUtils.error(TAG, "sync action illegal! receive a sync action:" + action);
                        break;
                    }

                }

            }
        } catch (Exception e) {
            LogUtils.info(TAG, "parse msgdata exception!" + e);
        }

    }

    /**
     * src的格式是
     * {"pl" : "BASE64后的字符串源文"}
     * 需要将pl取出并用base64解码再转换后的json串，转成json对象
     * @param src
     * @return
     */
    private JSONObject getSyncDataJsonObject(JSONObject src) {
        String pl = src.getString("pl");

        // The decoded bytes become a String in the platform default charset, and that text is
        // parsed a second time as a JSON object. A payload that is not a JSON object throws, and
        // handleCardDataSync catches it.
        String syncDataJsonStr = new String(Base64.decodeFast(pl));
        LogUtils.info(TAG, "syncDataJsonStr:" + syncDataJsonStr);

        JSONObject syncDataJson = JSONObject.parseObject(syncDataJsonStr);
        LogUtils.info(TAG, "syncDataJson:" + syncDataJson);

        return syncDataJson;
    }

    /**
     * 删除卡数据，用于删除缓存
     * @param jsonObject
     * @param context
     */
    private void doCardDataRemove(JSONObject jsonObject, Context context) {
        String cardNo = jsonObject.getString("cardNo");
        String cardType = jsonObject.getString("cardType");

        // The exposure event is sent for every remove payload, before any field check.
        SpmUtil.exposure(context, "syncRemove",
            new UnifyCardIdentify(cardType, cardNo).getJsonIdentify(),
            "a56.b5664.c12436.d22791");

        if (ExtStringUtil.isEmpty(cardNo) || ExtStringUtil.isEmpty(cardType)) {
            LogUtils.info(TAG, "do card data remove error, card no = " + cardNo + ", cardType = "
                               + cardType);
        }

        UnifyCardIdentify cardIdentify = new UnifyCardIdentify(cardType, cardNo);
        UnifyCardDataStorage cardDataStorage = new UnifyCardDataStorage();
        cardDataStorage.deleteCardData(context, cardIdentify);
    }

    /**
     * 更新卡数据
     * @param jsonObject
     * @param context
     */
    private void doCardDataUpdate(JSONObject jsonObject, Context context) {
        // Exposure is sent before the cache check, so updates that are later rejected are still
        // reported. A null jsonObject throws here, and the exception is caught in
        // handleCardDataSync.
        SpmUtil.exposure(context, "syncUpdate",
            new UnifyCardIdentify(jsonObject.getString("cardType"), jsonObject.getString("cardNo"))
                .getJsonIdentify(), "a56.b5664.c12436.d22790");

        UnifyCardData unifyCardData = convertSyncDataToCardData(jsonObject);

        // Only an accepted update triggers the on-site pay notification and the save, and the
        // notification is sent before the data is written.
        if (isNeedRefreshCache(unifyCardData, context)) {
            BroadcastUtil.openOnsitePayNotifyIfNeeded(context, unifyCardData);

            UnifyCardDataStorage unifyCardDataStorage = new UnifyCardDataStorage();
            unifyCardDataStorage.saveCardData(context, unifyCardData, true);
        }

    }

    /**
     * 将同步过来的json数据转换为卡数据
     * @param jsonObject
     * @return
     */
    private UnifyCardData convertSyncDataToCardData(JSONObject jsonObject) {
        if (jsonObject == null) {
            LogUtils.info(TAG, "do convert sync data error, sync data json is null!");
            return null;
        }

        UnifyCardData cardData = new UnifyCardData();

        // The whole payload is bound to CardDataJsonModel. Then offlineDataInfo is bound again on
        // its own as OfflineDataInfo and written over the model's field. A payload without
        // offlineDataInfo makes getJSONObject return null, and the toJSONString call throws.
        CardDataJsonModel jsonModel = JSONObject.parseObject(jsonObject.toJSONString(),
            CardDataJsonModel.class);

        OfflineDataInfo offlineData = JSONObject.parseObject(jsonObject.getJSONObject("offlineDataInfo").toJSONString(),
            OfflineDataInfo.class);
        jsonModel.offlineDataInfo = offlineData;
        // The card data is stored as the re-serialized model JSON string.
        cardData.setCardData(JSONObject.toJSONString(jsonModel));
        return cardData;
    }

    /**
     * 判断是否需要刷新缓存，只有之前没有缓存或者之前缓存的数据时间戳不比推送的新时才会刷新
     * 若发现服务端推送过来的签名类型，客户端无法处理则丢弃
     * @param unifyCardData
     * @param context
     */
    private boolean isNeedRefreshCache(UnifyCardData unifyCardData, Context context) {
        // Any exception in this block, including one from a null unifyCardData, is caught below
        // and means no refresh.
        try {
            UnifyCardIdentify cardIdentify = new UnifyCardIdentify(unifyCardData.getCardType(),
                unifyCardData.getCardNo());
            UnifyCardDataStorage cardDataStorage = new UnifyCardDataStorage();
            UnifyCardData currentUnifyCardData = cardDataStorage.getCardData(context, cardIdentify);

            // Only a strictly newer stored timestamp blocks the update. A stored 100 against a
            // pushed 100 refreshes, while a stored 101 against a pushed 100 is skipped. When no
            // card is stored, the check passes.
            if (currentUnifyCardData != null
                && currentUnifyCardData.getTimestamp() > unifyCardData.getTimestamp()) {
                LogUtils.error(TAG, "no need to refresh sync!");
                return false;
            }

            try {
                boolean useScript = unifyCardData.getOfflineData().useScript;
                // This call acts as a check. It throws OfflinePayException when the pushed cert
                // type with this useScript flag has no code protocol, and that rejects the update.
                ProtocolFactory.getCodeProtocol(unifyCardData.getCertType(), useScript);

                return true;
            } catch (OfflinePayException e) {
                // 此处catch住错误码，因为如果服务端推过来一个无法处理的证书类型，直接丢弃
                LogUtils.info(TAG, "get sync data but cannot handle certservicetype");
                return false;
            }

        } catch (Exception e) {
            LogUtils.error(TAG, "verify isNeedRefreshCache error!");
            LogUtils.error(TAG, e);
        }

        return false;
    }

}
