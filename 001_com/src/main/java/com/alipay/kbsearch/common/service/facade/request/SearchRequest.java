package com.alipay.kbsearch.common.service.facade.request;

public class SearchRequest {
    public String actionSrc;
    public String activityFilterType;
    public String clientOs;
    public String context;
    public String currentCity;
    public String groupIn;
    public String lbsBusiAreaId;
    public String location;
    public java.util.HashMap<String,String> logParamsMap;
    public String navigationType;
    public java.util.Map<String,String> paramsMap;
    public String query;
    public String queryIndex;
    public String sceneSrc;
    public String searchSrc;
    public java.util.Map<String,String> selectedMenus;
    public String sessionId;
    public String showControl;
    public int size;
    public int start;
    public String templateType;
    public String tokenId;
}
