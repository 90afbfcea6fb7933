/*
 * Holds display strings on top of CommonResult: an announcement, two prize titles, title, name,
 * remark and logo, and a voucher title with its URL; there is no logic.
 */
package com.alipay.mobilepromo.biz.service.coupon.result;

import com.alipay.mobilepromo.common.service.facade.coupon.result.CommonResult;

import java.io.Serializable;

public class PsCounponQueryResult extends CommonResult implements Serializable {

    //公告
    public String publicTitle;

    //奖品名称
    public String prizeTitle1;
    public String prizeTitle2;

    //手机券标题
    public String title;
    public String name;
    public String remark;
    public String logo;

    //手机券url
    public String voucherTitle;
    public String voucherUrl;



}
