/*
 * Builds the chat request for a text message, which needs no upload. The constructor copies
 * routing and template fields into chatMsgReq, sets a fixed memo for template code 811, and copies
 * hintUsers for receiver types "2" and "3".
 */
package com.alipay.mobile.socialchatsdk.chat.sender.request;

import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;

/**
 * 文本消息发送Request
 * 
 */
public class TextRequest extends BaseChatRequest {
    /**
     * 构造方法
     * 
     * @param msgObj 消息体
     */
    public TextRequest(ChatMsgObj msgObj, String receiverId, String receiverType) {
        super(msgObj, receiverType, receiverId);
        chatMsgReq.clientMsgId = parsePdClientMsgId(msgObj.clientMsgId);
        chatMsgReq.receiverId = receiverId;
        chatMsgReq.receiverUserType = Integer.parseInt(receiverType);
        chatMsgReq.appId = msgObj.appId;
        chatMsgReq.templateCode = Integer.parseInt(msgObj.templateCode);
        chatMsgReq.templateData = msgObj.templateData;
        
        if ("811".equals(msgObj.templateCode)) {
            chatMsgReq.bizMemo = "你收到了一条悄悄话";
        }
        // For these receiver types msgObj must be a GroupChatMsgObj, or the cast throws.
        if ("2".equals(receiverType) || "3".equals(receiverType)) {
            chatMsgReq.hintUsers = ((GroupChatMsgObj) msgObj).hintUsers;
        }

        setRequestId(msgObj.clientMsgId);
    }
}
