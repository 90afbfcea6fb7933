package com.alipay.mobilepromo.biz.service.coupon;

public interface GiftMessageSumaryService {

    com.alipay.mobilepromo.biz.service.coupon.pbmodel.MessageSummaryResponse querySumInfoByYear(com.alipay.mobilepromo.biz.service.coupon.pbmodel.MessageSummaryRequest messageSummaryRequest);
}
