package com.alipay.kbsecurity.common.service.facade.mobilegw;

public interface RiskDataReportFacade {

    com.alipay.kbsecurity.common.service.facade.common.ApiResult report(com.alipay.kbsecurity.common.service.facade.mobilegw.request.RiskDataReportRequest riskDataReportRequest);
}
