package com.alipay.mobile.common.share;

/** Gets the chat-channel user's picture URL. */
public interface GetWeixinUserPicListener {
    void onSuccess(String userPicUrl);

    void onFail();
}
