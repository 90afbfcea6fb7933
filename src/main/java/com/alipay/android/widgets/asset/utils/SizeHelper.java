/*
 * Keeps one global font scale derived from the user's text size gear and notifies a single
 * registered listener after each recomputation. Until updateScale runs, getScale returns 1.0.
 */
package com.alipay.android.widgets.asset.utils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.textsize.TextSizeService;

public class SizeHelper {
    private static float scale = 1.0f;
    private static OnSizeUpdateListener listener = null;
    private static TextSizeService textSizeService = null;


    public static float getScale() {
        return scale;
    }

    public static void setOnSizeUpdateListener(OnSizeUpdateListener suListener) {
        listener = suListener;
    }

    public static void updateScale() {
        // When scaling is disabled the scale is forced to 1.0 and the listener is not notified.
        if(AssetCacheHelper.getInstance().isScaleFontDisabled()) {
            scale = 1.0f;
            return;
        }
        
        if (textSizeService == null) {
            textSizeService = (TextSizeService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(TextSizeService.class.getName());
        }

        float scale = 1.0f;
        // map the text size gear to a font scale
        switch (textSizeService.getSizeGear()) {
            // Gears 0 to 4 rise by 0.125 from 0.875, so gear 3 gives 1.25; any other gear gives
            // 1.0.
            case 0:
                scale = 0.875f;
                break;
            case 1:
                scale = 1.0f;
                break;
            case 2:
                scale = 1.125f;
                break;
            case 3:
                scale = 1.25f;
                break;
            case 4:
                scale = 1.375f;
                break;
            default:
                scale = 1.0f;
                break;
        }
        SizeHelper.scale = scale;
        if (listener != null) {
            listener.onSizeUpdate();
        }
    }

    public static void reset() {
        // Clears the listener and cached service but keeps the last scale; the service is looked
        // up again on the next update.
        listener = null;
        textSizeService = null;
    }

    public static interface OnSizeUpdateListener {
        void onSizeUpdate();
    }
}
