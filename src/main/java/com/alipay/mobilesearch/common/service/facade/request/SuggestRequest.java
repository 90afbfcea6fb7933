package com.alipay.mobilesearch.common.service.facade.request;

import java.io.Serializable;

/**
 * A suggestion request for the query typed so far.
 */
public class SuggestRequest implements Serializable {
    public String query;
    public String queryIndex;
    public String actionSrc;
    public String searchSrc;
    public String sessionId;
    public String currentCity;
    public String location;
    public int size;
}
