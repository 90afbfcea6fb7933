/*
 * Sends three kinds of card-center RPC calls (card data, identity verification and card detail)
 * through a proxy obtained from RpcServiceImpl. Each call's response becomes a ScardCenterRes
 * carrying a SUCCESS, NOCARD or FAILED code, a JSON result, an optional failure indicator and a
 * cleanCard flag. Each public method creates its own proxy, fills the common request header
 * through getBaseRequestInfo, calls the facade and passes the response to its matching package
 * method. The class holds no instance fields, so calls need no particular order. Only
 * queryCardData catches RpcException and converts it to an OfflinePayException.
 */
package com.alipay.android.phone.offlinepay.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.offlinepay.enums.ClientErrorTypeEnum;
import com.alipay.android.phone.offlinepay.enums.OfflinepayErrorCodeEnum;
import com.alipay.android.phone.offlinepay.exception.OfflinePayException;
import com.alipay.android.phone.offlinepay.rpc.base.BaseRPCRequestInfo;
import com.alipay.android.phone.offlinepay.rpc.base.BaseRPCResponseInfo;
import com.alipay.android.phone.offlinepay.rpc.req.VirtualCardIdentityVerifyRequest;
import com.alipay.android.phone.offlinepay.rpc.req.VirtualCardQueryCardDataRequest;
import com.alipay.android.phone.offlinepay.rpc.req.VirtualCardQueryCardDetailRequest;
import com.alipay.android.phone.offlinepay.rpc.res.ErrorIndicator;
import com.alipay.android.phone.offlinepay.rpc.res.VirtualCardIdentityVerifyResponse;
import com.alipay.android.phone.offlinepay.rpc.res.VirtualCardQueryCardDataResponse;
import com.alipay.android.phone.offlinepay.rpc.res.VirtualCardQueryCardDetailResponse;
import com.alipay.android.phone.offlinepay.rpc.utils.RpcParams;
import com.alipay.android.phone.offlinepay.util.RandamUtil;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * 卡数据实时远程查询接口
 */
public class ScardCenterRpcProvider {
	
	// 操作系统
	public static final String REQ_VALUE_SYSTEMTYPE = "android";
	// 省市编码
	public static final String REQ_VALUE_ADCODE = "";
	// 请求来源
	public static final String REQ_VALUE_SOURCE = "";
	
	// 公交场景码
	public static final String REQ_VALUE_SCENECODE = "TRANSIT";
	// 无子场景码
	public static final String REQ_VALUE_SUBSCENECODE = "";
	// 渠道类型
	public static final String REQ_VALUE_CHANNEL_TYPE = "ALIPAY";
	
	/**
	 * Result codes written into ScardCenterRes.code by the three package methods; SUCCESS and
	 * FAILED are possible for every call, but NOCARD is produced only for card data and card
	 * detail.
	 */
	public static final String CODE_SUCESS     = "SUCCESS";
	public static final String CODE_FAILED     = "FAILED";
	public static final String CODE_NOCARD     = "NOCARD";
	
	/**
	 * Builds the common request header shared by all three calls. isRoot is always false, time is
	 * the current epoch milliseconds, and version and token values come from RpcParams for the
	 * given context.
	 */
	private BaseRPCRequestInfo getBaseRequestInfo(Context context, Map<String, String> extInfo) {
		BaseRPCRequestInfo requestInfo = new BaseRPCRequestInfo();
		requestInfo.time = System.currentTimeMillis();
		requestInfo.isRoot = false;
		requestInfo.adCode = REQ_VALUE_ADCODE;
		// 操作系统字段写死
		requestInfo.systemType = REQ_VALUE_SYSTEMTYPE;
		requestInfo.clientVersion = RpcParams.getVersionName(context);
		requestInfo.packageVersion = RpcParams.getProductVersion(context);
		// extInfo is copied into a new HashMap rather than assigned, so later changes to the
		// caller's map do not alter the request; a null extInfo leaves the map empty.
		requestInfo.extInfo = new HashMap<String, String>();
		if(extInfo!=null) {
			requestInfo.extInfo.putAll(extInfo);
		}
		requestInfo.apdidToken = RpcParams.getApdidToken(context);
		
		return requestInfo;
	}
	
	/**
	 * A null response yields a default-constructed ScardCenterRes. Otherwise the checks run in
	 * order: any non-empty cardModels list gives SUCCESS even if an error indicator is present. An
	 * empty list with no error indicator gives NOCARD, and an empty list with an error indicator
	 * gives FAILED.
	 */
	private ScardCenterRes packageResponseCardDetail(VirtualCardQueryCardDetailResponse response) {
		ScardCenterRes res = null;
		if (response == null) {
			res = new ScardCenterRes();
		} else {
			JSONObject result = new JSONObject();
			JSONObject failedIndicator = null;
			String code = null;
			
			// cleanCard is read before the code is chosen, so it is reported for SUCCESS and
			// NOCARD results as well as FAILED.
			boolean cleanCard = isCleanCard(response.baseRPCResponseInfo);
			if (isSuccessForCardDetail(response)) {
				code = CODE_SUCESS;
				result = response.virtualCardInfo.serializeJson();
			} else if (isNoCardForCardDetail(response)) {
				code = CODE_NOCARD;
				result = new JSONObject();
				// On NOCARD, virtualCardInfo may still exist with an empty model list, so it is
				// serialized when present and otherwise an empty object is returned.
				if (response.virtualCardInfo != null) {
					result = response.virtualCardInfo.serializeJson();
				}
			} else {
				code = CODE_FAILED;
				failedIndicator = getFailedIndicator(response.baseRPCResponseInfo);
			}
			res = new ScardCenterRes();
			res.cleanCard = cleanCard;
			res.code = code;
			// The indicator is non-null only on the FAILED branch, and only when the server sent
			// an errorIndicator.
			res.indicator = failedIndicator;
			res.result = result;
		}
		return res;
	}
	
	/**
	 * True only when both the error indicator and the card models are absent. It must be checked
	 * after isSuccessForCardDetail because the two tests are not mutually exclusive with the
	 * FAILED case.
	 */
	private boolean isNoCardForCardDetail(VirtualCardQueryCardDetailResponse response) {
		boolean noErrorIndicator = (response.baseRPCResponseInfo == null || response.baseRPCResponseInfo.errorIndicator == null);
		boolean isNull = (response.virtualCardInfo == null || response.virtualCardInfo.cardModels == null || response.virtualCardInfo.cardModels
			.size() <= 0);
		
		return noErrorIndicator && isNull;
	}
	
	private boolean isSuccessForCardDetail(VirtualCardQueryCardDetailResponse response) {
		return response.virtualCardInfo != null && response.virtualCardInfo.cardModels != null && response.virtualCardInfo.cardModels.size() > 0;
	}
	
	/**
	 * Any non-null offlineDataInfo counts as success, whatever the success flag or error indicator
	 * says.
	 */
	private boolean isSuccessForCardData(VirtualCardQueryCardDataResponse response) {
		return response != null && response.offlineDataInfo != null;
	}
	
	/**
	 * Reached only for a non-null response whose offlineDataInfo is null; NOCARD additionally
	 * requires the server's success flag, otherwise the result is FAILED.
	 */
	private boolean isNoCardForCardData(VirtualCardQueryCardDataResponse response) {
		boolean isNull = (response.offlineDataInfo == null);
		boolean isSuccess = (response.baseRPCResponseInfo != null && response.baseRPCResponseInfo.success);
		return isNull && isSuccess;
	}
	
	/**
	 * Returns false when either the base info or its error indicator is missing, so cleanCard is
	 * true only when the server sends an indicator that sets it.
	 */
	private boolean isCleanCard(BaseRPCResponseInfo baseRPCResponseInfo) {
		if (baseRPCResponseInfo != null && baseRPCResponseInfo.errorIndicator != null) {
			return baseRPCResponseInfo.errorIndicator.cleanCard;
		} else {
			return false;
		}
	}
	
	private ScardCenterRes packageResponseCardData(VirtualCardQueryCardDataResponse response, long syncQueryComsumeTime) {
		ScardCenterRes res = null;
		if (response == null) {
			res = new ScardCenterRes();
		} else {
			JSONObject result = new JSONObject();
			JSONObject failedIndicator = null;
			
			String code = null;
			
			boolean cleanCard = isCleanCard(response.baseRPCResponseInfo);
			if (isSuccessForCardData(response)) {
				code = CODE_SUCESS;
				// The elapsed query time is handed to the response's own serializer, so it appears
				// only in SUCCESS results.
				result = response.serializeJSON(syncQueryComsumeTime);
			} else if (isNoCardForCardData(response)) {
				code = CODE_NOCARD;
				result = new JSONObject();
			} else {
				code = CODE_FAILED;
				failedIndicator = getFailedIndicator(response.baseRPCResponseInfo);
			}
			res = new ScardCenterRes();
			res.cleanCard = cleanCard;
			res.code = code;
			res.indicator = failedIndicator;
			res.result = result;
		}
		return res;
	}
	
	/**
	 * Lombok's SneakyThrows lets the checked JSONException from JSONObject.put escape without a
	 * throws clause.
	 */
	@SneakyThrows
	private ScardCenterRes packageResponseIdentityVerify(VirtualCardIdentityVerifyResponse response) {
		JSONObject failedIndicator = null;
		JSONObject result = new JSONObject();
		String code = null;
		
		// Identity verification never reports cleanCard, even when the failure indicator sets it.
		boolean cleanCard = false;
		if (isIdentitySuccess(response)) {
			code = CODE_SUCESS;
			// On success the result holds only the two identifiers echoed by the server, for
			// example {"bizId": ..., "verifyId": ...}.
			result.put("bizId", response.bizId);
			result.put("verifyId", response.verifyId);
		} else {
			code = CODE_FAILED;
			failedIndicator = getFailedIndicator(response.baseRPCResponseInfo);
		}
		
		ScardCenterRes res = new ScardCenterRes();
		res.cleanCard = cleanCard;
		res.code = code;
		res.indicator = failedIndicator;
		res.result = result;
		return res;
	}
	
	private boolean isIdentitySuccess(VirtualCardIdentityVerifyResponse response) {
		return response.baseRPCResponseInfo != null && response.baseRPCResponseInfo.success;
	}
	
	private JSONObject getFailedIndicator(BaseRPCResponseInfo rpcResponse) {
		JSONObject failedIndicator = null;
		if (rpcResponse != null && rpcResponse.errorIndicator != null) {
			failedIndicator = rpcResponse.errorIndicator.serializeJSON();
		}
		return failedIndicator;
	}
	
	/**
	 * Always throws, so code after a call to this method is not reached. Codes below 1000 map to a
	 * network message and all others map to an unknown-error message; for example, code 2 gives
	 * the network text and 1001 gives the unknown text. Both use SYSTEM_ERROR with the PAGE client
	 * error type.
	 */
	private void handleRpcException(RpcException e) {
		String msg = null;
		int code = e.getCode();
		if (code < 1000) {
			msg = "网络不给力";
		} else {
			msg = "未知错误";
		}
		throw new OfflinePayException(ErrorIndicator.buildClientErrorIndicator(OfflinepayErrorCodeEnum.SYSTEM_ERROR.getCode(), msg,
			ClientErrorTypeEnum.PAGE.getCode()));
	}
	
	public ScardCenterRes queryCardData(Context context, String cardType, String cardNo, String source,
	                                    boolean syncDecide, Map<String, String> extInfoMap) {
		RpcServiceImpl rpcService = new RpcServiceImpl();
		ScardCenterRpcFacade rpcProxy = rpcService.getRpcProxy(ScardCenterRpcFacade.class);
		// Background login is allowed on this proxy's invoke context; queryCardDetail does the
		// same, but verifyRequest leaves the context unchanged.
		rpcService.getRpcInvokeContext(rpcProxy).setAllowBgLogin(true);
		
		VirtualCardQueryCardDataRequest request = new VirtualCardQueryCardDataRequest();
		// 请求包装类
		request.baseRPCRequestInfo = getBaseRequestInfo(context, extInfoMap);
		// 业务请求码，用于唯一标识一次请求
		request.bizId = RandamUtil.getUUID();
		// 请求场景,固定值
		request.sceneCode = REQ_VALUE_SCENECODE;
		// 无子场景，固定值
		request.subSceneCode = REQ_VALUE_SUBSCENECODE;
		// 卡类型
		request.cardType = cardType;
		// 卡实例ID
		request.cardNo = cardNo;
		// 请求来源
		request.source = source;
		// 是否支持离线加密
		request.supportOfflineCrypto = true;
		// 渠道类型
		request.channelType = REQ_VALUE_CHANNEL_TYPE;
		// 是否走同步查询
		request.syncQuery = syncDecide;
		
		request.clientGencodeSDKVersion = "0.0.4";
		
		VirtualCardQueryCardDataResponse response = new VirtualCardQueryCardDataResponse();
		long beginTime = System.currentTimeMillis();
		long syncQueryComsumeTime = 0l;
		try {
			response = rpcProxy.queryCardData(request);
			// Elapsed time is converted to whole seconds by integer division, so 2500 ms becomes 2
			// and anything under one second becomes 0.
			syncQueryComsumeTime = (System.currentTimeMillis() - beginTime) / 1000;
		} catch (RpcException e) {
			// handleRpcException always throws, so on an RPC failure packageResponseCardData is
			// never called.
			handleRpcException(e);
		}
		return packageResponseCardData(response, syncQueryComsumeTime);
	}
	
	/**
	 * The bizId is supplied by the caller rather than generated, so it ties this verification to
	 * an earlier request. cardType and cardNo are sent as empty strings.
	 */
	public ScardCenterRes verifyRequest(Context context, String bizId, boolean verifyResult, String verifyId, String source) {
		RpcServiceImpl rpcService = new RpcServiceImpl();
		ScardCenterRpcFacade rpcProxy = rpcService.getRpcProxy(ScardCenterRpcFacade.class);
		
		VirtualCardIdentityVerifyRequest request = new VirtualCardIdentityVerifyRequest();
		// 请求包装类
		request.baseRPCRequestInfo = getBaseRequestInfo(context, null);
		// 业务请求码
		request.bizId = bizId;
		// 请求场景,固定值
		request.sceneCode = REQ_VALUE_SCENECODE;
		// 无子场景，固定值
		request.subSceneCode = REQ_VALUE_SUBSCENECODE;
		// 卡类型,固定传空
		request.cardType = "";
		// 卡实例ID,固定传空
		request.cardNo = "";
		// 请求来源
		request.source = source;
		// 身份校验结果
		request.identityVerified = verifyResult;
		// 校验ID
		request.verifyId = verifyId;
		// 渠道类型
		request.channelType = REQ_VALUE_CHANNEL_TYPE;
		
		// No RpcException handling here, unlike queryCardData; failures propagate to the caller
		// unchanged.
		VirtualCardIdentityVerifyResponse response = rpcProxy.identityVerify(request);
		return packageResponseIdentityVerify(response);
	}
	
	public ScardCenterRes queryCardDetail(Context context, String cardType, String cardNo) {
		RpcServiceImpl rpcService = new RpcServiceImpl();
		ScardCenterRpcFacade rpcProxy = rpcService.getRpcProxy(ScardCenterRpcFacade.class);
		rpcService.getRpcInvokeContext(rpcProxy).setAllowBgLogin(true);
		
		VirtualCardQueryCardDetailRequest request = new VirtualCardQueryCardDetailRequest();
		// 请求包装类
		request.baseRPCRequestInfo = getBaseRequestInfo(context, null);
		// 业务请求码，用于唯一标识一次请求
		request.bizId = RandamUtil.getUUID();
		// 请求场景,固定值
		request.sceneCode = REQ_VALUE_SCENECODE;
		// 无子场景，固定值
		request.subSceneCode = REQ_VALUE_SUBSCENECODE;
		// 卡类型
		request.cardType = cardType;
		// 卡实例ID
		request.cardNo = cardNo;
		// 请求来源
		request.source = "";
		// 渠道类型
		request.channelType = REQ_VALUE_CHANNEL_TYPE;
		
		// 卡类型和卡实例ID都为空时，设置自动判定
		if (TextUtils.isEmpty(cardType) && TextUtils.isEmpty(cardNo)) {
			// TextUtils.isEmpty treats null and "" alike, so cardType null with cardNo "" enables
			// autoDecide, while any non-empty value in either field disables it.
			request.autoDecide = true;
		} else {
			request.autoDecide = false;
		}
		
		// As with verifyRequest, an RpcException from this call is not caught here.
		VirtualCardQueryCardDetailResponse response = rpcProxy.queryCardDetail(request);
		
		return packageResponseCardDetail(response);
	}
}
