package com.alipay.mobilecsa.common.service.rpc.response.city;

public class QueryCitiesResponsePB {
    public java.util.List<Object> cityInfos;
    public String cityMd5;
}
