/*
 * Lets the presenter hand a receive or polling result, null after an exception, back to the page
 * with two pass-through flags.
 */
package com.alipay.android.phone.discovery.envelope.get;

import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;

public interface CouponDetailView extends ActivityResponsable {
    void showPollingResult(GiftCrowdDetailResult giftCrowdDetailResult, boolean z, boolean z2);
}
