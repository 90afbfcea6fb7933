package com.alipay.mobile.socialcommonsdk.api.sender.request;

import com.alipay.mobile.socialcommonsdk.api.sender.ChatMsgSender;

public interface IRequest {
    boolean canRetry();
    void cancel();
    ChatMsgSender getChatMsgSender();
    int getMaxTryCount();
    String getRequestId();
    Object getTag();
    long getTimeOutMillions();
    int getTryCount();
    boolean isCanceled();
    boolean isDirectSend();
    void onFail(String errorCode);
    void onFinish();
    void onResourceUploaded();
    void onSucceed();
    void retry();
    boolean sendMessage();
    IRequest setMaxTryCount(int i0);
    IRequest setMsgSender(ChatMsgSender chatMsgSender);
    void setRequestId(String s0);
    IRequest setTag(Object o0);
    IRequest setTimeOutMillions(long l0);
    boolean uploadResource();
}
