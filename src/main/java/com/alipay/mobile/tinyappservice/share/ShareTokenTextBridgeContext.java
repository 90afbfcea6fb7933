/*
 * Forwards the bridge reply of the shareTokenImageSilent event, sent by doShareTokenImageSilent,
 * to the dialog's Callback as the raw JSON object, without checking any success field.
 */
package com.alipay.mobile.tinyappservice.share;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.tinyappcommon.utils.Callback;

public final class ShareTokenTextBridgeContext extends H5BaseBridgeContext {
    public static ChangeQuickRedirect patchRedirect;
    final Callback callback;

    ShareTokenTextBridgeContext(Callback cb) {
        this.callback = cb;
    }

    @Override
    public final boolean sendBack(JSONObject data, boolean keep) {
        boolean handled = false;
        // When the redirect reports isSupported, its boolean is returned and the callback is not
        // called. Otherwise the reply is forwarded and false is returned.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, Byte.valueOf(keep ? (byte) 1 : 0)}, this, patchRedirect, false, "sendBack(com.alibaba.fastjson.JSONObject,boolean)", new Class[]{JSONObject.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            handled = (Boolean) result.result;
        } else {
            this.callback.callback(data);
        }
        return handled;
    }
}
