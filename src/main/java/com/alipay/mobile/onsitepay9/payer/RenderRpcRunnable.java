/*
 * Builds and sends the render RPC for the payment result page. The request carries the activity's
 * trade number and an extInfo JSON string with the scene and product code. The call passes along
 * the page headers from getPageTsParams.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alibaba.fastjson.JSON;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.onsitepay.utils.PayRpcClient;

import java.util.HashMap;
import java.util.Map;

final class RenderRpcRunnable implements RpcRunnable {
    final PaySuccessActivity activity;

    RenderRpcRunnable(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object execute(Object... args) {
        RenderReq renderReq = new RenderReq();
        renderReq.tradeNo = this.activity.pageInfo.tradeNum;
        // extInfo is sent as a serialized JSON string such as
        // {"bizScene":"successPageSeller","salesProdCode":...}; a HashMap keeps no key order, so
        // the two keys may come out in either order.
        Map extInfo = new HashMap<>();
        extInfo.put("bizScene", "successPageSeller");
        extInfo.put("salesProdCode", this.activity.pageInfo.bizProduct);
        renderReq.extInfo = JSON.toJSONString(extInfo);
        return PayRpcClient.getInstance().renderResultPageWithHeaders(renderReq, this.activity.getPageTsParams());
    }
}
