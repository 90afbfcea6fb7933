/*
 * Runs the recommend-login step of a RecommandLoginActivity. doRecommendRpc builds a request from
 * the typed account and device, app, network and verification-service data, and sends it on a
 * background thread. It then moves to the UI thread, where it writes the offered login methods and
 * account into the activity's intent and enters a login state, or shows a toast or dialog for the
 * result status. Most failures fall back to switchToPasswordLogin. The activity and callback
 * fields are shared by every instance method, so both setters must run before doRecommendRpc. The
 * static helpers read the login scene from intent extras and read "true"/"false" switches from
 * ConfigResolver.
 */
package com.ali.user.mobile.login.recommandlogin.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.DeviceInfo;
import com.ali.user.mobile.info.LocationInfo;
import com.ali.user.mobile.info.NetWorkInfo;
import com.ali.user.mobile.info.TidInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.FaceloginFlowService;
import com.ali.user.mobile.login.LoginHistory;
import com.ali.user.mobile.login.recommandlogin.LoginState;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginConstants;
import com.ali.user.mobile.register.Account;
import com.ali.user.mobile.register.LogUtils;
import com.ali.user.mobile.register.RegContext;
import com.ali.user.mobile.resolver.ConfigResolver;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUNetworkPopDialog;
import com.ali.user.mobile.utils.ResourceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobileapp.biz.rpc.unifylogin.UnifyLoginRecommendFacade;
import com.alipay.mobileapp.biz.rpc.unifylogin.vo.EntryStringString;
import com.alipay.mobileapp.biz.rpc.unifylogin.vo.MapStringString;
import com.alipay.mobileapp.biz.rpc.unifylogin.vo.UnifyLoginRecommendReqHpbPB;
import com.alipay.mobileapp.biz.rpc.unifylogin.vo.UnifyLoginRecommendResHpbPB;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 推荐登录工具类
 * 
 */
public class RecommendLoginUtil {

	/** 调用推荐登录Rpc的回调类 */
	public static abstract class RecommendRpcCallback{
		/**
		 * VerifyIdentity Success Callback
		 */
		public abstract void onVerifySuccess(String secureId);
		
		/**
		 * 网络错误时回调
		 */
		public abstract void onNetworkError();
		
		/**
		 * Rpc请求完成回调
		 */
		public abstract void onRpcFinish();
		
		/**
		 * 进入到指定页面
		 */
		public void onEnterState(){};
		
		/**
		 * 隐藏Rpc请求完成，未跳转到新页面时动画
		 */
		public void showHideView(){};
		
		/**
		 * Page是否销毁
		 */
		public abstract boolean isViewStopped();
		/**
		 * 获取输入框账号
		 */
		public abstract String getLoginAccount();
		/**
		 * 用户到账户页点击账号
		 */
		public abstract boolean isSelectedAccount();
		
		/**
		 * Delay in milliseconds that is passed to Handler.postDelayed before activity.enterState
		 * runs. The default of 0 still posts the call to the main looper, so it runs after the
		 * current UI message finishes.
		 */
		public long handleWaitTime(){
			return 0;
		}
		
		/**
		 * Called from the "reinput" button of the dialogs shown for result statuses 9006, 9007 and
		 * 9008.
		 */
		public abstract void onReInputAccount();
	}
	
    /**
     * Passed to activity.doSimpleChangeSmsLogin. A true result only hides the loading view; a
     * false result enters the recommended state after handleWaitTime.
     */
    public static interface IRecommendSimpleCallback{
    	/**
    	 * 返回简单化登录是否成功
    	 *
    	 * @param result true为成功,false为失败
    	 */
        public void onSimpleLogin( boolean result);
    }
	
	/**
	 * Wraps one key/value pair for the request's extParams list. Keys are not checked for
	 * duplicates, so a preInit key that matches an earlier key is added as a second entry.
	 */
	private static EntryStringString createEntry(String key, String value){
        EntryStringString entry = new EntryStringString();
        entry.key = key;
        entry.value = value;
        return entry;
    }
	
	/**
	 * Package-private and set only through setActivity. The instance methods dereference it
	 * without a null check, so it must be set before doRecommendRpc or switchToPasswordLogin runs.
	 */
	RecommandLoginActivity activity;
	/**
	 * Set through setRecommendCallback. The instance methods dereference it without a null check,
	 * except inside the verification listener.
	 */
	RecommendRpcCallback callback;
	
	public RecommendLoginUtil(){
	}

	/**
	 * Can be called from the background thread because all of its work is posted with
	 * runOnUiThread. It replaces any earlier method list in the intent and carries the typed
	 * account into the password page.
	 */
	final void switchToPasswordLogin(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//切换到密码登录
				ArrayList<String> a_recommenLoginMethods = new ArrayList<String>();
				// The fallback list offers exactly two methods, SMS first and then password.
				a_recommenLoginMethods.add(LoginState.STATE_LOGIN_SMS.getType());
				a_recommenLoginMethods.add(LoginState.STATE_LOGIN_PWD.getType());
				activity.getIntent().putStringArrayListExtra(RecommandLoginConstants.RECOMMAND_AVAILABLE_LOGIN_METHODS, a_recommenLoginMethods);
				activity.getIntent().putExtra("accountBetweenView", callback.getLoginAccount());
				activity.enterState(LoginState.STATE_LOGIN_PWD.getType());
			}
		});
	}
	
	/**
	 * Picks the scene in priority order. A non-empty "recommendLoginScene" extra wins, for example
	 * "x" returns "x". Next, a unifyLoginSource of "accountManager" returns "accountManager".
	 * Otherwise getRecommendScene's result is used, for example "newInstall" when unifyLoginSource
	 * is absent. Returns null only for a null activity.
	 */
	public static String getRecommendLoginScene(Activity activity) {
		/**
		 * 1. startApp增加动态参数recommendLoginScene，不为空则直接获取到其值并返回
		 * 2. 为空，recommendScene=accountManager，recommendScene随着unifyLoginSource一起传递的，其值为accountManager，透传到推荐登录接口
		 * 3. 再为空，获取unifyLoginSource的其他取值，进行透传
		 */
		String recomScene =null;
		// Anything thrown while reading the intent is logged, and recomScene stays null so step 3
		// decides.
		try {
			if (activity != null) {
				Intent intent = activity.getIntent();
				//1
				String customRecommendLoginScene = intent.getStringExtra("recommendLoginScene");
				if(!TextUtils.isEmpty(customRecommendLoginScene)) {
					recomScene = customRecommendLoginScene;
				} else {
					//2
					if ("accountManager".equals(getRecommendScene(activity))) {
						recomScene = "accountManager";
					}
				}
			}
		} catch (Throwable e) {
			AliUserLog.e("recommandlogin", "getRecommendLoginScene e:", e);
		}
		//3
		if (TextUtils.isEmpty(recomScene)) {
			recomScene = getRecommendScene(activity);
		}
		return recomScene;
	}
	
	/**
	 * Returns the unifyLoginSource extra, or "newInstall" when that extra is empty or could not be
	 * read. Returns null only when activity is null.
	 */
	public static String getRecommendScene(Activity activity){
		String recommendScene = null;
		if(activity!= null){
			try {
				Intent intent = activity.getIntent();
				recommendScene = intent.getStringExtra("unifyLoginSource");
			}catch (Throwable e){
				AliUserLog.e("recommandlogin", "getRecommendScene e:", e);
			}
			// The empty check comes after the catch, so a failed intent read also yields
			// "newInstall".
			if(TextUtils.isEmpty(recommendScene)){
				recommendScene = "newInstall";
			}
		}
		return recommendScene;
	}

	/**CFG_ALIUSER_MORECHECK_ENABLE
	 * 其他登录方式入口
	 */
	public static boolean otherLoginEntranceEnable(){
		// Only the config string "true", in any letter case, enables the switch. A missing config
		// is null, and equalsIgnoreCase(null) is false, so a missing config disables it.
		boolean bResult = "true".equalsIgnoreCase(ConfigResolver.getConfig("CFG_ALIUSER_MORECHECK_ENABLE"));
		LoggerFactory.getTraceLogger().info("recommandlogin","otherLogin config:" + bResult);
		return bResult;
	}

	/**
	 * 更换流程简化快捷登录功能
	 *
	 * @return
     */
	public static boolean isSimpleChangeLoginEnable(){
		// Read again on every call, with the same "true"-only rule. doRecommendRpc uses it to
		// choose the simplified SMS path.
		boolean bResult ="true".equalsIgnoreCase(ConfigResolver.getConfig("CFG_CHANGE_SIMPLE_LOGIN_ENABLE"));
		LoggerFactory.getTraceLogger().info("recommandlogin","simpleLogin config:" + bResult);
		return bResult;
	}


	/**
	 * 手势直接登录开关
	 */
	public static boolean gestureDirectLoginEnable(){
		// Same "true"-only rule as the other switches. The result is logged each time it is read.
		boolean bResult = "true".equalsIgnoreCase(ConfigResolver.getConfig("CFG_ALIUSER_GESTUREQUICKLOGIN"));
		LoggerFactory.getTraceLogger().info("recommandlogin","gesture config:" + bResult);
		return bResult;
	}

	/**
	 * 推荐登录调用
	 */
	public void doRecommendRpc(final String securityId){
		// The whole request, including the blocking facade call, runs off the UI thread. Each UI
		// change is posted back through runOnUiThread or switchToPasswordLogin.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try{
					RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
					// If the RPC service cannot be found, no request is sent; the page reports
					// completion and falls back to password login.
					if(rpcService == null){
						LoggerFactory.getTraceLogger().info("recommandlogin","sendCheckLogoutStrategyRpc service null:");
						callback.onRpcFinish();
						switchToPasswordLogin();
						return ;
					}
					UnifyLoginRecommendFacade unifyLoginRecommendFacade = rpcService.getRpcProxy(UnifyLoginRecommendFacade.class);
					// The same fallback applies when no proxy is available for the recommend
					// facade.
					if(unifyLoginRecommendFacade == null){
						LoggerFactory.getTraceLogger().info("recommandlogin","unifyLoginRecommendFacade facade null");
						callback.onRpcFinish();
						switchToPasswordLogin();
						return ;
					}

					// The timeout is applied only when an invoke context exists. Otherwise the RPC
					// layer's own timeout applies.
					RpcInvokeContext invokeContext = rpcService.getRpcInvokeContext(unifyLoginRecommendFacade);
					//设置超时时间
					if(invokeContext != null){
						// Defaults to 5000 ms. A config of "3000" gives 3000 ms. A non-numeric
						// value throws NumberFormatException, which the catch logs, and 5000 is
						// kept.
						int timeoutMS = 5000;
						try {
							String strTime = ConfigResolver.getConfig("CFG_ACCURATE_REQUEST_TIMEOUT");
							if(strTime != null){
								timeoutMS = Integer.parseInt(strTime);
							}
						}catch (Throwable e){
							LoggerFactory.getTraceLogger().error("recommandlogin", "timeout e", e);
						}
						invokeContext.setTimeout(timeoutMS);
					}

					// The request carries the typed account plus app, device, network and location
					// identifiers, all read at call time.
					UnifyLoginRecommendReqHpbPB req = new UnifyLoginRecommendReqHpbPB();
					req.loginId = callback.getLoginAccount();
					// envJson comes from activity.getRdsWraper() for the same typed account that
					// is sent as loginId.
					req.envJson = activity.getRdsWraper().getRdsData(activity.getApplicationContext(), callback.getLoginAccount());
					req.apdid = AppInfo.getInstance().getApdid();
					req.umidToken = AppInfo.getInstance().getUmid();
					req.utdid = DeviceInfo.getInstance().getUtDid();
					TidInfo tidInfo = AppInfo.getInstance().getTidInfo();
					// tid is left unset when no TidInfo is available.
					if (tidInfo != null) {
						req.tid = tidInfo.getMspTid();
					}
					req.productId = AppInfo.getInstance().getProductId();
					req.productVersion = AppInfo.getInstance().getProductVersion();
					req.sdkVersion = AppInfo.getInstance().getSdkVersion();
					req.channel = AppInfo.getInstance().getChannel();
			        req.mobileBrand = com.alipay.mobile.common.info.DeviceInfo.getInstance().getmMobileBrand();
			        req.mobileModel = com.alipay.mobile.common.info.DeviceInfo.getInstance().getmMobileModel();
			        req.accessPoint = NetWorkInfo.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).getWifiNodeName();
			        req.systemType = "android";
			        req.systemVersion = com.alipay.mobile.common.info.DeviceInfo.getInstance().getmSystemVersion();
			        req.wifiMac = NetWorkInfo.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).getBssid();
			        req.wifiNodeName = NetWorkInfo.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).getWifiNodeName();

			        // Location is read in its own try block. If it fails, lacId and cellId stay
			        // unset and the request is still sent.
			        try{
			        	LocationInfo locationInfo = LocationInfo.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
			        	req.lacId = locationInfo.getTelLac();
			        	req.cellId = locationInfo.getCellId();
			        }catch (Throwable e){
			        	LoggerFactory.getTraceLogger().error("recommandlogin", "LocationInfo e:", e);
			        }
			        req.appName = AppInfo.getInstance().getAppName();
			        req.isPrisonBreak = String.valueOf(com.alipay.mobile.common.info.DeviceInfo.getInstance().ismRooted());
			        req.imei = DeviceInfo.getInstance().getIMEI();
			        req.imsi = DeviceInfo.getInstance().getIMSI();
			        // A null or empty securityId leaves the request field unset.
			        if(!TextUtils.isEmpty(securityId)){
			        	req.securityId = securityId;
			        }
			        MapStringString extMap = new MapStringString();
			        List<EntryStringString> entryList = new LinkedList<EntryStringString >();

					// extParams are filled in this order: recommendScene, faceloginAvailable (the
					// string "true" or "false"), then String values from preInit.
					entryList.add(createEntry("recommendScene", getRecommendLoginScene(activity)));
					//推荐登录扩展字段 人脸是否可用
					entryList.add(createEntry("faceloginAvailable", isSupportFaceLogin()));

					//人脸环境数据上传 start
					try{
						if (entryList != null) {
							VerifyIdentityService viService = (VerifyIdentityService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(VerifyIdentityService.class.getName());
							if (viService == null) {
								AliUserLog.w("recommandlogin", "viService is null and buildFastFaceVerifyParams error");
							} else {
                                // isNeedBio is passed as the string "true", while isNeedFP is
                                // passed as a boolean false.
                                Bundle params = new Bundle();
                                params.putString("isNeedBio", "true");
                                params.putBoolean("isNeedFP", false);
								Map<String, Object> refreshFaceResult = viService.preInit(params);
								if (refreshFaceResult != null) {
									// Only String values from preInit are copied. Values of any
									// other type are dropped.
									for (Map.Entry<String, Object> entry : refreshFaceResult.entrySet()) {
										if (entry.getValue() instanceof String) {
											entryList.add(createEntry(entry.getKey(), (String) entry.getValue()));
										}
									}
								}
							}
						}
					} catch (Throwable e) {
						// A failure in the verification-service step only loses those extra
						// entries; the request still goes out.
						AliUserLog.e("recommandlogin", "getBioEnvData e ", e);
					}
					//人脸环境数据上传 end

					extMap.entries = entryList;
					req.extParams = extMap;

					// Blocking call. An RpcException from it goes to the dedicated catch below,
					// and any other exception goes to the final catch.
					final UnifyLoginRecommendResHpbPB res = unifyLoginRecommendFacade.recommend(req);
					if(res == null){
						LoggerFactory.getTraceLogger().info("recommandlogin","unifyLoginRecommendFacade res null");
						// Here password login is requested before onRpcFinish, the reverse of the
						// service-missing branches. Both calls post or return without waiting.
						switchToPasswordLogin();
						callback.onRpcFinish();
						return ;
					}else{
						AliUserLog.d("recommandlogin", "recommand rescode:" + res.resultStatus + " loginmethod:" + res.availableModes + " recommandmode:" + res.recommendMode);
					}
					//处理返回结果
					try{
						// Handling of the response is moved to the UI thread because it changes
						// the intent, shows toasts and dialogs, and changes state.
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try{
									if(res == null){
										switchToPasswordLogin();
										callback.onRpcFinish();
									}else if(res.resultStatus == 200){
										List<String> a_loginMethods = res.availableModes;
										ArrayList<String> recommenLoginMethods = new ArrayList<String>();
										// A null availableModes list becomes an empty list in the
										// intent.
										if(a_loginMethods != null){
											recommenLoginMethods.addAll(a_loginMethods);
										}

										activity.getIntent().putStringArrayListExtra(RecommandLoginConstants.RECOMMAND_AVAILABLE_LOGIN_METHODS, recommenLoginMethods);
										activity.getIntent().putExtra(RecommandLoginConstants.RECOMMAND_IS_SELECTED_ACCOUNT, callback.isSelectedAccount());
										String account = null;
										// A foreign area code is prefixed to the login id.
										// areaCode "852" with loginId "12345678" gives
										// "852-12345678". "86" or an empty code gives "12345678".
										if(!TextUtils.isEmpty(res.areaCode) && !"86".equals(res.areaCode)){
											account = res.areaCode + "-" + res.loginId;
										}else{
											account = res.loginId;
										}
										// Keeps the face-login user record in step with the
										// server: the account is added with its userId when face
										// is offered and removed when it is not. A null mode list
										// changes nothing.
										if(a_loginMethods != null) {
											if (a_loginMethods.contains(LoginState.STATE_LOGIN_FACE.getType())){
												RecommandFaceLoginUtil.getInstance().addUser(account, res.userId);
											} else {
												RecommandFaceLoginUtil.getInstance().removeUser(account);
											}
										}
										activity.getIntent().putExtra("accountBetweenView", account);
										// When SMS is recommended, the extra marks that the SMS
										// page may switch verification method.
										if (LoginState.STATE_LOGIN_SMS.getType().equals(res.recommendMode)) {
											//推荐登录 短信可切换验证方式
											activity.getIntent().putExtra("RECOMMAND_SMS_CAN_CHANGE_CODE", true);
										}

										LoggerFactory.getTraceLogger().info("recommandlogin", "simpleLogin recommend mode:" + res.recommendMode);
										if(LoginState.STATE_LOGIN_FACE.getType().equals(res.recommendMode)){
											//人脸意图快捷登录
											if (!"true".equalsIgnoreCase(ConfigResolver.getConfig("SIMPLE_LOGIN_ENABLE"))) {
												LoggerFactory.getTraceLogger().info("recommandlogin", "simpleLogin simpleFace config false");
											} else {
												List<EntryStringString> extParamsEntries = null;
												if (res.extParams != null) {
													extParamsEntries = res.extParams.entries;
												}

												if (extParamsEntries != null && !extParamsEntries.isEmpty()) {
													for (EntryStringString entryStringString : extParamsEntries) {
														AliUserLog.e("recommandlogin", "simpleLogin : key-" + entryStringString.key + " value-" + entryStringString.value);
														if ("mode".equalsIgnoreCase(entryStringString.key)) {
															activity.getIntent().putExtra("mode", entryStringString.value);
														} else if ("switchAuthMode".equalsIgnoreCase(entryStringString.key)) {
															activity.getIntent().putExtra("switchAuthMode", entryStringString.value);
														}
													}
												}
											}
										}
										// The simplified SMS path runs only when its config switch
										// is on and SMS is recommended. Here onRpcFinish waits for
										// the simple-login result instead of running immediately.
										if (isSimpleChangeLoginEnable() && LoginState.STATE_LOGIN_SMS.getType().equals(res.recommendMode)) {
											activity.doSimpleChangeSmsLogin(account, null, null, new IRecommendSimpleCallback() {

												@Override
												public void onSimpleLogin(boolean result) {
													LoggerFactory.getTraceLogger().info("recommandlogin", "simpleLogin recommend onSimpleLogin:" + result);
													// On success only the loading view is hidden. On
													// failure the normal recommended state is entered
													// after handleWaitTime.
													if (result) {
														callback.showHideView();
													} else {
														callback.onEnterState();
														new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){ 
															@Override
															public void run() {
																activity.enterState(res.recommendMode);
															}
														}, callback.handleWaitTime());
													}
													callback.onRpcFinish();
												}
											});
										}else{
											// onEnterState is notified first. enterState is posted
											// with the delay, so onRpcFinish below runs before
											// enterState does.
											callback.onEnterState();
											new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){ 
												@Override
												public void run() {
													activity.enterState(res.recommendMode);
												}
											}, callback.handleWaitTime());
											
											callback.onRpcFinish();
										}
									}else{
										// Non-200 statuses: 9003 and 9005 toast the memo; 9004
										// starts identity verification; 9006, 9007 and 9008 show
										// dialogs; any other status falls back to password login.
										if(res.resultStatus == 9003){
											activity.toast(res.memo, Toast.LENGTH_SHORT);
											callback.showHideView();
										}else if(res.resultStatus == 9004){
											//需要安全验证
											toVerifyIdentity(res);
											// The view is hidden right after verification starts,
											// without waiting for the verification result.
											callback.showHideView();
										}else if(res.resultStatus == 9005){
											activity.toast(res.memo, Toast.LENGTH_SHORT);
											callback.showHideView();
										}else if(res.resultStatus == 9006){
											// 9006 offers reinput or SMS login. Choosing SMS keeps
											// the typed account and the selected-account flag.
											activity.alert(null, res.memo, activity.getString(R.string.recommand_reinput),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															callback.onReInputAccount();
														}
													}, activity.getString(R.string.recommand_sms_login),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															activity.getIntent().putExtra(RecommandLoginConstants.RECOMMAND_IS_SELECTED_ACCOUNT, callback.isSelectedAccount());
															activity.getIntent().putExtra("accountBetweenView", callback.getLoginAccount());
															activity.enterState(LoginState.STATE_LOGIN_SMS.getType());
														}
													}
											);
										}else if(res.resultStatus == 9007){
											//未注册用户
											activity.alert(null, res.memo, activity.getString(R.string.recommand_reinput),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															callback.onReInputAccount();
														}
													}, activity.getString(R.string.recommand_register),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															RegContext.getInstance().goReg(activity, null, new Account(callback.getLoginAccount()));
															callback.showHideView();
														}
													}
											);
										}else if(res.resultStatus == 9008){
											// 9008 gives only the reinput button; passing null for
											// the second label and listener leaves out a second
											// choice.
											activity.alert(null, res.memo, activity.getString(R.string.recommand_reinput),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															callback.onReInputAccount();
														}
													}, null, null );
										}else{
											switchToPasswordLogin();
										}
										// Runs for every non-200 status, including those that open
										// dialogs, so completion is reported before the user taps
										// a button.
										callback.onRpcFinish();
									}
								}catch(Throwable e){
									// Any exception while handling the response ends the step with
									// password login.
									AliUserLog.e("recommandlogin", "handleRes e: ", e);
									callback.onRpcFinish();
									switchToPasswordLogin();
								}
							}
						});
					}catch(Throwable e){
						// Reached if posting the handler to the UI thread throws. The same
						// finish-then-password fallback applies.
						AliUserLog.e("recommandlogin", "handleRes: ", e);
						callback.onRpcFinish();
						switchToPasswordLogin();
					}
				}catch(RpcException rpcException){
					// A client-side RpcException shows a network dialog and reports
					// onNetworkError. Any other RpcException falls back to password login. Both
					// paths then report completion and log the event.
					if(rpcException.isClientError()){
						LoggerFactory.getTraceLogger().error("recommandlogin","rpcException.isClientError, show network guide");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The dialog is skipped when the activity is finishing or the page
								// reports it has stopped. show() is wrapped so that a failure to
								// display is only logged.
								if(!activity.isFinishing() && !callback.isViewStopped()) {
									AUNetworkPopDialog dialog = new AUNetworkPopDialog(activity);
									try {
										dialog.show();
									} catch (Exception e) {
										AliUserLog.e(this.getClass().getSimpleName(), e);
									}
								}
							}
						});
						callback.onNetworkError();
					}else{
						switchToPasswordLogin();
					}
					callback.onRpcFinish();
					// This event is logged for every RpcException, whether or not it is a client
					// error.
					LogUtils.eventLog("UC-Timeout-180710-01","accurateRequestTimeout","","");
				}catch (Throwable e) {
					// Any other failure, including one raised while building the request, ends the
					// step with password login.
					LoggerFactory.getTraceLogger().error("recommandlogin","unifyLoginRecommendFacade e:",e);
					switchToPasswordLogin();
					callback.onRpcFinish();
				}
			}
		});
	}
	
	//验证身份
	protected void toVerifyIdentity(UnifyLoginRecommendResHpbPB res){
		// Starts verification for the response's securityId. The listener maps the result codes:
		// "1000" passes that same securityId to onVerifySuccess; "1001" or "1006" toasts a
		// verification failure; "1003" does nothing; any other code toasts a system error.
		AliUserLog.d("recommandlogin", "call VerifyIdentity");
		final UnifyLoginRecommendResHpbPB response = res;
		VerifyIdentityService viService = (VerifyIdentityService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(VerifyIdentityService.class.getName());
		// Without the verification service, no verification runs and only a system-error toast is
		// shown.
		if(null != viService){
			viService.startVerifyByVerifyId(res.securityId,null, "Aliuser.Login.VerifyIdentity", null, new VIListenerByVerifyId(){
				@Override
				public void onVerifyResult(String bizType, String bizId, String resultCode, final VerifyIdentityResult result) {
					AliUserLog.d("recommandlogin", "VerifyIdentity result: "+result.getCode());
					if("1000".equals(result.getCode())){
						// callback is checked here because this listener can run after the page
						// has changed it.
						if(callback != null){
							callback.onVerifySuccess(response.securityId);
						}
					}else if("1001".equals(result.getCode()) || "1006".equals(result.getCode())){
						activity.toast(ResourceUtil.getString(R.string.verify_identity_fail), Toast.LENGTH_SHORT);
					}else if("1003".equals(result.getCode())){
						//暂不处理
					}else{
						activity.toast(ResourceUtil.getString(R.string.system_error_try_later), Toast.LENGTH_SHORT);
					}
				}
			});
		}else{
			AliUserLog.d("recommandlogin", "verifyIdentityService=null");
			activity.toast(ResourceUtil.getString(R.string.system_error_try_later), Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Returns a string because it is sent as an extParams value. It is "true" only for a non-empty
	 * account that has a login history entry whose userId FaceloginFlowService accepts; otherwise
	 * "false".
	 */
	protected String isSupportFaceLogin() {
		String result = "false";
		if (!TextUtils.isEmpty(callback.getLoginAccount())) {
			LoginHistory loginHistory = activity.getLoginHistoryFromAccount(callback.getLoginAccount());
			if (loginHistory != null && FaceloginFlowService.isSupportFaceLogin(activity, loginHistory.userId)) {
				result = "true";
			}
		}

		AliUserLog.d("recommandlogin", "isSupportFaceLogin:" + result);
		return result;
	}

	/**
	 * Must be called before any instance method that uses activity, which is most of them.
	 */
	public void setActivity(RecommandLoginActivity payPasswordActivity) {
		this.activity = payPasswordActivity;
	}
	
	/**
	 * Must be set before doRecommendRpc or isSupportFaceLogin runs. Replacing it mid-request
	 * redirects the remaining callbacks to the new object.
	 */
	public void setRecommendCallback(RecommendRpcCallback callback){
		this.callback = callback;
	}
	
}
