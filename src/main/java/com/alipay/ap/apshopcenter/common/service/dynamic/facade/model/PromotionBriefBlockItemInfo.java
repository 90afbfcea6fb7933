package com.alipay.ap.apshopcenter.common.service.dynamic.facade.model;

/**
 * One promotion shown in a home page popup. No client code reads its fields yet.
 */
public class PromotionBriefBlockItemInfo {
}
