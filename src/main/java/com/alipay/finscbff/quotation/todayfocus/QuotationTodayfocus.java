/*
 * Declares two remote operations, each bound to an operation-type string and marked @SignCheck and
 * @CheckLogin. update maps a FocusReqPB to a FocusResPB, and query maps a TodayFocusRequestPB to a
 * TodayFocusResPB.
 */
package com.alipay.finscbff.quotation.todayfocus;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface QuotationTodayfocus
{

    @OperationType(value = "com.alipay.finscbff.quotation.todayfocus.update")
    @SignCheck
    @CheckLogin
    public FocusResPB update(FocusReqPB request);

    @OperationType(value = "com.alipay.finscbff.quotation.todayfocus.query")
    @SignCheck
    @CheckLogin
    public TodayFocusResPB query(TodayFocusRequestPB request);
}
