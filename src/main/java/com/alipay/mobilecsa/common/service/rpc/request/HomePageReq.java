/*
 * Serializable home page request that adds the current city, a map of history cities and dynamic
 * page names to DynamicBaseRequest; needCard starts false.
 */
package com.alipay.mobilecsa.common.service.rpc.request;

import com.alipay.mobilecsa.common.service.rpc.request.dynamic.DynamicBaseRequest;

import java.io.Serializable;
import java.util.Map;

public class HomePageReq extends DynamicBaseRequest implements Serializable {
    //当前城市
    public String currentCity;
    //历史城市
    public Map<String, String> historyCity;
    //动态化PageName
    public String pageName;
    //是否需要卡接口
    public boolean needCard = false;
    //动态化name
    public String dynamicName;
}
