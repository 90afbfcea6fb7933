/*
 * Answers "getAccountInfo" requests with a fastjson snapshot of the current user's account read
 * from the AuthService. onPrepare registers the action, onInterceptEvent never intercepts, and
 * onHandleEvent builds the object and replies on the main thread. Any failure while reading the
 * user data replies with an empty JSON object instead, so a matching request always gets an
 * answer.
 */
package com.alipay.android.app.birdnest.jsplugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.birdnest.event.BNEvent;
import com.alipay.android.app.birdnest.event.BNEventFilter;
import com.alipay.android.app.birdnest.event.BNJSSimplePlugin;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

public class BNAccountInfoPlugin extends BNJSSimplePlugin {
  public static final String ACCOUNT_INFO = "getAccountInfo";
  public static final String TAG          = "BNAccountInfoPlugin";
  /**
   * Looked up on the first request and reused for later ones.
   */
  private AuthService        mAuthService;

  @Override
  public boolean onHandleEvent(BNEvent event) {
    String action = event.getAction();
    FBLogger.d(TAG, "onHandleEvent action " + action);
    boolean handle = false;

    // Other actions return false so the dispatcher moves on to the next node.
    if (TextUtils.equals(action, ACCOUNT_INFO)) {
      handle = true;

      if (mAuthService == null) {
        mAuthService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext()
            .getExtServiceByInterface(AuthService.class.getName());
      }
      JSONObject result = new JSONObject();
      try {
        UserInfo userInfo = mAuthService.getUserInfo();
        // True only for the exact string "Y"; null or any other value gives false.
        result.put("isCertified", TextUtils.equals("Y",userInfo.getIsCertified()));
        result.put("userId", userInfo.getUserId());
        JSONObject extAttr = new JSONObject();

        String realNamed = userInfo.getRealNamed();
        // A null or empty real-name status is reported as the string "false".
        extAttr.put("realNameStatus", TextUtils.isEmpty(realNamed) ? "false" : realNamed);
        result.put("extResAttrs", extAttr);

        result.put("autoLoginEnabled", userInfo.isAutoLogin());
        result.put("loginToken", userInfo.getLoginToken());
        result.put("sessionId", userInfo.getSessionId());
        result.put("mobileNo", userInfo.getMobileNumber());
        result.put("mobileBinded", userInfo.isBindCard());

        event.sendNativeResultToMainLooper(result.toJSONString());
      } catch (Throwable e) {
        FBLogger.e(TAG, "catch exception", e);
        event.sendNativeResultToMainLooper(new JSONObject().toJSONString());
      }
    }
    return handle;
  }

  @Override
  public boolean onInterceptEvent(BNEvent event) {
    FBLogger.d(TAG, "onInterceptEvent action " + event.getAction());
    return false;
  }

  @Override
  public void onPrepare(BNEventFilter filter) {
    filter.addAction(ACCOUNT_INFO);
  }
}
