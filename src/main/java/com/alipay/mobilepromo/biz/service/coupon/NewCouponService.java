/*
 * Declares eight coupon operations. Each is bound to a string key by OperationType and is also
 * marked CheckLogin and SignCheck, so every operation carries the same two markers. The interface
 * keeps no state and imposes no call order.
 */
package com.alipay.mobilepromo.biz.service.coupon;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilepromo.common.service.facade.coupon.req.CouponListReq;
import com.alipay.mobilepromo.common.service.facade.coupon.result.CouponAdResult;
import com.alipay.mobilepromo.common.service.facade.coupon.result.CouponDetailResult;
import com.alipay.mobilepromo.common.service.facade.coupon.result.CouponListResult;
import com.alipay.mobilepromo.common.service.facade.coupon.result.CouponMsgListResult;
import com.alipay.mobilepromo.common.service.facade.coupon.result.CouponMsgResult;
import com.alipay.mobilepromo.common.service.facade.coupon.result.CouponRedPointResult;

import java.util.List;

public interface NewCouponService {
    /**
     * The ignore and mark operations use keys without the query segment that the five lookups
     * carry.
     */
    @OperationType("alipay.mobilepromo.newCoupon.ignoreMsg")
    @CheckLogin
    @SignCheck
    CouponMsgResult ignoreMsg(String str);

    @OperationType("alipay.mobilepromo.newCoupon.markNewRead")
    @CheckLogin
    @SignCheck
    CouponMsgResult markNewRead(String str);

    /**
     * Unlike markNewRead, which takes one string, this takes a list of strings.
     */
    @OperationType("alipay.mobilepromo.newCoupon.markRedPointRead")
    @CheckLogin
    @SignCheck
    CouponMsgResult markRedPointRead(List<String> list);

    @OperationType("alipay.mobilepromo.newCoupon.query.queryCouponAd")
    @CheckLogin
    @SignCheck
    CouponAdResult queryCouponAd(List<String> list);

    /**
     * This and getUserCouponMsgList take the same CouponListReq type but have different operation
     * keys and result types.
     */
    @OperationType("alipay.mobilepromo.newCoupon.query.list")
    @CheckLogin
    @SignCheck
    CouponListResult getUserCouponList(CouponListReq req);

    @OperationType("alipay.mobilepromo.newCoupon.query.msgList")
    @CheckLogin
    @SignCheck
    CouponMsgListResult getUserCouponMsgList(CouponListReq req);

    @OperationType("alipay.mobilepromo.newCoupon.query.detail")
    @CheckLogin
    @SignCheck
    CouponDetailResult queryCouponDetailById(String str);

    /**
     * The only operation that takes no argument.
     */
    @OperationType("alipay.mobilepromo.newCoupon.query.redPointCount")
    @CheckLogin
    @SignCheck
    CouponRedPointResult queryCouponRedPointCount();
}
