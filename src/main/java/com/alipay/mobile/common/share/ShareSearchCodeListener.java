package com.alipay.mobile.common.share;

/** May take over a share as a search code; true means it did and the share stops here. */
public interface ShareSearchCodeListener {
    boolean isFilter(int shareType, ShareContent shareContent, String biz, Object extInfo);
}
