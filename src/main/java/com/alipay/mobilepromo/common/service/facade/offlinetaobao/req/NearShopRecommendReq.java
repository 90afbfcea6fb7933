/*
 * Request for nearby shop recommendations that carries shop, location, user and session fields. It
 * also carries a recommendation id and a boxed page number and page size, each of which can be
 * null.
 */
package com.alipay.mobilepromo.common.service.facade.offlinetaobao.req;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;

public class NearShopRecommendReq extends ToString implements Serializable {
    /**
     * 商家id
     */
    public String shopId;
    /**
     * 地理位置-经度
     */
    public String longitude;
    /**
     * 地理位置-纬度
     */
    public String latitude;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 用户会话
     */
    public String sessionId;

    public String recommendId;

    public Integer pageNum;

    public Integer pageSize;

}
