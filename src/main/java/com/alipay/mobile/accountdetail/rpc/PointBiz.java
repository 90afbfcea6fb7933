/*
 * Holds the RPC service looked up once from the hosting application when the object is built;
 * nothing else is read or changed here.
 */
package com.alipay.mobile.accountdetail.rpc;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;

public class PointBiz {

    private ActivityApplication app;
    public RpcService rpcService;

    public PointBiz(ActivityApplication app) {
        this.app = app;
        this.rpcService = (RpcService)this.app.getServiceByInterface(RpcService.class.getName());
    }
}
