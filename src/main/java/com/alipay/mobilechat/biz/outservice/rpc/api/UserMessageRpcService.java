/*
 * Declares the chat operations under the alipay.mobile.chat prefix, none of which carries
 * CheckLogin. They cover initialising chats, pulling sessions and the session list, sending and
 * sharing messages, marking chats read, deleting them and changing chat permission. Send and share
 * return ChatClientMessageResult, while permission, mark and delete return BaseRpcResponse. All
 * result types here come from the response package, not the pb one.
 */
package com.alipay.mobilechat.biz.outservice.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilechat.biz.outservice.rpc.request.ChatDeleteReq;
import com.alipay.mobilechat.biz.outservice.rpc.request.ChatMarkReadReq;
import com.alipay.mobilechat.biz.outservice.rpc.request.ChatPermissionReq;
import com.alipay.mobilechat.biz.outservice.rpc.request.PullChatSessionReq;
import com.alipay.mobilechat.biz.outservice.rpc.request.PullSessionListReq;
import com.alipay.mobilechat.biz.outservice.rpc.request.ShareClientMessageReq;
import com.alipay.mobilechat.biz.outservice.rpc.request.UserSendChatReq;
import com.alipay.mobilechat.biz.outservice.rpc.response.BaseRpcResponse;
import com.alipay.mobilechat.biz.outservice.rpc.response.ChatClientInitResult;
import com.alipay.mobilechat.biz.outservice.rpc.response.ChatClientMessageResult;
import com.alipay.mobilechat.biz.outservice.rpc.response.ChatSessionListResult;
import com.alipay.mobilechat.biz.outservice.rpc.response.ChatSessionResult;

import java.util.List;

public interface UserMessageRpcService {

	/**
	 * This ChatClientMessageResult is the response-package type, not the pb type of the same name
	 * that ChatMessageRpcService returns.
	 */
	@OperationType("alipay.mobile.chat.send")
	public ChatClientMessageResult userChat(UserSendChatReq userSendChatReq);

	@OperationType("alipay.mobile.chat.chatpermission")
	public BaseRpcResponse updateChatPermission(ChatPermissionReq chatPermissionRes);

	/**
	 * Takes no request argument, unlike every other operation in this interface.
	 */
	@OperationType("alipay.mobile.chat.initchats")
	public ChatClientInitResult initChats();

	@OperationType("alipay.mobile.chat.pullchats")
	public ChatSessionResult pullChatSessionResult(PullChatSessionReq chatSessionReq);

	/**
	 * Batch form of pullChatSessionResult. It takes a list of the same PullChatSessionReq and
	 * returns one ChatSessionListResult, the same type that pullSessionList returns.
	 */
	@OperationType("alipay.mobile.chat.bpullchats")
	public ChatSessionListResult batchPullChatSessionResult(List<PullChatSessionReq> chatSessionReq);

	@OperationType("alipay.mobile.chat.pullsessions")
	public ChatSessionListResult pullSessionList(PullSessionListReq chatSessionReq);

	@OperationType("alipay.mobile.chat.mark")
	public BaseRpcResponse markChatRead(ChatMarkReadReq chatMarkReadReq);

	@OperationType("alipay.mobile.chat.delete")
	public BaseRpcResponse deleteChat(ChatDeleteReq chatDeleteReq);

	@OperationType("alipay.mobile.chat.share")
	public ChatClientMessageResult shareMessage(ShareClientMessageReq shareClientMessageReq);

}
