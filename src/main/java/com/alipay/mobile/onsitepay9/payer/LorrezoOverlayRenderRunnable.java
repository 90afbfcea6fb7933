/*
 * RPC body that asks the server for overlay render data for the current trade. It builds a
 * RenderReq carrying the trade number and a JSON extInfo with the scene, the sales product code
 * and a reversion-page flag, then sends it with the activity's page tracking parameters and
 * returns the response object unchanged.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alibaba.fastjson.JSON;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.onsitepay.utils.PayRpcClient;

import java.util.HashMap;
import java.util.Map;

final class LorrezoOverlayRenderRunnable implements RpcRunnable {
	private final LorrezoPaySuccessActivity activity;

	LorrezoOverlayRenderRunnable(LorrezoPaySuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object execute(Object[] params) {
		Map<String, String> extra = new HashMap<>();
        extra.put("bizScene", "successPageFloat");
        extra.put("salesProdCode", this.activity.pageInfo.bizProduct);
        // The flag is sent as the string "true", since every extInfo value is a String.
        extra.put("isKbReversionPage", String.valueOf(true));
        RenderReq renderReq = new RenderReq();
        renderReq.tradeNo = this.activity.pageInfo.tradeNum;
        renderReq.extInfo = JSON.toJSONString(extra);
        PayRpcClient.getInstance();
        // Any exception from the call propagates out of execute to whatever runs this RpcRunnable.
        return PayRpcClient.renderResultPageWithHeaders(renderReq, this.activity.getPageTsParams());
	}
}
