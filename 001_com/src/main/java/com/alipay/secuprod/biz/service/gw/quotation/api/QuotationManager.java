package com.alipay.secuprod.biz.service.gw.quotation.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.secuprod.biz.service.gw.quotation.request.QutationDetailRequest;
import com.alipay.secuprod.biz.service.gw.quotation.result.QuotationDetailResult;

/**
 * Securities gateway of quotations: the quotation detail of a stock by its id.
 */
public interface QuotationManager {

    @OperationType("alipay.secuprod.quotation.queryQuotationDetailByStockId")
    QuotationDetailResult queryQuotationDetailByStockId(QutationDetailRequest request);
}
