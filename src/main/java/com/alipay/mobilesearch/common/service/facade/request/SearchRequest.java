package com.alipay.mobilesearch.common.service.facade.request;

import java.io.Serializable;
import java.util.Map;

/**
 * A search request: the query, where it comes from, location and city, filters and paging.
 */
public class SearchRequest implements Serializable {
    public String query;
    public String actionSrc;
    public String searchSrc;
    public String sessionId;
    public String context;
    public String currentCity;
    public String location;
    public Map<String, String> paramsMap;
    public Map<String, String> selectedMenus;
    public int start;
    public int size;
}
