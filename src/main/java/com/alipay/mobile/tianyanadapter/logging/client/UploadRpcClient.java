/*
 * Sends batches of log entries through an RPC LogService proxy, guarded by an upload counter kept
 * in SharedPreferences. uploadLog copies each entry's log and bizCode into LogData, submits the
 * batch and maps the response code and detail into a LogRpcResult. Before each batch, uploadLog
 * calls isOverLimit, which resets the counter once a day has passed and either counts the call or
 * reports the limit as reached. When the limit is reached, uploadLog throws instead of sending.
 */
package com.alipay.mobile.tianyanadapter.logging.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.loggw.model.LogData;
import com.alipay.loggw.model.RequestParam;
import com.alipay.loggw.model.ResponseData;
import com.alipay.loggw.service.LogService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.rpc.LogRpcResult;
import com.alipay.mobile.common.logging.api.rpc.RpcClient;
import com.alipay.mobile.common.logging.api.rpc.RpcLogData;
import com.alipay.mobile.common.logging.api.rpc.RpcLogRequestParam;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.ArrayList;
import java.util.List;

public class UploadRpcClient implements RpcClient{

	public static final String TAG = "UploadRpcClient";
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in int arithmetic before widening.
	 */
	private final long limitIntervalMillis = 24 * 60 * 60 * 1000;
	private SharedPreferences preferences;
	private LogService logService;

	/**
	 * With a maximum of 50, stored counts 0 through 50 pass and are incremented, so 51 uploads go
	 * through per window. Blocked calls do not increment the count.
	 */
	private boolean isOverLimit() {
		Context ctx = LoggerFactory.getLogContext().getApplicationContext();
		boolean isOverLimited = false;
		// A missing context or any thrown error leaves the result false, so the upload is allowed.
		if (ctx != null) {
			try {
				preferences = ctx.getSharedPreferences("loggingRpcUpload", Context.MODE_PRIVATE);
				long now = System.currentTimeMillis();
				long preTime = preferences.getLong("loggingRpcUploadTime", 0);
				int count = preferences.getInt("loggingRpcUploadCount", 0);
				// On first use preTime is 0, so the window starts immediately. Math.abs also
				// resets the window if the clock moved back more than a day.
				long lastTimeInterval = Math.abs(now - preTime);
				if (lastTimeInterval > limitIntervalMillis) {
					LoggerFactory.getTraceLogger().info(TAG, "beyond 1 day clean count");
					preferences.edit().putLong("loggingRpcUploadTime", now).apply();
					preferences.edit().putInt("loggingRpcUploadCount", 0).apply();
					count = 0;
				}
				if (count > getMaxUploadCount()) {
					LoggerFactory.getTraceLogger().info(TAG, "count > 50 count = " + count);
					isOverLimited = true;
				} else {
					preferences.edit().putInt("loggingRpcUploadCount", count + 1).apply();
				}
			} catch (Throwable throwable) {
				LoggerFactory.getTraceLogger().error(TAG, throwable);
			}
		}
		return isOverLimited;
	}

	private static int getMaxUploadCount() {
		// A non-numeric config value fails parsing silently and falls back to 50.
		String maxCount = TianyanLoggingStatus.getConfigValueByKey("LoggingUploadRpcCount","50");
		int iMaxCount = 50;
		if( !TextUtils.isEmpty(maxCount) ) {
			try {
				iMaxCount = Integer.parseInt(maxCount);
			} catch (Throwable e) {
			}
		}
		return iMaxCount;
	}

	@Override
	public LogRpcResult uploadLog(RpcLogRequestParam requestParam, String endPoint, Bundle extras) {
		if (requestParam == null) {
			// A null request or a null log list returns null without touching the counter.
			return null;
		}
		RequestParam param = new RequestParam();
		List<RpcLogData> logStrings = requestParam.logs;
		LogRpcResult logRpcResult = null;
		if (logStrings != null) {
			if (isOverLimit()) {
				// Callers get an exception rather than a result when the limit is reached.
				throw new IllegalStateException("isOverLimited");
			}
			RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
					RpcService.class.getName());
			logService = rpcService.getRpcProxy(LogService.class);
			int size = logStrings.size();
			List<LogData> logs = new ArrayList<LogData>();
			for (int i = 0; i < size; i++) {
				LogData data = new LogData();
				RpcLogData strings = logStrings.get(i);
				data.log = strings.log;
				data.bizCode = strings.bizCode;
				logs.add(data);
			}
			param.logs = logs;
			// Errors from submitLog propagate to the caller, after the count was already
			// incremented.
			ResponseData responseData = logService.submitLog(param);
			logRpcResult = new LogRpcResult();
			logRpcResult.respCode = responseData.resultCode;
			logRpcResult.errorMsg = responseData.resultDetail;
		}
		return logRpcResult;
	}

}
