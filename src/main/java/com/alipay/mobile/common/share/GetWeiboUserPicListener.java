package com.alipay.mobile.common.share;

/** Gets the microblog user's picture URL. */
public interface GetWeiboUserPicListener {
    void onSuccess(String userPicUrl);

    void onFail();
}
