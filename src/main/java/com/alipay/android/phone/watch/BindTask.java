/*
 * Sends the final bind RPC for a watch, using the token and verifyId from an earlier prepare-bind
 * result, and reacts to the server's answer. doBackground builds a BindReqPB and calls
 * WatchBindingProcessFacade.bind. onSuccess does one of three things: it restarts identity
 * verification when the server asks for a recheck, opens NewWatchBindActivity with key factors and
 * user info when the bind succeeded, or shows a system-error toast. onFinished dismisses the
 * loading dialog on the activity, and onError shows the same error toast. The preBindResp object
 * is shared with the activity and is changed in place on a recheck.
 */
package com.alipay.android.phone.watch;

import android.content.ComponentName;
import android.content.Intent;

import com.alipay.android.phone.wear.R;
import com.alipay.android.phone.wear.common.task.AbsTask;
import com.alipay.android.phone.widget.CustomDialog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.mobilesecurity.biz.gw.service.alipayinside.WatchBindingProcessFacade;
import com.alipay.mobilesecurity.core.model.alipayinside.BindReqPB;
import com.alipay.mobilesecurity.core.model.alipayinside.BindResultPB;
import com.alipay.mobilesecurity.core.model.alipayinside.PrepareBindResultPB;

class BindTask extends AbsTask<BindResultPB>{
	final WatchManagerActivity activity;
	final PrepareBindResultPB preBindResp;
	final String operationMode;
	final boolean isRiskVerify;
	final String securityId;

	BindTask(WatchManagerActivity activity, PrepareBindResultPB preBindResp, String operationMode, boolean isRiskVerify, String securityId){
		this.activity = activity;
		this.preBindResp = preBindResp;
		this.operationMode = operationMode;
		this.isRiskVerify = isRiskVerify;
		this.securityId = securityId;
	}
	
	@Override
	protected BindResultPB doBackground() {
		BindResultPB bindResp;
		WatchBindingProcessFacade watchBindProxy = new RpcServiceImpl().getRpcProxy(WatchBindingProcessFacade.class);
		
		BindReqPB bindReq = new BindReqPB();
		bindReq.token = preBindResp.token;
		bindReq.verifyId = preBindResp.verifyId;
		bindReq.operationMode = operationMode;
		// The risk flag and securityId are set only when isRiskVerify is true; otherwise those
		// request fields keep their defaults and the request carries just token, verifyId and
		// mode.
		if(isRiskVerify){
			bindReq.isRiskVerify = true;
			bindReq.securityId = securityId;
		}
		bindResp = watchBindProxy.bind(bindReq);
		return bindResp;
	}

	@Override
	protected void onError(Throwable e, boolean runUiThread) {
		activity.toast(activity.getResources().getString(R.string.system_error), 0);
	}

	@Override
	protected void onFinished() {
		CustomDialog.dismissDialog(activity);
	}

	@Override
	protected void onSuccess(BindResultPB bindResp) {
		// needRecheck is tested before success, so a response with both set goes down the recheck
		// path.
		if(bindResp.needRecheck){
			// The recheck verifyId overwrites the one in the shared prepare result, so the next
			// verification and bind use it; verification is restarted with risk mode on and the
			// server-issued securityId.
			preBindResp.verifyId = bindResp.recheckVerifyId;
			activity.verifyForBinding(preBindResp, operationMode, true, bindResp.securityId);
		}
		else if(bindResp.success){
			Intent intentToBindSuccessActivity = new Intent();
			// Hands the watch token, the scanned MAC, the mode, the key factors and the bound
			// user's details on to NewWatchBindActivity.
			intentToBindSuccessActivity.setComponent(new ComponentName(AlipayApplication.getInstance().getPackageName(), "com.alipay.android.phone.watch.NewWatchBindActivity"));
			intentToBindSuccessActivity.putExtra("token", preBindResp.token);
			intentToBindSuccessActivity.putExtra("macAddress", activity.lastScanMacAddress);
			intentToBindSuccessActivity.putExtra("operationMode", operationMode);
			intentToBindSuccessActivity.putExtra("encryptedFactors", bindResp.keyFactor.encryptedFactors);
			intentToBindSuccessActivity.putExtra("serverTime", bindResp.keyFactor.serverTime);
			intentToBindSuccessActivity.putExtra("tid", bindResp.keyFactor.tid);
			intentToBindSuccessActivity.putExtra("logonId", bindResp.bindUserInfo.logonId);
			intentToBindSuccessActivity.putExtra("nickName", bindResp.bindUserInfo.nickName);
			intentToBindSuccessActivity.putExtra("userid", bindResp.bindUserInfo.userid);
			// Request code 4 tells this launch apart from the scan flow (2, in WatchScanCallback)
			// and the device screen (3, in WatchItemClickListener).
			activity.startActivityForResult(intentToBindSuccessActivity, 4);
		}
		else{
			activity.toast(activity.getResources().getString(R.string.system_error), 0);
		}
	}
	
	
	
	
}
