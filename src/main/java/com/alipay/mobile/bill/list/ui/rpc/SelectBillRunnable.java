/*
 * Runs a bill selection query remotely: execute looks up the RPC service in the application
 * context and returns what the select service gives for the SelectBillListRPCReq in params[0].
 */
package com.alipay.mobile.bill.list.ui.rpc;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilebill.biz.rpc.select.SelectBillListPB2RPCService;
import com.alipay.mobilebill.common.service.model.req.SelectBillListRPCReq;

public class SelectBillRunnable implements RpcRunnable {
    @Override
    public Object execute(Object[] params) {
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        RpcService rpcService = (RpcService)context.findServiceByInterface(RpcService.class.getName());
        // The proxy comes from getPBRpcProxy; a params[0] that is not a SelectBillListRPCReq makes
        // the cast throw ClassCastException.
        return rpcService.getPBRpcProxy(SelectBillListPB2RPCService.class).select((SelectBillListRPCReq) params[0]);
    }
}
