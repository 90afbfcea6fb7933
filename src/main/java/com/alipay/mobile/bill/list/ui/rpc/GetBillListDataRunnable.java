/*
 * Queries bill-list data remotely: execute looks up the RPC service in the application context and
 * returns what the list service's query gives for the QueryListReq in params[0].
 */
package com.alipay.mobile.bill.list.ui.rpc;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilebill.biz.rpc.bill.v9.pb.BillListPBRPCService;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;

public class GetBillListDataRunnable implements RpcRunnable {
    @Override
    public Object execute(Object[] params) {
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        RpcService rpcService = (RpcService)context.findServiceByInterface(RpcService.class.getName());
        // The proxy comes from getPBRpcProxy, not getRpcProxy; params[0] must be a QueryListReq or
        // the cast throws.
        return rpcService.getPBRpcProxy(BillListPBRPCService.class).query((QueryListReq) params[0]);
    }
}
