/*
 * Runs the pre-validate RPC. execute builds a PreValidateReqPB from its parameters, sends it
 * through the PB proxy of the RpcService looked up from the micro-application context, and returns
 * the response unchanged.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilewealth.biz.service.gw.api.bank.pb.BankCardExpressManagerPB;
import com.alipay.mobilewealth.biz.service.gw.pb.bank.PreValidateReqPB;

final class PreValidateRunnable implements RpcRunnable {
    private PreValidateRunnable() {
    }

    PreValidateRunnable(byte ignored) {
        this();
    }

    @Override
    public final Object execute(Object[] params) {
        PreValidateReqPB req = new PreValidateReqPB();
        // A null or empty array sends an empty request. Otherwise index 0 must be the return URL
        // and index 1 the open app id, both Strings.
        if (params != null && params.length > 0) {
            req.returnUrl = (String) params[0];
            req.openAppId = (String) params[1];
        }
        return ((RpcService) LauncherApplicationAgent.getInstance().
                getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).
                getPBRpcProxy(BankCardExpressManagerPB.class).preValidate(req);
    }
}
