/*
 * Builds a GiftCrowdReceiveReq from seven activity fields, calls queryCrowd through the RPC proxy,
 * and posts the outcome with SnsCouponDetailActivity$13$1. The post sits in a finally block, so a
 * RuntimeException from the RPC still leads to a post, carrying whatever result was set before the
 * throw.
 */
package com.alipay.android.phone.discovery.envelope.get;

import com.alipay.giftprod.biz.crowd.gw.GiftCrowdReceiveService;
import com.alipay.giftprod.biz.crowd.gw.request.GiftCrowdReceiveReq;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

/**
 * Queries the crowd detail and hands the result (null on failure) to the UI thread.
 */
public final class SnsCouponDetailActivity$13 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SnsCouponDetailActivity activity;

    SnsCouponDetailActivity$13(SnsCouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The result starts as null so the finally block has a value to post when the RPC throws
        // before assigning it.
        GiftCrowdDetailResult result = null;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Each request field is copied from the activity when run executes, so the values sent
            // are the ones the activity holds at that moment.
            GiftCrowdReceiveService service = AlipayServices.getRpcProxy(GiftCrowdReceiveService.class);
            GiftCrowdReceiveReq req = new GiftCrowdReceiveReq();
            req.crowdNo = activity.crowdNo;
            req.groupId = activity.groupId;
            req.prevBiz = activity.prevBiz;
            req.receiverUserType = activity.chatUserType;
            req.sign = activity.sign;
            req.clientMsgID = activity.socialCardMsgId;
            req.receiverId = activity.socialCardToUserId;
            result = service.queryCrowd(req);
        } catch (RuntimeException e) {
            // the page closes on the null result posted below
        } finally {
            // Posting is skipped once the activity is finishing. Because this check sits in
            // finally, it runs after success, after a caught RuntimeException, and even when some
            // other Throwable propagates.
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new SnsCouponDetailActivity$13$1(this, result));
            }
        }
    }
}
