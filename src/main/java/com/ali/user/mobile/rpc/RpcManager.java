/*
 * Each call creates a new AlipayRpcFactory, bound either to a caller-given gateway URL or to one
 * read by reflection.
 */
package com.ali.user.mobile.rpc;

import android.content.Context;

import com.ali.user.mobile.util.ReflectUtils;

public class RpcManager {
    public static IRpcFactory getRpcFactory2(Context context){
        // The gateway comes from static GWUrlSetting.getMobileGW, invoked by reflection.
        String mobileGw = (String)ReflectUtils.invokeStaticMethod("com.ali.user.mobile.gw.GWUrlSetting", "getMobileGW");
        return new AlipayRpcFactory(context, mobileGw);
    }

    public static IRpcFactory getRpcFactory2(Context context, String httpsGw){
        return new AlipayRpcFactory(context, httpsGw);
    }
}
