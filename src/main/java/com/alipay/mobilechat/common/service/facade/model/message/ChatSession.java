/*
 * Serializable holder of public fields with no logic: seven strings, three longs and one boolean
 * that default to zero and false when unset, and a list of SingleChatMessage entries that starts
 * null.
 */
package com.alipay.mobilechat.common.service.facade.model.message;

import com.alipay.mobilechat.common.service.facade.model.SingleChatMessage;
import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;
import java.util.List;

public class ChatSession extends ToStringObj implements Serializable {
    public String   sessionId;
    public String   tag;
    public String   loginId;
    public String   name;
    public String   logo;
    public String   userId;
    public String   userType;
    public long     unread;
    public long     readMsgId;
    public long     preMsgId;
    public boolean  hasMore;

    public List<SingleChatMessage> messageList;

}
