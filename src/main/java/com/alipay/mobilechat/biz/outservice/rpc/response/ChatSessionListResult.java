/*
 * Session list result holding the sessions and a lastKey value, on top of the base redirect link,
 * memo and status.
 */
package com.alipay.mobilechat.biz.outservice.rpc.response;

import com.alipay.mobilechat.common.service.facade.model.message.ChatSession;

import java.io.Serializable;
import java.util.List;

public class ChatSessionListResult extends BaseRpcResponse implements Serializable {

    public long lastKey;

    public List<ChatSession> chatSessionList;

}
