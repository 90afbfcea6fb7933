/*
 * Answers the "getOpenUserData" bridge action with an encrypted form of the current user id
 * instead of the raw id. handleEvent routes that action to doGetOpenUserData. That method reads
 * the user id, passes it through encrypt (the security component's static encryption under the
 * "openUserDataEncrypt" key store name), and sends {"uid": ciphertext} as the bridge result. An
 * empty user id and an empty encryption result each end in an error reply instead.
 */
package com.alipay.mobile.tinyappservice.h5plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappcommon.utils.error.TinyAppErrorUtils;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

public class TinyOpenUserDataPlugin extends H5SimplePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String KEY_STORE_NAME = "openUserDataEncrypt";

    public static final String ACTION_GET_OPEN_USER_DATA = "getOpenUserData";

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext bridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (ACTION_GET_OPEN_USER_DATA.equals(event.getAction())) {
            doGetOpenUserData(event, bridgeContext);
            return true;
        } else {
            return false;
        }
    }

    private void doGetOpenUserData(H5Event event, H5BridgeContext bridgeContext) {
        if(PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false, "doGetOpenUserData(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            return;
        }
        String uid = TinyappUtils.getUserId();
        // The empty user id is checked before encrypting so that a missing id gets error 3 from
        // TinyAppErrorUtils, kept apart from the UNKNOWN_ERROR used when encryption yields
        // nothing.
        if (TextUtils.isEmpty(uid)) {
            TinyAppErrorUtils.sendError(bridgeContext, 3);
            return;
        }
        JSONObject result = new JSONObject();
        String openUid = encrypt(uid);
        // encrypt returns null on every failure path, so this single check covers empty input, a
        // missing security manager or component, and a thrown exception.
        if (TextUtils.isEmpty(openUid)) {
            bridgeContext.sendError(event, H5Event.Error.UNKNOWN_ERROR);
            return;
        }
        // Only the ciphertext is sent, under the key "uid"; the plain user id never leaves this
        // method.
        result.put("uid", openUid);
        bridgeContext.sendBridgeResult(result);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if(PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        filter.addAction(ACTION_GET_OPEN_USER_DATA);
    }

    // uid安全加密
    private String encrypt(String data) {
        // Returns null for empty input, when SecurityGuardManager or its static-encrypt component
        // is unavailable, or when any Exception is thrown. Otherwise it returns whatever
        // staticSafeEncrypt produced.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "encrypt(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String encryptData = null;
        try {
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(H5Utils.getContext());
            if (null == securityGuardManager) {
                return null;
            }
            IStaticDataEncryptComponent staticDataEncryptComp = securityGuardManager.getStaticDataEncryptComp();
            if (null == staticDataEncryptComp) {
                return null;
            }
            // The leading numeric argument and KEY_STORE_NAME are both constants, so every user id
            // is encrypted with the same settings; changing either would change the value callers
            // get for the same user.
            encryptData = staticDataEncryptComp.staticSafeEncrypt(
                    16,
                    KEY_STORE_NAME,
                    data);
        } catch (Exception e) {

        }
        return encryptData;
    }
}
