package com.alipay.android.phone.o2o.comment.personal.rpcmodel;

import com.alipay.android.phone.o2o.comment.O2oCommentBizUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.PraiseCommentRequest;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;
import com.alipay.mobilecsa.common.service.rpc.service.CommentService;

/** Likes or unlikes one comment (praiseComment); the values are set before each run. */
public class CommentLikeModel extends BaseRpcModel<CommentService, BaseRpcResponse, PraiseCommentRequest> {

    public CommentLikeModel(PraiseCommentRequest request) {
        super(CommentService.class, request);
        putBundleInfoHeader(O2oCommentBizUtil.getBundleName(), O2oCommentBizUtil.getBundleVersion());
    }

    public void setLikeValue(String commentId, boolean praise, String shopId) {
        if (mRequest == null) {
            mRequest = new PraiseCommentRequest();
        }
        mRequest.commentId = commentId;
        mRequest.praise = praise;
        mRequest.shopId = shopId;
    }

    @Override
    protected BaseRpcResponse requestData(CommentService service) {
        return service.praiseComment(mRequest);
    }
}
