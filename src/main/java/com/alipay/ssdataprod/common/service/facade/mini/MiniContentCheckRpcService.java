package com.alipay.ssdataprod.common.service.facade.mini;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.ssdataprod.common.service.facade.domain.CheckInfoPB;
import com.alipay.ssdataprod.common.service.facade.domain.ContentSecurityResultPB;

/**
 * Content security check of mini programs (RPC facade).
 */
public interface MiniContentCheckRpcService {
    @OperationType("alipay.ssdataprod.mini.checkContent")
    ContentSecurityResultPB checkContent(CheckInfoPB checkInfo);
}
