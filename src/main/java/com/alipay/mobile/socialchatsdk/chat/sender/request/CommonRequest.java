/*
 * Builds a send request for a general message by copying the message's fields into the RPC
 * request, then uses the message's client id as the request id.
 */
package com.alipay.mobile.socialchatsdk.chat.sender.request;

import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;

/**
 * 发送通用消息  请求
 * 
 */
public class CommonRequest extends BaseChatRequest{
	
	/**
	 * The parameter order is (receiverId, chatType), the reverse of the superclass. Both chatType
	 * and templateCode must be numeric, or parseInt throws.
	 */
	public CommonRequest(ChatMsgObj msgObj , String receiverId , String chatType ) {
		super(msgObj, chatType, receiverId);
		chatMsgReq.clientMsgId = parsePdClientMsgId(msgObj.clientMsgId);
		chatMsgReq.receiverId = receiverId;
		chatMsgReq.receiverUserType = Integer.parseInt(chatType);
		chatMsgReq.appId = msgObj.appId;
		chatMsgReq.templateCode = Integer.parseInt(msgObj.templateCode);
		chatMsgReq.templateData = msgObj.templateData;
		chatMsgReq.link = msgObj.link;
		chatMsgReq.bizMemo = msgObj.bizMemo;
		// Only group and discussion types carry the @-mention list, and they require a
		// GroupChatMsgObj.
		if ("2".equals(chatType) || "3".equals(chatType)){
			chatMsgReq.hintUsers = ((GroupChatMsgObj) msgObj).hintUsers; //群聊艾特列表
		}
		setRequestId(msgObj.clientMsgId);
	}
		
}
