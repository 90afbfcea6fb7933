/*
 * Holds three public on/off flags for the drag, rotate and scale gestures, which are set by the
 * three-argument constructor or assigned directly, and prints them through toString.
 */
package com.alipay.android.phone.video.model;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class GestureConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each flag starts true, so the no-argument constructor enables all three gestures, while the
     * three-argument constructor overwrites every one.
     */
    public boolean mDrag = true; // 拖动手势
    public boolean mRotate = true; // 旋转手势
    public boolean mScale = true; // 缩放手势

    public GestureConfig() {
    }

    public GestureConfig(boolean drag, boolean rotate, boolean scale) {
        mDrag = drag;
        mRotate = rotate;
        mScale = scale;
    }

    public String toString() {
        // If a replacement for toString() is registered through changeQuickRedirect, PatchProxy
        // sets isSupported and that result is returned instead.
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        if (localPatchProxyResult.isSupported) {
            return (String) localPatchProxyResult.result;
        }
        return "GestureConfig{" + "mDrag=" + mDrag + ", mRotate=" + mRotate + ", mScale=" + mScale + '}';
    }
}
