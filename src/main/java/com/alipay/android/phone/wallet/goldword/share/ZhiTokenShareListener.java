/*
 * Click handler for the red-packet token entry. It logs a click and starts the share-code RPC for
 * the activity's crowd.
 */
package com.alipay.android.phone.wallet.goldword.share;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.word.crowd.rpc.req.ShareCodeReq;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUiProcessor;

import java.util.HashMap;
import java.util.Map;

final class ZhiTokenShareListener implements View.OnClickListener {
	final SharePageActivity activity;

	ZhiTokenShareListener(SharePageActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		SharePageActivity.logger.notice("shareByZhiToken() - " +
				"mCrowdNo: " + activity.crowdNo);
		final Map<String, String> params = new HashMap<String, String>();
		params.put("crowdNo", activity.crowdNo);
		SpmTracker.click(activity, "a365.b3910.c9280.d16556", "LuckyMoney", activity.getSpmExtParams());
		// 发起RPC查询红包口令,后续动作由RPC回调处理
		final RpcRunnable queryRunnable = new ShareCodeQueryRunnable(activity);
		final RpcSubscriber shareCodeRpcSubscriber = new ShareCodeRpcSubscriber(activity);
		final ShareCodeReq shareCodeReq = new ShareCodeReq();
		shareCodeReq.crowdNo = activity.crowdNo;
		shareCodeReq.prodCode = activity.prodCode;
		// The UI processor is attached before run, so it is in place when the call starts.
		shareCodeRpcSubscriber.setRpcUiProcessor(new RpcUiProcessor(activity));
		// shareCodeReq is the only argument, read as objects[0] by ShareCodeQueryRunnable; it
		// carries the crowd number and product code as they stand at click time.
		RpcRunner.run(new RpcRunConfig(), queryRunnable, shareCodeRpcSubscriber, shareCodeReq);
	}


}
