/*
 * Exposes the phone-side payment-code operations that an external caller such as a wearable
 * reaches through one shared singleton. The intended call order begins with reqSessionKey, which
 * checks that an OTP record exists for the logged-in user and calling package, records both as the
 * current caller and returns an encrypted session key. Later calls (registerSyncBizCallback,
 * reqResetAuthInfo, reqBarcode, reqPayResult) must present a challenge the session key validates
 * and an encrypted user id that decrypts to both the recorded user and the logged-in user. Most
 * successful paths clear the session afterwards, so a fresh reqSessionKey is needed before the
 * next such call.
 */
package com.alipay.android.phone.barcode.helper;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alipay.android.phone.barcode.OtpInfo;
import com.alipay.android.phone.barcode.ResultJson;
import com.alipay.android.phone.barcode.rpc.BarcodeExtRpc;
import com.alipay.android.phone.barcode.rpc.BarcodeSyncPush;
import com.alipay.android.phone.barcode.security.BarcodeGenerator;
import com.alipay.android.phone.barcode.security.SaftyStorageManager;
import com.alipay.android.phone.barcode.security.SessionKeyManager;
import com.alipay.android.phone.barcode.util.Rsa;
import com.alipay.android.phone.request.BarcodeRequestBuilder;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceErrorCode;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可穿戴设备接口调用帮助类
 */
public final class BarcodePayHelper {
	
  /**
   * Log tag; the method bodies below repeat this literal instead of referring to the constant.
   */
  private static final String TAG = "BarcodeSDK";
	/**
   * user id
   */
  private static final String KEY_USERID                  = "user_id";
  
  /**
   * barcode 
   */
  private static final String KEY_BARCODE             = "barcode";
  /**
   * Looked up once in the constructor; when null, every login check below treats the user as
   * logged out.
   */
  private AuthService         mAuthService                = null;
	
	/**
	 * Created eagerly when the class initializes, so both service lookups in the constructor run
	 * at that moment on the initializing thread.
	 */
	private static BarcodePayHelper sInstance = new BarcodePayHelper();
	/**
	 * 私有化构造函数
	 */
	private BarcodePayHelper() {
	    // Java runs field initializers such as the null assignments at their declarations before
	    // this constructor body, so these assignments are the values that remain.
	    mAuthService                = initAuthService();
	    mSecurityGuardManager       = initSecurityGuardMananger();
	}
	
	/**
	 * Fetches the AuthService through the launcher's micro-application context, keyed by the
	 * interface's class name.
	 */
	private AuthService initAuthService() {
        return (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .getExtServiceByInterface(AuthService.class.getName());
  }
	private SecurityGuardManager initSecurityGuardMananger() {
        Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
        SecurityGuardManager securityGuardManager = null;
        try {
            // A nonzero code means initialization failed, and the method then returns null instead
            // of a manager instance.
            int errorCode = SecurityGuardManager.getInitializer().initialize(context);
            if (errorCode != 0) {
                LogCatLog.e("msp", "无线保镖初始化失败，错误码：" + errorCode);
            } else {
                securityGuardManager = SecurityGuardManager.getInstance(context);
            }
        } catch (SecException localException) {
            LogCatLog.e("msp", "无线保镖初始化异常：" + localException.getMessage());
        }
        // Null when initialization returned an error code or threw SecException.
        return securityGuardManager;
  }
  private SecurityGuardManager mSecurityGuardManager          = null;
	
	
	
    /**
     * Returns the eagerly built instance, so callers never trigger construction from here.
     */
    public final static BarcodePayHelper getInstance() {
        return sInstance;
    }
    
    /**
     * True only when logged in and the logged-in user id equals the argument; TextUtils.equals
     * treats two nulls as equal.
     */
    private boolean     isUserIdLogin(String userId) {
        if (mAuthService == null || !mAuthService.isLogin()) {
            return false;
        }
        UserInfo userInfo = mAuthService.getUserInfo();
        if (userInfo == null || !TextUtils.equals(userId, userInfo.getUserId())) {
            return false;
        }
        return true;
    }
    
    /**
     * Null when the auth service is missing, nobody is logged in, or the user info is absent.
     */
    public final String getLoginUserId() {
        if (mAuthService == null || !mAuthService.isLogin()) {
            return null;
        }
        UserInfo userInfo = mAuthService.getUserInfo();
        if (userInfo == null) {
            return null;
        }
        return userInfo.getUserId();
    }
    /**
     * 返回用户登陆状态，是否开通付款码,otp_seed是否失效
     * 
     * @param packageName 调用方的panckageName
     * @param userId 请求获取付款码的用户id
     * @return state 返回的状态 barcode_disable:用户未开通付款码；user_unmatch:和登陆态的用户ID不匹配，otpseed_invalid：otpseed失效；
     */
    public final String preCheck(String packageName, String userId) {
        // 查看userId和当前登陆userId是否一致
        if (!isUserIdLogin(userId)) {
            // The result JSON here is a fixed string; the checks run in order: user match, then
            // the onsite-pay switch, then the OTP record.
            return "{\"result\":\"user_unmatch\"}";
        }
        // 查看付款码开关是否开启
        if (!ConfigUtilBiz.getOnsitepaySwitch()) {
            return "{\"result\":\"barcode_disable\"}";
        }
        // 查看otpseed是否存在，失效，或给出付款码
        if (SaftyStorageManager.getsInstance().isUserOtpInfoExist(packageName, userId)) {
            // Two storage lookups are tried: the existence check first, then loading an OtpInfo
            // record; either one counts as a usable seed.
            return "{\"result\":\"success\"}";
        }
        if (SaftyStorageManager.getsInstance().loadOtpInfoByUserId(packageName, userId) != null) {
            return "{\"result\":\"success\"}";
        }
        // Reached only when neither storage lookup finds data for this package and user.
        return "{\"result\":\"otpseed_invalid\"}";
    }
    
    /**
     * 获取host到端的通知
     * 
     * @param encryptChallenge
     * @param encryptUserId
     * @param bizType
     * @param descHost
     */
    public final String registerSyncBizCallback(String encryptChallenge, String encryptUserId,
                                                String bizType, String descHost) {
        // The challenge is checked before the user id is decrypted, so an invalid session key
        // reports sessionkey_invalid whatever the user id.
        String resultJSON = null;
        
        // 验证encryptChallenge的合法性
        if (!SessionKeyManager.getInstance().isEncryptChallengeValid(encryptChallenge, false)) {
            resultJSON = ResultJson.create("sessionkey_invalid");
        } else {
            // 验证encryptUserId的合法性
            String userId = SessionKeyManager.getInstance().decryptData(encryptUserId, false);
            // 后续操作验证userId是否和本地userId一致
            if (!TextUtils.equals(userId, mCurrentUserId) || !TextUtils.equals(userId, getLoginUserId())) {
                // The decrypted id must equal both the id recorded by reqSessionKey and the id
                // currently logged in.
                resultJSON = ResultJson.create("user_unmatch");
            } else {
                // 注册推送
                BarcodeSyncPush.registerSyncBizCallback(mCurrentPackageName, userId, bizType,
                    descHost);
                // 将本地sessionkey 设置为null，不再使用。
                SessionKeyManager.getInstance().clearSessionInfo();
                // The session was cleared just above, so a repeat call fails the challenge check
                // until reqSessionKey runs again.
                resultJSON = ResultJson.create("success");
            }
        }
        return resultJSON;
    }

  /**
   * 请求分配sessionkey
   * 
   * @param packageName 调用方的panckageName
   * @return
   */
  public final String reqSessionKey(String packageName) {
      // Returns a JSON object with a result field, plus encrypt_session_key on success; returns
      // null only if a JSONException is thrown.
      try {
          JSONObject json = new JSONObject();
          String userId = getLoginUserId();
          if (TextUtils.isEmpty(userId)) {
              // With no logged-in user, the caller's current package and user are left as they
              // were.
              json.put("result", "user_unmatch");
          } else {
              // 检查otpseed是否失效
              if (SaftyStorageManager.getsInstance().isUserOtpInfoExist(packageName, userId)) {
                  // The caller is recorded only when seed data exists; later calls compare
                  // decrypted ids against this recorded user.
                  mCurrentPackageName = packageName;
                  mCurrentUserId = userId;
                  json.put("result", "success");
                  // In this branch the public key that encrypts the session key comes from a
                  // separate storage lookup by package and user.
                  String pubkey = SaftyStorageManager.getsInstance().loadPubkeyByUserId(packageName,
                      userId);
                  json.put("encrypt_session_key", SessionKeyManager.getInstance()
                      .generateEncryptSessionKey(pubkey,false));
              } else if (SaftyStorageManager.getsInstance().loadOtpInfoByUserId(packageName, userId) != null) {
                  mCurrentPackageName = packageName;
                  mCurrentUserId = userId;
                  json.put("result", "success");
                  // In this branch the OtpInfo record is loaded a second time after the existence
                  // check, and its public key encrypts the session key.
                  OtpInfo otpinfo = SaftyStorageManager.getsInstance().loadOtpInfoByUserId(
                      packageName, userId);
                  json.put("encrypt_session_key", SessionKeyManager.getInstance()
                      .generateEncryptSessionKey(otpinfo.getPubkey(),false));
              } else {
                  // On this path the recorded package and user are not updated and no session key
                  // is generated.
                  json.put("result", "otpseed_invalid");
              }
          }
          return json.toString();
      } catch (JSONException e) {
          LogCatLog.e("msp", "Json操作异常" + e.getMessage());
      }
      return null;
  }
  /**
   * 取消绑定otpseed以及产品号，重置为正常支付
   * @param encryptChallenge
   * @param encryptUserId
   * @param productNo
   * @param dynamicKey
   * @param descHost
   * @return
   */
  public final String reqResetAuthInfo(String encryptChallenge, String encryptUserId, String productNo, String dynamicKey,
                                       String descHost) {
        // Follows the same challenge-then-user validation as registerSyncBizCallback before
        // unbinding.
        String resultJSON = null;
		
        // 验证encryptChallenge的合法性
        if (!SessionKeyManager.getInstance().isEncryptChallengeValid(encryptChallenge, false)) {
            resultJSON = ResultJson.create("sessionkey_invalid");
        } else {
            // 验证encryptUserId的合法性
            String userId = SessionKeyManager.getInstance().decryptData(encryptUserId, false);
            // 后续操作验证userId是否和本地userId一致
            if (!TextUtils.equals(userId, mCurrentUserId) || !TextUtils.equals(userId, getLoginUserId())) {
                resultJSON = ResultJson.create("user_unmatch");
            } else {
                // 进行独占设备解绑钱包接口调用
                BarcodeRequestBuilder.unbindVendorBarcode(userId, productNo, dynamicKey, new WearDeviceCallback() {
					
					@Override
					public void onProcessSuccess(JSONObject obj) {
						LogCatLog.v("msp", "厂商付款码解绑回调成功");
					}
					
					@Override
					public void onProcessFailed(WearDeviceErrorCode erroCode, String errorInfo, JSONObject extReturn) {
						LogCatLog.e("msp", "厂商付款码解绑回调异常"+errorInfo);
					}
				});
                // 将本地保存的加密seed删除，并给厂商返回成功
                SaftyStorageManager.getsInstance().deleteOtpInfoByUserId(mCurrentPackageName, mCurrentUserId);
                // 将本地sessionkey 设置为null，不再使用。
                SessionKeyManager.getInstance().clearSessionInfo();
                // Success is reported once local data is deleted and the session is cleared,
                // regardless of how the unbind request ends.
                resultJSON = ResultJson.create("success");
            }
        }
        return resultJSON;
  }
    
  /**
   * 获取OTP code
   * 
   * @param encryptChallenge
   * @param encryptUserId
   * @return
   */
  public final String reqBarcode(String encryptChallenge, String encryptUserId, String descHost) {
      // Stays null and is returned only when building the JSON throws JSONException.
      String resultJSON = null;
      try {
          JSONObject json = new JSONObject();
         
          // 验证encryptUserId的合法性
          String userId = SessionKeyManager.getInstance().decryptData(encryptUserId, false);
          // 验证encryptChallenge的合法性
          if (!SessionKeyManager.getInstance().isEncryptChallengeValid(encryptChallenge, false)) {
              json.put("result", "sessionkey_invalid");
          } else {
              // 后续操作验证userId是否和本地userId一致
              if (!TextUtils.equals(userId, mCurrentUserId) || !TextUtils.equals(userId, getLoginUserId())) {
                  // The mismatch branch logs each value involved in the comparison before
                  // reporting user_unmatch.
                  LogCatLog.v(
                      "WatchBarcodeSDK",
                      "encryptUserId:"+encryptUserId);
              	  LogCatLog.v(
                      "WatchBarcodeSDK",
                      "userId:"+userId);
              	  LogCatLog.v(
                          "WatchBarcodeSDK",
                          "mCurrentUserId:"+mCurrentUserId);
              	  LogCatLog.v(
                          "WatchBarcodeSDK",
                          "getLoginUserId():"+getLoginUserId());
                  json.put("result", "user_unmatch");
              } else {
                  if (!ConfigUtilBiz.getOnsitepaySwitch()) {
                      // The session is still cleared after this branch because the clear step
                      // follows the whole switch check.
                      json.put("result", "barcode_disable");
                  } else {
                		  // 直接检查本地是否有老的秘钥，有的话，再进行配置
                		  if (SaftyStorageManager.getsInstance().isUserOtpInfoExist(mCurrentPackageName, mCurrentUserId)){
                			  // 本地生成OTP code
                              String barcode = SaftyStorageManager.getsInstance()
                                  .nativeGenerateBarcode(mCurrentPackageName, mCurrentUserId);
                              json.put("result", "success");
                              json.put("encrypt_barcode",
                                  SessionKeyManager.getInstance().generateEncryptBarcode(barcode,false));
                		  }else if (SaftyStorageManager.getsInstance().loadOtpInfoByUserId(
                      		mCurrentPackageName, mCurrentUserId)!=null){
                		    // 获取barcode
                			  OtpInfo otpinfo = SaftyStorageManager.getsInstance().loadOtpInfoByUserId(
                	                  mCurrentPackageName, mCurrentUserId);
                              // Record-based path: the barcode is generated from the loaded
                              // OtpInfo, and then the vendor seed is refreshed with a new key
                              // pair.
                              String barcode = BarcodeGenerator.nativeGenerateBarcode(otpinfo);
                              json.put("result", "success");
                              json.put("encrypt_barcode",
                              SessionKeyManager.getInstance().generateEncryptBarcode(barcode,false));
                              try {
                              		// A new RSA pair is generated; the public key goes to the
                              		// server, and the private key later decrypts the server's
                              		// reply in the callback.
                              		Map<String,String> generatekey= Rsa.generateRsaKey();
                              		// These copies keep the callback saving under the package and
                              		// user in effect when the request started, even if the fields
                              		// change before it runs.
                              		final String updatePackageName = mCurrentPackageName;
                              		final String updateUserId = mCurrentUserId;
                              		BarcodeRequestBuilder.updateVendorBarcode(mCurrentUserId, SaftyStorageManager.getsInstance().loadOtpInfoByUserId(
                    	                  mCurrentPackageName, mCurrentUserId).getIndex(), generatekey.get("publicKey"), new WearDeviceCallback() {
				
															@Override
															public void onProcessSuccess(final JSONObject obj) {
																try {
																		OtpInfo otpinfo = new OtpInfo();
																		String encrString = obj.getString("encryptResult");
																		// The encryptResult field is RSA-decrypted with the
																		// new private key, giving a JSON text whose
																		// qr_factor becomes the stored seed.
																		String decString = new String(Rsa.decrypt(encrString, generatekey.get("privateKey"), 1));
																		otpinfo.setEncryptSeed(new JSONObject(decString).getString("qr_factor"));
																		// The new record keeps the public key of the record
																		// already stored for this user, because only the
																		// seed changes.
																		otpinfo.setPubkey(SaftyStorageManager.getsInstance().loadOtpInfoByUserId(
																			    updatePackageName, updateUserId).getPubkey());
																		SaftyStorageManager.getsInstance().saveOtpInfoByUserId(updatePackageName, updateUserId, otpinfo);
																		LogCatLog.d("BarcodeSDK", "vendor encryptSeed saved");
                                        						LogCatLog.d("BarcodeSDK", "vendor pubkey:" + otpinfo.getPubkey());
                                        						LogCatLog.v("BarcodeSDK", "updateVendorBarcode success");
                                        						// The old record is removed only after the new one
                                        						// is saved; any exception in this block skips the
                                        						// save or the delete but still signals completion
                                        						// below.
                                        						SaftyStorageManager.getsInstance().deleteOldOtpInfoByUserId(updatePackageName, updateUserId);
																}catch (Exception e) {
                                       	 										LogCatLog.e("BarcodeSDK", "updateVendorBarcode exception");
                                        										}
																// Each callback path signals exactly once, so the
																// wait in reqBarcode ends whether the update
																// succeeds or fails.
																notifyUpdateFinish();
															}
				
															@Override
															public void onProcessFailed(WearDeviceErrorCode errorCode, String errorInfo, JSONObject extReturn) {
																LogCatLog.e("BarcodeSDK", "updateVendorBarcode failed");
																notifyUpdateFinish();
															}
														});
                                         // 等待厂商付款码更新回调完成
                                         waitForUpdate();
                											} catch (Exception e) {
                                       	 							// An exception thrown before the request is sent
                                       	 							// skips the wait, so the response still carries the
                                       	 							// barcode already generated.
                                       	 							LogCatLog.e("BarcodeSDK", "updateVendorBarcode exception" + e.getMessage());
                                       								}
                                         }else{
                                   	  	 // Neither storage path found seed data, so no barcode is
                                   	  	 // produced.
                                   	  	 json.put("result", "otpseed_invalid");
                                           }
                              }
                              //将Sessionkey销毁，保证不会被重复获取秘钥。
                              SessionKeyManager.getInstance().clearSessionInfo();
          }
          }
          return json.toString();
      } catch (JSONException e) {
        LogCatLog.e("BarcodeSDK", "reqBarcode JSONException:" + e.getMessage());
      }
      // Reached only after a JSONException, and the value is still null at that point.
      return resultJSON;
    }
    
   
    /**
     * Needs no session or user check and always reports success once the unregister call returns.
     */
    public final String unregisterSyncBizCallback(String bizType) {
        // 取消注册推送
        BarcodeSyncPush.unregisterSyncBizCallback(bizType);
        return ResultJson.create("success");
    }

    /**
     * 查询支付结果
	 * @param encryptChallenge
     * @param encryptUserId 加密的userId及barcode数据
	 * @param rpcData
	 * @return
	 */
	public final String reqPayResult(String encryptChallenge, String encryptUserId,
	                                 String rpcData) {
	    String resultJSON = null;
	    // 验证encryptChallenge的合法性
        if (!SessionKeyManager.getInstance().isEncryptChallengeValid(encryptChallenge, false)) {
            resultJSON = ResultJson.create("sessionkey_invalid");
        } else {
            // 解密加密数据，取出userId和barcode
            String encryptTotal = SessionKeyManager.getInstance().decryptData(encryptUserId, false);
            String barcode = null;
            String userId = null;
            if (encryptTotal != null) {
                try {
                    JSONObject totaldataJson = new JSONObject(encryptTotal);
                    userId = totaldataJson.getString(KEY_USERID);
                    barcode = totaldataJson.getString(KEY_BARCODE);
                    // 后续操作验证userId是否和本地userId一致
                    if (!TextUtils.equals(userId, mCurrentUserId) || !TextUtils.equals(userId, getLoginUserId())) {
                        return ResultJson.create("user_unmatch");
                    } else {
                        // Stays 0 when rpcData is empty, lacks set_rpc_timeout, or cannot be
                        // parsed.
                        long timeout = 0;
                        // 获取rpc超时时间
                        try {
                            if (!TextUtils.isEmpty(rpcData)) {
                                JSONObject rpcDataJson = new JSONObject(rpcData);
                                timeout = rpcDataJson.getLong("set_rpc_timeout");
                            }
                        } catch (Exception e) {
                            LogCatLog.e("BarcodeSDK", "reqPayResult.getRpcTimeout:" + e.getMessage());
                        }
                        try {
                            // Returns the RPC's result text directly and leaves the session
                            // intact; any exception from the RPC becomes net_error.
                            return BarcodeExtRpc.reqPayResult(userId,barcode, timeout);
                        } catch (Exception e) {
                            return ResultJson.create("net_error");
                        }
                       
                    }
                } catch (Exception e) {
                    LogCatLog.e("BarcodeSDK", "reqPayResult:" + e.getMessage());
                }
            }
            //本地密钥失效
            SessionKeyManager.getInstance().clearSessionInfo();
            resultJSON = ResultJson.create("sessionkey_invalid");
        }
		return resultJSON;
	}

	
    
    /**
     * Guards mUpdateFinishCount and carries the wait/notify handshake between reqBarcode and the
     * update callback.
     */
    private final Object updatelock = new Object();
    /**
     * Counts completion signals not yet consumed, so a signal sent before waitForUpdate starts
     * waiting is not lost. Example: the callback fires first, the count becomes 1, the wait loop
     * is skipped and the count returns to 0.
     */
    private int mUpdateFinishCount = 0;
    /**
     * Package-private and called from the update callbacks, possibly on another thread; it
     * increments under the lock and wakes one waiter.
     */
    final void notifyUpdateFinish(){
    	LogCatLog.d("BarcodeSDK", "notifyUpdateFinished::notifyUpdateFinished");
    	synchronized (updatelock) {
    		try {
        		mUpdateFinishCount++;
        		updatelock.notify();
        	} catch (Throwable ex) {
        		LogCatLog.e("BarcodeSDK", ex);
        	}
		}
    }
    /**
     * Waits until at least one completion signal is pending and then consumes exactly one.
     */
    private void waitForUpdate(){
    	synchronized (updatelock) {
    		try {
        		// The loop re-checks the count after each wake-up, so a wake-up with no pending
        		// signal goes back to waiting.
        		while (mUpdateFinishCount == 0) {
        			updatelock.wait();
        		}
        		mUpdateFinishCount--;
        	} catch (InterruptedException e) {
        		// On interrupt the method returns without consuming a signal, so a signal arriving
        		// later leaves the count at 1, and the next waitForUpdate returns at once.
        		LogCatLog.e("BarcodeSDK", e);
            }
		}
    }
    
    // 记录当前调用方的packageName和userId
    String      mCurrentPackageName         = null;
    /**
     * Both are assigned only in reqSessionKey. The vendor update callback uses the values copied
     * when the request starts.
     */
    String      mCurrentUserId              = null;
}
