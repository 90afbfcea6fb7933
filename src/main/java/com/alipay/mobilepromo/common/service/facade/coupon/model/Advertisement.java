/*
 * Plain serializable ad record. Unlike AdObjectInfo, its adId is numeric and it has no ToString
 * base class.
 */
package com.alipay.mobilepromo.common.service.facade.coupon.model;

import java.io.Serializable;

public class Advertisement implements Serializable{
    /**
     * 广告ID
     */
    public long adId;
    /**
     * 内容富文本
     */
    public String content;
    /**
     * 跳转链接
     */
    public String hrefUrl;
    /**
     * 广告类型
     */
    public String adType;
}
