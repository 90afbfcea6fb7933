/*
 * Reports a menu operation on a feed card to the server over the long-link sync channel.
 * handleMenuOp copies the operation, the dislike value, the card's client id and business number,
 * two log monitor fields and the content ids, types and source into a FeedsCardMenuSyncUpPayload.
 * It then serializes the payload with fastjson as the data of a SyncUpMessage and passes it to
 * LongLinkSyncService when that service is found. Any exception is logged and swallowed, so
 * callers get no failure signal.
 */
package com.alipay.mobile.friendfeeds.syncup;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.SocialOptionService;

import org.json.JSONObject;

public class FeedsSyncUpHelper {

    public static void handleMenuOp(String operation, String dislike, BaseCard baseCard) {
        // A null card is logged and ignored, and nothing is sent.
        if (baseCard == null) {
            SocialLogger.error("SocialSdk_TimeLineAppApp_FriendFeedSyncUpHelper", "basecard is null return");
            return;
        }
        try {
            // 构造载体
            FeedsCardMenuSyncUpPayload message = new FeedsCardMenuSyncUpPayload();
            message.op = operation;
            message.dislike = dislike;
            message.src = "lfchome";
            message.clientId = baseCard.clientCardId;
            message.bn = baseCard.bizNo;
            
            // With no template data both log monitor fields stay null; optString returns a default
            // instead of throwing when a key is absent.
            JSONObject jsonObject = baseCard.getTemplateDataJsonObj();
            if (jsonObject != null) {
                message.bzLM = jsonObject.optString("bizLogMonitor");
                message.dtLM = jsonObject.optString("dtLogMonitor");
            }
            message.conIds = baseCard.getContentIds();
            message.conTps = baseCard.getContentTypes();
            message.conScs = baseCard.getContentSource();

            // 消息体
            SyncUpMessage syncMsg = new SyncUpMessage();
            syncMsg.sendTime = 0;
            syncMsg.expireTime = 0;
            SocialOptionService socialService = (SocialOptionService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialOptionService.class.getName());
            // Without SocialOptionService the bizId stays unset, but the message is still built
            // and sent.
            if (socialService != null) {
                syncMsg.bizId = "FEED_" + operation + "_" + socialService.generateClientId();
            }
            syncMsg.biz = "UP-UCF-MLFDF";
            syncMsg.msgData = com.alibaba.fastjson.JSONObject.toJSONString(message);
            LongLinkSyncService longLinkSrv = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
            // If the long-link service is not found, the message is dropped without any log.
            if (longLinkSrv != null) {
                longLinkSrv.sendSyncMsg(syncMsg);
            }
        } catch (Exception e) {
            SocialLogger.error("SocialSdk_TimeLineAppApp_FriendFeedSyncUpHelper", e);
        }
    }
}
