/*
 * Gathers the device IMEI and the app's shared_prefs directory path, caches both in static fields,
 * and passes them to the native getLocalDevicesFeature, returning its string. The method is
 * synchronized, so the lazy filling of the two shared fields happens on one thread at a time. It
 * returns null for a null Context or when the native call throws.
 */
package com.alipay.apmobilesecuritysdk.secstore.face;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.commonbiz.monitor.LogAgent;
import com.alipay.apmobilesecuritysdk.secstore.bridge.SecStoreNativeBridge;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.alipay.security.mobile.module.deviceinfo.DeviceInfo;

import java.io.File;

public class DevicesFeature {

    private final static String TAG = "DevicesFeature";
    private static  String imei = null;
    private static  String path = null;

    public synchronized static String getLocalDevicesFeature(Context ctx) {

        if(ctx == null){
            LoggerFactory.getTraceLogger().error(TAG,"ctx is null");
            LogAgent.logError("ctx_is_null");
            return null;
        }

        // A blank IMEI is stored as "", which still counts as blank, so every later call asks
        // DeviceInfo again until a non-blank value arrives.
        if(CommonUtils.isBlank(imei)){
            imei = DeviceInfo.getInstance().getImei(ctx);
            if(CommonUtils.isBlank(imei)){
                imei="";
            }
        }

        if(CommonUtils.isBlank(path)){
            path = ctx.getFilesDir().getParent()+File.separator+"shared_prefs";
            if(CommonUtils.isBlank(path)){
                LoggerFactory.getTraceLogger().error(TAG,"path is null");
                LogAgent.logError("path_is_null");
                return null;
            }
        }
        try{
            // Only whether the IMEI is blank is logged, not its value.
            LoggerFactory.getTraceLogger().info(TAG,"imei blank:"+CommonUtils.isBlank(imei));
            LoggerFactory.getTraceLogger().info(TAG,"path:"+path);
            String r = SecStoreNativeBridge.getLocalDevicesFeature(path, imei);
            LoggerFactory.getTraceLogger().info(TAG,"r is null:"+(r == null));
            return r;
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().error(TAG,e.getMessage());
            LogAgent.logError("native_ex");
            return null;
        }
    }

}
