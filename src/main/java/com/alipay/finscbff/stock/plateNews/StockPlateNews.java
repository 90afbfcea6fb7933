/*
 * Declares the plate news operation: query maps a PlateNewsRequestPB to a PlateNewsResultPB. It
 * carries sign-check and login-check annotations and an operation type string.
 */
package com.alipay.finscbff.stock.plateNews;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface StockPlateNews {

    @SignCheck
    @CheckLogin
    @OperationType(value = "com.alipay.finscbff.stock.plateNews.query")
    PlateNewsResultPB query(PlateNewsRequestPB plateNewsRequestPB);
}
