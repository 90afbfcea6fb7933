/*
 * Declares one login-checked remote call, bound by @OperationType, that returns a
 * ChatBackgroundResp for the page chosen by pageSize and pageNo.
 */
package com.alipay.mobilechat.biz.emotion.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilechat.biz.emotion.rpc.response.ChatBackgroundResp;

public interface ChatBackgroundRpcService {

    @OperationType("alipay.mobilechat.chatbackground.select")
    @CheckLogin
    ChatBackgroundResp queryAllChatBG(int pageSize, int pageNo);
}
