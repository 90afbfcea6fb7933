/*
 * Entry point that starts the login SDK each time the login app starts or restarts. Both lifecycle
 * calls schedule handleOnStart as an urgent task, and handleOnStart, under a lock, replaces
 * mParams with a copy and runs init. init may skip an SMS login for the account already logged in,
 * and it checks the LoginSource parameter; in debuggable builds an unknown source aborts the app.
 * Otherwise init passes a stamped copy of the parameters to the shared AliUserSdkLoginBiz, starts
 * it, sends a local "startlogin" broadcast, and may clear the login state.
 */
package com.alipay.mobile.security.authcenter.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.security.accountmanager.service.safelogout.LogoutBiz;
import com.alipay.mobile.security.authcenter.login.biz.AliUserSdkLoginBiz;
import com.alipay.mobile.security.onkeylogin.OnekeyLoginManager;
import com.alipay.mobile.security.securitycommon.clientsecurity.SecurityUtil;
import com.alipay.mobile.security.util.TaobaoAuthUtil;

import java.util.HashMap;

public class LoginApp extends ActivityApplication {
	private static final String TAG = "LoginApp";
	/**
	 * Assigned in onCreate. Every service lookup uses it, so the start paths assume onCreate has
	 * already run.
	 */
	MicroApplicationContext microApplicationContext = null;
	/**
	 * Replaced by a fresh copy on each start. monitorLoginAppStatus may add a LoginSource entry to
	 * it.
	 */
	Bundle mParams = null;
	
	public Bundle getmParams() {
		return mParams;
	}

	/**
	 * Static, and set only while it is 0, to elapsedRealtime on the first init. It is never reset
	 * here, so it keeps the earliest start time across all instances.
	 */
	public static long sStartTime = 0;
	
	/**
	 * Fetched lazily from the singleton and reused on later starts.
	 */
	AliUserSdkLoginBiz aliUserSdkLoginBiz;
	
	@Override
	public String getEntryClassName() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle mParams) {
		this.mParams = mParams;
		microApplicationContext = getMicroApplicationContext();
	}
	
	@Override
	protected void onRestart(final Bundle params) {
		// The restart bundle replaces mParams inside handleOnStart, on the urgent task, not on the
		// caller's thread.
		SecurityUtil.executeTask(TaskScheduleService.ScheduleType.URGENT, new Runnable(){

			@Override
			public void run() {
				handleOnStart(params);
			}});
	}

	@Override
	protected void onStart() {
		SecurityUtil.executeTask(TaskScheduleService.ScheduleType.URGENT, new Runnable(){

			@Override
			public void run() {
				handleOnStart(mParams);
			}});
	}
	
	/**
	 * synchronized so that overlapping start and restart tasks do not interleave the mParams swap
	 * and init. A null bundle becomes an empty Bundle, so mParams is non-null afterwards.
	 */
	private synchronized void handleOnStart(Bundle bundle){
		mParams = bundle != null ? new Bundle(bundle) : new Bundle();
		OnekeyLoginManager.getInstance().unregisterOnekeyGuideSync();
		init();	
	}
	
	private void init(){
		// 0 means init has not run yet in this process.
		if (sStartTime == 0){
			sStartTime = SystemClock.elapsedRealtime();
		}

		LoggerFactory.getTraceLogger().debug(TAG, String.format("aliuser login, param:%s", mParams));
		
		String extraLoginId = null;

		// For style "sms" with any source other than "tablauncher", init returns early only when
		// loginId is non-empty, equals the current login id, and a user is logged in. Example:
		// loginId "a", current "a", logged in means nothing is started; with current "b" the full
		// login runs.
		if (mParams != null && "sms".equals(mParams.getString("style"))){ // 短信登录
			LoggerFactory.getTraceLogger().debug(TAG, "外部唤起短信登录");
			if ("tablauncher".equals(mParams.getString("LoginSource"))){
				LoggerFactory.getTraceLogger().debug(TAG, "tablauncher调起的登录不做任何检查，直接放过");
			} else {	
				extraLoginId = mParams.getString("loginId");
				String curLoginId = getCurrentLoginId();
				boolean isLogin = isLogin();
				
				LoggerFactory.getTraceLogger().debug(TAG, String.format("extraLoginId:%s, curLoginId:%s, isLogin:%s", extraLoginId,
						curLoginId, isLogin));
				if (TextUtils.isEmpty(extraLoginId) || !extraLoginId.equals(curLoginId) || !isLogin){
				} else {
					return;
				}
			}
		}  

		// An illegal source aborts only in debuggable builds: a toast is shown, AuthService is
		// told to unlock with false, false, and the app is destroyed. In other builds the login
		// continues, and the event has already been logged.
		if (!monitorLoginAppStatus()){
			if (AppInfo.getInstance().isDebuggable()){
				LoggerFactory.getTraceLogger().debug(TAG, "error: login source illegal");
				microApplicationContext.Toast("error: login source illegal", 1);
				AuthService authService = (AuthService) microApplicationContext.findServiceByInterface(AuthService.class.getName());
				if (authService != null) {
					authService.notifyUnlockLoginApp(false, false);
				}
				destroy(null);
				return;
			}
		}
		
		LoggerFactory.getTraceLogger().info(TAG, "checkTaobaoAuthStatus in urgent thread");
		TaobaoAuthUtil.checkTaobaoAuthStatus();

		// A copy, so the RenderStartTime stamp does not touch mParams.
		Bundle bundleToSend = mParams != null ? new Bundle(mParams) : new Bundle();
		
		LoggerFactory.getTraceLogger().debug(TAG, "login performance start and not finish gesture");
		bundleToSend.remove("RenderStartTime");
		bundleToSend.putLong("RenderStartTime", SystemClock.elapsedRealtime());

		if (aliUserSdkLoginBiz == null) {
			LoggerFactory.getTraceLogger().debug(TAG, "try to create instance of AliUserSdkLoginBiz in loginApp");
			aliUserSdkLoginBiz = AliUserSdkLoginBiz.getInstance();
		}
		// update must come before startLoginSdk so the SDK starts with this app and the current
		// bundle.
		aliUserSdkLoginBiz.update(this, bundleToSend);
		aliUserSdkLoginBiz.startLoginSdk();
		LoggerFactory.getTraceLogger().debug(TAG, "start aliuser sdk login 12345678 - end");
		
		// A local broadcast, seen only inside this process, sent after the SDK has started.
		sendBroadcast("com.alipay.security.startlogin", "state=startLoginApp");
		checkLogoutForStart();
		LoggerFactory.getTraceLogger().info(TAG, "init: sendBroadcast action=com.alipay.security.startlogin");
	}
	
	private void checkLogoutForStart(){ // 启动账密前，检查是否有安全登出标记
		// Matches "Y" in any case. It sets the login state to "false" and then broadcasts a
		// logout.
		if (mParams != null && "Y".equalsIgnoreCase(mParams.getString("isNeedSendLogout"))) {
			LoggerFactory.getTraceLogger().debug(TAG, "启动账密前发现isNeedSendLogout标记，清isLogin标记，发送logtou广播");
            AccountService accountService = (AccountService) microApplicationContext.findServiceByInterface(AccountService.class.getName());
            accountService.setCurrentLoginState("false");
            
            LogoutBiz.sendLogoutBroadcast(null);
		}
	}
	
	/**
	 * Returns "" when AccountService is missing, which never equals the non-empty loginId that the
	 * SMS check requires.
	 */
	private String getCurrentLoginId(){
		String curLoginId = "";
		AccountService accountService = (AccountService) microApplicationContext.findServiceByInterface(AccountService.class.getName());
		if (accountService != null){
			curLoginId = accountService.getCurrentLoginLogonId();
		}
		return curLoginId;
	}
	
	private boolean isLogin(){
		AuthService authService = (AuthService) microApplicationContext.findServiceByInterface(AuthService.class.getName());
		return authService.isLogin();
	}
	
	/**
	 * A missing key counts as "unknown" and is written back into mParams. A present key with a
	 * null value gives null, which does not equal "unknown", so that caller counts as legal.
	 * Unknown sources log an exception event and return false; any other source logs a normal
	 * event and returns true.
	 */
	private boolean monitorLoginAppStatus(){
		boolean isLegalCaller = true;
		String loginSource;
		if (mParams != null && mParams.containsKey("LoginSource")){
			loginSource = mParams.getString("LoginSource");
		} else {
			loginSource = "unknown";
			if (mParams != null){
				mParams.putString("LoginSource", loginSource);
			}
		}
		
		String topActivity = "";
	    // Uses the class name of the top activity, or "" when there is no reference or it has been
	    // cleared.
	    if (microApplicationContext.getTopActivity() != null && microApplicationContext.getTopActivity().get() != null){
	    	topActivity =  microApplicationContext.getTopActivity().get().getClass().getName();
	    }
	    
	    HashMap<String, String> extMap = new HashMap<String, String>();
	    extMap.put("LoginSource", loginSource);
		extMap.put("topActivity", topActivity);
		LoggerFactory.getTraceLogger().debug(TAG, "LoginSource: " + loginSource);
		     
		if ("unknown".equals(loginSource)){
			isLegalCaller = false;
			extMap.put("extype", "loginsource");
			extMap.put("exinfo", "loginsource_unknown");
			writeLog("AS-EXCEPTION-161206-01", "alilogin", extMap);  
		} else {
			isLegalCaller = true;
			writeLog("UC-ZHAQ-56", "LoginApp-Source", extMap);
		}
		return isLegalCaller;
	}

	
	/**
	 * The result string travels under the extra key "data".
	 */
	private void sendBroadcast(String action, String result){
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("data", result);
		LocalBroadcastManager.getInstance(microApplicationContext.getApplicationContext()).sendBroadcast(intent);
	}
	
	@Override
	protected void onDestroy(Bundle arg0) {
	}

	@Override
	protected void onStop() {
	}	

	
	/**
	 * Every event uses the fixed behaviour "AliLogin" and level 2. A null params map adds no extra
	 * fields.
	 */
	private void writeLog(String ucid, String seedid, HashMap<String, String> params){
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("AliLogin");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID(ucid);
        behavor.setSeedID(seedid);
        if (params != null){
        	behavor.getExtParams().putAll(params);
        }
        LoggerFactory.getBehavorLogger().event("event", behavor);
	}

}
