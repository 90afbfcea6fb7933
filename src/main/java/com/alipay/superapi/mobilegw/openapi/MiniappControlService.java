/*
 * Declares two gateway operations for mini-app control, a check call and a proxy call. Each is
 * bound to an operation-type string and marked @SignCheck, and each takes one request model and
 * returns one result model.
 */
package com.alipay.superapi.mobilegw.openapi;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.superapi.mobilegw.model.MiniappCheckRequestPB;
import com.alipay.superapi.mobilegw.model.MiniappCheckResultPB;
import com.alipay.superapi.mobilegw.model.MiniappProxyRequestPB;
import com.alipay.superapi.mobilegw.model.MiniappProxyResultPB;

public interface MiniappControlService {
    @OperationType(value = "com.alipay.openapi.minigw.appCheck")
    @SignCheck
    MiniappCheckResultPB miniappCheck(MiniappCheckRequestPB request);

    @OperationType(value = "com.alipay.openapi.minigw.appProxy")
    @SignCheck
    MiniappProxyResultPB miniappProxy(MiniappProxyRequestPB request);
}
