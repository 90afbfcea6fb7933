/*
 * Keeps one lazily created CreditCardSrvRpc proxy for the whole process, built from the RpcService
 * of the ActivityApplication passed to the first getInstance call.
 */
package com.alipay.ccrapp.rpc;

import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;

public final class CreditCardRpcHolder {
    public static final String TAG = CreditCardRpcHolder.class.getSimpleName();

    public final CreditCardSrvRpc rpcProxy;

    private static CreditCardRpcHolder instance;

    private CreditCardRpcHolder(ActivityApplication aaContext) {
        RpcService rpcService = (RpcService) aaContext.getServiceByInterface(RpcService.class.getName());

        rpcProxy = rpcService.getRpcProxy(CreditCardSrvRpc.class);
    }

    /**
     * Synchronized so concurrent first calls build only one instance, and later calls ignore their
     * aaContext argument.
     */
    public static synchronized CreditCardRpcHolder getInstance(ActivityApplication aaContext) {
        if (instance == null) {
            instance = new CreditCardRpcHolder(aaContext);
        }

        return instance;
    }
}
