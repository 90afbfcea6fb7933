/*
 * Holds process-wide static state for the app store: the cached user id, the current time-limited
 * app, the home page show limit and the pre-open flags. Each value changes only when the getter or
 * the refresh and init methods run; otherwise it keeps its default of userId "-1", isPreOpen false
 * or a limit of 11.
 */
package com.alipay.mobile.appstoreapp.biz;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.persist.OpenplatformConfig;
import com.alipay.mobile.framework.service.ext.security.AuthService;

import java.util.List;

public class VariableHolder {
    /**
     * 首页标识的展示个数
     */
    public static int appHomeMaxShowNum = 11;
	/**
	 * 时效性应用Id
	 */
	public static String timeLimitAppId;
	/**
	 * user id
	 */
	public static String userId;

    /**
     * 判断是否打开能力
     */
    public static boolean isPreOpen;

    /**
     * 判断是否提供给用户调试开关
     */
    private static boolean isDebug;

    /**
     * Returns the cached id once it is known. While it is still "-1", AuthService is asked and the
     * id is cached if user info exists; otherwise "-1" is returned again.
     */
    public static String getUserId6() {
    	if(!TextUtils.equals(userId, "-1")){
    		return userId;
    	} else {
            AuthService userInfoServ = ServiceHelper.authService();
            if (userInfoServ.getUserInfo() != null) {
                userId = userInfoServ.getUserInfo().getUserId();
            }
            return userId;
    	}
	}
	static {
		userId = "-1";
        isPreOpen = false;
	}
	/**
	 * 刷新时效性应用Id到内存
	 */
	public static void refreshTimeLimitApp(Stage stage){
		// Cleared first so that a stage with no matching app leaves no stale id behind. It is set
		// only when the stage's time-limit app is one of the stage's own apps. The local variable
		// shadows the field, hence the qualified assignment.
		timeLimitAppId = null;
		if(stage == null || stage.getApps() == null || stage.getApps().size() <= 0){
			return;
		} else {
			List<App> showApps = stage.getApps();
			if(showApps == null || showApps.size() <= 0){
				return;
			}
			String timeLimitAppId = stage.getTimeLimitApp();
			for(int i = showApps.size() - 1; i >= 0; i--) {
				if(TextUtils.equals(showApps.get(i).getAppId(), timeLimitAppId)) {
					VariableHolder.timeLimitAppId = timeLimitAppId;
					break;
				}
			}
		}
	}
	public static void refreshHomeMaxShowNum(){
		// Keeps the current limit when the adapter service is unavailable.
		if(ServiceHelper.openplatformAdapterService() != null){
			appHomeMaxShowNum = ServiceHelper.openplatformAdapterService().getAppHomeMaxShowNum();
		}
	}
    /**
     * 调试模式下实时读取配置
     */
    public static boolean isPreOpenEnabled() {
       // In debug mode the config is read on every call, so a change takes effect at once.
       // Otherwise the value cached by initPreFlags is used, which stays false until that method
       // runs.
       if (isDebug) {
           return OpenplatformConfig.getInstance().isPreOpen();
       }
       return isPreOpen;
   }

    public static void initPreFlags() {
        LogCatLog.i("VariableHolder", "initOpenPlatformPreFlag");
        isPreOpen = OpenplatformConfig.getInstance().isPreOpen();
        isDebug = OpenplatformConfig.getInstance().isDebug();
    }
}
