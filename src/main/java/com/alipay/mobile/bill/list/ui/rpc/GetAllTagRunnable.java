/*
 * Fetches the user's bill tag information remotely: execute looks up the RPC service in the
 * application context, builds a tag-query proxy and returns the result of queryUserTagInfo; the
 * params array is never read, so its contents do not matter.
 */
package com.alipay.mobile.bill.list.ui.rpc;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilebill.biz.rpc.bill.tag.QueryUserBillTagRPCService;

public class GetAllTagRunnable implements RpcRunnable {

    @Override
    public Object execute(Object[] params) {
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        RpcService rpcService = (RpcService)context.findServiceByInterface(RpcService.class.getName());
        return rpcService.getRpcProxy(QueryUserBillTagRPCService.class).queryUserTagInfo();
    }
}
