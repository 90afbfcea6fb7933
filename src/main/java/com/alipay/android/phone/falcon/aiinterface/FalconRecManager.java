/*
 * Sends a caller-supplied bitmap and region to remote image recognition through RouteRecogImage
 * and reports through FalconRecCallback. initFalconRecManager reads a config switch; when
 * uploading is off it reports UNAVAILABLE and builds no route. recognizeImage validates the
 * request, checks the switch, counts the request as in flight, packs the region as JSON and sends
 * it. rpcCallBack turns the reply into recognised text (empty when the server did not report
 * success) or an error code. releaseFalconRecManager drops the route and callback, so later
 * requests report nothing.
 */
package com.alipay.android.phone.falcon.aiinterface;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.LogUtil;
import com.alipay.android.phone.falcon.Utils.SwitchManager;
import com.alipay.android.phone.falcon.rpc.FalconImageRecRpc;
import com.alipay.android.phone.falcon.rpc.RouteRecogImage;

public class FalconRecManager {
	private FalconRecCallback callback;
	private final static String TAG = "FalconRecManager";
	private boolean switchOn = false;
	/**
	 * Number of requests sent but not yet answered; it is only logged.
	 */
	private int count = 0;

	private RouteRecogImage routeRecogImage;

	RouteRecogImage.RouteRecogImageCallback rpcCallBack = new RouteRecogImage.RouteRecogImageCallback() {
		@Override
		public void routeError(JSONObject recResultInfo) {
			// The error is reported before the in-flight count drops.
			doRecFail(recResultInfo);
			count--;
		}

		@Override
		public void routeSuccess(JSONObject recResultInfo) {
			if (recResultInfo != null
					&& "yes".equals(recResultInfo.getString(Contacts.success))) {
				if(callback != null) {
					LogUtil.logError(TAG, "recog succ:" + recResultInfo.getString(Contacts.recogResult));
					callback.onRecCallback(recResultInfo.getString(Contacts.recogResult));
				}
			} else {
				LogUtil.logError(TAG, "recog fail");
				if(callback != null) {
					// A reply without a "yes" success still counts as a result, delivered as an
					// empty string rather than an error.
					callback.onRecCallback("");
				}
			}
			count--;
		}

	};

	private void doRecFail(JSONObject jo) {
		// A missing or non-numeric errCode makes the first onERR call throw, so RUNTIME_ERR is
		// sent instead; an exception from the callback itself also leads to a second onERR.
		if(jo != null) {
			try {
				LogUtil.logError(TAG, "routeError:" + jo.toString());
				if(callback != null)
				    callback.onERR(jo.getInteger(Contacts.errCode));
			} catch (Throwable t) {
				if(callback != null)
				    callback.onERR(Contacts.RUNTIME_ERR);
			}
		} else {
			try {
				if(callback != null)
				    callback.onERR(Contacts.RUNTIME_ERR);
			} catch (Throwable t) {
				if(callback != null)
				    callback.onERR(Contacts.RUNTIME_ERR);
			}
		}
	}

	/**
	 * Missing config or missing key means on, "no" means off, and any other value means on; if
	 * reading the config throws, the switch stays off.
	 */
	private boolean getSwitch() {
		boolean upSwitch = false;
		try {
			JSONObject switchMap = SwitchManager.getSwitch("FALCON_RECMANAGER_CONFIG");
			if(switchMap != null && switchMap.containsKey("webar_upload")) {
				String v = switchMap.getString("webar_upload");
				if("no".equals(v)) {
					upSwitch = false;
				} 
				else {
					upSwitch = true;
				}
			} else {
				upSwitch = true;
			}
		} catch (Throwable t) {
			LogUtil.logError(TAG, t);
		}
		LogUtil.logInfo(TAG, "upSwitch:" + upSwitch);
		return upSwitch;
	}

	/**
	 * Rejects null requests, empty ids, a null bitmap and negative region values; zero sizes pass,
	 * and the region is not checked against the bitmap's size.
	 */
	private boolean isValidRecInfo(FalconRequestRecInfo requestRecInfo) {
		if (requestRecInfo == null || TextUtils.isEmpty(requestRecInfo.userId)
				|| TextUtils.isEmpty(requestRecInfo.bizId)
				|| TextUtils.isEmpty(requestRecInfo.secondBizId)
				|| requestRecInfo.bitmap == null
				|| requestRecInfo.rectX < 0 || requestRecInfo.rectY < 0
				|| requestRecInfo.rectWidth < 0
				|| requestRecInfo.rectHeight < 0) {
			return false;
		}

		return true;
	}

	public void initFalconRecManager(FalconRecCallback callback) {
		this.callback = callback;
		// The switch is read once here; recognizeImage reuses it.
		switchOn = getSwitch();
		if(!switchOn) {
			if(callback != null) {
				callback.onERR(Contacts.UNAVAILABLE);
			}
			return;
		}
		routeRecogImage = new RouteRecogImage(rpcCallBack, new FalconImageRecRpc());
	}
	
	public void recognizeImage(FalconRequestRecInfo requestRecInfo) {
		if(!isValidRecInfo(requestRecInfo)) {
			LogUtil.logError(TAG, "requestRecInfo unvalid!");
			if(callback != null)
			    callback.onERR(Contacts.INPUTPARAM_ERR);
			return;
		}
		
		if(!switchOn) {
			if(callback != null) {
				callback.onERR(Contacts.UNAVAILABLE);
			}
			return;
		}
		
		LogUtil.logInfo(TAG, "recognize count:" + count);
		// Counted before sending; each reply or local failure decrements it again.
		count++;
		try {
			JSONObject jsonRectinfor = new JSONObject();
			jsonRectinfor.put("rectX", requestRecInfo.rectX);
			jsonRectinfor.put("rectY", requestRecInfo.rectY);
			jsonRectinfor.put("rectWidth", requestRecInfo.rectWidth);
			jsonRectinfor.put("rectHeight", requestRecInfo.rectHeight);
			if(requestRecInfo.bitmap != null) {
				jsonRectinfor.put("imageWidth", requestRecInfo.bitmap.getWidth());
				jsonRectinfor.put("imageHeight", requestRecInfo.bitmap.getHeight());
			}
			if(routeRecogImage != null) {
				routeRecogImage.routeRecogResult(requestRecInfo.bitmap, requestRecInfo.userId, requestRecInfo.bizId, requestRecInfo.secondBizId, jsonRectinfor);
			} else {
				// Reached after releaseFalconRecManager or when init found the switch off, since
				// the route is null then.
				if(callback != null) {
					callback.onERR(Contacts.RUNTIME_ERR);
					count--;
				} 
			}
		} catch(Throwable t) {
			LogUtil.logError(TAG, t);
			if(callback != null) {
				callback.onERR(Contacts.RUNTIME_ERR);
				count--;
			}
		}
		
	}

	public void releaseFalconRecManager() {
		// Both fields are nulled, so later replies and requests reach no callback.
		routeRecogImage = null;
		this.callback = null;
	}
}
