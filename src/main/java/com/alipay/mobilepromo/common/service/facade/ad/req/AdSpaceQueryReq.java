package com.alipay.mobilepromo.common.service.facade.ad.req;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * 广告位查询参数定义（新增）
 *
 */
public class AdSpaceQueryReq extends ToString implements Serializable{

    /**
     * 广告位Code 必传 且需在支付宝后台注册
     */
    public List<String>  spaceCodeList;

    /**
     * UserId 必传，用于按用户纬度定向
     */
    public String userId;

    /**
     * 调用方来源，必传，原APPID,目前待定，分配后应提供
     */
    public String tid;

    /**
     * 原工程ID，非必传，用于生成广告配置内广告跳转串
     */
    public String packageName;

    /**
     * 若传入，需调用请求侧传入的show接口
     */
    public List<AdSpaceBehaviorReq> spaceBehaviorList;

}
