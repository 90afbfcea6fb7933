package com.alipay.kabaoprod.biz.mwallet.pass.request;

import java.io.Serializable;

/**
 * @Description : PassQueryService.java
 */
public class PassInfoReq implements Serializable {

   /**
     * 外部序列号
     */
    public String serialNumber;

    /**
     * 渠道ID/机构ID
     */
    public String partnerId;

    /**
     * dt日志监控
     */
    public String dtLogMonitor;

    /**
     * 卡id
     */
    public String passId;

    /**
     * 定位经度
     */
    public String longitude;

    /**
     * 定位纬度
     */
    public String latitude;

    /**
     * 定位城市
     */
    public String cityAdCode;

    /**
     * 是否预览
     */
    public boolean isPreOper;

}
