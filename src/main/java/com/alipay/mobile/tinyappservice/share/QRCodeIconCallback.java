/*
 * Links the icon download to QR code generation. It takes the Base64 icon from IconDownloadTask
 * (empty on failure) and calls makeQRCodeByBase642 with the stored QR URL. The caller's callback
 * then gets the image URL or an empty string.
 */
package com.alipay.mobile.tinyappservice.share;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.tinyappcommon.utils.Callback;

public final class QRCodeIconCallback implements Callback {
    public static ChangeQuickRedirect patchRedirect;
    final String qrUrl;
    final Callback callback;

    QRCodeIconCallback(String str, Callback callback) {
        this.qrUrl = str;
        this.callback = callback;
    }

    @Override
    public final void callback(Object obj) {
        String iconBase64 = (String) obj;
        if (!PatchProxy.proxy(new Object[]{iconBase64}, this, patchRedirect, false, "callback(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            TinyAppShareUtils.makeQRCodeByBase642(this.qrUrl, iconBase64, this.callback);
        }
    }
}
