package com.alipay.mobilecsa.common.service.rpc.response;

public class BaseRpcResponse {
    public String data;
    public String desc;
    public String resultCode;
    public String success;
    public String templateType;

    public static class RecommendData {
        public String dtLogMonitor;
        public boolean hasMore;
        public String hasShowNumber;
        public String labelId;
        public String nodeInfo;
        public java.util.ArrayList shopDetails;
    }

}
