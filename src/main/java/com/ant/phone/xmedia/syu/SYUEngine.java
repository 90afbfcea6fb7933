package com.ant.phone.xmedia.syu;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.ant.phone.xmedia.xnn.XnnWrapper;

public class SYUEngine {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SYUEngine() {
        // Loads the native library first, so the native methods below can bind when first called.
        XnnWrapper.loadLibrary();
    }

    /** Loads the pose score model of a business; 0 when it is ready. */
    public int init(String bizId, String modelPath) {
        return nativeInit(modelPath);
    }

    /** How well the detected key points (confidence, x, y each) match the business's pose. */
    public int checkMatch(float[] rgbAry, int height, int width, int businessId, int top1,
                          boolean isSelected, int ret) {
        return nativeCheckMatch(rgbAry, height, width, businessId, top1, isSelected, ret);
    }

    public native int nativeInit(String modelPath);

    public native int nativeCheckMatch(float[] rgbAry, int height, int width, int businessId, int top1,
                                  boolean isSelected, int ret);

}
