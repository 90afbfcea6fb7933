/*
 * Standalone coupon message record that repeats CouponBaseModel-like fields such as name, icon and
 * extInfo without extending it. It keeps balance as a String and the dates as Date, and its
 * couponId carries no prefix, unlike the prefixed couponId in CouponListModel.
 */
package com.alipay.mobilepromo.common.service.facade.coupon.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * sysDate is sent beside gmtBegin and gmtEnd, so a reader can check the coupon period against the
 * supplied current time.
 */
public class CouponMsgFrontModel implements Serializable {

    /**
     * 唯一标识
     */
    public String id;

    /**
     * 券ID，不包含前缀
     */
    public String couponId;

    /**
     * 来源标识
     */
    public String comeFrom;

    /**
     * 业务类型
     */
    public String bizType;

    /**
     * 扩展信息
     */
    public Map<String, String> extInfo;

    /**
     * 券名称
     */
    public String couponName;

    /**
     * 券余额
     */
    public String balance;

    /**
     * 券图标
     */
    public String iconUrl;

    /**
     * 开始时间
     */
    public Date gmtBegin;

    /**
     * 结束时间
     */
    public Date gmtEnd;

    /**
     * 创建时间
     */
    public Date gmtCreate;

    /**
     * 修改时间
     */
    public Date gmtModified;

    /**
     * 券状态
     */
    public String status;

    /**
     * 当前时间
     */
    public Date sysDate;

    /**
     * 标识是否是新券,以便客户端显示小红点
     */
    public boolean newFlag;

    /**
     * CAMP ID
     */
    public String campId;

    /**
     * 活动链接
     */
    public String campUrl;


}
