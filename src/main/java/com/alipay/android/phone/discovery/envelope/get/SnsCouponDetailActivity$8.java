/*
 * Sends a receive request for the crowd, built from the activity's fields, then decides how the
 * answer is handled. If the call throws, showPollingResult gets a null result. A successful answer
 * marked asyncRec and carrying a pollingStrategyVo goes to doPollingStrategy2 on the activity's
 * titleBar, cast to CouponDetailPresenter, together with a CrowdReceiveReqModel holding the same
 * identifiers. Any other answer, including a null or unsuccessful one, goes straight to
 * showPollingResult with the refresh and force flags.
 */
package com.alipay.android.phone.discovery.envelope.get;

import com.alipay.giftprod.biz.crowd.gw.GiftCrowdReceiveService;
import com.alipay.giftprod.biz.crowd.gw.request.GiftCrowdReceiveReq;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.items.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.model2.CrowdReceiveReqModel;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

import java.util.HashMap;

/**
 * Class: SnsCouponDetailActivity$8
 *
 */
public final class SnsCouponDetailActivity$8 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SnsCouponDetailActivity activity;
    final boolean val$force;
    final boolean val$refresh;

    SnsCouponDetailActivity$8(SnsCouponDetailActivity activity, boolean refresh, boolean force) {
        this.activity = activity;
        this.val$refresh = refresh;
        this.val$force = force;
    }

    @Override
    public final void run() {
        GiftCrowdDetailResult result;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GiftCrowdReceiveService rpcProxyService = AlipayServices.getRpcProxy(GiftCrowdReceiveService.class);
        GiftCrowdReceiveReq giftCrowdReceiveReq = new GiftCrowdReceiveReq();
        giftCrowdReceiveReq.crowdNo = this.activity.crowdNo;
        giftCrowdReceiveReq.groupId = this.activity.groupId;
        giftCrowdReceiveReq.receiverUserType = this.activity.chatUserType;
        giftCrowdReceiveReq.prevBiz = this.activity.prevBiz;
        giftCrowdReceiveReq.sign = this.activity.sign;
        giftCrowdReceiveReq.clientMsgID = this.activity.socialCardMsgId;
        giftCrowdReceiveReq.receiverId = this.activity.socialCardToUserId;

        // The extInfo map carries context beside the typed fields. receiverUserType is sent twice,
        // once as a field and once in this map.
        giftCrowdReceiveReq.extInfo = new HashMap<String, String>();

        giftCrowdReceiveReq.extInfo.put("feedId", this.activity.feedId);
        // canLocalMessage is always sent as an empty string.
        giftCrowdReceiveReq.extInfo.put("canLocalMessage", "");
        giftCrowdReceiveReq.extInfo.put("channelName", this.activity.channelName);
        giftCrowdReceiveReq.extInfo.put("communityId", this.activity.communityId);

        giftCrowdReceiveReq.extInfo.put("receiverUserType", this.activity.chatUserType);

        try {
            result = rpcProxyService.receiveCrowd(giftCrowdReceiveReq);
        } catch (Throwable e) {
            RedEnvelopeLogger.debug("SnsCouponDetailActivity", "queryCrowd... finish, no polling, do normal");
            this.activity.showPollingResult(null, this.val$refresh, this.val$force);
            return;
        }
        // All four conditions must hold. For example, success=true and asyncRec=true with a null
        // pollingStrategyVo falls through to showPollingResult with that result.
        if (result != null && result.success && result.asyncRec && result.pollingStrategyVo != null) {
            RedEnvelopeLogger.debug("SnsCouponDetailActivity", "queryCrowd... finish, need to do polling");
            CrowdReceiveReqModel reqModel = new CrowdReceiveReqModel();
            // The model's giftNo and clientMsgId hold the same activity values that the request
            // sends as crowdNo and clientMsgID.
            reqModel.giftNo = activity.crowdNo;
            reqModel.groupId = activity.groupId;
            reqModel.receiverUserType = activity.chatUserType;
            reqModel.prevBiz = activity.prevBiz;
            reqModel.sign = activity.sign;
            reqModel.clientMsgId = activity.socialCardMsgId;
            reqModel.receiverId = activity.socialCardToUserId;
            ((CouponDetailPresenter) activity.titleBar).doPollingStrategy2(reqModel, val$refresh, val$force, result);
            // This return stops the polling path from also calling showPollingResult here. The
            // first result is handed to doPollingStrategy2 instead.
            return;
        }

        RedEnvelopeLogger.debug("SnsCouponDetailActivity", "queryCrowd... finish, no polling, do normal");
        this.activity.showPollingResult(result, this.val$refresh,  this.val$force);
    }
}
