package com.alipay.mobilecsa.common.service.rpc.request;

public class UserFeedbackClientRequest {
    public String shopId;
    public java.util.ArrayList<String> type;
}
