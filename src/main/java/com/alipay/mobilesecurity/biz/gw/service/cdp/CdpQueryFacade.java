/*
 * Declares one gateway query that takes a CdpQueryRequest and returns a CdpQueryResult. Its
 * @SignCheck is set to "no", unlike the valueless @SignCheck on the watch and report calls.
 */
package com.alipay.mobilesecurity.biz.gw.service.cdp;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobilesecurity.core.model.cdp.CdpQueryRequest;
import com.alipay.mobilesecurity.core.model.cdp.CdpQueryResult;

public interface CdpQueryFacade {

    /**
     * 根据请求的ID批量查询
     */
    @OperationType("alipay.mobile.security.cdp.query.pb")
    @SignCheck(value = "no")
    CdpQueryResult query(CdpQueryRequest request);

}
