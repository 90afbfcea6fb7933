/*
 * Produces payment codes for display. It renders code strings as QR or Code 128 bitmaps and
 * obtains the dynamic id from a local OTP generator or a server RPC. asyncGenerateOpt tries the
 * local SDKOtpManager unless online codes are set, and returns SUCCESS at once if that yields an
 * id. Otherwise it clears dynamicId and, on a background thread, checks network and login before
 * requestDynamicId calls the DynamicRpcExcuter. Every id obtained either way is added to
 * localDynamicIds, which isLocalDynamicId consults. setAuthHelper and setDynamicRpcExcuter must be
 * called first.
 */
package com.alipay.mobile.onsitepayservice;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.onsitepayservice.util.BehaviorLogger;
import com.alipay.mobile.onsitepayservice.util.NetworkChecker;
import com.alipay.mobile.onsitepayservice.api.OnsitepayPayCodeService;
import com.alipay.mobile.onsitepaystatic.CachedLogger;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnsitepayPayCodeServiceImpl extends OnsitepayPayCodeService{

	/**
	 * Volatile because requestDynamicId writes it on a background thread while callers read it. It
	 * is empty while an online request is pending.
	 */
	protected volatile String dynamicId;

	/**
	 * Milliseconds at which the last local id was made or the last RPC request began.
	 */
	protected long dynamicIdTime;

	protected boolean loginTriggered = false;

	/**
	 * "OTP" for local codes and "SC" once an RPC request begins. Reset to "OTP" at each
	 * asyncGenerateOpt.
	 */
	protected String dynamicOtpType = "OTP";

	/**
	 * Synchronized because ids are added from both the calling thread and background threads.
	 */
	protected List<String> localDynamicIds = Collections.synchronizedList(new ArrayList<String>());

	AuthHelper authHelper;
	private DynamicRpcExcuter dynamicRpcExcuter;
	boolean useOnlineCode;

	static String logTag = OnsitepayPayCodeServiceImpl.class.getSimpleName();

	@Override
	protected void onCreate(Bundle bundle) {}

	@Override
	protected void onDestroy(Bundle bundle) {}

	@Override
	public Bitmap getQRCodeBitmap(String code, int length,
			int padding, int backColor, Bitmap logo) {
		return BitmapCodeEncoder.encode(code,  BarcodeFormat.QR_CODE,backColor,length,padding,logo);
	}

	@Override
	public Bitmap getBarCodeBitmap(String code, int length, int padding, int backColor) {
		return BitmapCodeEncoder.encode(code,  BarcodeFormat.CODE_128,backColor,length,padding,null);
	}

	/**
	 * Reads a public String field of mode through reflection on OspPayChannelMode. Any failure,
	 * such as a missing class or field, another type of mode or a non-String value, is logged and
	 * gives null.
	 */
	private static String getPayChannelField(Object mode, String field){
		String channel = null;
		try{
			Class clz = Class.forName("com.alipay.mobile.onsitepaystatic.OspPayChannelMode");
			Field fd = clz.getField(field);
			channel = (String)fd.get(mode);
		}catch (Throwable t){
			CachedLogger.debug(logTag, "getPayChannelField exception " + t);
		}
		return channel;
	}

	/**
	 * Returns null when there is no manager or generation throws. A null result sends
	 * asyncGenerateOpt down the RPC path.
	 */
	private static String getLocalDynamicOtp(String type, String channelIdx, SDKOtpManager otpMgr){
		CachedLogger.debug(logTag,"getDynamicOtp type:"+type+" channel index:"+channelIdx);
		String result = null;
		try{
			if(otpMgr != null){
				result = otpMgr.getDynamicOtp(type, channelIdx);
			}else{
				CachedLogger.debug(logTag,"get otpmanager failed!");
			}
		}catch(Exception e){
			CachedLogger.debug(logTag,e.toString());
		}
		CachedLogger.debug(logTag,"getDynamicOtp reault:"+result);
		return result;
	}

	@Override
	public String getDynamicId(){
		return dynamicId;
	}

	@Override
	public boolean isLocalDynamicId(String dynamicId){
		return localDynamicIds.contains(dynamicId);
	}

	@Override
	public long getGetDynamicIdTime() {
		return dynamicIdTime;
	}

	@Override
	public ASYNC_RESULT asyncGenerateOpt(final String type, final String code,
			final Object mode,
			final String extInfo,
			final OspOtpCallBack callback, final boolean force, final SDKOtpManager otpMgr) {
		// Fails at once without a helper, even when a local code would not need login.
		if (authHelper == null){
			CachedLogger.debug(logTag,"auth helper is not set!");
			return ASYNC_RESULT.FAILED;
		}

		CachedLogger.debug(logTag,"async get dynamic otp");

		dynamicOtpType = "OTP";

		// 本地静态码走另外的分支
		if (!useOnlineCode) {
			String channalIdx = null;
			if (mode != null)
				channalIdx = getPayChannelField(mode, "channelIndex");
			String result = getLocalDynamicOtp(type, channalIdx, otpMgr);
			if (result != null) {
				BehaviorLogger.logBehavior("UC_FFC_150303-11", "20000056", "BarChannelCheck", result, mode == null ? "null": getPayChannelField(mode, "signId"),
						mode == null ? "-" : (getPayChannelField(mode, "channelName") + " idx:" + getPayChannelField(mode, "channelIndex")),
						mode == null ? "-" : getPayChannelField(mode, "assignedChannel"));
				localDynamicIds.add(result);
				dynamicId = result;
				dynamicIdTime = System.currentTimeMillis();
				CachedLogger.debug(logTag, String.format("generate local opt, type: %s, code: %s", type, result));
				callback.onGetDynamicID(true, result, null);
				return ASYNC_RESULT.SUCCESS;
			}
		}

		// Cleared so getDynamicId reports empty while the request runs.
		dynamicId = "";

		BackgroundExecutor.execute(new Runnable(){

			@Override
			public void run() {
				if (NetworkChecker.isNetworkAvailable()){
					CachedLogger.debug(logTag,"网络正常");
					if (authHelper == null){
						CachedLogger.debug(logTag,"auth help is not set");
						return;
					}
					CachedLogger.debug(logTag, "检查登陆");
					if (!authHelper.isLogin()){
						CachedLogger.debug(logTag, "未登录，进行登录");
						loginTriggered = true;
						authHelper.auth();
						// Login is checked again after auth(). If it still fails, the callback
						// gets failure with no id.
						if (authHelper.isLogin()){
							requestDynamicId(type, code, mode, extInfo, callback);
						}else
							callback.onGetDynamicID(false, null, null);
					}else{
						CachedLogger.debug(logTag, "已经登录，获取动态码");
						requestDynamicId(type, code, mode, extInfo, callback);
					}

				}else{
					//网络无法连接
					CachedLogger.debug(logTag,"网络无法连接");
					callback.onNetWorkDisconnect();
				}
			}
		});
		// PENDDING means the callback will be invoked later from the background thread.
		return ASYNC_RESULT.PENDDING;
	}


	/**
	 * Null in gives null out. extInfo is taken from the key "extInfos". A missing or false
	 * grayCode becomes "false".
	 */
	private static Map<String, String> toResultMap(JSONObject obj){
		Map<String, String> resultMap = null;

		if (obj != null){
			resultMap = new HashMap<String,String>();
			resultMap.put("extInfo", obj.getString("extInfos"));
			resultMap.put("resultCode", obj.getString("resultCode"));
			resultMap.put("grayCode", Boolean.TRUE.equals(obj.getBoolean("grayCode"))?"true":"false");
		}
		return resultMap;
	}

	final void requestDynamicId(final String type, final String code,
			final Object mode,
			final String extInfo,
			final OspOtpCallBack callback) {
		try {
			// Timestamp taken when the request starts, before the RPC runs.
			dynamicIdTime = System.currentTimeMillis();
			dynamicOtpType = "SC";

			if (dynamicRpcExcuter == null) {
				callback.onGetDynamicID(false, null, null);
				return;
			}

			// The RPC type is mapped: "barcode" becomes "bar_code", "sound" becomes null, and any
			// other value is passed as is.
			String formatedType = type;
			if ("barcode".equals(formatedType)) {
				formatedType = "bar_code";
			} else if ("sound".equals(formatedType)) {
				formatedType = null;
			}

			CachedLogger.debug(logTag, "invoke RPC to get dynamic id with channel " + (mode == null ? "null" : getPayChannelField(mode, "assignedChannel") == null ? "null" : getPayChannelField(mode, "assignedChannel")));
			String jsonData = dynamicRpcExcuter.invokeRpc(formatedType, code, mode, extInfo);

			JSONObject resultJO = null;
			String id = null;
			// An id is read only when the reply parses and "success" equals "true" in any letter
			// case. resultJO stays null when jsonData is null, so the result map passed on is null
			// too.
			if ((jsonData != null)
					&& (resultJO = JSON.parseObject(jsonData)) != null
					&& "true".equalsIgnoreCase(resultJO
							.getString("success"))) {
				id = resultJO.getString("dynamicId");
			}

			CachedLogger.debug(logTag, "RPC result with channel " + (id == null ? "null" : id));
			if (!TextUtils.isEmpty(id)) {
				BehaviorLogger.logBehavior("UC_FFC_150303-11", "20000056", "BarChannelCheck", id, mode == null ? "null": getPayChannelField(mode, "signId"),
						mode == null ? "-" : getPayChannelField(mode, "channelName"),
						mode == null ? "-" : getPayChannelField(mode, "assignedChannel"));

				dynamicId = id;
				localDynamicIds.add(dynamicId);
				CachedLogger.debug(logTag, "invoke call back to result :true "+id);
				callback.onGetDynamicID(true, id, toResultMap(resultJO));
			}else{
				// An empty or missing id counts as failure, but the parsed result map still
				// reaches the caller so it can read resultCode.
				callback.onGetDynamicID(false, null, toResultMap(resultJO));
			}
		} catch(RpcException e){
			dynamicId = "";
			callback.onNetWorkDisconnect();
		} catch (Exception e) {
			CachedLogger.error(logTag, "getPayDynamicId error", e);
			callback.onGetDynamicID(false, null, null);
		}
		return;
	}


	@Override
	public void setUseOnlineCode(boolean useOnline) {
		useOnlineCode = useOnline;
	}

	@Override
	public void setAuthHelper(AuthHelper authHelper) {
		this.authHelper = authHelper;
	}

	@Override
	public String getDynamicOtpType() {
		return dynamicOtpType;
	}

	@Override
	public void setDynamicRpcExcuter(DynamicRpcExcuter excuter) {
		dynamicRpcExcuter = excuter;
	}
}
