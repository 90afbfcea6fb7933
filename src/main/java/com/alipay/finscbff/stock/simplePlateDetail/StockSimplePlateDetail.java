/*
 * Remote query for a single plate's detail: a SimplePlateDetailRequestPB goes in and a
 * SimplePlateDetailResultPB comes back, under the operation type string shown, marked with
 * CheckLogin and SignCheck.
 */
package com.alipay.finscbff.stock.simplePlateDetail;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface StockSimplePlateDetail {
    @OperationType("com.alipay.finscbff.stock.simplePlateDetail.query")
    @CheckLogin
    @SignCheck
    SimplePlateDetailResultPB query(SimplePlateDetailRequestPB simplePlateDetailRequestPB);
}
