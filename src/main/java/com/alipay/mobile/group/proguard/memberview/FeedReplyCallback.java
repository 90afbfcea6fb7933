/*
 * Receives results for operations on one feed and its replies. These cover loading the feed detail
 * and its replies, posting or deleting a reply, opening or forbidding replies, sticking or
 * unsticking the feed, and deleting it. Each operation has its own response method.
 */
package com.alipay.mobile.group.proguard.memberview;

import com.alipay.mobilecommunity.common.service.rpc.resp.CancelStickFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.DelReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeletFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.ForbiddenReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.OpenReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedDetailInfoResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryRepliesResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.ReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.StickFeedResp;

public interface FeedReplyCallback extends GroupCallback {
    void onFeedDetailResult(QueryFeedDetailInfoResp resp);
    void onRepliesResult(QueryRepliesResp resp);
    void onReplyResult(ReplyResp resp);
    /**
     * The deleted reply's id arrives alongside the response, since the response type alone is
     * passed with it.
     */
    void onDelReplyResult(DelReplyResp resp, String replyId);
    /**
     * Neither this nor onRpcCompleted carries a response or request id, so on their own they
     * cannot say which request failed or completed.
     */
    void onRpcFailed();
    void onRpcCompleted();

    void onOpenReplyResult(OpenReplyResp resp);

    void onForbidReplyResult(ForbiddenReplyResp resp);

    void onStickFeedResult(StickFeedResp resp);

    void onCancelStickFeedResult(CancelStickFeedResp resp);

    void onDeleteFeedResult(DeletFeedResp resp);
}
