package com.alipay.mobilecsa.common.service.rpc.request;

import java.util.Map;

/** The request for a page of shops of one label (tab) of the home page's shop area. */
public class HomePageLableShopRequest {
    public String cityId;
    public double x;
    public double y;
    public String lableId;
    public int hasShowNumber;
    public String pageType;
    public String systemType;
    public String templateType;
    public String bizScene;
    public Map<String, String> option;
}
