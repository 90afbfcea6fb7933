/*
 * Result wrapping a single ChatSession, together with the base redirect link, memo and status
 * fields.
 */
package com.alipay.mobilechat.biz.outservice.rpc.response;

import com.alipay.mobilechat.common.service.facade.model.message.ChatSession;

import java.io.Serializable;

public class ChatSessionResult extends BaseRpcResponse implements Serializable {

    public ChatSession chatSession;

}
