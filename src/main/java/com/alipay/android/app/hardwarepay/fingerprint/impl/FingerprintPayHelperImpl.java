/*
 * Wraps the security SDK's IAuthenticator behind the FingerprintPayHelper contract and reports how
 * long each call takes to the current StatisticManager, when there is one. initHardwarePay, cancel
 * and the callback-taking process first create the shared authenticator lazily through
 * initAuthenticator. checkUserStatus, getAuthInfo, the string process and
 * registedFingerPrintNumber use the authenticator as an earlier call left it. The asynchronous
 * process stores the caller's HardwarePayCallback in the shared AuthenticatorCallback and hands
 * the work to FingerprintProcessTask, which reads both fields from this instance on its own
 * thread. reflectCallBack sends a reply to a HardwarePayCallback and resets
 * AbstractHardwarePay.CURRENT_FP_REQUEST.
 */
package com.alipay.android.app.hardwarepay.fingerprint.impl;

import android.content.Context;

import com.alipay.android.app.hardwarepay.AuthenticatorCallbackImpl;
import com.alipay.android.msp.framework.hardwarepay.old.base.AbstractHardwarePay;
import com.alipay.android.msp.framework.hardwarepay.old.fingerprint.FingerprintPayHelper;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.utils.DateUtil;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.MspAssistUtil;
import com.alipay.mobile.framework.service.ext.phonecashier.HardwarePayCallback;
import com.alipay.security.mobile.auth.AuthInfo;
import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorFactory;
import com.alipay.security.mobile.auth.IAuthenticator;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

public class FingerprintPayHelperImpl extends FingerprintPayHelper {

	// 指纹sdk认证器
	IAuthenticator authenticator;
	// 指纹sdk回调
	AuthenticatorCallback mAuthenticatorCallback;

	/**
	 * Creates the authenticator only while the field is null, so repeated calls reuse one
	 * instance. Creation uses the application context and the argument 1. If creation throws, the
	 * error is recorded as FpAuthenticatorCreateEx and logged, and the field stays null.
	 */
	private void initAuthenticator(Context context) {
		StatisticManager manager = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
		if (authenticator == null) {
			LogUtil.record(4, "", "FingerprintPayHelperImpl::initAuthenticator",	"mAuthenticator == null");
			long currAuthTime = System.currentTimeMillis();
			try {
				// 初始化
				authenticator = AuthenticatorFactory.create(context.getApplicationContext(), 1);
			} catch (Throwable e) {
				if (manager != null) {
					manager.recordException("ex", "FpAuthenticatorCreateEx", e);
				}
				LogUtil.printExceptionStackTrace(e);
			}
			// Timing is recorded after the try block, so AuthenticatorCreate perf is logged for
			// failed creations as well as successful ones.
			if (manager != null) {
				manager.recordPerf("fp", "AuthenticatorCreate", Long.toString(System.currentTimeMillis() - currAuthTime));
			}
		}
	}

	/**
	 * Returns the SDK init result unchanged, or 111 (not supported) when no authenticator could
	 * be created.
	 */
	@Override
	public final int initHardwarePay(Context context, int command,
			String userID) {
		StatisticManager manager = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
		initAuthenticator(context);
		// The callback is built only once, here with a null HardwarePayCallback. Later calls with
		// a different command do not replace it, so it keeps the command from whichever of
		// initHardwarePay or the async process ran first.
		if (mAuthenticatorCallback == null) {
			mAuthenticatorCallback = new AuthenticatorCallbackImpl(context.getApplicationContext(), null ,command);
		}
		// This check comes after the callback is built, so a failed creation still leaves
		// mAuthenticatorCallback set for later calls.
		if (authenticator == null) {
			return 111;
		}
		long currInitTime = System.currentTimeMillis();
		// The init result is both logged as an event and returned. For example, a result of 0 is
		// recorded as the event name FpInit|0.
		int result= authenticator.init(context.getApplicationContext(), mAuthenticatorCallback, userID); 
		if (manager != null) {
			manager.recordPerf("fp", "AuthenticatorInit", Long.toString(System.currentTimeMillis() - currInitTime));
			manager.recordEvent("fp", "FpInit|"+result, DateUtil.format());
		}
		LogUtil.record(4, "phonecashier","FingerprintPayHelperImpl::initHardwarePay",String.format("command=%s,userID=%s,result=%s",command,userID,result));
		return result;
	}

	/**
	 * Picks the target: a non-null HardwarePayCallback argument wins, otherwise the static
	 * AbstractHardwarePay.FP_Callback is used. When a target exists, callBack(command, result) is
	 * invoked only if it is a HardwarePayCallback, but CURRENT_FP_REQUEST is reset to -1 either
	 * way. When both are null, nothing is delivered and the request marker is left unchanged.
	 */
	@Override
	public final void reflectCallBack(Object callBack, int command,
			String result) {
		LogUtil.record(4,
				"phonecashiermsp",
				"FingerprintPayHelperImpl::reflectCallBack",
				String.format("command=%s,replyJson=%s,FP_Callback=%s", command, result, AbstractHardwarePay.FP_Callback));
		Object objCall = AbstractHardwarePay.FP_Callback;
		if (callBack != null
				&& callBack instanceof HardwarePayCallback) {
			objCall = callBack;
		}
		if (objCall != null) {
			if (objCall instanceof HardwarePayCallback) {
				HardwarePayCallback callBack1 = (HardwarePayCallback) objCall;
				callBack1.callBack(command, result);

			}
			AbstractHardwarePay.CURRENT_FP_REQUEST = -1;
		}
	}

	/**
	 * Uses the context from MspAssistUtil rather than one from the caller, and makes sure an
	 * authenticator exists before cancelling. Throwables from the SDK cancel are recorded as
	 * FpAuthenticatorCancelEx and logged instead of being passed on.
	 */
	@Override
	public final void cancel() {
		LogUtil.record(4, "","FingerprintPayHelperImpl::cancel","start");
		StatisticManager manager = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
		Context context = MspAssistUtil.getContext();
		initAuthenticator(context);
		long currCancelTime = System.currentTimeMillis();
		try {
			authenticator.cancel(context);
		} catch (Throwable e) {
			if (manager != null) {
				manager.recordException("ex", "FpAuthenticatorCancelEx", e);
			}
			LogUtil.printExceptionStackTrace(e);
		}
		if (manager != null) {
			manager.recordPerf("fp", "AuthenticatorCancel", Long.toString(System.currentTimeMillis() - currCancelTime));
		}
	}

	/**
	 * Never creates the authenticator. If none exists yet, it logs and returns 0 without recording
	 * perf; otherwise it returns the SDK status unchanged.
	 */
	@Override
	public final int checkUserStatus(String userID) {
		StatisticManager manager = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
		long currCheckUserStatusTime = System.currentTimeMillis();
		int iCheck = 0;
		if(authenticator == null ){
			LogUtil.record(4, "phonecashier","FingerprintPayHelperImpl::checkUserStatus","checkUserStatus = null");
		}else{
			iCheck = authenticator.checkUserStatus(userID);
			if (manager != null) {
				manager.recordPerf("fp", "AuthenticatorCheckUserStatus", Long.toString(System.currentTimeMillis() - currCheckUserStatusTime));
			}
			LogUtil.record(4, "phonecashier","FingerprintPayHelperImpl::checkUserStatus",String.format("data=%s,result=%s",userID,iCheck));
		}
		return iCheck;
	}

	/**
	 * Flattens AuthInfo into a six-element array in a fixed order: type, vendor, phone model,
	 * protocol version, protocol type, download URL. Non-string values go through String.valueOf.
	 * It returns null when the SDK gives no AuthInfo.
	 */
	@Override
	public final String[] getAuthInfo() {
		long currAuthInfoTime = System.currentTimeMillis();
		AuthInfo authInfo = authenticator.getAuthInfo();
		String[] resultStr = null;
		StatisticManager manager = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
		// Perf is recorded before the null check, so it is logged whether or not AuthInfo was
		// returned.
		if (manager != null) {
			manager.recordPerf("fp", "AuthenticatorAuthInfo", Long.toString(System.currentTimeMillis() - currAuthInfoTime));
		}
		if (authInfo != null) {
			resultStr = new String[6];
			resultStr[0] = String.valueOf(authInfo.getType());
			resultStr[1] = String.valueOf(authInfo.getVendor());
			resultStr[2] = authInfo.getPhoneModle();
			resultStr[3] = String.valueOf(authInfo
					.getProtocolVersion());
			resultStr[4] = String.valueOf(authInfo
					.getProtocolType());
			resultStr[5] = authInfo.getDownloadUrl();

			String Type = resultStr[0];
			String Vendor = resultStr[1];
			String PhoneModle = resultStr[2];
			String ProtocolVersion = resultStr[3];
			String ProtocolType = resultStr[4];
			String DownloadUrl = resultStr[5];

			LogUtil.record(4, "", "" ,String.format("Type=%s,Vendor=%s,PhoneModle=%s,ProtocolVersion=%s,ProtocolType=%s,DownloadUrl=%s", Type,Vendor,PhoneModle,ProtocolVersion,ProtocolType,DownloadUrl));
		}
		return resultStr;

	}

	/**
	 * This is the synchronous variant. AuthenticatorMessage takes type before version, while this
	 * method's parameters put version first, so the arguments are reordered here. The SDK's string
	 * reply is returned as is.
	 */
	@Override
	public final String process(int version, String data, int type) {
		long currProcessTime = System.currentTimeMillis();
		AuthenticatorMessage msg = new AuthenticatorMessage(type, version, data);
		String result = authenticator.process(msg);
		StatisticManager manager = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
		if (manager != null) {
			manager.recordPerf("fp", "AuthenticatorProcess", Long.toString(System.currentTimeMillis() - currProcessTime));
		}
		LogUtil.record(4, "phonecashiermsp","FingerprintPayHelperImpl::process",String.format("version=%s,data=%s,type=%s,result=%s",version,data,type,result));
		return result;
	}

	/**
	 * Prepares the shared callback and returns at once; the SDK work runs later on a new thread.
	 * An existing callback is kept and only its HardwarePayCallback is swapped. callBack is cast
	 * to HardwarePayCallback, so a non-null argument of another type throws ClassCastException
	 * here.
	 */
	@Override
	public final void process(int type, int version, String data,
			int command, Object callBack, Context context) {
		StatisticManager manager = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
		initAuthenticator(context);
		if (mAuthenticatorCallback == null) {
			mAuthenticatorCallback = new AuthenticatorCallbackImpl(context.getApplicationContext(), (HardwarePayCallback) callBack, command);
		} else {
			((AuthenticatorCallbackImpl) mAuthenticatorCallback).setHardwarePayCallback((HardwarePayCallback) callBack);
		}
		// A fresh thread is started for each call. The task reads helper.authenticator and
		// helper.mAuthenticatorCallback when it runs, not when it is created.
		Thread thread = new Thread(new FingerprintProcessTask(this, context,
				type, version, data, manager, command));
		thread.start();

	}

	/**
	 * Returns the SDK's enrolled fingerprint count unchanged and times the call as
	 * AuthenticatorRegistedFingerPrintNumber.
	 */
	@Override
	public final int registedFingerPrintNumber() {
		StatisticManager manager = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
		long currFingerNumberTime = System.currentTimeMillis();
		int fpNum = authenticator.registedFingerPrintNumber();
		if (manager != null) {
			manager.recordPerf("fp", "AuthenticatorRegistedFingerPrintNumber", Long.toString(System.currentTimeMillis() - currFingerNumberTime));
		}
		LogUtil.record(4, "phonecashiermsp","FingerprintPayHelperImpl::registedFingerPrintNumber",String.format("num=%s",String.valueOf(fpNum)));
		return fpNum;
	}

}
