package com.alipay.secuprod.biz.service.gw.quotation.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.secuprod.biz.service.gw.quotation.request.PlateQuotationUpDownRequest;
import com.alipay.secuprod.biz.service.gw.quotation.request.QutationDetailRequest;
import com.alipay.secuprod.biz.service.gw.quotation.result.PlateQuotationUpDownResult;
import com.alipay.secuprod.biz.service.gw.quotation.result.QuotationDetailResult;

/**
 * Securities gateway of quotations: the quotation detail of a stock by its id, and the rise or fall
 * of a group of plates.
 */
public interface QuotationManager {

    @OperationType("alipay.secuprod.quotation.queryQuotationDetailByStockId")
    QuotationDetailResult queryQuotationDetailByStockId(QutationDetailRequest request);

    @OperationType("alipay.secuprod.quotation.queryPlateQuotationUpDown")
    PlateQuotationUpDownResult queryPlateQuotationUpDown(PlateQuotationUpDownRequest request);
}
