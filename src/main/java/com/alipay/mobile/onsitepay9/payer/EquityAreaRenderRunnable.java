/*
 * Builds the equity-area render request for the payment result page and sends it from execute,
 * returning the RPC result. The activity's pageInfo supplies the trade number and product code.
 * Fixed scene flags are serialized as JSON into extInfo.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alibaba.fastjson.JSON;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.onsitepay.utils.PayRpcClient;

import java.util.HashMap;
import java.util.Map;

final class EquityAreaRenderRunnable implements RpcRunnable {
    final LorrezoPaySuccessActivity activity;

    EquityAreaRenderRunnable(LorrezoPaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object execute(Object[] args) {
        // All three values are strings, so isKbReversionPage is sent as the JSON string "true"
        // rather than a boolean.
        Map map = new HashMap();
        map.put("bizScene", "csEquityArea");
        map.put("salesProdCode", activity.pageInfo.bizProduct);
        map.put("isKbReversionPage", "true");

        RenderReq req = new RenderReq();
        req.tradeNo = activity.pageInfo.tradeNum;
        req.extInfo = JSON.toJSONString(map);

        // Headers are the activity's page ts params.
        return PayRpcClient.getInstance()
            .renderResultPageWithHeaders(
                req,
                activity.getPageTsParams());
    }
}
