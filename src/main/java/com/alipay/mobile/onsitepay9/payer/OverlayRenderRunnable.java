/*
 * Builds and returns the render request for the floating overlay on the success page. execute
 * ignores its arguments and reads everything from the activity's pageInfo and page ts params.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alibaba.fastjson.JSON;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.onsitepay.utils.PayRpcClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取悬浮框覆盖渲染数据
 *
 */
final class OverlayRenderRunnable  implements RpcRunnable {
    final PaySuccessActivity activity;

    OverlayRenderRunnable(PaySuccessActivity activity) {
        this.activity = activity;
    }

    public final Object execute(Object[] args) {
        RenderReq renderReq = new RenderReq();
        renderReq.tradeNo = this.activity.pageInfo.tradeNum;
        // extInfo is sent as a JSON string. It holds the fixed scene "successPageFloat" and the
        // page's sales product code.
        Map extInfo = new HashMap();
        extInfo.put("bizScene", "successPageFloat");
        extInfo.put("salesProdCode", this.activity.pageInfo.bizProduct);
        renderReq.extInfo = JSON.toJSONString(extInfo);
        PayRpcClient.getInstance();
        // renderResultPageWithHeaders is called statically, and its headers are the page ts params.
        // The getInstance() result above is not used.
        return PayRpcClient.renderResultPageWithHeaders(renderReq, this.activity.getPageTsParams());
    }
}
