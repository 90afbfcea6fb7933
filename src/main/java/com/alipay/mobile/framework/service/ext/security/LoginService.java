/*
 * Declares the abstract login contract that a concrete external service implements. Two login
 * overloads take username, password, channel index, login id and user type, the longer one adding
 * an accurateText flag, and both return a UserLoginResultBiz. processLoginResult merges a gateway
 * UserLoginResult and its UserLoginReq into that object, and sendLoginBroadcast reports the
 * outcome.
 */
package com.alipay.mobile.framework.service.ext.security;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.security.bean.UserLoginResultBiz;
import com.alipay.mobilegw.biz.shared.processer.login.UserLoginReq;
import com.alipay.mobilegw.biz.shared.processer.login.UserLoginResult;

public abstract class LoginService extends ExternalService {
  public abstract UserLoginResultBiz login(String username, String password,  
          String loginChannelIndex, String loginId, String userType
          );

  public abstract UserLoginResultBiz login(String username, String password,  
          String loginChannelIndex, String loginId, String userType, boolean accurateText
          );

  public abstract UserLoginResultBiz processLoginResult(UserLoginResult result, UserLoginResultBiz resultBiz, UserLoginReq r, boolean autoLogin);

  public abstract String getAutoLoginParamStr();

  public abstract void sendLoginBroadcast(boolean success, UserLoginReq req, UserLoginResultBiz resultBiz);
}
