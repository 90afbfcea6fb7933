package com.alipay.android.phone.falcon.xmedia;

/**
 * Stand-in for the xNN native inference library in its older package (outside code, native, not
 * served by any registry). As xnn.XNNJNI: the library is not on this device, init gives no
 * handle (0) and calls on a handle give no result. Written from its callers.
 */
public class XNNJNI {

    public static long init(byte[] model) {
        return 0;
    }

    public static XNNResult classifyImage(long handle, int[] data, int width, int height, float[] roi) {
        return null;
    }

    public static void release(long handle) {
    }

    public static long xnn_init(byte[] model) {
        return 0;
    }

    public static XNNResult xnn_detectYuv(long handle, byte[] yuv, int width, int height, int[] rect, int orientation) {
        return null;
    }

    public static void xnn_release(long handle) {
    }
}
