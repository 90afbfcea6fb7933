/*
 * Gathers the pieces for community RPC runs: a result processor and an inner runner for each of
 * ten operations. The operations are stick and cancel stick, delete feed, reply and delete reply,
 * forbid and open replies, query replies, query feed detail and shorten a URL. Each runner casts
 * element 0 of its argument array to the request type and calls the matching remote method. Each
 * processor decides from the returned response whether the run succeeded. Nothing in this class
 * starts a call itself.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.basement.url.RequestPB;
import com.alipay.basement.url.ResponsePB;
import com.alipay.basement.url.Url;
import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilecommunity.common.service.rpc.CommunityHybridPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.req.CancelStickFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.req.DelReplyReq;
import com.alipay.mobilecommunity.common.service.rpc.req.DeletFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.req.ForbiddenReplyReq;
import com.alipay.mobilecommunity.common.service.rpc.req.OpenReplyReq;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryFeedDetailInfoReq;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryRepliesReq;
import com.alipay.mobilecommunity.common.service.rpc.req.ReplyReq;
import com.alipay.mobilecommunity.common.service.rpc.req.StickFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.CancelStickFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.DelReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeletFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.ForbiddenReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.OpenReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedDetailInfoResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryRepliesResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.ReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.StickFeedResp;

import java.util.HashMap;
import java.util.Map;

public final class CommunityReplyRpc {
    // Community responses report success with result status "100".
    public BaseRpcResultProcessor<CancelStickFeedResp> cancelStickFeedProcessor = new BaseRpcResultProcessor() {
        @Override
        public final boolean isSuccess(Object object) {
            CancelStickFeedResp cancelStickFeedResp = (CancelStickFeedResp) object;
            // A null response counts as failure, and calling equals on the literal keeps a null
            // resultStatus from throwing, so both cases simply return false.
            return (cancelStickFeedResp == null || !"100".equals(cancelStickFeedResp.resultStatus)) ? false : true;
        }
    };
    /**
     * Deleting a reply is judged by the same test: the match is exact, so a status with extra
     * spaces or any other value fails.
     */
    public BaseRpcResultProcessor<DelReplyResp> delReplyProcessor = new BaseRpcResultProcessor() {
        @Override
        public final boolean isSuccess(Object object) {
            DelReplyResp delReplyResp = (DelReplyResp) object;
            return (delReplyResp == null || !"100".equals(delReplyResp.resultStatus)) ? false : true;
        }
    };
    /**
     * The response type is DeletFeedResp as spelled; success again needs a non-null response whose
     * status matches exactly.
     */
    public BaseRpcResultProcessor<DeletFeedResp> deleteFeedProcessor = new BaseRpcResultProcessor() {
        @Override
        public final boolean isSuccess(Object object) {
            DeletFeedResp deletFeedResp = (DeletFeedResp) object;
            return (deletFeedResp == null || !"100".equals(deletFeedResp.resultStatus)) ? false : true;
        }
    };
    /**
     * Forbidding replies uses the identical test, so a null response and a null status both become
     * failure rather than an exception.
     */
    public BaseRpcResultProcessor<ForbiddenReplyResp> forbiddenReplyProcessor = new BaseRpcResultProcessor() {
        @Override
        public final boolean isSuccess(Object object) {
            ForbiddenReplyResp forbiddenReplyResp = (ForbiddenReplyResp) object;
            return (forbiddenReplyResp == null || !"100".equals(forbiddenReplyResp.resultStatus)) ? false : true;
        }
    };
    /**
     * Opening replies shares the rule of the forbid processor, so the pair of toggles reports
     * success on the same condition.
     */
    public BaseRpcResultProcessor<OpenReplyResp> openReplyProcessor = new BaseRpcResultProcessor() {
        @Override
        public final boolean isSuccess(Object object) {
            OpenReplyResp openReplyResp = (OpenReplyResp) object;
            return (openReplyResp == null || !"100".equals(openReplyResp.resultStatus)) ? false : true;
        }
    };
    /**
     * A feed-detail query that returns null is a failure here, not an empty success.
     */
    public BaseRpcResultProcessor<QueryFeedDetailInfoResp> queryFeedDetailProcessor = new BaseRpcResultProcessor() {
        @Override
        public final boolean isSuccess(Object object) {
            QueryFeedDetailInfoResp queryFeedDetailInfoResp = (QueryFeedDetailInfoResp) object;
            return (queryFeedDetailInfoResp == null || !"100".equals(queryFeedDetailInfoResp.resultStatus)) ? false : true;
        }
    };
    /**
     * A replies query is accepted only with the exact success status, whatever data the response
     * may carry.
     */
    public BaseRpcResultProcessor<QueryRepliesResp> queryRepliesProcessor = new BaseRpcResultProcessor() {
        @Override
        public final boolean isSuccess(Object object) {
            QueryRepliesResp queryRepliesResp = (QueryRepliesResp) object;
            return (queryRepliesResp == null || !"100".equals(queryRepliesResp.resultStatus)) ? false : true;
        }
    };
    /**
     * Posting a reply follows the same null-and-status test as the other community operations.
     */
    public BaseRpcResultProcessor<ReplyResp> replyProcessor = new BaseRpcResultProcessor() {
        @Override
        public final boolean isSuccess(Object object) {
            ReplyResp replyResp = (ReplyResp) object;
            return (replyResp == null || !"100".equals(replyResp.resultStatus)) ? false : true;
        }
    };
    /**
     * This is the only processor that does not read resultStatus: the URL service's ResponsePB
     * carries a boolean success flag, so a non-null response with success true passes.
     */
    public BaseRpcResultProcessor<ResponsePB> shortenUrlProcessor = new BaseRpcResultProcessor() {
        @Override
        public final boolean isSuccess(Object object) {
            ResponsePB responsePB = (ResponsePB) object;
            return responsePB != null && responsePB.success;
        }
    };
    /**
     * Sticking a feed uses the same test as cancelStickFeedProcessor, so a stick and its undo
     * succeed on the same condition.
     */
    public BaseRpcResultProcessor<StickFeedResp> stickFeedProcessor = new BaseRpcResultProcessor() {
        @Override
        public final boolean isSuccess(Object object) {
            StickFeedResp stickFeedResp = (StickFeedResp) object;
            return (stickFeedResp == null || !"100".equals(stickFeedResp.resultStatus)) ? false : true;
        }
    };

    public final class CancelStickFeedRunner implements RpcRunnable {
        private CancelStickFeedRunner() {
        }

        /**
         * As with every runner here, the byte parameter is ignored and the constructor only
         * delegates to the private one.
         */
        public CancelStickFeedRunner(byte b) {
            this();
        }

        @Override
        public final Object execute(Object[] objects) {
            // A request of any other type in element 0 throws a ClassCastException before any
            // network call is made.
            CancelStickFeedReq obj = (CancelStickFeedReq) objects[0];
            // The proxy is resolved again on every execute, and the raw response is returned for a
            // result processor to judge.
            return MicroServiceUtil.getRpcProxy(CommunityHybridPbRpc.class).cancelStickFeed(obj);
        }
    }

    public final class DelReplyRunner implements RpcRunnable {
        private DelReplyRunner() {
        }

        public DelReplyRunner(byte b) {
            this();
        }

        @Override
        public final Object execute(Object[] objects) {
            DelReplyReq obj = (DelReplyReq) objects[0];
            // Returns the DelReplyResp as received, whatever its status.
            return MicroServiceUtil.getRpcProxy(CommunityHybridPbRpc.class).delReply(obj);
        }
    }

    public final class DeleteFeedRunner implements RpcRunnable {
        private DeleteFeedRunner() {
        }

        public DeleteFeedRunner(byte b) {
            this();
        }

        @Override
        public final Object execute(Object[] objects) {
            DeletFeedReq obj = (DeletFeedReq) objects[0];
            // The request type is DeletFeedReq as spelled, and the response is passed back
            // unchanged.
            return MicroServiceUtil.getRpcProxy(CommunityHybridPbRpc.class).deleteFeed(obj);
        }
    }

    public final class ForbiddenReplyRunner implements RpcRunnable {
        private ForbiddenReplyRunner() {
        }

        public ForbiddenReplyRunner(byte b) {
            this();
        }

        @Override
        public final Object execute(Object[] objects) {
            ForbiddenReplyReq obj = (ForbiddenReplyReq) objects[0];
            // Forwards the request to forbiddenReply and returns the raw response.
            return MicroServiceUtil.getRpcProxy(CommunityHybridPbRpc.class).forbiddenReply(obj);
        }
    }

    public final class OpenReplyRunner implements RpcRunnable {
        private OpenReplyRunner() {
        }

        public OpenReplyRunner(byte b) {
            this();
        }

        @Override
        public final Object execute(Object[] objects) {
            OpenReplyReq obj = (OpenReplyReq) objects[0];
            // Forwards the request to openReply and returns the raw response.
            return MicroServiceUtil.getRpcProxy(CommunityHybridPbRpc.class).openReply(obj);
        }
    }

    public final class QueryFeedDetailRunner implements RpcRunnable {
        private QueryFeedDetailRunner() {
        }

        public QueryFeedDetailRunner(byte b) {
            this();
        }

        @Override
        public final Object execute(Object[] objects) {
            QueryFeedDetailInfoReq obj = (QueryFeedDetailInfoReq) objects[0];
            // The service method is queryFeedDetailInfo, and its response is returned unjudged.
            return MicroServiceUtil.getRpcProxy(CommunityHybridPbRpc.class).queryFeedDetailInfo(obj);
        }
    }

    public final class QueryRepliesRunner implements RpcRunnable {
        private QueryRepliesRunner() {
        }

        public QueryRepliesRunner(byte b) {
            this();
        }

        @Override
        public final Object execute(Object[] objects) {
            QueryRepliesReq obj = (QueryRepliesReq) objects[0];
            // Forwards the request to queryReplies and returns the raw response.
            return MicroServiceUtil.getRpcProxy(CommunityHybridPbRpc.class).queryReplies(obj);
        }
    }

    public final class ReplyRunner implements RpcRunnable {
        private ReplyRunner() {
        }

        public ReplyRunner(byte b) {
            this();
        }

        @Override
        public final Object execute(Object[] objects) {
            ReplyReq obj = (ReplyReq) objects[0];
            // Forwards the request to reply and returns the raw response.
            return MicroServiceUtil.getRpcProxy(CommunityHybridPbRpc.class).reply(obj);
        }
    }

    public final class ShortenUrlRunner implements RpcRunnable {
        private ShortenUrlRunner() {
        }

        public ShortenUrlRunner(byte b) {
            this();
        }

        @Override
        public final Object execute(Object[] objects) {
            RequestPB requestPB = (RequestPB) objects[0];
            // Fetches the RpcService from the micro-application context by its interface name; it
            // supplies the invoke context in which per-call headers are set.
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            Url url = MicroServiceUtil.getRpcProxy(Url.class);
            // The context belongs to this url proxy instance, so the headers set below apply to
            // calls made through that same object.
            RpcInvokeContext rpcInvokeContext = rpcService.getRpcInvokeContext(url);
            // The operation header selects the shorten endpoint of the URL service.
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("x-basement-operation", "com.alipay.basementurl.url.shorten");
            // The headers must be set before shorten runs, or this request would go out without
            // the operation header.
            rpcInvokeContext.setRequestHeaders(hashMap);
            // This runner uses the Url interface rather than CommunityHybridPbRpc, and returns a
            // ResponsePB whose success flag decides the outcome.
            return url.shorten(requestPB);
        }
    }

    public final class StickFeedRunner implements RpcRunnable {
        private StickFeedRunner() {
        }

        public StickFeedRunner(byte b) {
            this();
        }

        @Override
        public final Object execute(Object[] objects) {
            StickFeedReq obj = (StickFeedReq) objects[0];
            // Forwards the request to stickFeed and returns the raw response.
            return MicroServiceUtil.getRpcProxy(CommunityHybridPbRpc.class).stickFeed(obj);
        }
    }
}
