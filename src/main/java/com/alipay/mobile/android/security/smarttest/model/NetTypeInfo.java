package com.alipay.mobile.android.security.smarttest.model;

/**
 * Both values are Strings, so the level codes compare as text.
 */
public class NetTypeInfo {
    
    /**
     * 2g = 0,3g = 1,4g = 2,5g = 3,wifi = 4,unknown = -1
     */
    public String generationLevel;
    
    /**
     * "MOBILE": 移动网络  "WIFI": WIFI网络  "OFFLINE" or "UNKNOWN": 无网络
     */
    public String netType;

}
