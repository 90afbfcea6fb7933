package com.alipay.mobilerelation.biz.shared.req;

import java.util.Map;

public class AddFriendBatchReq {
    public String message;
    public String source;
    public Map<String,String> targetUserMap;
}
