package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A shop search (or suggestion) query: words, city, location ("longitude,latitude", "-360,-360"
 * when unknown), the menus picked, the page and the sources.
 */
public class O2oSearchRequest implements Serializable {
    public String query;
    public String queryIndex;
    public String actionSrc;
    public String searchSrc;
    public String sessionId;
    public String currentCity;
    public String location;
    public String context;
    public Map<String, String> selectedMenus;
    public Map<String, String> paramsMap;
    public int start;
    public int size;
}
