/*
 * View contract with one callback that receives a business type result.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.view;

import com.alipay.publiccore.client.pb.BizTypeResult;

public interface BizTypeView extends BaseView {
    void showBizType(BizTypeResult bizTypeResult);
}
