/*
 * Serves the "RSAEncrypt" script action by encrypting the "originalString" argument with the
 * framework RSAService on the "RPC" executor, then sending {"result": ...} to the main looper.
 * Nothing is sent when executeEncrypt returns an empty string.
 */
package com.alipay.android.app.birdnest.jsplugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.birdnest.event.BNEvent;
import com.alipay.android.app.birdnest.event.BNEventFilter;
import com.alipay.android.app.birdnest.event.BNJSSimplePlugin;
import com.alipay.android.app.birdnest.util.ThreadPoolHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.RSAService;

/**
 * RSA 加密插件
 * 
 */
public class BNRSAEncryptPlugin extends BNJSSimplePlugin {

	static final String TAG = "BNRSAEncryptPlugin";
	static final String RSAENCRYPT = "RSAEncrypt";

	/**
	 * Looked up lazily on the first executeEncrypt call and reused afterwards.
	 */
	RSAService mRSAService;

	public BNRSAEncryptPlugin() {
	}

	@Override
	public boolean onHandleEvent(final BNEvent event) {
		boolean hit = false;
		if (TextUtils.equals(RSAENCRYPT, event.getAction())) {
			ThreadPoolHelper.getExecutor("RPC").execute(
					new Runnable() {
						@Override
						public void run() {
							String result = executeEncrypt(event.getArgs());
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
	 * Returns "" when originalString is empty, so onHandleEvent sends nothing. Parse errors are
	 * swallowed, so unparsable arguments leave originalStr null and produce "{}", which is sent.
	 */
	public String executeEncrypt(String args) {
		
		String originalStr = null;	
		String retStr = null;
		
		if (mRSAService == null) {
			mRSAService = (RSAService) LauncherApplicationAgent.getInstance()
					.getMicroApplicationContext()
					.findServiceByInterface(RSAService.class.getName());			
		}

		boolean timeStampFlag = false;

		final JSONObject rst = new JSONObject();
		
		try {
			JSONObject jsonData = JSON.parseObject(args);
			originalStr = jsonData.getString("originalString");// 被加密的原文			
			if (TextUtils.isEmpty(originalStr)) {
				return "";
			}
			// fastjson returns a null Boolean when timeStampFlag is absent, and unboxing it
			// throws. The catch absorbs this and the flag stays false, while originalStr is
			// already set, so encryption still runs.
			timeStampFlag = jsonData.getBoolean("timeStampFlag");
		} catch (Throwable t) {
		}
		
		if (!TextUtils.isEmpty(originalStr)) {
			rst.put("result", mRSAService.RSAEncrypt(originalStr, timeStampFlag));
		}
		
		retStr = rst.toJSONString();
		
		return retStr;
	}

	@Override
	public void onPrepare(BNEventFilter filter) {
		
		filter.addAction(RSAENCRYPT);
	}

}
