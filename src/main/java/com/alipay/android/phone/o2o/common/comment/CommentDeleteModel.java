package com.alipay.android.phone.o2o.common.comment;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.CommentDelRequest;
import com.alipay.mobilecsa.common.service.rpc.service.CommentService;

/** Deletes one of the user's comments (deleteComment); the comment id is set before each run. */
public class CommentDeleteModel extends BaseRpcModel<CommentService, Object, CommentDelRequest> {

    public CommentDeleteModel(CommentDelRequest request) {
        super(CommentService.class, request);
    }

    public void setCommentId(String commentId) {
        if (mRequest == null) {
            mRequest = new CommentDelRequest();
        }
        mRequest.commentId = commentId;
    }

    /** A delete is not sent again by itself. */
    @Override
    public boolean allowRetry() {
        return false;
    }

    @Override
    protected Object requestData(CommentService service) {
        return service.deleteComment(mRequest);
    }
}
