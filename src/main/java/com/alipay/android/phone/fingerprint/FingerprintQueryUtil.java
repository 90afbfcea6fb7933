/*
 * Answers two separate fingerprint questions. isFingerprintSwitchOpen reads a config value and
 * returns at once. queryIsSupportFingerprint sends a JSON init request to the pay helper extension
 * service and reports support later, through a FingerprintQueryCallback, when the service calls
 * back. The two results are independent, and callers that need both combine them themselves.
 */
package com.alipay.android.phone.fingerprint;

import com.alipay.android.app.helper.PayHelperServcie;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.phonecashier.HardwarePayCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询指纹功能开关状态和指纹硬件是否支持的工具类
 * 
 *
 */
public class FingerprintQueryUtil {
    
    /**
     * Command codes for hardwarePayExecute; only the fingerprint command is sent here.
     */
    public static final int QUICKPAY_COMMAND_FINGERPRINT = 1;
    public static final int QUICKPAY_COMMAND_BRACELET = 2;
    /**
     * The request carries the init request type, and a supporting reply must carry the init
     * response type. A reply whose result equals CALLBACK_RESULT_NOT_SUPPORT means no support.
     */
    public static final int QUICKPAY_REQUEST_TYPE_INIT = 0;
    public static final int QUICKPAY_RESPONSE_TYPE_INIT = 6;
    public static final String CALLBACK_RESULT_NOT_SUPPORT = "111";

    /**
     * 查询指纹功能开关状态
     * 
     * @param microApplicationContext
     * @return ：true, 开关是打开的; false，开关是关闭的
     */
    public static boolean isFingerprintSwitchOpen(MicroApplicationContext microApplicationContext) {
        ConfigService configService = (ConfigService) microApplicationContext.findServiceByInterface(ConfigService.class
                .getName());
        String fingerprintSwitch = configService.getConfig("isShowFingerprint");
        // Only the exact string ON counts as open; null, empty or differently cased values all
        // return false.
        if ("ON".equals(fingerprintSwitch)) {
            return true;
        }
        return false;
    }

    /**
     * 用于查询设备是否支持指纹功能
     * 
     * @param microApplicationContext
     * @param callback ：回调函数
     */
    public static void queryIsSupportFingerprint(MicroApplicationContext microApplicationContext,
                                                 final FingerprintQueryCallback callback) {
        PayHelperServcie payHelperServcie = (PayHelperServcie) microApplicationContext
                .getExtServiceByInterface(PayHelperServcie.class.getName());
        JSONObject jsonObject = new JSONObject();
        try {
            // The request has the init type, with empty version and data strings.
            jsonObject.put("type", QUICKPAY_REQUEST_TYPE_INIT);
            jsonObject.put("version", "");
            jsonObject.put("data", "");
        } catch (JSONException e) {
            LogCatLog.e("msp", e);
        }
        // Returns without waiting; the answer reaches the caller only through callBack below.
        payHelperServcie.hardwarePayExecute(microApplicationContext.getApplicationContext(),
                QUICKPAY_COMMAND_FINGERPRINT, jsonObject.toString(), new HardwarePayCallback() {

                    @Override
                    public void callBack(int sub_cmd, String respStr) {

                        // Starts as false, so a reply that fails to parse reports no support.
                        boolean bRet = false;
                        try {
                            JSONObject respJson = new JSONObject(respStr);
                            // type is read as a string and then parsed, so a missing or
                            // non-numeric type throws and falls into the catch.
                            int nType = Integer.valueOf(respJson.getString("type"));
                            String result = respJson.getString("result");
                            // Example: type "6" with result "0" gives true. Type 6 with result
                            // "111", or any other type, gives false.
                            if (QUICKPAY_RESPONSE_TYPE_INIT == nType && !CALLBACK_RESULT_NOT_SUPPORT.equals(result)) {
                                bRet = true;
                            } else {
                                bRet = false;
                            }

                            if (callback != null) {
                                callback.onResult(bRet);
                            }
                        } catch (Exception ex) {
                            // A malformed reply still reaches the callback, with false, so the
                            // caller is not left waiting.
                            LogCatLog.e("msp", ex);
                            if (callback != null) {
                                callback.onResult(bRet);
                            }
                        }
                    }
                });
    }

}
