package com.alipay.mobilepromo.biz.service.coupon;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilepromo.biz.service.coupon.requst.GiftMessageDeleteRequest;
import com.alipay.mobilepromo.biz.service.coupon.requst.GiftMessageQueryRequst;
import com.alipay.mobilepromo.biz.service.coupon.result.GiftMessageDeleteResult;
import com.alipay.mobilepromo.biz.service.coupon.result.GiftMessageQueryResult;

/**
 * The gift messages of the red envelope records: a page of the received or the sent gifts of a
 * year, and deleting one from the list. The operation names are made from the methods (the
 * callers do not show the server's).
 */
public interface GiftMessageQueryService {

    @OperationType("alipay.mobilepromo.giftMessage.queryGiftReceiveMessage")
    @CheckLogin
    GiftMessageQueryResult queryGiftReceiveMessage(GiftMessageQueryRequst request);

    @OperationType("alipay.mobilepromo.giftMessage.queryGiftSendMessage")
    @CheckLogin
    GiftMessageQueryResult queryGiftSendMessage(GiftMessageQueryRequst request);

    @OperationType("alipay.mobilepromo.giftMessage.deleteFromList")
    @CheckLogin
    GiftMessageDeleteResult deleteFromList(GiftMessageDeleteRequest request);
}
