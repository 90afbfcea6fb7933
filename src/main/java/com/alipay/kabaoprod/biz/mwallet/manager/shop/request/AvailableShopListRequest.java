package com.alipay.kabaoprod.biz.mwallet.manager.shop.request;

import com.alipay.kabaoprod.service.facade.model.ToString;

import java.io.Serializable;

/**
 * 可用商户列表请求对象
 */
public class AvailableShopListRequest extends ToString implements Serializable {

    /**
     * passId
     */
    public String            passId;

    /**
     * curCityName
     */
    public String            curCityName;

    /**
     * longitude
     */
    public Double            longitude;

    /**
     * latitude
     */
    public Double            latitude;

    /**
     * radius
     */
    public Double            radius;

    /**
     * currentPage
     */
    public int               currentPage;

    /**
     * pageSize
     */
    public int               pageSize;

}
