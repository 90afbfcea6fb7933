package com.alipay.mobilechat.biz.outservice.rpc.pb;

import java.util.List;

public class PullSessionChatResult {
    public List<ChatMessage> chatMessage;
    public String resultCode;
}
