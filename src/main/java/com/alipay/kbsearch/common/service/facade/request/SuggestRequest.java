package com.alipay.kbsearch.common.service.facade.request;

public class SuggestRequest {
    public String actionSrc;
    public String clientOs;
    public String currentCity;
    public String location;
    public String query;
    public String queryIndex;
    public String sceneSrc;
    public String searchSrc;
    public java.util.HashMap<String,String> selectedMenus;
    public String sessionId;
    public int size;
}
