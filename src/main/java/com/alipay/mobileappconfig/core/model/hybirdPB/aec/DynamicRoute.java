/*
 * Holds url, redirecturl and actiontype strings, with cachecontrol defaulting to 0.
 */
package com.alipay.mobileappconfig.core.model.hybirdPB.aec;

public class DynamicRoute {
    public int cachecontrol = 0;
    public String url;
    public String redirecturl;
    public String actiontype;
}
