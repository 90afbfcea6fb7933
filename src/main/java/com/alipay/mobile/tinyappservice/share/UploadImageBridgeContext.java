/*
 * Turns the reply of the uploadImage bridge action sent by TinyAppShareUtils.uploadImage into the
 * uploaded file's public URL for a String callback.
 */
package com.alipay.mobile.tinyappservice.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.tinyappcommon.utils.Callback;

public final class UploadImageBridgeContext extends H5BaseBridgeContext {
    public static ChangeQuickRedirect patchRedirect;
    final Callback callback;

    UploadImageBridgeContext(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean sendBack(JSONObject data, boolean keep) {
        boolean handled = false;
        // When the redirect reports isSupported, its boolean is returned without calling back.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, Byte.valueOf(keep ? (byte) 1 : 0)}, this, patchRedirect, false, "sendBack(com.alibaba.fastjson.JSONObject,boolean)", new Class[]{JSONObject.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            handled = (Boolean) result.result;
        } else {
            // A null reply, or a missing or empty publicUrl, gives an empty string, so callers
            // detect failure with an emptiness check rather than null.
            String url = null;
            if (data != null) {
                url = data.getString("publicUrl");
            }
            if (!TextUtils.isEmpty(url)) {
                this.callback.callback(url);
            } else {
                this.callback.callback("");
            }
        }
        return handled;
    }
}
