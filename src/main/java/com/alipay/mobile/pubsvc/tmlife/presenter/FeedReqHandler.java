/*
 * Carries one dynamics post from the publish service through local storage, the server call and
 * the home page cards. onFeedCreated stores a placeholder message marked sending, shows its card
 * and records the repost payload in per-user preferences. publishFeed sends the content over RPC
 * and keeps the returned detail when it succeeds. onFeedStateUpdate then turns the placeholder
 * into a failed record or replaces it with the server's message. The fields createTime and
 * succFeedDetailInfo carry data between these calls, and the presenter creates a new handler for
 * each post and repost, so that state belongs to a single publish.
 */
package com.alipay.mobile.pubsvc.tmlife.presenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.life.model.bean.TMLifeHomeMsg;
import com.alipay.mobile.personalbase.sender.IFeedReqHandler;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.pubsvc.app.util.AppUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.converter.HomeInfoConverter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.publiccore.biz.service.impl.rpc.tmlife.TmLifeFacade;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsDetailInfo;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsPublishRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsPublishResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeHomeResponse;

import java.util.ArrayList;
import java.util.List;

class FeedReqHandler implements IFeedReqHandler {
    /**
     * Stamped in onFeedCreated and reused by the FAIL branch of onFeedStateUpdate, so the failed
     * record keeps the placeholder's creation time; it stays 0 on a handler whose onFeedCreated
     * never ran.
     */
    long createTime;
    /**
     * Server-side detail of the published post, set only when publishFeed gets a successful
     * result; the SUCCEED branch reads its msgId, so that branch needs a successful publishFeed on
     * this same handler first.
     */
    TmLifeDynamicsDetailInfo succFeedDetailInfo;
    /**
     * Shared presenter that supplies the activity, the RPC service and the message builders.
     */
    final PublishDynamicsPersenter presenter;

    FeedReqHandler(PublishDynamicsPersenter publishDynamicsPersenter) {
        this.presenter = publishDynamicsPersenter;
    }

    /**
     * Receives the client message id (str), the template data (str2) and the payload kept for
     * retries (str3); the message is built with status sending, written to the message DAO and
     * shown as a card before the server has answered.
     */
    public final void onFeedCreated(String str, SocialMediaMessage socialMediaMessage, String str2, String str3, Bundle bundle) {
        LogCatUtil.debug("PublishDynamicsPersenter", "onFeedCreated " + str + "  " + JSON.toJSONString(socialMediaMessage));
        if (socialMediaMessage == null) {
            LogCatUtil.debug("PublishDynamicsPersenter", "param null");
            return;
        }
        // Kept on the instance so a later FAIL update rebuilds the record with the same time.
        this.createTime = System.currentTimeMillis();
        TmLifeDynamicsDetailInfo createDynamicsInfo = PublishDynamicsPersenter.createDynamicsInfo(this.presenter, socialMediaMessage, str, str2, this.createTime);
        TMLifeHomeMsg createMsg = PublishDynamicsPersenter.createMsg(this.presenter, createDynamicsInfo, "sending");
        LogCatUtil.debug("PublishDynamicsPersenter", "createMockMessage " + str + " " + DaoHelper.getTMLifeHomeMsgDao().createMessage(createMsg));
        // The card is built from the same detail info as the stored message, so both share msgId
        // and can later be removed by it.
        BaseCard convertToCard = HomeInfoConverter.toCard(createDynamicsInfo, 1);
        this.presenter.showCard(convertToCard);
        // The pending entry maps client message id to payload, and the retry header later reads
        // these entries back to repost them; without both values nothing is recorded. A failed
        // write is only logged and does not undo the card or the stored message.
        if (str != null && str3 != null) {
            try {
                SharedPreferences prefs = PublishDynamicsPersenter.getPrefs(AppUtil.getUserId());
                prefs.edit().putString(str, str3).commit();
                LogCatUtil.debug("PublishDynamicsPersenter", "savePendingMsg " + str + " " + str3);
            } catch (Exception e) {
                LogCatUtil.error("PublishDynamicsPersenter", e);
            }
        }
    }

    /**
     * Reacts to the final state reported for client message id str; states other than FAIL and
     * SUCCEED are ignored.
     */
    public final void onFeedStateUpdate(String str, SocialMediaMessage gogoPublishMessage, String str2, STATE state, String str3, Bundle bundle) {
        LogCatUtil.debug("PublishDynamicsPersenter", "onFeedStateUpdate " + str + " " + state);
        String c = AppUtil.getUserId();
        TMLifeHomeMsg createMsg;
        boolean createMessage;
        BaseCard convertToCard;
        switch (state) {
            case FAIL:
                // Rebuilds the same detail info with status failed, reusing createTime from
                // onFeedCreated.
                TmLifeDynamicsDetailInfo createDynamicsInfo = PublishDynamicsPersenter.createDynamicsInfo(this.presenter, gogoPublishMessage, str, str2, this.createTime);
                createMsg = PublishDynamicsPersenter.createMsg(this.presenter, createDynamicsInfo, "failed");
                convertToCard = HomeInfoConverter.toCard(createDynamicsInfo, 2);
                PublishDynamicsPersenter publishDynamicsPersenter = this.presenter;
                // The old sending row is deleted before the failed one is created, so only one
                // record per msgId remains, and the sending card is swapped for a failed card;
                // with no user id or a null message nothing is replaced, but the retry header
                // below is still shown.
                if (createMsg != null && convertToCard != null && c != null) {
                    DaoHelper.getTMLifeHomeMsgDao().deleteByMsgId(createMsg.msgId, c);
                    DaoHelper.getTMLifeHomeMsgDao().createMessage(createMsg);
                    publishDynamicsPersenter.removeCard(createMsg.msgId);
                    publishDynamicsPersenter.showCard(convertToCard);
                }
                this.presenter.activity.setPublishRetryVisible(0);
                break;
            case SUCCEED:
                // The placeholder is keyed by the client id str, while the server's own msgId is
                // in succFeedDetailInfo, so the placeholder row and its card are removed first.
                LogCatUtil.debug("PublishDynamicsPersenter", "deleteMsg " + str + " " + DaoHelper.getTMLifeHomeMsgDao().deleteByMsgId(str, c));
                this.presenter.removeCard(str);
                // If a message with the server's msgId is already stored, the method returns here
                // and skips the reload, the pending cleanup and the header check.
                if (DaoHelper.getTMLifeHomeMsgDao().queryByMsgId(this.succFeedDetailInfo.msgId, c) != null) {
                    LogCatUtil.warn("PublishDynamicsPersenter", "no need create realCard" + this.succFeedDetailInfo.msgId);
                    return;
                }
                createMsg = PublishDynamicsPersenter.createMsg(this.presenter, this.succFeedDetailInfo, "succeed");
                createMessage = DaoHelper.getTMLifeHomeMsgDao().createMessage(createMsg);
                // No card is built here; home info is reloaded for the activity's publicId and
                // source instead.
                this.presenter.activity.presenter.loadHomeInfo(this.presenter.activity.publicId, this.presenter.activity.source);
                LogCatUtil.debug("PublishDynamicsPersenter", "mock realCard " + createMessage + " " + this.succFeedDetailInfo.msgId);
                List arrayList = new ArrayList();
                arrayList.add(str);
                // The post no longer needs a retry, so its pending entry is removed; the header
                // check then hides the retry header when no failed entries remain, ignoring ones
                // still sending.
                PublishDynamicsPersenter.deletePendingMsgs(arrayList);
                this.presenter.checkAndRemovePubFailHeaderView(false);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the post and maps the outcome to a status string: succeed, e_retry when no usable
     * response came back (a null response, a null result or a thrown exception), and e_no_retry
     * when the server refused it.
     */
    public final String publishFeed(String str, SocialMediaMessage socialMediaMessage, Bundle bundle) {
        TmLifeDynamicsPublishResponse applyLock;
        LogCatUtil.debug("PublishDynamicsPersenter", "publishFeed " + str);
        if (socialMediaMessage == null) {
            LogCatUtil.warn("PublishDynamicsPersenter", "socialMediaMessage null");
            return null;
        }
        TmLifeFacade tmLifeFacade = this.presenter.rpcService.getRpcProxy(TmLifeFacade.class);
        try {
            TmLifeDynamicsPublishRequest tmLifeDynamicsPublishRequest = new TmLifeDynamicsPublishRequest();
            List buildMediaReqList = PublishDynamicsPersenter.buildMediaReqList(socialMediaMessage);
            // mediaList stays unset for a text-only post, and its emptiness then picks the type.
            // Example: a post with two images gives a JSON array of two entries and type image; a
            // post with none gives type text.
            if (!buildMediaReqList.isEmpty()) {
                tmLifeDynamicsPublishRequest.mediaList = JSON.toJSONString(buildMediaReqList);
            }
            // Written to the shared presenter, so the latest publish decides its value for every
            // handler.
            this.presenter.msgType = TextUtils.isEmpty(tmLifeDynamicsPublishRequest.mediaList) ? PublishDynamicsPersenter.MsgType.TEXT : PublishDynamicsPersenter.MsgType.IMAGE;
            tmLifeDynamicsPublishRequest.msgType = this.presenter.msgType.toString();
            tmLifeDynamicsPublishRequest.content = socialMediaMessage.title;
            tmLifeDynamicsPublishRequest.clientId = str;
            LogCatUtil.debug("PublishDynamicsPersenter", tmLifeDynamicsPublishRequest.msgType + " " + tmLifeDynamicsPublishRequest.content + " " + tmLifeDynamicsPublishRequest.mediaList + " " + tmLifeDynamicsPublishRequest.clientId);
            applyLock = tmLifeFacade.publishMerchantDynamics(tmLifeDynamicsPublishRequest);
        } catch (Exception e) {
            applyLock = null;
            LogCatUtil.error("PublishDynamicsPersenter", "publishFeed", e);
        }
        if (applyLock == null || applyLock.result == null) {
            LogCatUtil.debug("PublishDynamicsPersenter", "publishFeed return null");
            return "e_retry";
        } else if (applyLock.result.success) {
            // Kept for the SUCCEED update, which stores the server's message under this detail's
            // msgId.
            this.succFeedDetailInfo = applyLock.feedDetailInfo;
            PublishDynamicsPersenter publishDynamicsPersenter = this.presenter;
            // The server's remaining daily count is copied into the cached home response, and the
            // cached home info row for this app and user is replaced by deleting and recreating
            // it; if the response, its publish rule or its app info is missing, only a warning is
            // logged and the publish still counts as succeeded.
            int intValue = applyLock.remainingSendTimes;
            TmLifeHomeResponse tmLifeHomeResponse = publishDynamicsPersenter.activity.homeResponse;
            if (tmLifeHomeResponse == null || tmLifeHomeResponse.publishRule == null || tmLifeHomeResponse.appInfo == null) {
                LogCatUtil.warn("PublishDynamicsPersenter", "updateRemainingSendTimes null");
            } else {
                tmLifeHomeResponse.publishRule.dailyDynimacRestCount = intValue;
                DaoHelper.getTMLifeHomeInfoDao().delete(tmLifeHomeResponse.appInfo.appId, AppUtil.getUserId());
                DaoHelper.getTMLifeHomeInfoDao().create(HomeInfoConverter.toHomeInfo(tmLifeHomeResponse));
                LogCatUtil.debug("PublishDynamicsPersenter", "updateRemainingSendTimes " + intValue);
            }
            LogCatUtil.debug("PublishDynamicsPersenter", "publishFeed success " + applyLock.result.resultCode + " " + this.succFeedDetailInfo.msgId);
            return "succeed";
        } else {
            // A refusal that carries a message shows it as a long toast on the UI thread; the
            // activity is checked again inside the runnable because the field can change before it
            // runs.
            if (!TextUtils.isEmpty(applyLock.result.resultMsg)) {
                final String str2 = applyLock.result.resultMsg;
                if (this.presenter.activity != null) {
                    this.presenter.activity.runOnUiThread(new Runnable() {
                        public final void run() {
                            if (FeedReqHandler.this.presenter.activity != null) {
                                Toast.makeText(FeedReqHandler.this.presenter.activity, str2, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    LogCatUtil.debug("PublishDynamicsPersenter", "toast:" + str2);
                }
            }
            LogCatUtil.debug("PublishDynamicsPersenter", "publishFeed fail " + applyLock.result.resultCode + " " + applyLock.result.resultMsg);
            return "e_no_retry";
        }
    }
}
