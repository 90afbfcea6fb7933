/*
 * Turns a page's getQRCodeImage bridge call into a PNG data URL holding a generated code image.
 * handleEvent routes the action to getQRCodeImage, which reads and checks the event parameters and
 * reports bad input through sendError with code 102. It then hands the parsed values to
 * generateBase64Code, which draws the bitmap with ZXingHelper, encodes it as base64 and sends it
 * back under the key "image", or reports 103 if drawing or encoding fails. Every method first
 * offers its arguments to PatchProxy and skips its own body when the proxy result is supported.
 */
package com.alipay.mobile.nebulabiz;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.ZXingHelper;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5QRCodePlugin extends H5SimplePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "H5QRCodePlugin";
    private static final String FORMAT_QR_CODE = "QRCODE";
    private static final String GET_QR_CODE_IMAGE = "getQRCodeImage";
    /**
     * Same values as the literal 103 and 102 codes that the methods below pass to sendError.
     */
    private static final int GEN_QR_ERROR = 103;
    private static final int ARGUMENT_ERROR = 102;

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext bridgeContext) {
        // When the proxy reports isSupported, its boxed Boolean is returned in place of this
        // method's own logic.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Event, bridgeContext}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            if (GET_QR_CODE_IMAGE.equals(h5Event.getAction())) {
                this.getQRCodeImage(h5Event, bridgeContext);
            }

            // Returns true for every action that reaches this point, not only getQRCodeImage;
            // other actions are simply not acted on.
            return true;
        } else {
            return (Boolean) proxyResult.result;
        }
    }

    private void getQRCodeImage(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        if (!PatchProxy.proxy(new Object[]{h5Event, h5BridgeContext}, this, changeQuickRedirect, false, "getQRCodeImage(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            // The default is null, so the isEmpty check rejects both a missing content field and
            // an empty string.
            String content = H5Utils.getString(h5Event.getParam(), "content", (String)null);
            if (TextUtils.isEmpty(content)) {
                this.sendError(h5BridgeContext, 102, "content is empty");
            } else {
                int width = H5Utils.getInt(h5Event.getParam(), "width", 0);
                int height = H5Utils.getInt(h5Event.getParam(), "height", 0);
                // Both sizes must be positive, and a missing one defaults to 0; for example width
                // 200 with no height ends with "invalid width or height".
                if (width > 0 && height > 0) {
                    String bgColor = H5Utils.getString(h5Event.getParam(), "bgColor", "");
                    // Background stays 0 unless a usable bgColor is supplied, and is passed to
                    // ZXingHelper as is.
                    int colorInt = 0;
                    // Only strings longer than six characters are parsed, so "#FFF" or "red" keep
                    // the default silently, while "#FF0000" (seven characters) goes to
                    // Color.parseColor; an unparsable value like "#GG0000" ends the request with
                    // 102.
                    if (!TextUtils.isEmpty(bgColor) && bgColor.length() > 6) {
                        try {
                            colorInt = Color.parseColor(bgColor);
                        } catch (IllegalArgumentException e) {
                            this.sendError(h5BridgeContext, 102, "invalid bgColor");
                            return;
                        }
                    }

                    // Any format other than exactly "QRCODE", including lowercase "qrcode",
                    // selects CODE_128 in the call below.
                    String format = H5Utils.getString(h5Event.getParam(), "format", "QRCODE");
                    String base64Avatar = H5Utils.getString(h5Event.getParam(), "avatar", "");
                    // The integer level, 2 when absent, is turned into an ErrorCorrectionLevel
                    // through forBits at the generateBase64Code call.
                    int erLevel = H5Utils.getInt(h5Event.getParam(), "erLevel", 2);
                    Bitmap avatar = null;
                    // The avatar is decoded only for QR codes; for CODE_128 it stays null even
                    // when supplied.
                    if ("QRCODE".equals(format) && !TextUtils.isEmpty(base64Avatar)) {
                        avatar = H5ImageUtil.base64ToBitmap(base64Avatar);
                    }

                    // The bgColor variable is reused for the cornerColor string; the parsed
                    // background already lives in colorInt.
                    bgColor = H5Utils.getString(h5Event.getParam(), "cornerColor", "");
                    // Kept as the corner color when cornerColor is missing or shorter than seven
                    // characters, by the same length rule as the background.
                    int cornerColor = -16777216;
                    if (!TextUtils.isEmpty(bgColor) && bgColor.length() > 6) {
                        try {
                            cornerColor = Color.parseColor(bgColor);
                        } catch (IllegalArgumentException e) {
                            this.sendError(h5BridgeContext, 102, "invalid cornerColor");
                            return;
                        }
                    }

                    // Optional; null when absent and passed straight through to ZXingHelper.
                    String barcodeText = H5Utils.getString(h5Event.getParam(), "barcodeText", (String)null);
                    this.generateBase64Code(h5BridgeContext, content, "QRCODE".equals(format) ? BarcodeFormat.QR_CODE : BarcodeFormat.CODE_128, colorInt, width, height, avatar, cornerColor, barcodeText, ErrorCorrectionLevel.forBits(erLevel));
                } else {
                    this.sendError(h5BridgeContext, 102, "invalid width or height");
                }
            }
        }
    }

    private void generateBase64Code(H5BridgeContext h5BridgeContext, String qrStr, BarcodeFormat format, int bgColor, int width, int height, Bitmap avatar, int cornerColor, String barcodeText, ErrorCorrectionLevel errorCorrection) {
        if (!PatchProxy.proxy(new Object[]{h5BridgeContext, qrStr, format, bgColor, width, height, avatar, cornerColor, barcodeText, errorCorrection}, this, changeQuickRedirect, false, "generateBase64Code(com.alipay.mobile.h5container.api.H5BridgeContext,java.lang.String,com.alipay.android.phone.wallet.minizxing.BarcodeFormat,int,int,int,android.graphics.Bitmap,int,java.lang.String,com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel)", new Class[]{H5BridgeContext.class, String.class, BarcodeFormat.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Bitmap.class, Integer.TYPE, String.class, ErrorCorrectionLevel.class}, Void.TYPE).isSupported) {
            // All drawing options go to ZXingHelper in one call; a null bitmap means generation
            // failed and is reported as 103.
            Bitmap bitmap = ZXingHelper.createCodeBitmap(qrStr, format, bgColor, width, height, errorCorrection, avatar, cornerColor, barcodeText);
            if (bitmap == null) {
                this.sendError(h5BridgeContext, 103, "content to bitmap error");
                return;
            }

            // Recycling happens only after this encoding, since bitmapToString needs the bitmap's
            // pixels.
            String resultString = H5ImageUtil.bitmapToString(bitmap, "png");
            if (resultString == null) {
                this.sendError(h5BridgeContext, 103, "bitmap to base64 error");
                return;
            }

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            // The prefix makes the result a data URL that the page can use directly as an image
            // source.
            resultString = "data:image/png;base64," + resultString;
            // With no bridge context the image is dropped without notice.
            if (h5BridgeContext != null) {
                h5BridgeContext.sendBridgeResult("image", resultString);
            }
        }

    }

    @Override
    public void onPrepare(H5EventFilter events) {
        if (!PatchProxy.proxy(new Object[]{events}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            // Subscribes this plugin to the getQRCodeImage action that handleEvent dispatches on.
            events.addAction("getQRCodeImage");
        }
    }

    private void sendError(H5BridgeContext h5BridgeContext, int error, String tips) {
        if (!PatchProxy.proxy(new Object[]{h5BridgeContext, error, tips}, this, changeQuickRedirect, false, "sendError(com.alipay.mobile.h5container.api.H5BridgeContext,int,java.lang.String)", new Class[]{H5BridgeContext.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // Every error is logged first; with a null bridge context the log line is its only
            // trace.
            H5Log.d("H5QRCodePlugin", "send error: " + tips);
            if (h5BridgeContext != null) {
                h5BridgeContext.sendError(error, tips);
            }

        }
    }
}
