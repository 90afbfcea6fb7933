/*
 * Serves a paired device's barcode payment requests for the logged-in user and answers each call
 * with a small JSON result string such as success, user_unmatch, sessionkey_invalid or
 * otpseed_invalid. A caller first calls reqSessionKey, which checks the login, stores the package
 * name and user id in mCurrentPackageName and mCurrentUserId, and returns a session key encrypted
 * with the stored public key. Later calls (reqBarcode, reqPayResult, registerSyncBizCallback) must
 * present an encrypted challenge that SessionKeyManager accepts. When only an older seed record
 * exists, reqBarcode also asks the server for a new seed and blocks on updatelock until the
 * callback runs notifyUpdateFinish.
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
 * 动态码相关的内部实现：会话密钥生成、动态码生成和登陆用户检查等
 */
public final class OldBarcodePayHelper {
    /**
     * JSON keys read from the decrypted payload in reqPayResult.
     */
    private static final String KEY_USERID = "user_id";
    private static final String KEY_BARCODE = "barcode";
    private static final String TAG = "BarcodeSDK";
    /**
     * Set once in the constructor. When it is null, isUserIdLogin reports false, so every
     * login-gated call answers user_unmatch.
     */
    private AuthService mAuthService = null;
    /**
     * Stays null when security initialization returns a nonzero code or throws SecException.
     */
    private SecurityGuardManager mSecurityGuardManager = null;
    /**
     * Created eagerly, so both service lookups in the constructor run when the class loads, before
     * any caller reaches getInstance.
     */
    private static OldBarcodePayHelper sInstance = new OldBarcodePayHelper();


    private OldBarcodePayHelper() {
        mAuthService = initAuthService();
        mSecurityGuardManager = initSecurityGuardMananger();
    }

    public static OldBarcodePayHelper getInstance() {
        return sInstance;
    }

    /**
     * 获取登陆用户登陆信息
     */
    private AuthService initAuthService() {
        AuthService authService = (AuthService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(AuthService.class.getName());
        return authService;
    }

    /**
     * 初始化无线保镖
     */
    private SecurityGuardManager initSecurityGuardMananger() {
        SecurityGuardManager securityGuardManager = null;
        Application contextBase = LauncherApplicationAgent.getInstance().getApplicationContext();
        try {
            // Only a zero return code leads to fetching the manager instance; any other code is
            // logged and the method returns null.
            int errorCode = SecurityGuardManager.getInitializer()
                    .initialize(contextBase);
            if (errorCode != 0) {
                LogCatLog.e("msp", "无线保镖初始化失败，错误码：" + errorCode);
            } else {
                securityGuardManager = SecurityGuardManager
                        .getInstance(contextBase);
            }
        } catch (SecException ex) {
            LogCatLog.e("msp", "无线保镖初始化异常：" + ex.getMessage());
        }

        return securityGuardManager;
    }


    /**
     * True only when the auth service exists, a user is logged in, user info is present and its id
     * equals userId. TextUtils.equals treats two nulls as equal.
     */
    private boolean isUserIdLogin(String userId) {
        if (mAuthService != null && mAuthService.isLogin()) {
            UserInfo userInfo  = mAuthService.getUserInfo();
            if (userInfo != null) {
                if (TextUtils.equals(userId, userInfo.getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Checks run in a fixed order: login, then the onsite-pay switch, then the seed. Example: the
     * user is logged in, the switch is on, no newer record exists, but an older seed loads. The
     * result is success.
     */
    public final String preCheck(String packageName, String userId) {
        String result;
        if (!isUserIdLogin(userId)) {
            result = "{\"result\":\"user_unmatch\"}";
        } else {
            if (!ConfigUtilBiz.getOnsitepaySwitch()) {
                result = "{\"result\":\"barcode_disable\"}";
            } else {
                // This checks only the newer seed record. When it is missing, the older record
                // loaded by loadOtpInfoByUserId still counts as a valid seed.
                boolean seedExist = SaftyStorageManager.getsInstance().isUserOtpInfoExist(packageName, userId);
                if (!seedExist) {
                    OtpInfo otpInfo = SaftyStorageManager.getsInstance().loadOtpInfoByUserId(packageName, userId);
                    if (otpInfo != null) {
                        result = "{\"result\":\"success\"}";
                    } else {
                        result = "{\"result\":\"otpseed_invalid\"}";
                    }
                } else {
                    result = "{\"result\":\"success\"}";
                }
            }
        }
        return result;
    }


    final void notifyUpdateFinish() {
        // The flag is set before notify and under the same lock, so a thread that reaches
        // waitForUpdate after this call sees true and does not wait.
        LogCatLog.d(TAG, "notifyUpdateFinished::notifyUpdateFinished");
        synchronized (updatelock ) {
            mUpdateFinished = true;
            try {
                updatelock.notify();
            } catch (Throwable throwable) {
                LogCatLog.e(TAG, throwable);
            }
        }
    }

    /**
     * Guards mUpdateFinished. The flag is reset before each seed upgrade and set by
     * notifyUpdateFinish.
     */
    private Object updatelock = new Object();
    private boolean mUpdateFinished = false;
    /**
     * 请求动态码
     */
    public final String reqBarcode(String encryptChallenge, String extParams) {
        // Stays null only if a JSONException escapes, and then the caller receives null.
        String response = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // The challenge is validated before anything else. An invalid one returns
            // sessionkey_invalid without touching the session.
            if (!SessionKeyManager.getInstance().isEncryptChallengeValid(encryptChallenge, true)) {
                response = jsonObject.put("result", "sessionkey_invalid").toString();
            } else {
                if (!ConfigUtilBiz.getOnsitepaySwitch()) {
                    response = jsonObject.put("result", "barcode_disable").toString();
                } else {
                    // Uses the package and user stored by the last successful reqSessionKey.
                    // Without one, both fields are null.
                    if (SaftyStorageManager.getsInstance().isUserOtpInfoExist(mCurrentPackageName, mCurrentUserId)) {
                        String barcode = SaftyStorageManager.getsInstance().nativeGenerateBarcode(mCurrentPackageName, mCurrentUserId);
                        jsonObject.put("result", "success");
                        // The plain barcode is never returned; it is encrypted with the current
                        // session key first.
                        jsonObject.put("encrypt_barcode", SessionKeyManager.getInstance().generateEncryptBarcode(barcode, true));
                        response = jsonObject.toString();

                    } else {//使用v1数据
                        // Older seed path: the barcode is generated from the loaded OtpInfo, and
                        // the seed is then upgraded to the newer format.
                        OtpInfo otpInfo = SaftyStorageManager.getsInstance().loadOtpInfoByUserId(mCurrentPackageName, mCurrentUserId);
                        if (otpInfo != null) {
                            String barcode = BarcodeGenerator.nativeGenerateBarcode(otpInfo);
                            jsonObject.put("result", "success");
                            jsonObject.put("encrypt_barcode", SessionKeyManager.getInstance().generateEncryptBarcode(barcode, true));
                            // The response is fixed before the upgrade starts, so a failed upgrade
                            // still returns success with the barcode.
                            response = jsonObject.toString();

                            //密钥可用,升级v2版本新种子
                            try {
                                // A fresh RSA key pair for this upgrade. The public key goes to
                                // the server, and the private key stays in the map so the callback
                                // can decrypt the reply.
                                final Map<String, String> stringStringMap = Rsa.generateRsaKey();
                                String publicKey = stringStringMap.get("publicKey");
                                //获取种子index
                                OtpInfo otpInfo1 = SaftyStorageManager.getsInstance().loadOtpInfoByUserId(mCurrentPackageName, mCurrentUserId);
                                String vendorbarcodeId = otpInfo1.getIndex();
                                // Copied into finals because the callback runs later, and a later
                                // reqSessionKey can change the fields.
                                final String updatePackageName = mCurrentPackageName;
                                final String updateUserId = mCurrentUserId;
                                // Resetting the flag before sending the request keeps
                                // waitForUpdate from returning on a completion left over from an
                                // earlier upgrade.
                                synchronized (updatelock) {
                                    mUpdateFinished = false;
                                }
                                BarcodeRequestBuilder.updateVendorBarcode(mCurrentUserId, vendorbarcodeId, publicKey, new WearDeviceCallback() {
                                    @Override
                                    public void onProcessFailed(WearDeviceErrorCode wearDeviceErrorCode, String s, JSONObject jsonObject) {
                                        LogCatLog.e(TAG, "updateVendorBarcode failed");
                                        notifyUpdateFinish();
                                    }

                                    @Override
                                    public void onProcessSuccess(JSONObject jsonObject) {
                                        try {
                                            OtpInfo newOtpInfo = new OtpInfo();
                                            // The server's encryptResult is decrypted with the
                                            // private key. The qr_factor field of the decrypted
                                            // JSON becomes the new encrypted seed, and the public
                                            // key is copied from the older record.
                                            String finalKeyEncrypt = jsonObject.getString("encryptResult");
                                            //解密获得种子
                                            String encryptSeedInfo = new String(Rsa.decrypt(finalKeyEncrypt, stringStringMap.get("privateKey"), 1));
                                            JSONObject resultObj = new JSONObject(encryptSeedInfo);
                                            newOtpInfo.setEncryptSeed(resultObj.getString("qr_factor"));
                                            newOtpInfo.setPubkey(SaftyStorageManager.getsInstance().loadOtpInfoByUserId(updatePackageName, updateUserId).getPubkey());
                                            SaftyStorageManager.getsInstance().saveOtpInfoByUserId(updatePackageName, updateUserId, newOtpInfo);
                                            //for debug
                                            LogCatLog.d(TAG, "vendor pubkey:" + newOtpInfo.getPubkey());

                                            LogCatLog.v(TAG, "updateVendorBarcode success");
                                            //删除老种子
                                            SaftyStorageManager.getsInstance().deleteOldOtpInfoByUserId(updatePackageName, updateUserId);
                                        } catch (JSONException e) {
                                            LogCatLog.e(TAG, "updateVendorBarcode exception");
                                        } finally {
                                            // Runs on success, on JSONException and on any other
                                            // exception in the block, so the waiting thread is
                                            // always released once this callback runs.
                                            notifyUpdateFinish();
                                        }
                                    }
                                });
                                // Blocks the calling thread until either callback calls
                                // notifyUpdateFinish.
                                waitForUpdate();
                            } catch (Exception e1) {
                                // Upgrade errors are logged and swallowed, so the success response
                                // built above is still returned.
                                LogCatLog.e(TAG, "updateVendorBarcode exception" + e1.getMessage());
                            }
                        } else {
                            response = jsonObject.put("result", "otpseed_invalid").toString();
                        }
                    }
                }
                // Reached for every outcome after a valid challenge, including barcode_disable and
                // otpseed_invalid. Each accepted challenge therefore serves one barcode request,
                // unless a JSONException skips this line.
                SessionKeyManager.getInstance().clearSessionInfo();
            }
        } catch (JSONException e) {
            LogCatLog.e(TAG, "reqBarcode JSONException:" + e.getMessage());
        }
        return response;
    }

    /**
     * The loop re-checks the flag after each wakeup, so a wakeup before the flag is set goes back
     * to waiting. An interrupt ends the wait early and is only logged.
     */
    private void waitForUpdate() {
        synchronized (updatelock) {
            try {
                while (!mUpdateFinished) {
                    updatelock.wait();
                }
            } catch (InterruptedException e) {
                LogCatLog.e(TAG, e);
            }
        }
    }
    /**
     * Written only by reqSessionKey on success and read by reqBarcode. Null until then.
     */
    String mCurrentPackageName = null;

    String mCurrentUserId = null;

    /**
     * 请求SessionKey
     */
    public final String reqSessionKey(String packageName, String userId) {
        // Remains null only when a JSONException is caught.
        String response = null;
        try {
            JSONObject jsonObject = new JSONObject();
            if (!isUserIdLogin(userId)) {
                response = jsonObject.put("result", "user_unmatch").toString();
            } else {
                // The newer record supplies the public key through loadPubkeyByUserId. The older
                // record supplies it through OtpInfo.getPubkey. In both cases the package and user
                // are remembered for reqBarcode.
                if (SaftyStorageManager.getsInstance().isUserOtpInfoExist(packageName, userId)) {
                    mCurrentPackageName = packageName;
                    mCurrentUserId = userId;
                    response = jsonObject.put("result", "success")
                            .put("encrypt_session_key", SessionKeyManager.getInstance().generateEncryptSessionKey(SaftyStorageManager.getsInstance().loadPubkeyByUserId(packageName, userId), true))
                            .toString();
                } else {//使用v1 sessionkey
                    OtpInfo otpInfo = SaftyStorageManager.getsInstance().loadOtpInfoByUserId(packageName, userId);
                    if (otpInfo != null) {
                        mCurrentPackageName = packageName;
                        mCurrentUserId = userId;
                        response = jsonObject.put("result", "success")
                                .put("encrypt_session_key", SessionKeyManager.getInstance().generateEncryptSessionKey(SaftyStorageManager.getsInstance().loadOtpInfoByUserId(packageName, userId).getPubkey(), true))
                                .toString();
                    } else {
                        // Neither seed format exists, so no session key is created and the stored
                        // package and user stay unchanged.
                        response = jsonObject.put("result", "otpseed_invalid").toString();
                    }
                }
            }
        } catch (JSONException e) {
            LogCatLog.e("msp", "Json操作异常" + e.getMessage());
        }
        return response;
    }

    /**
     * 请求确认支付结果
     */
    public final String reqPayResult(String encryptChallenge, String encryptPayResult, String externParams) {
        // A valid challenge with a readable payload returns the RPC result or net_error directly,
        // without clearing the session. Every other path after a valid challenge clears it and
        // reports sessionkey_invalid.
        String response = null;
        if (!SessionKeyManager.getInstance().isEncryptChallengeValid(encryptChallenge,true)) {
            response = ResultJson.create("sessionkey_invalid");
        } else {
            // 通过session key解密用户id和动态码
            String payResult = SessionKeyManager.getInstance().decryptData(encryptPayResult,true);
            // A null decryption falls through to the session-clearing path below.
            if (payResult != null) {
                try {
                    JSONObject jsonObject = new JSONObject(payResult);
                    String userId = jsonObject.getString(KEY_USERID);
                    String barcode = jsonObject.getString(KEY_BARCODE);
                    String resultJson;
                    try {
                        // Any exception from the RPC, such as a timeout, maps to net_error instead
                        // of reaching the outer catch.
                        resultJson = BarcodeExtRpc.reqPayResult(userId, barcode, 0L);
                        return resultJson;
                    } catch (Exception e) {//网络超时或异常
                        return ResultJson.create("net_error");
                    }
                } catch (Exception e) {
                    LogCatLog.e(TAG, "reqPayResult:" + e.getMessage());
                }
            }
            SessionKeyManager.getInstance().clearSessionInfo();
            response = ResultJson.create("sessionkey_invalid");
        }
        return response;
    }

    /**
     * Needs no challenge or login check. The unbind request only logs its outcome, and the local
     * seed is deleted right away without waiting for the callback, so the result is success even
     * if the server call later fails.
     */
    public final String reqResetAuthInfo(String packageName, String userId, String authCode, String encryptSeedEx, String externParams) {
        //指定用户，解除支持动态码
        BarcodeRequestBuilder.unbindVendorBarcode(userId, authCode, encryptSeedEx, new WearDeviceCallback() {
            @Override
            public void onProcessFailed(WearDeviceErrorCode wearDeviceErrorCode, String s, JSONObject jsonObject) {
                LogCatLog.e("msp", "厂商付款码解绑回调异常" + s);
            }

            @Override
            public void onProcessSuccess(JSONObject jsonObject) {
                LogCatLog.v("msp", "厂商付款码解绑回调成功");
            }
        });
        SaftyStorageManager.getsInstance().deleteOtpInfoByUserId(packageName, userId);
        return ResultJson.create("success");
    }

    /**
     * 添加从卡包跳转业务的回调
     */
    public final String registerSyncBizCallback(String encryptChallenge,
                                                String syncDevMid, String bizType, String subBizType, String extendInfo) {
        String response;

        // sessionKey校验失败
        if (!SessionKeyManager.getInstance().isEncryptChallengeValid(encryptChallenge,true)) {
            response = ResultJson.create("sessionkey_invalid");
        } else {
            BarcodeSyncPush.registerSyncBizCallback(syncDevMid, bizType, subBizType,
                    extendInfo);
            SessionKeyManager.getInstance().clearSessionInfo();

            response = ResultJson.create("success");
        }
        return response;
    }


    /**
     * 删除从卡包跳转业务的回调
     */
    public final String unregisterSyncBizCallback(String syncDevMid) {
        // Unlike registration, removal needs no challenge and always reports success.
        BarcodeSyncPush.unregisterSyncBizCallback(syncDevMid);
        return ResultJson.create("success");
    }


}
