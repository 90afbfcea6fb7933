/*
 * Declares four remote calls, each keyed by its own OperationType string and marked SignCheck and
 * CheckLogin, each taking one request message and returning a result message.
 */
package com.alipay.finscbff.information.event;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface InformationEvent {
    @OperationType("com.alipay.finscbff.information.event.query")
    @SignCheck
    @CheckLogin
    EventQueryResultPB query(EventQueryRequestPB eventQueryRequestPB);

    @OperationType("com.alipay.finscbff.information.event.queryList")
    @SignCheck
    @CheckLogin
    EventQueryListResultPB queryList(EventQueryListRequestPB eventQueryListRequestPB);

    /**
     * Takes the symbols list in an EventQuotationQueryListRequestPB and returns an
     * EventQuotationQueryListResultPB whose eventList holds EventQuotationQueryModelPB entries.
     */
    @OperationType("com.alipay.finscbff.information.event.queryEventAndQuotaionList")
    @SignCheck
    @CheckLogin
    EventQuotationQueryListResultPB queryEventAndQuotaionList(EventQuotationQueryListRequestPB eventQuotationQueryListRequestPB);

    @OperationType("com.alipay.finscbff.information.event.cancel")
    @SignCheck
    @CheckLogin
    EventCommonResultPB cancel(EventRequestPB eventRequestPB);
}
