/*
 * Fetches entrance data remotely: execute looks up the RPC service in the application context and
 * returns what entranceData gives for the EntranceDataReq in params[0].
 */
package com.alipay.mobile.bill.list.ui.rpc;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilebill.biz.rpc.bill.v9.pb.BillListPB2RPCService;
import com.alipay.mobilebill.common.service.model.req.EntranceDataReq;

public class GetEntranceDataRunnable implements RpcRunnable {
    @Override
    public Object execute(Object[] params) {
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        RpcService rpcService = (RpcService)context.findServiceByInterface(RpcService.class.getName());
        // This call uses getRpcProxy, not getPBRpcProxy; a params[0] that is not an
        // EntranceDataReq makes the cast throw ClassCastException.
        return rpcService.getRpcProxy(BillListPB2RPCService.class).entranceData((EntranceDataReq) params[0]);
    }
}
