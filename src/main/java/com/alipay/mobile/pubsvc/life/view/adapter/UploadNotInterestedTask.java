/*
 * Tells the server a recommended account is not interesting and drops its local follow record, on
 * a background thread. run reads the newest local message's mExt and removes the local entry under
 * the id as the row carries it, "_rec" suffix included. It then calls ignoreRecommendMsg with the
 * stripped id and the RECOMMEND biz type. The result is only logged and the adapter list is not
 * touched here; every exception is caught and logged.
 */
package com.alipay.mobile.pubsvc.life.view.adapter;

import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.publiccore.biz.service.impl.rpc.OfficialRecommendFacade;
import com.alipay.publiccore.client.message.MsgBizType;
import com.alipay.publiccore.client.pb.IgnoreRecommendReq;
import com.alipay.publiccore.client.pb.IgnoreRecommendResult;
import java.util.List;

final class UploadNotInterestedTask implements Runnable {
    final FollowFeedsAdapter adapter;
    final String followObjectId;

    UploadNotInterestedTask(FollowFeedsAdapter adapter, String followObjectId) {
        this.adapter = adapter;
        this.followObjectId = followObjectId;
    }

    public final void run() {
        LogCatUtil.debug("PP_FollowFeedsAdapter", "Background uploadNotInterested");
        try {
            String uid = UserIdUtil.getUserId();
            // The newest local message supplies mExt. With no local message, mExt stays null and
            // both the local removal and the server call still happen.
            List localMsgs = ((ChatSdkService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ChatSdkService.class.getName())).getChatApi("20000042", uid).queryLocalMsg(this.followObjectId, "", 1, 0);
            ChatMessage firstMessage = (localMsgs != null && !localMsgs.isEmpty()) ? (ChatMessage) localMsgs.get(0) : null;
            String mExt = firstMessage != null ? firstMessage.mExt : null;
            ((PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PublicPlatformService.class.getName())).removeLocalFollow(uid, this.followObjectId);
            // The request uses the stripped id, e.g. "abc_rec" becomes "abc", while
            // removeLocalFollow just above got the unstripped one.
            IgnoreRecommendReq req = new IgnoreRecommendReq();
            req.publicId = this.followObjectId.replace("_rec", "");
            req.msgBizType = MsgBizType.RECOMMEND.getCode();
            req.msgBizTypeExt = mExt;
            IgnoreRecommendResult ignoreResult = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(OfficialRecommendFacade.class).ignoreRecommendMsg(req);
            // A failed or null result changes nothing, because the local removal has already
            // happened.
            if (ignoreResult != null) {
                LogCatUtil.debug("PP_FollowFeedsAdapter", "ignoreResult = " + ignoreResult.resultMsg + "ignoreResult.success = " + ignoreResult.success);
            } else {
                LogCatUtil.debug("PP_FollowFeedsAdapter", "ignoreResult is null");
            }
        } catch (Exception e) {
            LogCatUtil.error("PP_FollowFeedsAdapter", "Background uploadNotInterested fail", e);
        }
    }
}
