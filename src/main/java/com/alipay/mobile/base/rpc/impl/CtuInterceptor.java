/*
 * Collects device and environment details into an RpcDeviceInfo before each call and places it in
 * the per-call params map under "updateDeviceInfo" for later stages. The response and error hooks
 * do nothing and return true.
 */
package com.alipay.mobile.base.rpc.impl;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CtuInterceptor implements RpcInterceptor {

    /**
     * Passed to APSecuritySdk to fetch the device token on each call.
     */
    private Context appContext;

    public CtuInterceptor(Context context){
        appContext = context;
    }

    @Override
    public boolean preHandle(Object proxy, ThreadLocal<Object> result, byte[] requestBuf, Class<?> interfaceClazz, Method method, Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> params) {
        // Creates the map when the thread has none, so the put below always has a map to write to.
        if(params.get()==null){
            params.set(new HashMap<String, Object>());
        }

        RpcDeviceInfo msg = new RpcDeviceInfo();

        //以下信息用于创建CTU
        DeviceInfo da = DeviceInfo.getInstance();


        msg.cellInfo=da.getCellInfo();
        msg.imei=da.getImei();// imei
        msg.imsi=da.getImsi();// imsi
        // Screen sizes are turned into strings by concatenating with "", for example 1920 becomes
        // "1920".
        msg.screenHeight=da.getmScreenHeight()+"";
        msg.screenWidth=da.getmScreenWidth()+"";
        msg.osType="android";
        msg.userAgent=da.getUserAgent();
        // Stored as "true" or "false".
        msg.rooted=String.valueOf(da.ismRooted());//设置Root信息
        // The apdid, latitude and longitude are assigned only when non-null; otherwise those
        // fields are left unassigned.
        String apdid = APSecuritySdk.getInstance(appContext).getTokenResult().apdid;
        if(apdid!=null){
            msg.apdid=apdid;//设置APDID
        }
        msg.macAddress=da.getMacAddress(); //设置wifi物理地址
        msg.ssid=da.getSSID();// 设置wifi ssid
        String latitude = da.getLatitude();
        if(latitude!=null){
            msg.latitude=latitude;//设置gps信息
        }
        String longitude = da.getLongitude();
        if(longitude!=null){
            msg.longitude=longitude;//设置gps信息
        }

        //结束创建CTU



        params.get().put("updateDeviceInfo", msg);


        // Always returns true; the device info is stored in the params map just above this line.
        return true;
    }

    @Override
    public boolean postHandle(Object proxy, ThreadLocal<Object> result, byte[] requestBuf, Class<?> interfaceClazz, Method method, Object[] args, Annotation annotation) {
        return true;
    }

    @Override
    public boolean exceptionHandle(Object proxy, ThreadLocal<Object> result, byte[] requestBuf, Class<?> interfaceClazz, Method method, Object[] args, RpcException rpcException, Annotation annotation) {
        return true;
    }
}
