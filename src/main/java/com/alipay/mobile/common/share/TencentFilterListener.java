package com.alipay.mobile.common.share;

/** May take over a share to the chat and QQ channels; true means it did. */
public interface TencentFilterListener {
    boolean isFilter(int shareType, ShareContent shareContent);
}
