/*
 * Initial chat load result: a list of per-user entries, each a UserChatMessageResult holding that
 * user's profile fields and messages, plus the base status.
 */
package com.alipay.mobilechat.biz.outservice.rpc.response;

import com.alipay.mobilechat.common.service.facade.model.UserChatMessageResult;

import java.io.Serializable;
import java.util.List;

public class ChatClientInitResult extends BaseRpcResponse implements Serializable {

    /**
     * 单个用户的聊天对象信息，包括所有的聊天消息
     */
    public List<UserChatMessageResult> userChatMessageList;

}
