package com.alipay.mobilepromo.biz.service.coupon;

public interface GiftMessageSumaryService {

    Object querySumInfoByYear(com.alipay.mobilepromo.biz.service.coupon.pbmodel.MessageSummaryRequest messageSummaryRequest);
}
