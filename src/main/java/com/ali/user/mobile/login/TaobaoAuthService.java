/*
 * Starts Taobao SSO authorization and passes its result to a single pending listener. The service
 * is one shared instance. taobaoAuthLoginDispatch stores the caller's listener, then opens the
 * auth SDK with app and device parameters read from AppInfo and DeviceInfo. onSuccess and onFail
 * forward the result to that listener and clear it, so each dispatch gets at most one result;
 * destroy also clears it. If opening the SDK throws, the failure goes straight to the same
 * listener with TB_OPEN_ERROR.
 */
package com.ali.user.mobile.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.DeviceInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.util.TbAuthUtil;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.TbAuth;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;

public class TaobaoAuthService implements ILoginListener{

	/**
	 * Simple class name used as the log tag.
	 */
	static final String tag = TaobaoAuthService.class.getSimpleName();
	/**
	 * Set per dispatch and cleared after one result or on destroy; a later dispatch replaces an
	 * earlier unanswered one.
	 */
	private ILoginListener loginListener;
    private static TaobaoAuthService instance;
    public static final int TB_OPEN_ERROR = -1;
    public static final int TB_HANDLE_ERROR = -2;
    
	/**
	 * Creates the shared instance on the first call, checking again inside the class lock so that
	 * concurrent first calls create only one.
	 */
	public static TaobaoAuthService getInstance(){
		if(instance == null){
            synchronized (TaobaoAuthService.class){
                if(instance == null){
                    instance = new TaobaoAuthService();
                }
            }
        }
		return instance;
	}
	
	public void destroy(){
        loginListener = null;
    }
	
	/**
	 * Returns true only when the SDK reports support for the device and the stored Taobao auth
	 * status also allows it.
	 */
	public boolean isSupportTBAuth(Context context){
		if(TbAuth.isSupportTBAuth(context)){
			boolean shouldShowTBAuth = TbAuthUtil.getTaobaoAuthStatus(context);
			AliUserLog.i(tag, "isShouldShowTBAuth: " + shouldShowTBAuth);
			if(shouldShowTBAuth){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onFail(SSOException exception) {
		// A result with no pending listener, for example after destroy or a second callback, is
		// only logged.
		if (loginListener!=null) {
			loginListener.onFail(exception);
			loginListener = null;
		} else {
			AliUserLog.e(tag, "onFail mLoginLister is null");
		}
	}
	@Override
	public void onSuccess(Bundle data) {
		if(loginListener != null){
			loginListener.onSuccess(data);
			loginListener = null;
		}else{
			AliUserLog.e(tag, "onSuccess mLoginLister is null");
		}
	}
	
	public void taobaoAuthLoginDispatch(final Activity activity, final ILoginListener loginListener, final String deviceId){
		AliUserLog.i(tag, "taobaoAuthLoginDispatch");
		try {
			// Stored before opening the SDK so that the catch below can report an open failure to
			// this listener.
			this.loginListener = loginListener;
			TbAuth.openTbAuth(activity, new ISsoRemoteParam() {

				@Override
				public String getUmidToken() {
					return AppInfo.getInstance().getUmid();
				}

				@Override
				public String getTtid() {
					return AppInfo.getInstance().getProductId();
				}

				@Override
				public String getServerTime() { 
					return "";
				}

				@Override
				public String getImsi() {
					return DeviceInfo.getInstance().getIMSI();
				}

				@Override
				public String getImei() {
					return DeviceInfo.getInstance().getIMEI();
				}

				@Override
				public String getDeviceId() {
					return AppInfo.getInstance().getDeviceId();
				}

				@Override
				public String getAtlas() {
					try {
						AliUserLog.i(tag, "debuggable: " + AppInfo.getInstance().isDebuggable() + "productId: " + AppInfo.getInstance().getProductId());
						// Chooses "daily" only for debuggable builds whose product ID ends with
						// "DEV"; any error, such as a null product ID, is logged and gives an
						// empty string.
						if (AppInfo.getInstance().isDebuggable() && AppInfo.getInstance().getProductId().endsWith("DEV")) {
							AliUserLog.i(tag, "getAtlas: daily");
							return "daily";
						}
					} catch (Throwable exception) {
						AliUserLog.e(tag, exception);
					}
					return "";
				}

				@Override
				public String getAppKey() {
					return AppInfo.getInstance().getAppKey(activity);
				}

				@Override
				public String getApdid() {
					return AppInfo.getInstance().getApdid();
				}
			});
		} catch (Throwable throwable) {
			AliUserLog.e(tag, "taobaoAuthLoginDispatch", throwable);
			// Wraps the thrown message in an SSOException with code TB_OPEN_ERROR (-1) and sends
			// it through onFail, which also clears the listener.
			onFail(new SSOException(TB_OPEN_ERROR, throwable.getMessage()));
		}
	}
	
}
