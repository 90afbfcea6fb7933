package com.alipay.mobile.withdraw.rpc;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;

/**
 * Holds the RpcService looked up by interface name from the given application at construction.
 */
public class WithdrawRpcBiz {
    public final RpcService rpcService;

    public WithdrawRpcBiz(ActivityApplication activityApplication) {
        this.rpcService = (RpcService) activityApplication.getServiceByInterface(RpcService.class.getName());
    }
}
