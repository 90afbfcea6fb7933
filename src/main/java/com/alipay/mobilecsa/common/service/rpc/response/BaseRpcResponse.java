package com.alipay.mobilecsa.common.service.rpc.response;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseRpcResponse {
    public JSONObject data;
    public String desc;
    public String resultCode;
    public boolean success;
    public String templateType;
    public String clientRpcId;

    /** A page of shops of one label (tab). */
    public static class RecommendData {
        public String dtLogMonitor;
        public boolean hasMore;
        public int hasShowNumber;
        public String labelId;
        /** The node trees built for the shops, by their position (kept on the client only). */
        public transient Map<Integer, MistItem> nodeInfo = new HashMap<Integer, MistItem>();
        public List<JSONObject> shopDetails;
    }
}
