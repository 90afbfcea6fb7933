/*
 * Fetches bill-list statistics remotely: execute looks up the RPC service in the application
 * context and returns what queryStatistics gives for the BillListStatisReq in params[0].
 */
package com.alipay.mobile.bill.list.ui.rpc;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilebill.biz.rpc.bill.v9.pb.BillListPB2RPCService;
import com.alipay.mobilebill.common.service.model.req.BillListStatisReq;

public class GetBillListStatisticRunnable implements RpcRunnable {
    @Override
    public Object execute(Object[] params) {
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        RpcService rpcService = (RpcService)context.findServiceByInterface(RpcService.class.getName());
        // The proxy comes from getPBRpcProxy; a params[0] that is not a BillListStatisReq makes
        // the cast throw ClassCastException.
        return rpcService.getPBRpcProxy(BillListPB2RPCService.class).queryStatistics((BillListStatisReq) params[0]);
    }

}
