package com.alipay.kbcomment.common.service.rpc.model.comment;

/** The shop's own question put to the commenter (its content is not read by the client yet). */
public class CommentQuestionRpcInfo {
}
