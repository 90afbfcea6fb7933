package com.alipay.mobilecsa.common.service.rpc.response;

public class BaseRpcResponse {
    public com.lorrezo.android.block.IDelegateData data;
    public String desc;
    public String resultCode;
    public boolean success;
    public String templateType;

    public static class RecommendData {
        public String dtLogMonitor;
        public boolean hasMore;
        public String hasShowNumber;
        public String labelId;
        public com.lorrezo.android.mist.flex.MistItem nodeInfo;
        public java.util.ArrayList shopDetails;
    }

}
