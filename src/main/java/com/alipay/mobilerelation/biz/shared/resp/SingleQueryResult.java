package com.alipay.mobilerelation.biz.shared.resp;

import com.alipay.mobilerelation.common.service.facade.result.FriendVO;

/** Result of the relation server's profile query: the user's profile; resultCode 100 is success. */
public class SingleQueryResult {
    public int resultCode;
    public String resultDesc;
    public FriendVO friendVO;
}
