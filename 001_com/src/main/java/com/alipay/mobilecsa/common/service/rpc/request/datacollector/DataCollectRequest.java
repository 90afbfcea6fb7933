package com.alipay.mobilecsa.common.service.rpc.request.datacollector;

public class DataCollectRequest {
    public java.util.HashMap<String,String> clickData;
    public String sceneCode;
    public String x;
    public String y;
}
