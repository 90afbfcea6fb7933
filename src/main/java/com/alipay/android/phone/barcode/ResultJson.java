/*
 * Turns barcode result codes into small JSON strings of the form {"result":"..."}. create maps a
 * known BarcodeResult code to a prebuilt constant by testing each code in turn.
 * createWithExtraInfo builds a JSON object holding the result plus one extra key/value pair. Both
 * return null rather than throwing when nothing can be produced.
 */
package com.alipay.android.phone.barcode;

import android.text.TextUtils;

import com.alipay.android.phone.barcode.cons.BarcodeResult;
import com.alipay.mobile.common.logging.LogCatLog;

import org.json.JSONObject;

public class ResultJson {

    /**
     * Each of these result values matches the BarcodeResult code of the same name, so the JSON
     * carries the text the caller passed in.
     */
    public static final String SUCCESS = "{\"result\":\"success\"}";
    public static final String MUST_UPDATE = "{\"result\":\"must_update\"}";
    public static final String NOT_INSTALL = "{\"result\":\"not_install\"}";
    /**
     * 用户取消认证
     */
    public static final String AUTH_OP_CANCEL = "{\"result\":\"auth_opeartion_cancel\"}";
    /**
     * 公钥错误
     */
    public static final String PUBKEY_NOT_READY = "{\"result\":\"bind_pubkey_not_ready\"}";
    public static final String PUBKEY_NOT_EXIST = "{\"result\":\"bind_pubkey_not_exist\"}";
    public static final String HAS_RISK = "{\"result\":\"has_risk\"}";
    public static final String USER_UNMATCH = "{\"result\":\"user_unmatch\"}";
    public static final String BARCODE_DISABLE = "{\"result\":\"barcode_disable\"}";
    public static final String OTPSEED_INVALID = "{\"result\":\"otpseed_invalid\"}";
    public static final String SESSIONKEY_INVAILID = "{\"result\":\"sessionkey_invalid\"}";
    public static final String BARCODE_INVALID = "{\"result\":\"barcode_invalid\"}";

    public static final String TRANSACTION_NO_RESULT = "{\"result\":\"transaction_no_result\"}";
    public static final String TRANSACTION_FAILED = "{\"result\":\"transaction_failed\"}";
    /**
     * No BarcodeResult code leads here, so create never returns this value.
     */
    public static final String AUTH_RESULT_FAILED = "{\"result\":\"failed\"}";
    public static final String NET_ERROR = "{\"result\":\"net_error\"}";
    
    /**
     * Lookup is by exact text; for example "net_error" gives NET_ERROR, while "failed" or an
     * unlisted code falls through every branch and gives null.
     */
    public static String create(String result) {
        String jsonString = null;
        // Covers both null and "", which skip the chain and yield null.
        if(!TextUtils.isEmpty(result)) {
            if(TextUtils.equals(BarcodeResult.SUCCESS, result)) {
                jsonString = SUCCESS;
            } else if(TextUtils.equals(BarcodeResult.MUST_UPDATE, result)) {
                jsonString = MUST_UPDATE;
            } else if(TextUtils.equals(BarcodeResult.NOT_INSTALL, result)) {
                jsonString = NOT_INSTALL;
            } else if(TextUtils.equals(BarcodeResult.AUTH_OP_CANCEL, result)) {
                jsonString = AUTH_OP_CANCEL;                 
            } else if(TextUtils.equals(BarcodeResult.PUBKEY_NOT_READY, result)) {
                jsonString = PUBKEY_NOT_READY;
            } else if(TextUtils.equals(BarcodeResult.PUBKEY_NOT_EXIST, result)) {
                jsonString = PUBKEY_NOT_EXIST;
            } else if(TextUtils.equals(BarcodeResult.HAS_RISK, result)) {
                jsonString = HAS_RISK;
            } else if(TextUtils.equals(BarcodeResult.USER_UNMATCH, result)) {
                jsonString = USER_UNMATCH;
            } else if(TextUtils.equals(BarcodeResult.BARCODE_DISABLE, result)) {
                jsonString = BARCODE_DISABLE;
            } else if(TextUtils.equals(BarcodeResult.OTPSEED_INVALID, result)) {
                jsonString = OTPSEED_INVALID;
            } else if(TextUtils.equals(BarcodeResult.SESSIONKEY_INVAILID, result)) {
                jsonString = SESSIONKEY_INVAILID;
            } else if(TextUtils.equals(BarcodeResult.BARCODE_INVALID, result)) {
                jsonString = BARCODE_INVALID;
            } else if(TextUtils.equals(BarcodeResult.TRANSACTION_NO_RESULT, result)) {
                jsonString = TRANSACTION_NO_RESULT;
            } else if(TextUtils.equals(BarcodeResult.TRANSACTION_FAILED, result)) {
                jsonString = TRANSACTION_FAILED;
            }else if(TextUtils.equals(BarcodeResult.NET_ERROR, result)) {
                jsonString = NET_ERROR;
            }
        }
        return jsonString;
    }
    /**
     * Builds the JSON at run time instead of picking a constant, so any result text and one extra
     * pair are accepted.
     */
    public static String createWithExtraInfo(String result, String key, String value) {
        String jsonString = null;
        try {
            JSONObject json = new JSONObject();
            // A null result makes JSONObject drop the key, so the output then lacks a result
            // field.
            json.put("result", result);
            // A null key throws and is caught below, giving null; a null value just omits the
            // pair.
            json.put(key, value);
            jsonString = json.toString();
        } catch (Exception e) {
            // Failure is only logged under the BarcodeSDK tag; the caller sees only the null
            // return.
            LogCatLog.e("BarcodeSDK", "create ResultJson:" + e.getMessage());
        }
        return jsonString;
    }
}
