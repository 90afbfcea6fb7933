/*
 * Turns the reply of the snapshot bridge action sent by prepareBgImageFile into a file path string
 * for ShareParamsCallback.
 */
package com.alipay.mobile.tinyappservice.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.tinyappcommon.utils.Callback;

public final class SnapshotBridgeContext extends H5BaseBridgeContext {
    public static ChangeQuickRedirect patchRedirect;
    final Callback callback;

    SnapshotBridgeContext(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean sendBack(JSONObject data, boolean keep) {
        boolean handled = false;
        // If the redirect reports isSupported, its boolean is returned and no callback happens.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, Byte.valueOf(keep ? (byte) 1 : 0)}, this, patchRedirect, false, "sendBack(com.alibaba.fastjson.JSONObject,boolean)", new Class[]{JSONObject.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            handled = (Boolean) result.result;
        } else {
            // A null reply, or one without a non-empty fileURL, is reported as an empty string, so
            // on this branch the callback never receives null.
            String path = null;
            if (data != null) {
                path = data.getString("fileURL");
            }
            if (TextUtils.isEmpty(path)) {
                this.callback.callback("");
            } else {
                this.callback.callback(path);
            }
        }
        return handled;
    }
}
