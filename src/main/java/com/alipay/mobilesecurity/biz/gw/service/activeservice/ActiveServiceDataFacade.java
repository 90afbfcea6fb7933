/*
 * Declares one gateway operation that reports active-service data: the caller sends one request
 * object and gets one response object back.
 */
package com.alipay.mobilesecurity.biz.gw.service.activeservice;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobilesecurity.core.model.activeservice.ActiveServiceDataRequestPB;
import com.alipay.mobilesecurity.core.model.activeservice.ActiveServiceDataResponsePB;

public interface ActiveServiceDataFacade {

    @OperationType("alipay.mobile.security.activeservice.data.report.pb")
    @SignCheck
    ActiveServiceDataResponsePB report(ActiveServiceDataRequestPB request);
    
}
