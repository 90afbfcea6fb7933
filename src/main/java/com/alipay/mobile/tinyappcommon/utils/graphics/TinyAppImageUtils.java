package com.alipay.mobile.tinyappcommon.utils.graphics;

import com.alipay.mobile.h5container.api.H5ImageListener;
import com.alipay.mobile.nebula.provider.H5ImageProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * Loads the images of tiny app views (icons, backgrounds) through the container's image provider;
 * the listener gets null when no provider is registered.
 */
public class TinyAppImageUtils {

    private static final String TAG = "TinyAppImageUtils";

    public static void loadImage(String url, H5ImageListener listener) {
        H5ImageProvider provider = H5Utils.getProvider(H5ImageProvider.class.getName());
        if (provider == null) {
            H5Log.w(TAG, "no image provider for " + url);
            if (listener != null) {
                listener.onImage(null);
            }
            return;
        }
        provider.loadImage(url, listener);
    }

    /** Loads the image scaled to the size (pixels). */
    public static void loadImage(String url, int width, int height, H5ImageListener listener) {
        H5ImageProvider provider = H5Utils.getProvider(H5ImageProvider.class.getName());
        if (provider == null) {
            H5Log.w(TAG, "no image provider for " + url);
            if (listener != null) {
                listener.onImage(null);
            }
            return;
        }
        provider.loadImageWithSize(url, width, height, listener);
    }
}
