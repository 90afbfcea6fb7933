/*
 * Drives opening a crowd gift and polling the server until the outcome is final. doPolling2 sends
 * receiveCrowd on the calling thread; a successful asynchronous answer carrying a polling strategy
 * is turned into a CrowdReceiveReqModel and passed to doPollingStrategy, and any other answer goes
 * straight to the view. doPollingStrategy waits for the strategy's delay and then sends
 * pollReceive in the background through CouponDetailModel's runnable. A successful poll goes to
 * handleSuccessPollingResult, which either starts the next round or shows the result, while a
 * failure or exception ends polling and shows what came back. pollingCancelled and pollingFuture
 * are the state shared with cancelPolling, and queryCrowd2 and doPolling2 read their request
 * fields from the view, which must be a SnsCouponDetailActivity.
 */
package com.alipay.android.phone.discovery.envelope.get;

import com.alipay.android.phone.discovery.envelope.common.activity.BasePresenter;
import com.alipay.giftprod.amy.service.facade.model.extend.PollingStrategyVo;
import com.alipay.giftprod.biz.crowd.gw.GiftCrowdReceiveService;
import com.alipay.giftprod.biz.crowd.gw.request.GiftCrowdReceiveReq;
import com.alipay.giftprod.biz.crowd.gw.request.PollingReceiveReq;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.redenvelope.proguard.items.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.model2.CrowdReceiveReqModel;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

import java.util.HashMap;

import java.util.concurrent.ScheduledFuture;

public class CouponDetailPresenter extends BasePresenter<CouponDetailView> {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Shared CouponDetailModel singleton; a poll round uses only its PollReceiveRpcRunnable and
     * its quickRedirect.
     */
    private CouponDetailModel model;
    /**
     * Future of the most recently scheduled poll round; each doPollingStrategy call with a
     * positive delay overwrites it, so cancelPolling can cancel only that one.
     */
    private ScheduledFuture<?> pollingFuture;
    /**
     * Set by cancelPolling and reset by doPolling2; volatile so a value written on one thread is
     * seen by the poll callbacks that read it on another.
     */
    private volatile boolean pollingCancelled;

    public CouponDetailPresenter(CouponDetailView couponRecvView) {
        this.view = couponRecvView;
        // Every presenter shares the same model instance.
        this.model = CouponDetailModel.getInstance();
    }

    /**
     * Reached only from a poll's onSuccess; the two flags are not read here, only passed on to the
     * next round or to the view.
     */
    private void handleSuccessPollingResult(CrowdReceiveReqModel crowdReceiveReqModel, boolean z, boolean z2, GiftCrowdDetailResult giftCrowdDetailResult) {
        if (!PatchProxy.proxy(new Object[]{crowdReceiveReqModel, new Byte(z ? (byte) 1 : 0), new Byte(z2 ? (byte) 1 : 0), giftCrowdDetailResult}, this, quickRedirect, false, "handleSuccessPollingResult(com.alipay.android.phone.discovery.envelope.common.model.CrowdReceiveReqModel,boolean,boolean,com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult)", new Class[]{CrowdReceiveReqModel.class, Boolean.TYPE, Boolean.TYPE, GiftCrowdDetailResult.class}, Void.TYPE).isSupported) {
            // The server may still be processing asynchronously; poll again per its strategy
            if (!this.pollingCancelled && giftCrowdDetailResult != null && giftCrowdDetailResult.asyncRec && giftCrowdDetailResult.pollingStrategyVo != null) {
                RedEnvelopeLogger.debug("CouponDetailPresenter", "handleSuccessPollingResult... start another polling");
                doPollingStrategy(crowdReceiveReqModel, z, z2, giftCrowdDetailResult);
            } else {
                RedEnvelopeLogger.debug("CouponDetailPresenter", "handleSuccessPollingResult... end polling");
                // Skipped when the page is gone, so a late result after destruction is dropped.
                if (isViewAlive()) {
                    this.view.showPollingResult(giftCrowdDetailResult, z, z2);
                }
            }
        }
    }

    /**
     * Runs one round of the server's polling strategy: wait sleepTimeOnMill, then send
     * pollReceive, with a successful answer routed back through handleSuccessPollingResult.
     */
    public final void doPollingStrategy(final CrowdReceiveReqModel crowdReceiveReqModel, final boolean z, final boolean z2, final GiftCrowdDetailResult giftCrowdDetailResult) {
        if (!PatchProxy.proxy(new Object[]{crowdReceiveReqModel, new Byte(z ? (byte) 1 : 0), new Byte(z2 ? (byte) 1 : 0), giftCrowdDetailResult}, this, quickRedirect, false, "doPollingStrategy(com.alipay.android.phone.discovery.envelope.common.model.CrowdReceiveReqModel,boolean,boolean,com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult)", new Class[]{CrowdReceiveReqModel.class, Boolean.TYPE, Boolean.TYPE, GiftCrowdDetailResult.class}, Void.TYPE).isSupported) {
            // With no result or no strategy it only logs; neither the view nor any future is
            // touched, so the page gets no result from this call.
            if (giftCrowdDetailResult == null || giftCrowdDetailResult.pollingStrategyVo == null) {
                RedEnvelopeLogger.warn("CouponDetailPresenter", "doPollingStrategy... input params invalid");
            } else {
                final PollingStrategyVo pollingStrategyVo = giftCrowdDetailResult.pollingStrategyVo;
                RedEnvelopeLogger.debug("CouponDetailPresenter", "doPollingStrategy... hasPollingTimes = " + pollingStrategyVo.hasPollingTimes + " sleepTimeOnMill = " + pollingStrategyVo.sleepTimeOnMill);
                // A zero or negative delay stops polling and shows the given result at once, so a
                // strategy with sleepTimeOnMill 0 ends the loop.
                if (pollingStrategyVo.sleepTimeOnMill > 0) {
                    // scheduleTask comes from BasePresenter; its returned future is kept so
                    // cancelPolling can stop the wait before the request is sent.
                    this.pollingFuture = scheduleTask(new Runnable() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public final void run() {
                            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                RedEnvelopeLogger.debug("CouponDetailPresenter", "doPollingStrategy... scheduleTask start: reqModel = " + crowdReceiveReqModel.toString());
                                CouponDetailModel pollingModel = CouponDetailPresenter.this.model;
                                // pollTimes counts the request being sent: if the server reports
                                // hasPollingTimes 2, this request carries 3.
                                int i = pollingStrategyVo.hasPollingTimes + 1;
                                RpcSubscriber<GiftCrowdDetailResult> subscriber = new RpcSubscriber<GiftCrowdDetailResult>() {
                                    public static ChangeQuickRedirect quickRedirect;

                                    @Override
                                    public final void onSuccess(GiftCrowdDetailResult giftCrowdDetailResult) {
                                        if (!PatchProxy.proxy(new Object[]{giftCrowdDetailResult}, this, quickRedirect, false, "onSuccess(com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult)", new Class[]{GiftCrowdDetailResult.class}, Void.TYPE).isSupported) {
                                            super.onSuccess(giftCrowdDetailResult);
                                            RedEnvelopeLogger.debug("CouponDetailPresenter", "doPollingStrategy... pollReceive rpc success");
                                            // Success may schedule another round, so the chain
                                            // continues until the server stops asking or polling
                                            // is cancelled.
                                            CouponDetailPresenter.this.handleSuccessPollingResult(crowdReceiveReqModel, z, z2, giftCrowdDetailResult);
                                        }
                                    }

                                    @Override
                                    public final void onFail(GiftCrowdDetailResult giftCrowdDetailResult) {
                                        if (!PatchProxy.proxy(new Object[]{giftCrowdDetailResult}, this, quickRedirect, false, "onFail(com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult)", new Class[]{GiftCrowdDetailResult.class}, Void.TYPE).isSupported) {
                                            // A failed poll ends the chain; the failing result,
                                            // possibly null, still goes to the view.
                                            RedEnvelopeLogger.warn("CouponDetailPresenter", "doPollingStrategy... pollReceive rpc fail, resultCode : " + (giftCrowdDetailResult != null ? giftCrowdDetailResult.resultCode : "result_null"));
                                            if (CouponDetailPresenter.this.isViewAlive()) {
                                                ((CouponDetailView) CouponDetailPresenter.this.view).showPollingResult(giftCrowdDetailResult, z, z2);
                                            }
                                        }
                                    }

                                    @Override
                                    public final void onException(Exception exc, RpcTask rpcTask) {
                                        if (!PatchProxy.proxy(new Object[]{exc, rpcTask}, this, quickRedirect, false, "onException(java.lang.Exception,com.alipay.mobile.beehive.rpc.RpcTask)", new Class[]{Exception.class, RpcTask.class}, Void.TYPE).isSupported) {
                                            RedEnvelopeLogger.error("CouponDetailPresenter", "doPollingStrategy... pollReceive rpc exception", exc);
                                            if (CouponDetailPresenter.this.isViewAlive()) {
                                                ((CouponDetailView) CouponDetailPresenter.this.view).showPollingResult((GiftCrowdDetailResult) null, z, z2);
                                            }
                                        }
                                    }
                                };
                                // Runs the model's polling request inline; the PatchProxy guard
                                // uses the model's quickRedirect and method signature, so a
                                // supported proxy replaces the whole request.
                                if (!PatchProxy.proxy(new Object[]{crowdReceiveReqModel, new Integer(i), subscriber}, pollingModel, CouponDetailModel.quickRedirect, false, "requestCrowdPollingRpc(com.alipay.android.phone.discovery.envelope.common.model.CrowdReceiveReqModel,int,com.alipay.mobile.beehive.rpc.RpcSubscriber)", new Class[]{CrowdReceiveReqModel.class, Integer.TYPE, RpcSubscriber.class}, Void.TYPE).isSupported) {
                                    RpcRunnable rpcRunnable = pollingModel.new PollReceiveRpcRunnable();
                                    PollingReceiveReq pollingReceiveReq = new PollingReceiveReq();
                                    // The request is rebuilt from the same CrowdReceiveReqModel
                                    // each round, so only pollTimes changes between rounds.
                                    pollingReceiveReq.giftNo = crowdReceiveReqModel.giftNo;
                                    pollingReceiveReq.pollTimes = i;
                                    pollingReceiveReq.groupId = crowdReceiveReqModel.groupId;
                                    pollingReceiveReq.receiverUserType = crowdReceiveReqModel.receiverUserType;
                                    pollingReceiveReq.prevBiz = crowdReceiveReqModel.prevBiz;
                                    pollingReceiveReq.sign = crowdReceiveReqModel.sign;
                                    pollingReceiveReq.clientMsgId = crowdReceiveReqModel.clientMsgId;
                                    pollingReceiveReq.receiverId = crowdReceiveReqModel.receiverId;
                                    // The request reaches PollReceiveRpcRunnable.execute as
                                    // objArr[0], and the answer is delivered to the subscriber
                                    // built above.
                                    RpcRunner.run(RpcRunConfig.createBackgroundConfig(), rpcRunnable, subscriber, pollingReceiveReq);
                                }
                            }
                        }
                    }, pollingStrategyVo.sleepTimeOnMill);
                } else if (isViewAlive()) {
                    this.view.showPollingResult(giftCrowdDetailResult, z, z2);
                }
            }
        }
    }

    /**
     * Sets the flag before cancelling, so a poll already in flight that succeeds will not schedule
     * another round; cancel(true) may interrupt a running task.
     */
    public final void cancelPolling() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "cancelPolling()", new Class[0], Void.TYPE).isSupported) {
            RedEnvelopeLogger.debug("CouponDetailPresenter", "cancelPolling... view Destroy.");
            this.pollingCancelled = true;
            // pollingFuture is null until the first delayed round is scheduled.
            if (this.pollingFuture != null && !this.pollingFuture.isCancelled()) {
                this.pollingFuture.cancel(true);
            }
        }
    }

    /** Looks the crowd up with the detail page's receive arguments (runs on the caller's thread; null on failure). */
    public final GiftCrowdDetailResult queryCrowd2(String crowdNo) {
        // The view must be a SnsCouponDetailActivity; any other CouponDetailView throws
        // ClassCastException here.
        SnsCouponDetailActivity activity = (SnsCouponDetailActivity) this.view;
        GiftCrowdReceiveReq req = new GiftCrowdReceiveReq();
        req.crowdNo = crowdNo;
        req.groupId = activity.groupId;
        req.prevBiz = activity.prevBiz;
        req.receiverUserType = activity.chatUserType;
        req.sign = activity.sign;
        req.clientMsgID = activity.socialCardMsgId;
        req.receiverId = activity.socialCardToUserId;
        try {
            // The call is synchronous; only RuntimeException is caught, so other throwables
            // propagate to the caller.
            return AlipayServices.getRpcProxy(GiftCrowdReceiveService.class).queryCrowd(req);
        } catch (RuntimeException e) {
            // the page closes on a null answer
            RedEnvelopeLogger.error("CouponDetailPresenter", e);
            return null;
        }
    }

    /**
     * Opens (receives) the crowd; an async answer with a strategy is polled, any other answer (null
     * when the call threw) goes to the view.
     */
    public final void doPolling2(boolean z, boolean z2) {
        // A new open polls again after onNewIntent's cancelPolling; a destroyed page stays cancelled.
        this.pollingCancelled = !isViewAlive();
        // Same cast rule as queryCrowd2.
        SnsCouponDetailActivity activity = (SnsCouponDetailActivity) this.view;
        GiftCrowdReceiveReq req = new GiftCrowdReceiveReq();
        req.crowdNo = activity.crowdNo;
        req.groupId = activity.groupId;
        req.receiverUserType = activity.chatUserType;
        req.prevBiz = activity.prevBiz;
        req.sign = activity.sign;
        req.clientMsgID = activity.socialCardMsgId;
        req.receiverId = activity.socialCardToUserId;
        // extInfo repeats chatUserType under the receiverUserType key alongside the direct field.
        req.extInfo = new HashMap<String, String>();
        req.extInfo.put("feedId", activity.feedId);
        req.extInfo.put("canLocalMessage", "");
        req.extInfo.put("channelName", activity.channelName);
        req.extInfo.put("communityId", activity.communityId);
        req.extInfo.put("receiverUserType", activity.chatUserType);
        GiftCrowdDetailResult result;
        try {
            // Any Throwable, including errors, turns into a null result for the view; the view is
            // called here without an isViewAlive check.
            result = AlipayServices.getRpcProxy(GiftCrowdReceiveService.class).receiveCrowd(req);
        } catch (Throwable e) {
            activity.showPollingResult(null, z, z2);
            return;
        }
        // Unlike handleSuccessPollingResult, the first answer must also report success before
        // polling starts.
        if (result != null && result.success && result.asyncRec && result.pollingStrategyVo != null) {
            RedEnvelopeLogger.debug("CouponDetailPresenter", "doPolling2... finish, need to do polling");
            // The poll model maps crowdNo to giftNo and keeps the other receive fields, so every
            // later pollReceive targets the same crowd.
            CrowdReceiveReqModel reqModel = new CrowdReceiveReqModel();
            reqModel.giftNo = activity.crowdNo;
            reqModel.groupId = activity.groupId;
            reqModel.receiverUserType = activity.chatUserType;
            reqModel.prevBiz = activity.prevBiz;
            reqModel.sign = activity.sign;
            reqModel.clientMsgId = activity.socialCardMsgId;
            reqModel.receiverId = activity.socialCardToUserId;
            doPollingStrategy(reqModel, z, z2, result);
            return;
        }
        // A null, failed or synchronous answer, or one without a strategy, reaches the view
        // directly.
        activity.showPollingResult(result, z, z2);
    }
}
