package com.alipay.android.phone.o2o.purchase.orderdetail;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbsecurity.common.service.facade.common.ApiResult;
import com.alipay.kbsecurity.common.service.facade.mobilegw.RiskDataReportFacade;
import com.alipay.kbsecurity.common.service.facade.mobilegw.request.RiskDataReportRequest;

/** Sends the order detail page's risk data report (RiskDataReportFacade.report). */
public class RiskDataReportRpcModel extends BaseRpcModel<RiskDataReportFacade, ApiResult, RiskDataReportRequest> {

    public RiskDataReportRpcModel(RiskDataReportRequest request) {
        super(RiskDataReportFacade.class, request);
    }

    @Override
    protected ApiResult requestData(RiskDataReportFacade facade) {
        return facade.report(mRequest);
    }
}
