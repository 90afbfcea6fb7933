/*
 * Declares the login operations callers use. They build a UnifyLoginReq from a LoginParam, start
 * SMS-code and QR-code login, run the unified login, supply a simple or login password, and bind
 * an account by external user id and duplicate-login key. The interface fixes no call order
 * between these methods.
 */
package com.ali.user.mobile.service;

import com.ali.user.mobile.login.LoginParam;
import com.ali.user.mobile.login.MsgLoginParam;
import com.ali.user.mobile.rpc.vo.mobilegw.AccountBindRes;
import com.ali.user.mobile.rpc.vo.mobilegw.SupplyPassGwReq;
import com.ali.user.mobile.rpc.vo.mobilegw.SupplyPassGwRes;
import com.ali.user.mobile.rpc.vo.mobilegw.login.InitCodeLoginResPb;
import com.ali.user.mobile.rpc.vo.mobilegw.login.LoginSendMSGResPb;
import com.ali.user.mobile.rpc.vo.mobilegw.login.SupplyLoginPwdResPb;
import com.ali.user.mobile.rpc.vo.mobilegw.login.UnifyLoginReq;
import com.ali.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;

/**
 * user login service
 *  
 */
public interface UserLoginService {
	/**
	 * Returns only the assembled request. unifyLogin takes the same LoginParam and returns the
	 * gateway's UnifyLoginRes.
	 */
	UnifyLoginReq assembleParam(final LoginParam loginParam);
	public LoginSendMSGResPb initMsgLogin(final MsgLoginParam msgLoginParam);
	public InitCodeLoginResPb initQrCodeLogin(final String appName ,final String bizEnv);
	SupplyPassGwRes supplySimplePassword(final SupplyPassGwReq param);
	UnifyLoginRes unifyLogin(final LoginParam loginParam);
	SupplyLoginPwdResPb supplyLoginPwd(String ticket, String password, String token);
	AccountBindRes taobaoAccountBinding(String taobaoUserId,String duplicateLoginKey);
}
