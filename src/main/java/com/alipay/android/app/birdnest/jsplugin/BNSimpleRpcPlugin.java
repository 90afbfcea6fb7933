/*
 * Serves the "rpc" script action: onHandleEvent hands each event to the "RPC" executor, where
 * executeRpc reads operationType and requestData, optionally shows a progress dialog and title-bar
 * spinner, and calls SimpleRpcService either with JSON or with base64-wrapped protobuf bytes. Its
 * JSON reply is posted to the main looper. Progress UI goes through runOnMain because executeRpc
 * runs off the main thread, and dismissProgress is called before it returns.
 */
package com.alipay.android.app.birdnest.jsplugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.birdnest.R;
import com.alipay.android.app.birdnest.app.BNAppProvider;
import com.alipay.android.app.birdnest.event.BNEvent;
import com.alipay.android.app.birdnest.event.BNEventFilter;
import com.alipay.android.app.birdnest.event.BNJSSimplePlugin;
import com.alipay.android.app.birdnest.page.BNPage;
import com.alipay.android.app.birdnest.page.BNPageImpl;
import com.alipay.android.app.birdnest.util.BNUtils;
import com.alipay.android.app.birdnest.util.JsonHelper;
import com.alipay.android.app.birdnest.util.ThreadPoolHelper;
import com.alipay.android.app.birdnest.util.Tracker;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple Rpc service
 * 
 */
public class BNSimpleRpcPlugin extends BNJSSimplePlugin {

	static final String TAG = "BNSimpleRpcPlugin";

	static final String RPC = "rpc";
	

	public static final String RPC_HEADER_BNAPP_VER = "bnapp_ver";

	/**
	 * Host activity for the progress dialog; every use checks that it is non-null and not
	 * finishing.
	 */
	BaseActivity myContext;

	public BNSimpleRpcPlugin() {
	}

	@Override
	public boolean onHandleEvent(final BNEvent event) {
		boolean hit = false;
		if (TextUtils.equals(RPC, event.getAction())) {
			ThreadPoolHelper.getExecutor("RPC").execute(
					new Runnable() {
						@Override
						public void run() {
							String result = executeRpc(event);
							if (!TextUtils.isEmpty(result)) {
								event.sendNativeResultToMainLooper(result);
							}
						}
					});

			hit = true;
		}
		return hit;
	}

	/**
	 * 关闭进度条
	 * 
	 * @param titleBar
	 */
	private void dismissProgress(final APTitleBar titleBar) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (myContext != null && !myContext.isFinishing()) {
					myContext.dismissProgressDialog();
				}
				if (titleBar != null) {
					titleBar.stopProgressBar();
				}
			}
		});
	}

	/**
	 * Runs the task inline when already on the main looper and otherwise posts it there; null is
	 * ignored.
	 */
	public void runOnMain(Runnable runnable) {
		if (runnable != null) {
			boolean isMain = Looper.getMainLooper() == Looper.myLooper();
			if (isMain) {
				runnable.run();
			} else {
				new Handler(Looper.getMainLooper()).post(runnable);
			}
		}
	}



	/**
	 * On success the reply is {"success":true,"result":...} with the parsed JSON object, or the
	 * base64 string for type "pb". On failure it has success false, a reason, isFacedException
	 * true and, for an RpcException, exceptionCode. Returns "" only when operationType is empty.
	 */
	public String executeRpc(BNEvent event) {
		final JSONObject ctxParam = JSON.parseObject(event.getArgs());
		String appId = "";
		// appId from the page params selects the app whose version goes into the bnapp_ver header.
		if (event.getTarget() instanceof BNPage) {
			BNPage page = (BNPage) event.getTarget();
			if (page != null && page.getParams() != null) {
				appId = BNUtils.getString(page.getParams(), "appId", "");
			}
		}
		boolean settings_open_progress = JsonHelper.getBoolean(ctxParam,
				"showLoading", false);
		final boolean settings_open_title_bar_progress = JsonHelper
				.getBoolean(ctxParam, "showTitleLoading", false);
		if (settings_open_progress) {
			runOnMain(new Runnable(){

				@Override
				public void run() {
					if (myContext != null && !myContext.isFinishing()) {
						myContext.showProgressDialog("", true, null);
					}	
				}
				
			});
			
		}
		// The title bar is found through the page target's activity; a lookup failure is only
		// logged and leaves titleBar null, which dismissProgress handles.
		final APTitleBar titleBar;
		APTitleBar temp = null;
		try {
			temp = (APTitleBar) ((Activity) ((BNPageImpl) event.getTarget())
					.getContext().getContext())
					.findViewById(R.id.bn_tpl_title_bar);
			if (settings_open_title_bar_progress) {
				final APTitleBar temp2 = temp;
				runOnMain(new Runnable(){

					@Override
					public void run() {
						if (temp2 != null) {
							temp2.startProgressBar();
						}	
					}
					
				});				
			}
		} catch (Throwable t) {
			LogCatLog.e(TAG, t);
		}
		titleBar = temp;

		JSONObject result = new JSONObject();
		boolean isFacedException = false;// 是否由页面优先处理rpc异常
		if (ctxParam != null && ctxParam.containsKey("handleRpcExceptionFirst")) {
			isFacedException = ctxParam.getBoolean("handleRpcExceptionFirst");	
		}
		String behavior = null;
		String reqParam = null;
		try {
			behavior = ctxParam.getString("operationType");
			if (TextUtils.isEmpty(behavior)) {
				dismissProgress(titleBar);
				return "";
			}
			Object requestData = ctxParam.get("requestData");// rpc提供的参数
			boolean isPb = "pb".equals(ctxParam.getString("type"));
			// requestData becomes a JSON array string: an array is used as is, an object becomes
			// [object], and a string not starting with "[" is wrapped, so "abc" becomes ["abc"].
			// For pb the raw string is kept as base64 input, and a missing requestData leaves
			// reqParam null.
			if (requestData != null) {
				if (isPb) {
					reqParam = ctxParam.getString("requestData");
				} else if (requestData instanceof JSONArray) {
					reqParam = requestData.toString();
				} else if (requestData instanceof JSONObject) {
					reqParam = "["
							+ ((JSONObject) requestData).toJSONString() + "]";
				} else if (requestData instanceof String) {

					String reqStr = (String) requestData;
					if (!reqStr.startsWith("[")) {// 非数组形式，包装成数组
						JSONArray params = new JSONArray();
						params.add(requestData);
						reqParam = params.toJSONString();
					} else {
						reqParam = reqStr;
					}
				} else {
					reqParam = ctxParam.getString("requestData");
				}
			}

			RpcService rpc = (RpcService) AlipayApplication.getInstance()
					.getMicroApplicationContext()
					.findServiceByInterface(RpcService.class.getName());
			SimpleRpcService rpcService = rpc
					.getRpcProxy(SimpleRpcService.class);
			// Only apps known to BNAppProvider get the bnapp_ver header; an empty version is sent
			// as an empty value and logged to the monitor.
			if (BNAppProvider.getInternalApp(appId) != null) {
				String version = BNAppProvider.getInternalApp(appId)
						.getVersion();
				FBLogger.d(TAG, "appId:" + appId + " version:" + version);

				RpcInvokeContext rpcInvokeContext = rpc
						.getRpcInvokeContext(rpcService);
				Map<String, String> rpcHeaer = new HashMap<String, String>();
				if (!TextUtils.isEmpty(version)) {
					rpcHeaer.put(RPC_HEADER_BNAPP_VER, version);
				} else {
					rpcHeaer.put(RPC_HEADER_BNAPP_VER, "");
					LoggerFactory.getMonitorLogger().footprint(
							TAG,
							"appId " + appId
									+ " is empty,not to add rpcHeader", null,
							null, null, null);
				}
				rpcInvokeContext.setRequestHeaders(rpcHeaer);
			}
			final String operationType = behavior;
			final String requestData_temp = reqParam;
			String ret = null;
			final long L_RPCStartTime = System.currentTimeMillis();
			// In pb mode the request is base64-decoded to bytes before the call, and the byte
			// reply is base64-encoded again, so ret is a string either way.
			if (isPb) {
				String payload = Base64.encodeToString(rpcService.executeRPC(
						operationType, Base64.decode(reqParam, Base64.DEFAULT),
						null), Base64.DEFAULT);
				ret = payload;
			} else {
				String payload = rpcService.executeRPC(operationType,
						requestData_temp, new HashMap<String, String>());				
				ret = payload;
			}
			// Elapsed time is recorded per operationType, only for calls that return.
			long _time = System.currentTimeMillis() - L_RPCStartTime;
			Map<String, String> map = new HashMap<String, String>();
			map.put("remote", operationType);
			map.put("time", String.valueOf(_time));

			Tracker.recordPerformence("bn_rpc_cost", map);

			result.put("success", true);
			result.put("result", isPb ? ret : JSON.parseObject(ret));

		} catch (final Throwable t) {
			if (t instanceof RpcException) {
				dismissProgress(titleBar);
				int rpcExCode = ((RpcException) t).getCode();
				result.put("exceptionCode", rpcExCode);
				// Unless the page asked to handle RPC errors first, code 1002 is rethrown on a
				// background executor thread, so it escapes this catch while the page still gets
				// its reply.
				if (!isFacedException) {
					if (rpcExCode == 1002) {
						BackgroundExecutor.execute(new Runnable() {
							@Override
							public void run() {
								throw (RpcException) t;
							}
						});
					}
				}
			}

			Map<String, String> map = new HashMap<String, String>();
			map.put("remote", behavior);
			Tracker.recordException("bn_rpc_exception",
					3, map);
			// Codes above 1000 report the RpcException's own message field; other codes use the
			// Throwable message.
			if (t instanceof RpcException) {
				if (((RpcException) t).getCode() > 1000) {
					result.put("reason", ((RpcException) t).getMsg());
				} else {
					result.put("reason", t.getMessage());
				}
			} else {
				result.put("reason", t.getMessage());
			}
			result.put("isFacedException", true);

			result.put("success", false);
			FBLogger.e("DynamicApp", t);
			FBLogger.d("DynamicApp", "BirdNest invoke(rpc) req="
					+ reqParam);
			FBLogger.d("DynamicApp", "BirdNest invoke(rpc) error="
					+ t.getMessage());

		}
		
		// Runs on both the success and failure paths; for an RpcException this is its second call.
		dismissProgress(titleBar);
		
		String retStr = result.toJSONString();
		
		return retStr;
	}

	@Override
	public void onPrepare(BNEventFilter filter) {		
		filter.addAction(RPC);
	}

}
