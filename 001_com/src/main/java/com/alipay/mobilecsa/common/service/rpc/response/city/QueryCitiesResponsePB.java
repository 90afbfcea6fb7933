package com.alipay.mobilecsa.common.service.rpc.response.city;

public class QueryCitiesResponsePB {
    public boolean cityInfos;
    public String cityMd5;
}
