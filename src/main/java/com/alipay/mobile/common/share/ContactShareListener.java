package com.alipay.mobile.common.share;

/** Shares to the user's contacts in place of the built-in contact share. */
public interface ContactShareListener {
    void shareMessage(ShareContent shareContent);

    void shareSMS(ShareContent shareContent);
}
