/*
 * Plain request holder for a container check. The string fields start null, the three flags start
 * false and scene starts at 0.
 */
package com.alipay.mobileappconfig.core.model.hybirdPB.aec;

public class AppContainerReq {
    public String appId;
    public String publicId;
    public String url;
    public String httpMethod;
    public String sourceId;
    public String bizScenario;
    public boolean insideClient  = false;
    public int  scene   = 0;
    public boolean pre = false;//获取线下的接入配置
    public boolean levelNoneFetch = false; //获取无需权限拦截接口的列表
}
