package com.alipay.kbsecurity.common.service.facade.mobilegw;

public interface RiskDataReportFacade {

    Object report(com.alipay.kbsecurity.common.service.facade.mobilegw.request.RiskDataReportRequest riskDataReportRequest);
}
