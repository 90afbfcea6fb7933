/*
 * Declares the login-checked operations for sending and withdrawing chat messages. Two of the send
 * operations share the ChatMessageReq and ChatClientMessageResult types. Private messages use
 * their own pb request and result pair, and cancellation reuses the base response.
 */
package com.alipay.mobilechat.biz.outservice.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilechat.biz.outservice.rpc.pb.ChatClientMessageResult;
import com.alipay.mobilechat.biz.outservice.rpc.pb.ChatMessageReq;
import com.alipay.mobilechat.biz.outservice.rpc.pb.PrivateMessageReq;
import com.alipay.mobilechat.biz.outservice.rpc.pb.PrivateMessageResult;
import com.alipay.mobilechat.biz.outservice.rpc.request.CancelMessageReq;
import com.alipay.mobilechat.biz.outservice.rpc.response.BaseRpcResponse;

public interface ChatMessageRpcService {

	/**
	 * This is the only operation in this interface that also carries SignCheck, so it is marked
	 * for a signature check in addition to the login check.
	 */
	@OperationType("alipay.mobilechat.sendMsg")
	@SignCheck
	@CheckLogin
	public ChatClientMessageResult sendChatMsg(ChatMessageReq chatMessageReq);

	@OperationType("alipay.mobilechat.sendDisMsg")
	@CheckLogin
	public ChatClientMessageResult sendDisMsg(ChatMessageReq chatMessageReq);

	@OperationType("alipay.mobilechat.sendPrivateMsg")
	@CheckLogin
	public PrivateMessageResult sendPrivateMessage(PrivateMessageReq privateMessageReq);

	@OperationType("alipay.mobilechat.cancleMessage")
	@CheckLogin
	public BaseRpcResponse cancelMessage(CancelMessageReq cancelMessageReq);
}
