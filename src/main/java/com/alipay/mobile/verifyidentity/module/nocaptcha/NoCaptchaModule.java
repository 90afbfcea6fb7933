/*
 * Runs a no-captcha check within the identity-verification flow. onStart opens VerifyActivity with
 * the app key and a listener, and the listener turns the activity's return code into a module
 * result. For codes 102 and 104, the returned map goes to the server through NoCaptchaRpc, which
 * runs on a new thread after a half-second delay posted to the main looper. Each ending in this
 * class goes through finishModule, which adds the latest errorCode to the result before notifying
 * the module context.
 */
package com.alipay.mobile.verifyidentity.module.nocaptcha;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.verifyidentity.data.DefaultModuleResult;
import com.alipay.mobile.verifyidentity.data.ModuleExecuteResult;
import com.alipay.mobile.verifyidentity.info.AppInfo;
import com.alipay.mobile.verifyidentity.info.DeviceInfo;
import com.alipay.mobile.verifyidentity.log.BehaviourIdEnum;
import com.alipay.mobile.verifyidentity.log.VerifyBehavorLogger;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.alipay.mobile.verifyidentity.module.nocaptcha.ui.VerifyActivity;
import com.alipay.mobile.verifyidentity.rpc.biz.MICRpcServiceBiz;
import com.alipay.mobileic.core.model.rpc.MICRpcRequest;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 无验证码组件，进入流程后，启动无验证码Activity（VerifyActivity）
 * 通过Activity返回结果再决定模块的结果
 */
public class NoCaptchaModule extends MicroModule {

	private static final String TAG = NoCaptchaModule.class.getSimpleName();

	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Shared between the listener and finishModule: it stays "" until onResult runs, then holds
	 * the activity's "errorCode" value, which is null if the map lacks that key.
	 */
	private String errorCode = "";

	private void finishModule(ModuleExecuteResult moduleResult) {
		// Creates the ext info map when absent so the put below cannot fail on a result built
		// without one.
		if (moduleResult.getExtInfo() == null) {
			moduleResult.setExtInfo(new HashMap<String, String>());
		}
		moduleResult.getExtInfo().put("ncErrorCode", errorCode);
		getMicroModuleContext().notifyAndFinishModule(getVerifyId(), getToken(), getModuleName(), moduleResult);
	}

	public NoCaptchaModule() {
	}

	@Override
	protected void onCreate(String scene, String bizId, String token, Bundle param) {
		VerifyLogCat.d(TAG, "NoCaptchaModule onCreate");
	}

	@Override
	protected void onStart() {
		VerifyLogCat.d(TAG, "NoCaptchaModule onStart");
		// The activity starts before the empty-key check, so an empty app key is only logged here
		// and never stops the flow.
		VerifyActivity.startVerifyUI(this, AppInfo.getInstance().getAppKey(), new NoCaptchaListener());

		// Logging errors are swallowed so they cannot disturb the verification that has already
		// started.
		try {
			// AppKey为空时打点
			if (TextUtils.isEmpty(AppInfo.getInstance().getAppKey())) {
				VerifyLogCat.i(TAG, "AppKey is empty!!!!");
				Map<String, String> param = new HashMap<String, String>();
				param.put("apdidToken", AppInfo.getInstance().getApdidToken());
				param.put("mobileModel", DeviceInfo.getMobileModel());
				VerifyBehavorLogger.logBehavor(BehaviourIdEnum.EVENT, "UC-MobileIC-160517-1",
						"20000666", "hyhmyak",
						getToken(), getVerifyId(), null, param);
			}
		} catch (Exception e) {
			// 划一划AppKey为空，埋点失败
			VerifyLogCat.d(TAG, "划一划AppKey为空时埋点失败！");
		}
	}

	@Override
	protected void onDestroy() {
		VerifyLogCat.d(TAG, "NoCaptchaModule onDestroy");
	}

	private class NoCaptchaListener implements VerifyActivity.IActivityCallback {

		@Override
		public void onResult(int retInt, HashMap<String, String> result) {
			errorCode = result != null ? result.get("errorCode") : "";
			VerifyLogCat.i(TAG, "NoCaptchaListener retInt: " + retInt + " errorCode: " + errorCode);
			switch (retInt) {
			case 102:
			case 104: {
				// NoCaptchaRpc reads fields straight from this map, so a null map ends the module
				// with 2002 instead.
				if (result == null) {
					VerifyLogCat.w(TAG, "code map is null");
					finishModule(new DefaultModuleResult("2002"));
					break;
				}
				// Starts on a worker thread 500 ms later; the map is handed to NoCaptchaRpc, which
				// reads token, sig and sessionID from it.
				final NoCaptchaRpc rpc = new NoCaptchaRpc(result);
				// The handler posts to the main looper, but the delayed task only starts a thread,
				// so the network call never runs on the main thread.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						new Thread(rpc).start();
					}
				}, 500);// 延时后再发起校验RPC
				break;
			}
			case 105: {
				// 按无验证码返回的errorCode映射模块结果码
				String resultCode = "1001";
				if (result != null) {
					if ("1207".equals(result.get("errorCode"))) {
						resultCode = "2003";
					} else if ("1212".equals(result.get("errorCode"))) {
						resultCode = "1004";
					}
				}
				finishModule(new DefaultModuleResult(resultCode));
				break;
			}
			// Any return code not handled above ends the module with 2002.
			default:
				finishModule(new DefaultModuleResult("2002"));
			}
		}

		@Override
		public void onNotifyBackPressed() {
			// Leaving the activity with back ends the module with result 1003.
			finishModule(new DefaultModuleResult("1003"));
		}
	}

	class NoCaptchaRpc implements Runnable {

		private HashMap<String, String> code;

		public NoCaptchaRpc(HashMap<String, String> result) {
			this.code = result;
		}

		@Override
		public void run() {
			// Any of these three may be null when the activity omitted the key; they are sent as
			// they are.
			String ncToken = code.get("token");
			String sig = code.get("sig");
			String sessionID = code.get("sessionID");
			try {
				getMicroModuleContext().showProgressDialog("");
				MICRpcRequest request = new MICRpcRequest();
				request.module = getModuleName();
				request.verifyId = getVerifyId();
				request.action = "VERIFY_NO_CAPTCHA";
				request.token = getToken();
				Map<String, String> rpcParam = new HashMap<String, String>();
				rpcParam.put("ncToken", ncToken);
				rpcParam.put("sessionId", sessionID);
				rpcParam.put("sig", sig);
				rpcParam.put("appKey", AppInfo.getInstance().getAppKey());
				request.data = JSONObject.toJSONString(rpcParam);

				MICRpcResponse response = new MICRpcServiceBiz().dispatch(request);
				// The dialog is dismissed before the response is checked, so it closes on both
				// success and failure.
				getMicroModuleContext().dismissProgressDialog();

				// On success the whole server response is passed on; a null or unsuccessful
				// response ends with 2003.
				if (response != null && response.success) {
					ModuleExecuteResult moduleResult = new ModuleExecuteResult();
					moduleResult.setMICRpcResponse(response);
					finishModule(moduleResult);
				} else {
					finishModule(new DefaultModuleResult("2003"));
				}
			} catch (RpcException e) {
				// The dialog is closed and the module finished with 2003 before the exception is
				// rethrown to the worker thread.
				getMicroModuleContext().dismissProgressDialog();
				finishModule(new DefaultModuleResult("2003"));
				throw e;
			}
		}
	}
}
