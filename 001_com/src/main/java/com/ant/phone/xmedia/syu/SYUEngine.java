package com.ant.phone.xmedia.syu;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.ant.phone.xmedia.xnn.XnnWrapper;

public class SYUEngine {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SYUEngine() {
        // Loads the native library first, so the native methods below can bind when first called.
        XnnWrapper.loadLibrary();
    }

    public native int nativeInit(String modelPath);

    public native int nativeCheckMatch(float[] rgbAry, int height, int width, int businessId, int top1,
                                  boolean isSelected, int ret);

}
