package com.alipay.kbsearch.common.service.facade.request;

public class CommonShopSearchRequest {
    public String clientOs;
    public String currentCity;
    public String location;
    public String query;
    public int size;
    public int start;
}
