package com.alipay.mobilepromo.common.service.facade.coupon.result;

public class CommonPageResult {

}
