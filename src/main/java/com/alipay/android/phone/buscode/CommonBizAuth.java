/*
 * Handles an authorization request from another app. authAction parses the caller's JSON business
 * data into AuthBizData. If needed it drives a login page, and then a mini-program authorization
 * page unless a server RPC says the user already holds a valid authorization. Finally it launches
 * the caller's activity with both results. Each page is opened through the scheme service. The
 * calling thread then blocks on a fresh result Bundle until a local broadcast receiver copies the
 * reply into it and calls notifyAll. Login waits at most SEC_AUTH_LOGIN_TIMEOUT seconds, while the
 * authorization wait has no time limit.
 */
package com.alipay.android.phone.buscode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.phone.buscode.rpc.OauthCheckReq;
import com.alipay.android.phone.buscode.rpc.OauthServiceFacade;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.mobile.framework.service.ext.security.AuthService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonBizAuth {

	final static String TAG = "bizauth";

	final static String REQ_PARAMS_AUTHLOGININFO = "authLoginInfo";
	final static String REQ_PARAMS_SCOPES = "scopes";
	final static String REQ_PARAMS_APPID = "appId";
	final static String REQ_PARAMS_MQPSCHEME = "mqpScheme";
	final static String REQ_PARAMS_DEVICEENV = "deviceEnv";
	final static String REQ_PARAMS_INSIDEENV = "insideEnv";
	final static String REQ_PARAMS_AUTHURL = "authURL";
	final static String REQ_PARAMS_BIZURL = "bizURL";
	final static String RES_PARAMS_AUTHLOGINRESULT = "authLoginResult";
	final static String RES_PARAMS_AUTHRESULT = "authResult";
	final static String RES_PARAMS_INSAUTHCHECK = "insAuthCheck";
	final static String MESSAGE_CALLBACK_RESULT = "com.alipay.mobile.authlogin.CALLBACK_RESULT";
	/**
	 * startBizAuth fills the five %s slots in order: encoded authURL, the per-instance notify
	 * name, then encoded mqpScheme, deviceEnv and insideEnv. The notify name ties the page's reply
	 * to the NEBULANOTIFY_ action that registerBizAuthMessage listens for.
	 */
	final static String SCHEME_FORMAT = "alipays://platformapi/startapp?appId=20000067&url=%s&mqpNotifyName=%s&mqpScheme=%s&deviceEnv=%s&insideEnv=%s";
	/**
	 * In seconds; startAuthLogin multiplies it by 1000 for Object.wait, so login waits up to 20000
	 * ms.
	 */
	final static int SEC_AUTH_LOGIN_TIMEOUT = 20;

	private BroadcastReceiver mAuthLoginMessageReceiver;
	private BroadcastReceiver mBizAuthMessageReceiver;
	/**
	 * Random per instance, so separate CommonBizAuth objects listen on distinct broadcast actions
	 * and do not receive each other's replies.
	 */
	private String mqpNotifyName;

	public CommonBizAuth() {
		this.mqpNotifyName = UUID.randomUUID().toString();
	}

	/**
	 * @throws JSONException
	 */
	final void authAction(Context context, Bundle params) throws JSONException {
		LoggerFactory.getTraceLogger().info(TAG, "CommonBizAuth::authAction > params ::" + params);
		//业务数据
		String insBizData = params.getString("insBizData", "");
		String insPkg = params.getString("insPkg", "");
		String insAction = params.getString("insAction", "");
		String insPassBack = params.getString("insPassBack", "");

		AuthBizData authBizData = parseInsBizData(insBizData);

		//需要时先进行用户授权登录
		Bundle authLoginResultBundle = null;
		// When login is skipped, authLoginResultBundle stays null and the reply carries a null
		// authLoginResult.
		if (authBizData.isNeedAuthLogin()) {
			LoggerFactory.getTraceLogger().info(TAG , "CommonBizAuth::authAction > start auth login.");
			authLoginResultBundle = startAuthLogin(context, authBizData.authLoginInfo);

		}
		//获取小程序授权
		Bundle willNotifyBundle = new Bundle();

		//此前检查是否已经授权
		if (!checkBizAuth(authBizData)) {
			// Blocks until the authorization page replies; the reply's extras become the
			// authResult Bundle.
			willNotifyBundle = startBizAuth(context, authBizData);
		} else {
			// Already authorized: no page is shown and only insAuthCheck=SUCCESS is reported.
			willNotifyBundle.putString(RES_PARAMS_INSAUTHCHECK, "SUCCESS");
		}

		// insAction is used as a class name inside insPkg, so the reply is an explicit activity
		// launch rather than a broadcast.
		notifyAuthFinish(context, insPkg, insAction, authLoginResultBundle, willNotifyBundle, insPassBack);

	}

	private String getUserId() {
		AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.findServiceByInterface(AuthService.class.getName());
		// The logged-in user's id from the framework auth service, sent as the RPC's userId.
		return authService.getUserInfo().getUserId();
	}

	/**
	 * 查看用户是否已经在该小程序授权
	 */
	private boolean checkBizAuth(AuthBizData authBizData) {
		// The RPC runs on the calling thread, and the returned flag alone decides whether the
		// authorization page is opened.
		RpcServiceImpl rpcService = new RpcServiceImpl();
		final OauthServiceFacade oauthServiceFacade = rpcService.getRpcProxy(OauthServiceFacade.class);
		OauthCheckReq oauthCheckReq = new OauthCheckReq();
		oauthCheckReq.appId = authBizData.appId;
		oauthCheckReq.userId = getUserId();
		oauthCheckReq.scopes = authBizData.scopes;
		oauthCheckReq.authScene = "INSIDE";

		oauthCheckReq.extraAttrs = new HashMap<String, String>();
		// Device environment entries go in first, so authURL and bizURL overwrite any same-named
		// entries from it.
		oauthCheckReq.extraAttrs.putAll(authBizData.getDeviceEnv());
		oauthCheckReq.extraAttrs.put(REQ_PARAMS_AUTHURL, authBizData.authURL);
		oauthCheckReq.extraAttrs.put(REQ_PARAMS_BIZURL, authBizData.bizURL);

		return oauthServiceFacade.checkUserAuthRelation(oauthCheckReq).hasValidAuthRelation;
	}

    private void notifyAuthFinish(Context context, String packageName, String clsName, Bundle authLoginResultBundle,
                                  Bundle authResultBundle, String insPassBack) {
        Intent intent = new Intent();
        // NEW_TASK lets startActivity work when the Context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(packageName, clsName);
        Bundle nBundle = new Bundle();
        nBundle.putBoolean("insideFlag", true);
        //在此处申明业务参数
        nBundle.putBundle(RES_PARAMS_AUTHLOGINRESULT, authLoginResultBundle);
        nBundle.putBundle(RES_PARAMS_AUTHRESULT, authResultBundle);
        nBundle.putString("insPassBack", insPassBack);
        intent.putExtras(nBundle);

		LoggerFactory.getTraceLogger().info(TAG,
				"CommonBizAuth::notifyAuthFinish > notify result :: " + nBundle);
		context.startActivity(intent);
	}

    private AuthBizData parseInsBizData(String insBizData) throws JSONException {
        // optString yields an empty string for absent keys, so every field below is non-null but
        // may be empty.
        JSONObject jsonObject = new JSONObject(insBizData);
		AuthBizData authBizData = new AuthBizData();
        authBizData.authLoginInfo = jsonObject.optString(REQ_PARAMS_AUTHLOGININFO);
        authBizData.deviceEnv = jsonObject.optString(REQ_PARAMS_DEVICEENV);
        authBizData.insideEnv = jsonObject.optString(REQ_PARAMS_INSIDEENV);
		//调用方的 appId
		authBizData.appId = jsonObject.optString(REQ_PARAMS_APPID);
		//需要授权的功能点，用scope申明
		authBizData.scopes = jsonObject.optString(REQ_PARAMS_SCOPES);
		authBizData.mqpScheme = jsonObject.optString(REQ_PARAMS_MQPSCHEME);
		authBizData.authURL = jsonObject.optString(REQ_PARAMS_AUTHURL);
		authBizData.bizURL = jsonObject.optString(REQ_PARAMS_BIZURL);
        return authBizData;
    }

	/**
	 * 首先登录，等待登录结果（最多 SEC_AUTH_LOGIN_TIMEOUT 秒）
	 */
	private Bundle startAuthLogin(Context context, String authLoginInfo) throws JSONException {
		// No login data means no login step, and the caller sees a null login result.
		if (TextUtils.isEmpty(authLoginInfo)) {
			return null;
		}
		Bundle resultBundle = new Bundle();

		// The receiver is registered before the scheme is launched, so a reply that arrives
		// quickly is still caught.
		registerAuthLoginMessage(context, resultBundle);
		String payScheme = formatAuthLoginScheme(authLoginInfo);
		startProcessScheme(payScheme);
		synchronized(resultBundle) {
			try {
				// Returns after the receiver's notifyAll or after 20000 ms; on timeout the Bundle
				// may still be empty.
				resultBundle.wait(SEC_AUTH_LOGIN_TIMEOUT*1000);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG, e);
			}
		}
		// Unregistered whether or not a reply came, so a late broadcast no longer reaches this
		// Bundle.
		LocalBroadcastManager.getInstance(context).unregisterReceiver(mAuthLoginMessageReceiver);
		return resultBundle;
	}

	/**
	 * form json string to scheme string
	 */
	private String formatAuthLoginScheme(String authLoginInfo) throws JSONException {
		// Joins key=value pairs with '&' in the JSONObject iterator's key order, encoding values
		// but not keys; e.g. {"a":"x y","b":"1"} gives a=x%20y&b=1, with the separator skipped
		// after the last of length pairs.
		StringBuilder sb = new StringBuilder();
		JSONObject authInfoObj = new JSONObject(authLoginInfo);
		Iterator<String> keyiter = authInfoObj.keys();
		int length = authInfoObj.length();
		int i = 0;
		while (keyiter.hasNext()) {
			String key = keyiter.next();
			String value = authInfoObj.optString(key);
			sb.append(key).append("=").append(Uri.encode(value));
			if (i < length - 1) {
				sb.append("&");
			}
			i++;
		}
		// The prefix already ends in '&', so the pairs follow directly.
		String fullInfoScheme = "alipays://platformapi/startApp?appId=20000267&" + sb.toString();
		return fullInfoScheme;
	}

	/**
	 * create message receiver for auth login
	 */
	private void registerAuthLoginMessage(final Context context, final Bundle resultBundle) {

		mAuthLoginMessageReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// Extras are copied into the Bundle the waiting thread holds before that thread is
				// woken.
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					resultBundle.putAll(bundle);
				}

				// notifyAll needs the monitor of the same Bundle that startAuthLogin waits on.
				synchronized(resultBundle) {
					resultBundle.notifyAll();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(MESSAGE_CALLBACK_RESULT);
		// Registered with LocalBroadcastManager, so only broadcasts sent within this process reach
		// it.
		LocalBroadcastManager.getInstance(context).registerReceiver(mAuthLoginMessageReceiver, filter);
	}

	private Bundle startBizAuth(Context context, AuthBizData authBizData) {
		Bundle resultBundle = new Bundle();

		//format scheme string
		String scheme = String.format(SCHEME_FORMAT, Uri.encode(authBizData.authURL), mqpNotifyName, Uri.encode(authBizData.mqpScheme),
				Uri.encode(authBizData.deviceEnv), Uri.encode(authBizData.insideEnv));

		// The action this receiver listens for embeds mqpNotifyName, which the scheme above also
		// carries as mqpNotifyName.
		registerBizAuthMessage(context, resultBundle);

		startProcessScheme(scheme);

		synchronized (resultBundle) {
			try {
				// No timeout: the thread stays blocked until the receiver fires.
				resultBundle.wait();
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().print(TAG, t);
			}
			return resultBundle;
		}
	}

	/**
	 * create message receiver for business auth
	 */
	private void registerBizAuthMessage(final Context context, final Bundle resultBundle) {
		mBizAuthMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					resultBundle.putAll(bundle);
				}
				synchronized (resultBundle) {
					resultBundle.notifyAll();
				}
				try {
					// This receiver removes itself after the first reply, whereas startAuthLogin
					// removes the login receiver.
					LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
				} catch (Throwable t) {
					LoggerFactory.getTraceLogger().print("buscode", t);
				}
			}
		};
		// The action includes this instance's random notify name.
		String action = "NEBULANOTIFY_" + mqpNotifyName;
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		LocalBroadcastManager.getInstance(context).registerReceiver(mBizAuthMessageReceiver, filter);
	}

	private void startProcessScheme(String scheme) {
		// The scheme service is looked up afresh on each call.
		SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext()
				.findServiceByInterface(SchemeService.class.getName());
		Uri schemeUri = Uri.parse(scheme);
		schemeService.process(schemeUri);
	}

	public void auth(Context mockContext, final Bundle params) {
		LoggerFactory.getTraceLogger().info(TAG, "CommonBizAuth::auth > start");
		// Hands this object, the context and the params to an AuthTask run through TaskController.
		TaskController.run(new AuthTask(this, mockContext, params));
	}
}
