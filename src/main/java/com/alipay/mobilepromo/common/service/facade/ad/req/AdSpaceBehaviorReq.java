/*
 * Request naming one ad, its space code and a behaviour. AdSpaceQueryReq can carry a list of these
 * in spaceBehaviorList.
 */
package com.alipay.mobilepromo.common.service.facade.ad.req;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;

public class AdSpaceBehaviorReq extends ToString implements Serializable{

    /**
     * 广告Id，必选
     */
    public String adId;

    /**
     * 广告位行为，必选
     */
    public String adBehavior;

    /**
     * 广告位码 必选，广告系统广告位，且需在支付宝后台注册
     */
    public String spaceCode;

}
