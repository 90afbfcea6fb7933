/*
 * Declares registration calls: fetching country-code data, a setter for the mobile number, and a
 * supplement call that carries a ticket, password, open-site details and a login-switch flag.
 */
package com.ali.user.mobile.service;

import com.ali.user.mobile.rpc.vo.mobilegw.GwCommonRes;
import com.ali.user.mobile.rpc.vo.mobilegw.register.RegMixRes;

/**
 * user register service
 * 
 */
public interface UserRegisterService {
	RegMixRes countryCodeRes();
	void setMobileNo(String mobileNo);
	GwCommonRes supplementV2(String ticket, String password, String openId, String openSite, String actionToken,boolean isLoginSwitch);
	
}
