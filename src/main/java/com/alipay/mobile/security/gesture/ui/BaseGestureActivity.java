/*
 * Base activity for the gesture screens. onCreate looks up the cache, account, auth and gesture
 * services and keeps the current UserInfo and its logon id for the later password checks. A
 * password check starts in showLoginPwdDialog or showPayPwdDialog, goes through
 * validateLoginPwdInput or validatePayPwdInput and runs on a background thread. The pay-password
 * path ends in the overridable onValidateSuccess or onValidateSixPwdFail hooks, which here only
 * log and close the matching dialog. goLogin2 runs the relogin path: it starts logout, resets the
 * user's gesture data, clears the login flag and opens the login app through showLoginApp, whose
 * loginFlowRunning flag stops a second flow from starting.
 */
package com.alipay.mobile.security.gesture.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.alipay.mobile.common.dialog.NormalPwdInputDialog;
import com.alipay.mobile.common.dialog.SixNoPwdInputDialog;
import com.alipay.mobile.common.helper.HideUtils;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.CacheManagerService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.dbhelper.SecurityShareStore;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.DeviceService;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.framework.service.ext.security.RSAService;
import com.alipay.mobile.framework.service.ext.security.bean.DeviceInfoBean;
import com.alipay.mobile.framework.service.ext.security.bean.ResultBean;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.framework.service.ext.security.domain.MspDeviceInfoBean;
import com.alipay.mobile.gesturebiz.R;
import com.alipay.mobile.security.gesture.GestureConfig;
import com.alipay.mobile.security.gesture.service.GestureConfigImpl;
import com.alipay.mobile.security.gesture.service.GestureServiceImpl;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;
import com.alipay.mobile.security.util.TaobaoAuthUtil;
import com.alipay.mobileapp.biz.rpc.unifylogin.UserUnifyLoginFacade;
import com.alipay.mobileapp.biz.rpc.unifylogin.vo.UserLogoutGWReq;
import com.alipay.mobilesecurity.biz.gw.service.account.WirelessPasswordManagerFacade;
import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;
import com.alipay.mobilesecurity.common.service.model.req.ValidatePasswordRequest;
import com.alipay.mobilesecurity.taobao.sso.util.TaobaoSsoLoginUtils;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 手势密码相关页面的基类
 **/
@EActivity
public abstract class BaseGestureActivity extends BaseActivity {

	private final String logTag = "BaseGestureActivity";
	protected CacheManagerService cacheManager;
	protected NormalPwdInputDialog loginPwdDialog;
	protected SixNoPwdInputDialog payPwdDialog;
	public AccountService accountService;
	protected GestureServiceImpl gestureService;
	public UserInfo userInfo;
	// 防重复标记
	protected boolean loginFlowRunning = false;
	/**
	 * Stays empty unless onCreate finds both an auth service and a UserInfo; validateLoginPwd and
	 * validateSimplePwd send it as the account.
	 */
	protected String logonId = "";
	protected AuthService authService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlipayApplication context = AlipayApplication.getInstance();
		context.getMicroApplicationContext();
		// The services are looked up once per activity creation and held in fields that the later
		// methods read.
		cacheManager = (CacheManagerService)
				mMicroApplicationContext.findServiceByInterface(CacheManagerService.class.getName());
		accountService = (AccountService)
				mMicroApplicationContext.findServiceByInterface(AccountService.class.getName());
        authService = (AuthService)
                mMicroApplicationContext.findServiceByInterface(AuthService.class.getName());
		gestureService = (GestureServiceImpl)
				mMicroApplicationContext.findServiceByInterface(GestureService.class.getName());
		// When there is no auth service or it returns no user, userInfo stays null and logonId
		// keeps its initial value.
		if (authService != null) {
			userInfo = authService.getUserInfo();
		}
		if (userInfo != null) {
			logonId = userInfo.getLogonId();
		}
	}

	/**
	 * 验证密码失败
	 * @param result : 验证结果
	 * @param isChecked : 手势密码开关是否开启
	 */
	protected void onValidateSixPwdFail(final MobileSecurityResult result, final boolean isChecked)
	{
		LoggerFactory.getTraceLogger().debug(logTag,"onValidateSixPwdFail state" + isChecked);
		// The base handling only closes the pay dialog and logs isChecked; subclasses override it
		// to react to the failed result.
		BaseGestureActivity.dismissDialogSafely(payPwdDialog);
	}

	/**
	 * 验证登录密码失败
	 * @param validateLoginPwdResult
	 * @param isChecked : 手势密码开关是否开启
	 */
	protected void onValidateLoginPwdFail(final ResultBean validateLoginPwdResult, final boolean isChecked)
	{
		LoggerFactory.getTraceLogger().debug(logTag,"onValidateLoginPwdFail state: " + isChecked );
		BaseGestureActivity.dismissDialogSafely(loginPwdDialog);
	}

	/***
	 * 验证成功
	 * @param isChecked : 手势密码开关是否开启
	 * @param isPayPwd : 是否是支付密码
	 */
	protected void onValidateSuccess(final boolean isChecked, final boolean isPayPwd)
	{
		// isPayPwd picks which dialog to close; validateSimplePwd passes true, so a successful pay
		// check closes the six-digit dialog.
		LoggerFactory.getTraceLogger().debug(logTag,"onValidateSuccess state: " + isChecked);

		// 如果是支付密码
		if(isPayPwd)
		{
			BaseGestureActivity.dismissDialogSafely(payPwdDialog);
		}
		// 如果是登录密码
		else
		{
			BaseGestureActivity.dismissDialogSafely(loginPwdDialog);
		}
	}
	/***
	 * 验证取消
	 */
	protected void onValidateCancel()
	{
		LoggerFactory.getTraceLogger().debug(logTag,"onValidateCancel");
	}

	/***
	 * 设置ToggleButton状态
	 *
	 * @param isChecked
	 */
	protected void setToggleButtonStatus(final boolean isChecked)
	{
		// Only logs here; callers pass !isChecked to put the switch back after an empty, null or
		// failed entry, so a subclass that owns a toggle overrides this.
		LoggerFactory.getTraceLogger().debug(logTag,"setToggleButtonStatus state: " + isChecked );
	}


	/**
	 * 发送退出请求
	 * @param loginId
	 */
	@Background
	protected void logout( String loginId ) {

		// @Background runs this on a background thread. Only RpcException is caught; any other
		// exception propagates, but the finally block clears cookies and sends the logout
		// broadcast on every path.
		try {

			// logout 是更新sso的登录状态
			String loginTaobaoId = ((AccountService) mMicroApplicationContext
					.findServiceByInterface(AccountService.class.getName())).getCurrentLoginUserId();
			// Records a logout status for the current login user id before the SSO logout and the
			// server call.
			TaobaoAuthUtil.setLogoutStatus(null, loginTaobaoId, "true");
			logoutTaobaoSso();
			// The request carries the loginId argument, not the cached logonId field, plus the
			// product id and version.
			final UserUnifyLoginFacade userUnifyLoginFacade = ( (RpcService) mApp
					.getMicroApplicationContext().findServiceByInterface( RpcService.class.getName() ) )
					.getRpcProxy( UserUnifyLoginFacade.class );
			UserLogoutGWReq userLogoutGWReq = new UserLogoutGWReq();
			userLogoutGWReq.logonId = loginId;
			userLogoutGWReq.productId = AppInfo.getInstance().getProductID();
			userLogoutGWReq.productVersion = AppInfo.getInstance().getmProductVersion();
			// Device fields are optional: any failure in this block is logged, and the request is
			// still sent without walletTid, walletClientKey or clientId.
			try {
				DeviceService deviceService = (DeviceService) mApp.getMicroApplicationContext().getExtServiceByInterface(DeviceService.class.getName());
				DeviceInfoBean deviceInfo = deviceService.queryDeviceInfo();

				if (deviceInfo != null) {
					LoggerFactory.getTraceLogger().debug(logTag,"获取设备信息成功" );
					String walletTid = deviceInfo.getWalletTid();
					// walletTid is copied only when it is non-null, while the client key and
					// client id are copied even when null.
					if (walletTid != null) {
						userLogoutGWReq.walletTid = walletTid;
					}
					LoggerFactory.getTraceLogger().debug(logTag,"获取设备信息成功 walletTid=" + walletTid);
					String walletClientKey = DeviceInfo.getInstance().getmClientKey();
					userLogoutGWReq.walletClientKey = walletClientKey;
					LoggerFactory.getTraceLogger().debug(logTag,"获取设备信息成功" );
					String clientId = DeviceInfo.getInstance().getClientId();
					userLogoutGWReq.clientId = clientId;
				}
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, e);
			}
			// This second DeviceService lookup sits outside the inner try, so an exception here
			// skips the logout RPC; the msp fields are copied only when a tid exists.
			MspDeviceInfoBean mspDeviceInfo = ((DeviceService) mApp.getMicroApplicationContext()
					.getExtServiceByInterface(DeviceService.class.getName())).queryCertification();
			if (mspDeviceInfo != null) {
				String tid = mspDeviceInfo.getTid();
				if(tid != null)
				{
					userLogoutGWReq.mspTid = tid;
					userLogoutGWReq.mspClientKey = mspDeviceInfo.getMspkey();
					userLogoutGWReq.mspImei = mspDeviceInfo.getImei();
					userLogoutGWReq.mspImsi = mspDeviceInfo.getImsi();
					LoggerFactory.getTraceLogger().debug(logTag,"从移动快捷获取tid=" + null );
				}
			}
			userUnifyLoginFacade.logout( userLogoutGWReq );
		} catch ( RpcException e ) {
            LoggerFactory.getTraceLogger().error(logTag,e.getMessage());
		} finally {
            // 清Cookies
            clearCookies();
            // 发送安全退出消息
            sendSecurityLogoutBroadcast();
        }
	}

	/**
	 * 弹出登录密码输入框
	 * @param isChecked : 手势开关是否开启
	 * @param account : 用户账号
	 */
	protected final void showLoginPwdDialog(final boolean isChecked, final String account) {
		// 非内部入口时显示脱敏后的账号
		String hiddenAccount = !GestureDataCenter.getInstance().getIsFromInside() ? HideUtils.hide(account, "hideaccount") : null;
		// When the entry is not from inside, the account is masked with HideUtils before it is
		// passed to the dialog; otherwise null is passed.
		loginPwdDialog = new NormalPwdInputDialog(this, new LoginPwdInputListener(this, isChecked),
				getResources().getString(R.string.gesture_inputLoginPwd), hiddenAccount);
		loginPwdDialog.setOnDismissListener(new LoginPwdDialogDismissListener(this));
		// Back presses and outside touches do not close the dialog.
		loginPwdDialog.setCancelable(false);
		loginPwdDialog.setCanceledOnTouchOutside(false);
		loginPwdDialog.show();
		// The hint is set after show(), and only when the dialog exposes an edit text.
		if (loginPwdDialog.getEditText() != null) {
			loginPwdDialog.getEditText().setHint(getResources().getString(R.string.gesture_loginpassword));
		}
	}

	/**
	 * 弹出支付密码输入框
	 * @param isChecked : 手势开关是否开启
	 * @param account : 用户账号
	 */
	protected final void showPayPwdDialog(final boolean isChecked, final String account) {
		// 非内部入口时显示脱敏后的账号
		String hiddenAccount = !GestureDataCenter.getInstance().getIsFromInside() ? HideUtils.hide(account, "hideaccount") : null;
		payPwdDialog = new SixNoPwdInputDialog(this, new PayPwdInputListener(this, isChecked),
				getResources().getString(R.string.gesture_inputpaypwd), hiddenAccount);
		payPwdDialog.setOnShowListener(new PayPwdDialogShowListener(this));
		payPwdDialog.setOnDismissListener(new PayPwdDialogDismissListener(this));
		payPwdDialog.setCancelable(false);
		payPwdDialog.setCanceledOnTouchOutside(false);
		payPwdDialog.show();
	}

	/**
	 * 用户登录密码验证参数初始化
	 * @param isChecked : 手势开关是否开启
	 * @param loginPwd : 用户登录密码
	 */
	protected final void validateLoginPwdInput(final boolean isChecked, final String loginPwd) {

		// An empty or null password never reaches the server: the switch is reverted, a toast asks
		// for correct input and onValidateCancel runs.
		if (!TextUtils.isEmpty(loginPwd)) {
			showProgressDialog(getResources().getString(R.string.gesture_validateLoginPwd), false, null);
			// validateLoginPwd is @Background, so this returns at once while the progress dialog
			// stays up.
			validateLoginPwd(loginPwd, isChecked);
		}
		else {
			setToggleButtonStatus(!isChecked);
			toast(getResources().getString(R.string.gesture_fillin_correctly), Toast.LENGTH_SHORT);
			onValidateCancel();
		}
	}

	/**
	 * 验证登录密码
	 *
	 * @param loginPwd 用户输入的登录密码
	 * @param isChecked 手势开关的状态
	 */
	@Background
	protected void validateLoginPwd( final String loginPwd, final boolean isChecked ) {
		// With no AccountService no check is made.
		if (accountService != null) {

			accountService.loginPwdValidate(logonId,loginPwd,new LoginPwdValidateCallback( this, isChecked ));
		}
	}

	/***
	 * 验证支付密码
	 * @param isChecked
	 * @param paypwd : 支付密码
	 */
	protected  final void validatePayPwdInput(final boolean isChecked, final String paypwd) {

		// Unlike the login path, an empty pay password does not call onValidateCancel; it only
		// reverts the switch and shows the toast.
		if (!TextUtils.isEmpty(paypwd)) {
			validateSimplePwd(paypwd, isChecked);
		}
		else {
			setToggleButtonStatus(!isChecked);
			toast(getResources().getString(R.string.gesture_fillin_correctly), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 通过RPC验证支付密码
	 * @param paypwd : 支付密码
	 * @param isChecked : 手势开关的状态
	 */
	@Background
	protected  void validateSimplePwd( final String paypwd, final boolean isChecked ) {

		// The password is RSA-encrypted through RSAService and sent with type "simple" in a
		// blocking RPC, and its result decides which hook runs.
		try {
			showProgressDialog( null, true, null );
			String account = logonId;
			final WirelessPasswordManagerFacade wpf = ( (RpcService) mMicroApplicationContext.findServiceByInterface( RpcService.class.getName() ) )
					.getRpcProxy( WirelessPasswordManagerFacade.class );
			ValidatePasswordRequest request = new ValidatePasswordRequest();
			request.setLoginId( account );
			request.setPassword( ( (RSAService) mMicroApplicationContext.getExtServiceByInterface( RSAService.class.getName() ) ).RSAEncrypt( paypwd ,false) );
			request.setPasswordType( "simple" );
			final MobileSecurityResult verifyLoginPassword = wpf.validateSimplePassword( request );
			dismissProgressDialog();
			// No hook runs once the activity is finishing.
			if ( BaseGestureActivity.this == null || isFinishing() ) {
				return;
			}
			// A null result only reverts the switch; success goes to onValidateSuccess(isChecked,
			// true) and any other result to onValidateSixPwdFail.
			if ( verifyLoginPassword != null ) {
				if ( verifyLoginPassword.isSuccess() ) {
					onValidateSuccess(isChecked, true);
				} else {
					onValidateSixPwdFail(verifyLoginPassword, isChecked);
				}
			} else {
				setToggleButtonStatus(!isChecked);
			}
		} catch ( RpcException e ) {
			// On RpcException the progress dialog is closed and the switch reverted before the
			// exception is rethrown.
			dismissProgressDialog();
			setToggleButtonStatus(!isChecked);
			throw e;
		}
	}

    /**
     * 对话框消失的处理
     * @param dialog dialog
     */
    private static void dismissDialogSafely(Dialog dialog) {
        // Dismisses only a non-null dialog that is showing, and any Throwable from dismiss is
        // logged and swallowed, so callers may pass a dialog that was never created.
        if (null != dialog && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("StackTrace", e);
            }
        }
    }

	/**
	 * 忘记手势密码弹框
	 * @param logonId : 用户登录账号
	 * @param userId : 用户ID
	 */
	protected final void showForgotGestureDialog(String logonId, String userId) {
		// The prompt is skipped while a login flow is running; the confirm button hands logonId
		// and userId to LogonResetClickListener.
		if (!loginFlowRunning) {
			alert(null,
					getResources().getString(R.string.security_gesture_forgot_relogin),
					getResources().getString(R.string.security_gesture_other_relogin),
					new LogonResetClickListener(this, logonId, userId),
					getResources().getString(R.string.gesture_Cancle),
					null);
		}
	}

	@Background
	protected void logoutTaobaoSso(){
		try{
			// Any exception from the SSO logout is logged and swallowed.
			TaobaoSsoLoginUtils.logout();
		}catch (Exception e){
            LoggerFactory.getTraceLogger().error("StackTrace", e);
		}
	}

    /**
     * 更新用户的手势信息
     * @param newUserInfo : 用户信息
     * @param gesturePwd : 手势密码
     * @param gestureSkipStr : 跳过手势密码的标记字符串
     * @param gestureErrorNum : 输错手势密码的次数
     * @param gestureAppearMode : 手势绘制模式
     */
    protected final void updateUserGestureInfo(final UserInfo newUserInfo, final String gesturePwd, final String gestureSkipStr, final String gestureErrorNum, final String gestureAppearMode)
    {
        // The password and error count are always written to newUserInfo. The other fields change
        // only when the activity's own userInfo has neither a gesture password nor fingerprint
        // info. goLogin2 passes the same object, so with isForgetGesture true the password first
        // becomes "", and if the fingerprint info is empty, skip is set to false, the skip string
        // and appear mode are written, and the stored gesture data for that user id is removed.
        // With a kept non-empty password the block is skipped.
        newUserInfo.setGesturePwd(gesturePwd);
        newUserInfo.setGestureErrorNum(gestureErrorNum);

        // 如果手势密码和指纹密码都不存在
        if (TextUtils.isEmpty(userInfo.getGesturePwd()) && TextUtils.isEmpty(userInfo.getFingerprintAuthInfo())) {
            newUserInfo.setGestureSkip(false);
            newUserInfo.setGestureSkipStr(gestureSkipStr);
            newUserInfo.setGestureAppearMode(gestureAppearMode);
            // Stored gesture data is removed only when the GestureConfig service is found.
            GestureConfigImpl gestureConfig = (GestureConfigImpl) mMicroApplicationContext.getExtServiceByInterface(GestureConfig.class.getName());
            if (gestureConfig != null) {
                gestureConfig.removeUserGestureData(userInfo.getUserId());
            }
        }
    }

	/**
	 * 标记当前用户为未登录状态
	 */
	public final void clearLoginState() {
		// Writes the string "false" under currentUserLoginState in SecurityShareStore; goLogin2
		// calls this before opening the login page.
		SecurityShareStore.putString(mApp.getMicroApplicationContext().getApplicationContext(), "currentUserLoginState", "false");
	}

    private static void clearCookies() {
        // The sync manager is created before CookieManager is used, and sync() then pushes the
        // removal through.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(
                AlipayApplication.getInstance().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
    }

    private static void sendSecurityLogoutBroadcast() {
        LoggerFactory.getTraceLogger().debug("BaseGestureActivity", "发送安全退出消息");
        try {
            // Sent through LocalBroadcastManager, so only receivers registered with it in this
            // process get the logout action; a send failure is only logged.
            Intent intent = new Intent("com.alipay.security.logout");
            LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
    }

    /**
     * 跳转登录页, 忘记手势密码、重新登录等情况的统一跳转重新登录方法
	 * @param logonId : 用户账号(用户登录)
     * @param isForgetGesture : 是否通过忘记手势密码跳转登录
     */
    protected final void goLogin2(final String logonId, final boolean isForgetGesture) {
        // 发送logout
        logout(logonId);
		// 解锁GestureApp
		gestureService.notifyunLockApp();

        // logout and showLoginApp are @Background, so this method does not wait for the logout
        // RPC, and the local reset below runs straight away.
        LoggerFactory.getTraceLogger().debug("BaseGestureActivity", "goLogin(logonId)");
        // 重置手势缓存信息
        if (null != userInfo) {
            // The user is marked as not auto-login, the gesture fields are reset with skip string
            // "false", error count "0" and an empty appear mode, and the result is saved through
            // accountService.
            LoggerFactory.getTraceLogger().debug("BaseGestureActivity", "忘记手势密码，跳转登录前，清除用户的免登标记和手势密码");
            // 标记免登为未开启
            userInfo.setAutoLogin(false);
            // 忘记手势密码时清空手势密码，否则保留原手势密码
            String gesturePwd = isForgetGesture ? "" : userInfo.getGesturePwd();
            updateUserGestureInfo(userInfo, gesturePwd, "false", "0", "");
            // 保存安全账户的用户信息
            accountService.updateUserGesture(userInfo);
        }
        LoggerFactory.getTraceLogger().debug("BaseGestureActivity", "mUserInfo:" + userInfo);
        // 清除用户登录状态
        clearLoginState();
		// 跳转登录页
		showLoginApp(logonId,false,false);
        LoggerFactory.getTraceLogger().debug("BaseGestureActivity", "loginId:" + logonId);
    }

	/***
	 * 通过反射启动应用
	 */
	protected final void startAppReflectively(String appId, String bundle, Bundle pendingApp) {
		// Looks up doStartApp(String, String, Bundle) on the context implementation class by name
		// and invokes it on the app's context; each reflective failure is logged and the app is
		// then not started.
		try {
			LoggerFactory.getTraceLogger().info(logTag, "reflect startApp sourceId: " + appId + " targetId: " + bundle);
			Class contextImpl = Class.forName("com.alipay.mobile.core.impl.MicroApplicationContextImpl");
            Method method = contextImpl.getDeclaredMethod("doStartApp", new Class[]{String.class, String.class, Bundle.class});
            method.invoke(mApp.getMicroApplicationContext(), new Object[]{appId, bundle, pendingApp});
		} catch (NoSuchMethodException e) {
            LoggerFactory.getTraceLogger().error(logTag, e);
        } catch (ClassNotFoundException e2) {
            LoggerFactory.getTraceLogger().error(logTag, e2);
        } catch (IllegalArgumentException e3) {
            LoggerFactory.getTraceLogger().error(logTag, e3);
        } catch (IllegalAccessException e4) {
            LoggerFactory.getTraceLogger().error(logTag, e4);
        } catch (InvocationTargetException e5) {
            LoggerFactory.getTraceLogger().error(logTag, e5);
        }
	}

	/**
	 * 打开登录页
	 * @param logonId : 用户账号
	 * @param isSourceAccountSelectAccount : 是否来自选择账户
	 * @param isSourceGesture : 是否来自手势
	 */
	@Background
	protected void showLoginApp(final String logonId,final boolean isSourceAccountSelectAccount,final boolean isSourceGesture) {
		// allowBack false and the cannot-cancel flag are always set; logonId is passed only when
		// it is non-null and the call is not from account selection, otherwise an empty string is
		// passed.
		Bundle resultData = new Bundle();
		resultData.putBoolean("allowBack", false);		//不允许回退
		resultData.putBoolean("source_gesture", isSourceGesture);
		resultData.putBoolean("source_accountSelectAccount", isSourceAccountSelectAccount);
        resultData.putBoolean("key_gesture_lock_thread_cannot_cancel", true);

		if (logonId != null && !isSourceAccountSelectAccount) {
            resultData.putString("logonId", logonId);
		} else {
			resultData.putString("logonId", "");
		}

        try {
            // While a flow is running, a second call does nothing, not even finish(); the flag is
            // cleared after showActivityLogin returns or on AppLoadException.
            if (!loginFlowRunning) {
                loginFlowRunning = true;
                LoggerFactory.getTraceLogger().info(logTag, "showLoginApp set NeedAuthGesture false, NeedVerifyGesture true, set key_gesture_lock_thread_cannot_cancel true");
				// Gesture auth is turned off and verification requested before the stored login
				// user info is cleared and the login app is unlocked and shown.
				GestureDataCenter.getInstance().setNeedAuthGesture(false);
				GestureDataCenter.getInstance().setNeedVerifyGesture(true);
				authService.clearLoginUserInfo();
                authService.notifyUnlockLoginApp(false, false);
                resultData.putString("LoginSource", "gesture");
                resultData.putString("isNeedSendLogout", "Y");    //  设置发送登出的标记
                resultData.putString("portrait_login_direct", "YES");
                authService.showActivityLogin(resultData, null);
                loginFlowRunning = false;

                try {
                    LoggerFactory.getTraceLogger().debug(logTag, "finish all gesture apps");
                    // Closes four fixed app ids; a failure is logged and does not stop the
                    // finish() below.
                    mApp.getMicroApplicationContext().finishApp(mApp.getAppId(), "20000006", null);
                    mApp.getMicroApplicationContext().finishApp(mApp.getAppId(), "20000169", null);
                    mApp.getMicroApplicationContext().finishApp(mApp.getAppId(), "20000184", null);
                    mApp.getMicroApplicationContext().finishApp(mApp.getAppId(), "20000181", null);
                } catch (Throwable e2) {
                    LoggerFactory.getTraceLogger().error(logTag, "finish all gesture apps error: " + e2.getMessage());
                }

                // 退出activity
                try {
                    finish();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(logTag, "finish activity error: " + e.getMessage());
                }
            }
        } catch (AppLoadException e) {
            // Clearing the flag on AppLoadException lets a later call start the flow again.
            loginFlowRunning = false;
            LoggerFactory.getTraceLogger().info(logTag, "添加账户跳转登录异常");
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
    }

    protected static void logAliLoginEvent(String eventId, String pageId, String param1, String param2, String param3) {
        // Same event with no extra params.
        logAliLoginEvent(eventId, pageId, param1, param2, param3, null);
    }

    protected static void logAliLoginEvent(String eventId, String pageId, String param1, String param2, String param3,
                                           Map<String, String> extParams) {
        // Each event is recorded with behaviour pro AliLogin, logger level 2 and a fixed app id;
        // eventId and pageId become the use-case and seed ids, and extParams are merged only when
        // non-null.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("AliLogin");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID(eventId);
        behavor.setAppID("20000006");
        behavor.setSeedID(pageId);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        if (extParams != null) {
            behavor.getExtParams().putAll(extParams);
        }
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

}
