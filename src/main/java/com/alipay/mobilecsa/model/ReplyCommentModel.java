package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.comment.O2oCommentBizUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcomment.common.service.rpc.api.comment.CommentRpcService;
import com.alipay.kbcomment.common.service.rpc.request.comment.ReplyPublishReq;
import com.alipay.kbcomment.common.service.rpc.response.comment.ReplyPublishResp;

/**
 * Posts a reply to a comment (publishReply): the comment, the text, and the reply and user it
 * answers; the values are set before each run.
 */
public class ReplyCommentModel extends BaseRpcModel<CommentRpcService, ReplyPublishResp, ReplyPublishReq> {

    public ReplyCommentModel(ReplyPublishReq request) {
        super(CommentRpcService.class, request);
        putBundleInfoHeader(O2oCommentBizUtil.getBundleName(), O2oCommentBizUtil.getBundleVersion());
    }

    public void setRequestParameter(String commentId, String content, String toReplyId, String toUserId) {
        if (mRequest == null) {
            mRequest = new ReplyPublishReq();
        }
        mRequest.commentId = commentId;
        mRequest.content = content;
        mRequest.toReplyId = toReplyId;
        mRequest.toUserId = toUserId;
    }

    /** A reply is not posted again by itself. */
    @Override
    public boolean allowRetry() {
        return false;
    }

    @Override
    protected ReplyPublishResp requestData(CommentRpcService service) {
        return service.publishReply(mRequest);
    }
}
