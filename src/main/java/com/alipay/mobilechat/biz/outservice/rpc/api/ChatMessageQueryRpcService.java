/*
 * Declares one RPC operation that pulls the chats of a session, using pb request and result types;
 * the method carries no CheckLogin annotation.
 */
package com.alipay.mobilechat.biz.outservice.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilechat.biz.outservice.rpc.pb.PullSessionChatReq;
import com.alipay.mobilechat.biz.outservice.rpc.pb.PullSessionChatResult;

public interface ChatMessageQueryRpcService {
	@OperationType("alipay.mobile.chat.pullChatsV2")
	public PullSessionChatResult pullChatSessionResult(PullSessionChatReq chatSessionReq);
}
