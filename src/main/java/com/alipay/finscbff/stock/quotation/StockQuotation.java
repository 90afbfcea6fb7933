/*
 * Declares two remote operations, each taking a RequestPB and returning a ResponsePB, bound to
 * distinct operation-type strings and both carrying the same sign-check and login-check
 * annotations.
 */
package com.alipay.finscbff.stock.quotation;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface StockQuotation {

    @OperationType("com.alipay.finscbff.stock.quotation.query")
    @SignCheck
    @CheckLogin
    ResponsePB query(RequestPB requestPB);


    @CheckLogin
    @SignCheck
    @OperationType("com.alipay.finscbff.stock.quotation.templatePlanList")
    ResponsePB templatePlanList(RequestPB requestPB);
}
