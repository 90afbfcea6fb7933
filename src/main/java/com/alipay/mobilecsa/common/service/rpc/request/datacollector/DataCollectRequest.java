package com.alipay.mobilecsa.common.service.rpc.request.datacollector;

public class DataCollectRequest {
    public java.util.HashMap<String,String> clickData;
    public String sceneCode;
    public double x;
    public double y;
}
