/*
 * Sends one sent-sticker report over RPC when run, but only when the config's enableRpc is 1 and
 * the RPC service was found at construction. Failures are logged and dropped, with no retry or
 * callback.
 */
package com.alipay.android.phone.emotionsearch.util;

import com.alipay.android.phone.emotionsearch.model.EmotionConfig;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilefun.rpc.FunnyImageRpc;
import com.alipay.mobilefun.rpc.pb.FunnyImageSentReportReq;

public final class SentReportTask implements Runnable {
	
	private RpcService rpcService;
	private FunnyImageSentReportReq report;
	private EmotionConfig config;
	
	public SentReportTask(FunnyImageSentReportReq report, EmotionConfig config) {
		super();
		this.report = report;
		this.config = config;
		// The field is always null here, so each task looks the service up once.
		if (rpcService == null) {
			rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
		}
	}

	@Override
	public final void run() {
		if (config.enableRpc == 1 && rpcService != null) {
			try {
				FunnyImageRpc imageRpcService = rpcService.getRpcProxy(FunnyImageRpc.class);
				imageRpcService.imageSent(report);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("EmotionSearch", e.getLocalizedMessage());
			}
		}
	}
	
}
