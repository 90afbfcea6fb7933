/*
 * Sends a delete request for one comment through CommentService.deleteComment, with the comment
 * bundle's name and version header attached. setRequestParameter sets the comment id on the
 * request, creating it if absent, before the model runs; allowRetry returns false for this call.
 */
package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.comment.O2oCommentBizUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.CommentDelRequest;
import com.alipay.mobilecsa.common.service.rpc.service.CommentService;

public class DynamicDeleteCommentModel extends BaseRpcModel {

    public DynamicDeleteCommentModel(CommentDelRequest commentDelRequest){
        super(CommentService.class, commentDelRequest);
        this.putBundleInfoHeader(O2oCommentBizUtil.getBundleName(),O2oCommentBizUtil.getBundleVersion());
    }

    @Override
    public boolean allowRetry() {
        return false;
    }

    @Override
    protected Object requestData(Object rpcService) {
        CommentService commentService = (CommentService)rpcService;
        Object response = null;
        // Without a request no delete is sent and the response is null.
        if(mRequest != null){
            response = commentService.deleteComment((CommentDelRequest)mRequest);
        }
        return response;
    }

    public void setRequestParameter(String commentId){
        if(mRequest == null){
            mRequest = new CommentDelRequest();
        }
        ((CommentDelRequest)mRequest).commentId = commentId;
    }
}
