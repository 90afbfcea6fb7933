/*
 * Builds a face-login initialization request from the caller's arguments plus app and device
 * identifiers, sends it through the RPC interface inherited from the base service, and records
 * timing and outcome. The TimeConsumingLogAgent is started before the request is assembled and
 * ended after the remote call returns or throws an RpcException. The params map is shared by the
 * null-result, normal-result and exception paths, but only the returning paths add a timeSpan
 * entry. RpcException is logged and rethrown; other exceptions pass through without these logs.
 */
package com.ali.user.mobile.service.impl;

import android.content.Context;
import android.os.SystemClock;

import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.DeviceInfo;
import com.ali.user.mobile.info.TidInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.log.TimeConsumingLogAgent;
import com.ali.user.mobile.rpc.facade.UserFaceLoginFacade;
import com.ali.user.mobile.rpc.vo.mobilegw.login.ExternParams;
import com.ali.user.mobile.rpc.vo.mobilegw.login.InitFaceLoginReqPb;
import com.ali.user.mobile.rpc.vo.mobilegw.login.InitFaceLoginResPb;
import com.ali.user.mobile.service.BaseBizService;
import com.ali.user.mobile.service.UserFaceLoginService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class UserFaceLoginServiceImpl extends BaseBizService<UserFaceLoginFacade> implements
		UserFaceLoginService {

	/**
	 * Singletons captured once at construction; each request reads its identifiers from them at
	 * call time.
	 */
	private final AppInfo appInfo;
	private final DeviceInfo deviceInfo;

	public UserFaceLoginServiceImpl(Context context) {
		super(context);
		appInfo = AppInfo.getInstance();
		deviceInfo = DeviceInfo.getInstance();
	}

	@Override
	public InitFaceLoginResPb initFaceLoginV2(String loginId, String userid, String fixedParams, String diffParam,
											  String securityId, String statusInfo, String initFaceLoginV2, Map<String, Object> verifyParams) {
		TimeConsumingLogAgent tclAgent = new TimeConsumingLogAgent("UC-RLSB-150901-16","initFaceTimeConsume");
		String facade = "ali.user.gw.initFaceLoginV2";
		// The agent's setters return the agent, so calls chain; the facade name matches the one
		// placed in params.
		tclAgent.setAppId("20000189").logStart().logFacade(facade);
		Map<String, String> params = new HashMap<String, String>();
		params.put("behaviourId", "event");
		params.put("userCaseID", "UC-RLSB-150901-16");
		params.put("appId", "20000189");
		params.put("seedId", "initFaceTimeConsume");
		params.put("facade", facade);
		// Start point for the timeSpan entry, which therefore covers request assembly as well as
		// the RPC.
		long lastTime = SystemClock.elapsedRealtime();
		try {
			InitFaceLoginReqPb initFaceReq = new InitFaceLoginReqPb();
			initFaceReq.loginId = loginId;
			initFaceReq.userid = userid;
			initFaceReq.umidToken = appInfo.getUmid();
			initFaceReq.apdid = appInfo.getApdid();
			initFaceReq.productId = appInfo.getProductId();
			initFaceReq.productVersion = appInfo.getProductVersion();
			initFaceReq.systemName = "android";
			initFaceReq.utdid = deviceInfo.getUtDid();
			initFaceReq.envJson = diffParam;
			initFaceReq.faceLoginSource = fixedParams;
			initFaceReq.securityId = securityId;
			TidInfo tidInfo = appInfo.getTidInfo();
			// The tid field stays unset when no TidInfo is available.
			if (tidInfo != null) {
				initFaceReq.tid = tidInfo.getMspTid();
			}
			ExternParams param1 = new ExternParams();
			param1.key = "devKeySet";
			param1.value = appInfo.getDeviceKeySet();
			// The list always starts with devKeySet then bizRequestData; the five verify entries
			// follow only when verifyParams is non-null.
			initFaceReq.externParams = new LinkedList<ExternParams>();
			initFaceReq.externParams.add(param1);
			ExternParams param2 = new ExternParams();
			param2.key = "bizRequestData";
			param2.value = initFaceLoginV2;
			initFaceReq.externParams.add(param2);
			if (null != verifyParams) {
				// A missing key still adds an entry with a null value. A non-String value throws
				// ClassCastException, which is caught here: entries added before it stay in the
				// list, later ones are skipped, and the request is still sent.
				try {
					ExternParams param3 = new ExternParams();
					param3.key = "bioMetaInfo";
					param3.value = (String) verifyParams.get("bioMetaInfo");
					initFaceReq.externParams.add(param3);
					ExternParams param4 = new ExternParams();
					param4.key = "envData";
					param4.value = (String) verifyParams.get("envData");
					initFaceReq.externParams.add(param4);
					ExternParams param5 = new ExternParams();
					param5.key = "appName";
					param5.value = (String) verifyParams.get("appName");
					initFaceReq.externParams.add(param5);
					ExternParams param6 = new ExternParams();
					param6.key = "recommendScene";
					param6.value = (String) verifyParams.get("recommendScene");
					initFaceReq.externParams.add(param6);
					ExternParams param7 = new ExternParams();
					param7.key = "switchAuthMode";
					param7.value = (String) verifyParams.get("switchAuthMode");
					initFaceReq.externParams.add(param7);
				} catch (Throwable e) {
					AliUserLog.e("UserFaceLoginServiceImpl", "verifyParams e", e);
				}
			} else {
				AliUserLog.w("UserFaceLoginServiceImpl", "verifyParams is null");
			}
			InitFaceLoginResPb initFaceLoginResPb = this.mRpcInterface.initFaceLoginV2(initFaceReq);
			params.put("timeSpan", String.valueOf(SystemClock.elapsedRealtime() - lastTime));
			tclAgent.logEnd();
			// A null result is traced as N with a fixed marker; otherwise the success flag becomes
			// Y or N and resultStatus is passed as the code.
			if (initFaceLoginResPb == null) {
				tclAgent.addParam3("InitFaceLoginResPb=null").commit();
				LoggerFactory.getMonitorLogger().keyBizTrace("N", "InitFaceLoginResPb=null", null, params);
			} else {
				// Both statusInfo and the result status are passed through addParam3, in that
				// order.
				tclAgent.addParam1(initFaceLoginResPb.verifyId).addParam3(statusInfo).
						addParam3(String.valueOf(initFaceLoginResPb.resultStatus)).
						logToken(initFaceLoginResPb.token).commit();
				LoggerFactory.getMonitorLogger().keyBizTrace(initFaceLoginResPb.success ? "Y" : "N",
						String.valueOf(initFaceLoginResPb.resultStatus), initFaceLoginResPb.verifyId, params);
			}
			return initFaceLoginResPb;
		} catch (RpcException e) {
			// On failure the trace uses E with the exception's code and carries no timeSpan;
			// rethrowing leaves error handling to the caller.
			TimeConsumingLogAgent.logRpcException(tclAgent, e);
			tclAgent.logEnd().commit();
			LoggerFactory.getMonitorLogger().keyBizTrace("E", String.valueOf(e.getCode()), null, params);
			throw e;
		}
	}

}
