/*
 * Fetches the life-bill category list remotely: execute looks up the RPC service in the
 * application context, obtains a plain proxy for the life-category service and returns the result
 * of queryLifeBillCategoryList; params is never read.
 */
package com.alipay.mobile.bill.list.ui.rpc;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilebill.biz.rpc.bill.v9.pb.BillLifeCategoryPBRPCService;

public class GetNewCategoryRunnable implements RpcRunnable {
    @Override
    public Object execute(Object[] params) {
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        RpcService rpcService = (RpcService)context.findServiceByInterface(RpcService.class.getName());
        return rpcService.getRpcProxy(BillLifeCategoryPBRPCService.class).queryLifeBillCategoryList();
    }

}
