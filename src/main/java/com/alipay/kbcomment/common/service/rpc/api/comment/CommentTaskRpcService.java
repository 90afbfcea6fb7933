package com.alipay.kbcomment.common.service.rpc.api.comment;

import com.alipay.kbcomment.common.service.rpc.request.comment.CommentTaskQueryRpcReq;
import com.alipay.kbcomment.common.service.rpc.response.DynamicResponse;

/**
 * The comment task facade: the comment tasks of a page as a dynamic block. Its operation type is
 * not known from the tree.
 */
public interface CommentTaskRpcService {
    DynamicResponse queryCommentTask(CommentTaskQueryRpcReq req);
}
