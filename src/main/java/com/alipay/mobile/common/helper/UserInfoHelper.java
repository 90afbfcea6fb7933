/*
 * Hands out one shared, lazily created instance and reads the current user's UserInfo from the
 * AuthService registered with a MicroApplicationContext.
 */
package com.alipay.mobile.common.helper;

import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * 获得当前用户信息帮助类
 */
public class UserInfoHelper {
    private static UserInfoHelper instance =null ;
	private UserInfoHelper(){}
	/**
	 * Synchronized so that two first callers on different threads cannot each create an instance.
	 */
	public static synchronized UserInfoHelper getInstance(){
	    if(instance ==null ){
	        instance = new UserInfoHelper();
	    }
	    return instance;
	}
	
	/**
	 * 从MicroApplicationContext中获得
	 */
	public UserInfo getUserInfo(MicroApplicationContext context) {
		AuthService  serviceInstance = (AuthService)context.getExtServiceByInterface(AuthService.class.getName());
		// Returns null when no AuthService is registered under its interface name, so callers must
		// handle a null user.
		if(null != serviceInstance) {
			return serviceInstance.getUserInfo();
		}
		
		return null;
	}
	
	/**
	 * 从ActivityApplication中获得
	 */
	public UserInfo getUserInfo(ActivityApplication application) {
		return getUserInfo(application.getMicroApplicationContext());
	}
}
