package com.alipay.mobile.common.share;

/** May take over a share as a share token; true means it did and the share stops here. */
public interface ShareTokenListener {
    boolean isFilter(int shareType, ShareContent shareContent, String biz, Object extInfo);
}
