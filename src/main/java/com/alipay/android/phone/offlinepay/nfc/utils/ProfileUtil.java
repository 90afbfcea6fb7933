/*
 * Reads the logged-in user's id and login state from the framework's AuthService, looked up by
 * interface name on every call. getUserId treats no login, no user info or an empty id as an error
 * and rethrows all failures through sneakyThrow, so callers receive the raw exception undeclared.
 */
package com.alipay.android.phone.offlinepay.nfc.utils;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

public class ProfileUtil {

	  public ProfileUtil() {
		  if (Boolean.FALSE) {
			  ClassVerifier.class.toString();
		  }
	  }

	public static String getUserId(){
	    	try{
		    String userId = "";
	    	AuthService as = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext()
	                .findServiceByInterface(AuthService.class.getName());
	    		boolean b = as.isLogin();
	            if (b) {
	                UserInfo userInfo = as.getUserInfo();
	                if (userInfo != null) {
	                	userId = userInfo.getUserId();
	                }
	            }
	    		// An empty id, whether from no login or no user info, becomes an Exception that
	    		// the catch below passes to sneakyThrow.
	    		if(TextUtils.isEmpty(userId)) {
	    			throw new Exception("userId is empty!");
	    		}
	    		return userId;
	    	}catch(Throwable t){
	    		throw sneakyThrow(t);
	    	}
	   }

	  // Rethrows a checked exception without declaring it
	  @SuppressWarnings("unchecked")
	  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		  throw (T) thrown;
	  }

	  /**
	   * Unlike getUserId, nothing is caught here, so any failure in the lookup propagates as it
	   * arises.
	   */
	  public static boolean isLogin(){
		  	AuthService as = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext()
	                .findServiceByInterface(AuthService.class.getName());
	        return as.isLogin();
	   }

}
