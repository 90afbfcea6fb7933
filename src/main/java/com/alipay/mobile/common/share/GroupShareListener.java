package com.alipay.mobile.common.share;

/** Shares to the user's groups in place of the built-in group share. */
public interface GroupShareListener {
    void shareMessage(ShareContent shareContent);
}
