/*
 * Answers the getO2ODeviceToken bridge action with an RSA-encrypted string made of a device token,
 * the user id and a local IPv4 address. The page must pass appName and appKey, which start an
 * asynchronous token request. The listener builds the reply when the token arrives, so the result
 * is sent after handleEvent has already returned true. The public key is chosen by the current
 * environment name, and SDK error codes are translated to the plugin's own codes 101 to 103.
 */
package com.alipay.android.phone.o2o.o2ocommon.h5bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.apmobilesecuritysdk.face.DeviceTokenClient;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.nebula.util.H5RsaUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 获取用户ID、本机IP地址、DeviceToken，用口碑公钥对其做RSA加密，将密文返回给H5。
 */
public class GetO2ODeviceToken implements O2OJSPlugin {

    @Override
    public boolean supportAction(String action) {
        return "getO2ODeviceToken".equals(action);
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        JSONObject param = event.getParam();
        O2OLog.getInstance().debug("GetO2ODeviceToken", "get Request:" + param.toString());
        String appName = H5Utils.getString(param,"appName");
        String appKey = H5Utils.getString(param,"appKey");
        // Both values are required. If either is missing or empty, the page gets error 101
        // immediately and no token is requested.
        if(!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appKey)){
            DeviceTokenClient tokenClient = DeviceTokenClient.getInstance(event.getActivity());
            tokenClient.initToken(appName, appKey, new DeviceTokenClient.InitResultListener() {
                @Override
                public void onResult(String token, int errorCode) {
                    // Only whether a token exists is logged, not the token itself.
                    O2OLog.getInstance().debug("GetO2ODeviceToken", "hasToken: "+!TextUtils.isEmpty(token)+", errorCode is "+errorCode);
                    JSONObject result = new JSONObject();
                    // Success needs both code 0 and a non-empty token. Code 0 with an empty token
                    // matches none of the branches below, so an empty object is sent.
                    if(errorCode == 0 && !TextUtils.isEmpty(token)){
                        //成功
                        AuthService authService = (AuthService) AlipayUtils.getExtServiceByInterface(AuthService.class);
                        // Stays null when there is no auth service or no user info.
                        String userId = null;
                        if(null != authService && null != authService.getUserInfo()){
                            userId = authService.getUserInfo().getUserId();
                        }
                        // Fields are joined with #. A null user id is written as the text null,
                        // and an IP lookup that finds nothing gives an empty last field.
                        String info = String.format("%s#%s#%s",token, userId, getLocalIpAddress());
                        String envName = CommonUtils.getCurrentEnv(event.getActivity());
                        O2OLog.getInstance().debug("GetO2ODeviceToken", "current env is "+envName);
                        String publicKey;
                        // The environment name picks the key: dev and test each have their own,
                        // and online and pre share one.
                        if ("dev".equals(envName)) {
                            // 日常环境
                            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAugmIfpXcwmvRQcUYJg5YihwFN+zP7sX2zhFKy94c0kPv8sovOmp4T3Tjeemjj0hSkaYaIH6yQZhNLgfzbqu52tKg35ozvWARF5Em7tTndhuxrYWk40dKjfpWRbe5TYB282rBSSHa8flfZteSehpGhoIWYzXf7DIn8xfVz7MDokJfom7VBeY9NdFaYFfrQ4Fdf8W9Mu0Jp840Yhnkwbf9auoat/BgfG0c4Bze+tFbmA1KIjBDccd9cyaQZzlEgU48A9uCl7ZUjj5fYwfFy5VnxBzPAPjh4R7V0O3xG2H8xNE3wiolxLzMOzdbuMvFDALobRolIUNKQUWkg7UvwkvFwQIDAQAB";
                        } else if ("test".equals(envName)) {
                            // 沙箱
                            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoCw0fVb91gukLlgX7fhGEKDtGxyv8nEAVKQjTq1Ox60C5K6VrE+CAuzKy2S/shKnHVtn146dE2qb/yG3+vYRV61T45pw3ZWkWiHvzwVQ8TFJavUZh3Uu4ba7QbnJu4eCnHnJYb9SATTMFhSAs258b0hAAC0RlRGlQBSv4s2TkN+mIPobIoe9lBBfwta0QExBCVsy7du3R9YGLmW0xaQ+hOJiW2gGbDCvfQw+KDLuZP2zqUzHXkIUHRAPBdUo3P1bp53PnfELtIDk6MlDgl3juAKTwRrPBj449mybKYlA2SRSTkFptjv2l2DJUC8zdLIBjhp6H6liNEVpuSbckOwQmwIDAQAB";
                        } else if ("online".equals(envName) || "pre".equals(envName)) {
                            // 线上环境
                            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgMCCfcWDQqWy50wHGn//ZsktGLP6O22Kw0EJkq+QmdTHfRyz5nwtimUMfQToWqbulLPGQheNQqEXIXKeowNF8J7m3Jv7y/16GHuNLW+L8E+dgNszoOxLlNKgSztE+wQSXn7R1xhBcgVfab8vuL4mUPBY/+9DPgLUpTsYoL6Xqq2ZRiRKCnayEUbCAoM7OnMvvlBRjfctuzxNPuxnxk65GarL/IJ7V6YM/yXbaEZFuQnYUHlJveaSzdd5kuNlSRldW4L/MH7bE1ujJ/WYoi8jFmj6GEpcBycYgYeHy/eegli40M+wNyEkv9Q2JOJDkxub8b+qy8X2sgNBjClGTyr6RQIDAQAB";
                        } else {
                            publicKey = "";
                        }
                        String encryptToken = H5RsaUtil.encrypt(info, publicKey);
                        // An empty ciphertext is reported as error 103 instead of sending a token.
                        if(TextUtils.isEmpty(encryptToken)){
                            result.put("error", 103);
                            result.put("errorMessage", "业务调用失败");
                        }else{
                            result.put("appToken", encryptToken);
                        }
                    }else if(errorCode == 4){
                        result.put("error",102);
                        result.put("errorMessage","网络连接失败");
                    }else if(errorCode == 1 || 2 == errorCode || 3 == errorCode){
                        result.put("error",101);
                        result.put("errorMessage","参数无效");
                    }
                    // Reached for every outcome inside the listener, so each callback from the SDK
                    // produces one reply to the page.
                    context.sendBridgeResult(result);
                }
            });
        }else{
            JSONObject result = new JSONObject();
            result.put("error",101);
            result.put("errorMessage", "参数无效");
            context.sendBridgeResult(result);
        }
        return true;
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void register(H5EventFilter filter) {
        filter.addAction("getO2ODeviceToken");
    }

    /**
     * Walks every interface and address in enumeration order and returns the first IPv4 address
     * that is not loopback, so IPv6 addresses are skipped. If none is found, or any exception is
     * thrown, it returns an empty string.
     */
    private static String getLocalIpAddress() {
        try {
            final Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces();
            while (intfs.hasMoreElements()) {
                final NetworkInterface intf = intfs.nextElement();
                final Enumeration<InetAddress> addrs = intf.getInetAddresses();
                while (addrs.hasMoreElements()) {
                    final InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress()) {
                        final InetAddress a = addr;
                        if (a instanceof Inet4Address) {
                            return a.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            O2OLog.getInstance().error("GetO2ODeviceToken",ex.toString());
        }
        return "";
    }
}
