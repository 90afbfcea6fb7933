/*
 * Declares the remote query operation, which takes a ToolsInfoReqPB and returns a ToolsInfoResPB
 * and is marked for sign and login checks.
 */
package com.alipay.finscbff.markets.toolsInfo;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface MarketsToolsInfo {

    @OperationType(value = "com.alipay.finscbff.markets.toolsInfo.query")
    @SignCheck
    @CheckLogin
    ToolsInfoResPB query(ToolsInfoReqPB request);
}
