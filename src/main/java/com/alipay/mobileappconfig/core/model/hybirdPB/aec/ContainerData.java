/*
 * One URL entry with its cachecontrol value, default 0, and its JSAPI list.
 */
package com.alipay.mobileappconfig.core.model.hybirdPB.aec;

import java.util.List;

public class ContainerData {
    public int cachecontrol = 0;
    public String url;
    public List<JsapiData> jsapis;
}
