/*
 * Turns a Base64 string holding JSON into a payload with the request's app, package, SDK version,
 * session and URL fields, stamped with the boot-relative time of decoding.
 */
package com.alipay.mobile.phonecashier.service;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Pay request parameters decoded from a Base64 encoded JSON string.
 */
public class PhoneCashierPayLoad {

    /* Milliseconds after boot to avoid system time change breaking monotony. */
    public                long   startTime = -1;
    /* Phone Cashier `payOrder` standardized Params */
    public               String appId     = null;
    public               String packageName         = null;
    public               String sdkVersion         = null;
    public               String session         = null;
    public               String mqpUrl         = null;
    public               Bundle bundle         = null;
    /**
     * Set in the constructor. Decode does not fill bundle, so it stays null unless set later.
     */
    public final         String resultActivityClass;

    public PhoneCashierPayLoad() {
        resultActivityClass = "com.alipay.sdk.app.AlipayResultActivity";
    }

    public static PhoneCashierPayLoad decode(String phoneCashierServicePayOrder) {
        try {
            // Flag 2 is Base64.NO_WRAP. Bad Base64 throws IllegalArgumentException, which reaches
            // the caller through the catch below.
            byte[] source = Base64.decode(phoneCashierServicePayOrder, 2);
            JSONObject paramsObject = JSON.parseObject(new String(source, "UTF-8"));

            PhoneCashierPayLoad payload = new PhoneCashierPayLoad();
            payload.startTime = SystemClock.elapsedRealtime();
            // The JSON keys "package" and "mqpURL" feed packageName and mqpUrl; a missing key
            // leaves its field null.
            payload.appId = paramsObject.getString("appId");
            payload.packageName = paramsObject.getString("package");
            payload.sdkVersion = paramsObject.getString("sdkVersion");
            payload.session = paramsObject.getString("session");
            payload.mqpUrl = paramsObject.getString("mqpURL");
            return payload;
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this throw is never reached; it only gives the
            // compiler a statement that ends the method.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
