/*
 * Keeps one shared copy of the latest camera preview frame in a buffer sized for NV21.
 * processFrame overwrites it on each frame until a reader calls lockCurrentFrame, which freezes
 * the buffer until unlock is called.
 */
package com.alipay.mobile.pet.scan;

import android.graphics.ImageFormat;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/**
 * 单例模式，存储最新的camera_frame数据
 */
public class CameraFrameInstance {

	public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reused across frames and reallocated only when the preview size changes.
     */
    private volatile byte[] data;
    /**
     * While true, processFrame leaves data untouched, so a Frame handed out by lockCurrentFrame
     * keeps its contents.
     */
    private volatile boolean locked;
    private int width;
    private int height;

    private static CameraFrameInstance sInstance;

    public static class Frame {
        public byte[] bytes;
        public int width;
        public int height;

        public Frame(byte[] bytes, int width, int height) {
            this.bytes = bytes;
            this.width = width;
            this.height = height;
        }
    }

    private CameraFrameInstance() {

    }

    public static void destroyInstance() {
        sInstance = null;
    }

    public synchronized static CameraFrameInstance getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], CameraFrameInstance.class);
        if (result.isSupported) {
            return (CameraFrameInstance) result.result;
        }
        if (sInstance == null) {
            sInstance = new CameraFrameInstance();
        }
        return sInstance;
    }

    public synchronized Frame lockCurrentFrame() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "lockCurrentFrame()", new Class[0], Frame.class);
        if (result.isSupported) {
            return (Frame) result.result;
        }
        locked = true;
        // The Frame shares the data array rather than copying it, so callers should call unlock
        // only after they finish reading; before any processFrame call, bytes is null and width
        // and height are 0.
        return new Frame(data, width, height);
    }

    public synchronized void processFrame(byte[] bytes, int previewWidth, int previewHeight) {
        if (!PatchProxy.proxy(new Object[]{bytes, new Integer(previewWidth), new Integer(previewHeight)}, this, changeQuickRedirect, false, "processFrame(byte[],int,int)", new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported && !locked) {
            if (this.width != previewWidth || this.height != previewHeight) {
                this.width = previewWidth;
                this.height = previewHeight;
                // NV21 uses 12 bits per pixel, so a 640x480 preview needs 640*480*12/8 = 460800
                // bytes.
                int newLength = previewWidth * previewHeight
                        * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
                data = new byte[newLength];
            }
            // Copies exactly the computed size from the start of bytes, so bytes must hold at
            // least that many bytes or arraycopy throws.
            System.arraycopy(bytes, 0, data, 0, data.length);
        }
    }

    /**
     * Not synchronized; it relies on locked being volatile for the next processFrame to see the
     * change.
     */
    public void unlock() {
        locked = false;
    }

}
