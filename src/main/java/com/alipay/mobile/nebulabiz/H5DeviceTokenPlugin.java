/*
 * Answers the "getAppToken" bridge call by asking DeviceTokenClient for a token for the given
 * appName and appKey. handleEvent checks both params and replies at once with an error object when
 * either is empty. Otherwise it starts initToken, whose listener later sends either the token or a
 * mapped error code back through the same bridge context.
 */
package com.alipay.mobile.nebulabiz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.face.DeviceTokenClient;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

public class H5DeviceTokenPlugin extends H5SimplePlugin {
    /**
     * Action name registered in onPrepare and compared in handleEvent.
     */
    public static final String GET_APPTOKEN = "getAppToken";
    public static final String TAG = "H5DeviceTokenPlugin";
    /**
     * Hook handed to this class's PatchProxy.proxy calls; the listener below declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false,
                "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class},
                void.class).isSupported) {
            return;
        }
        filter.addAction(GET_APPTOKEN);
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false,
                "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",
                new Class[]{H5Event.class, H5BridgeContext.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (GET_APPTOKEN.equals(event.getAction())) {
            JSONObject jsonObject = event.getParam();
            String appName = H5Utils.getString(jsonObject, "appName");
            String appKey = H5Utils.getString(jsonObject, "appKey");
            H5Log.d(TAG, "appName is " + appName);
            // An empty appName or appKey gets a bridge result rather than sendError: a message
            // plus "error" set to the ordinal of INVALID_PARAM.
            if(TextUtils.isEmpty(appName) || TextUtils.isEmpty(appKey)) {
                JSONObject result = new JSONObject();
                result.put("message", "param must not null");
                result.put("error", H5Event.Error.INVALID_PARAM.ordinal());
                context.sendBridgeResult(result);
                return true;
            }
            
            // initToken reports back through the listener, so this branch returns true before any
            // token reply is sent.
            DeviceTokenClient.getInstance(NebulaBiz.getContext()).initToken(appName, appKey, new DeviceTokenClient.InitResultListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(String token, int errorCode) {
                    if (PatchProxy.proxy(new Object[]{token, new Integer(errorCode)}, this, changeQuickRedirect, false,
                            "onResult(java.lang.String,int)", new Class[]{String.class, int.class}, void.class).isSupported) {
                        return;
                    }
                    H5Log.d(TAG, "errorCode is " + errorCode);
                    JSONObject result = new JSONObject();
                    // errorCode 0 with a non-empty token gives {"appToken": token}, 4 gives error
                    // 11 and 1 gives error 12. Any other code, or 0 with an empty token, sends an
                    // empty object.
                    if(errorCode == 0 && !TextUtils.isEmpty(token)) {
                        result.put("appToken", token);
                    } else if(errorCode == 4) {
                        result.put("error", 11);
                    } else if(errorCode == 1){
                        result.put("error", 12);
                    }
                    context.sendBridgeResult(result);
                }
            });
        }
        // Returns true after the patch check for every event, including actions other than
        // getAppToken.
        return true;
    }
}
