package com.ant.phone.xmedia.receiver;

/**
 * Where an algorithm takes its camera frames from: between init and uninit the frames handed to
 * the receiver go to its callback (YUV preview frames with their rotation, or RGB frames).
 */
public class ImageReceiver {

    public interface ImageCallback {
        void onYuvFrameAvailable(byte[] data, int w, int h, int rotation);

        void onRgbFrameAvailable(byte[] data, int w, int h);
    }

    private volatile ImageCallback mCallback;
    private volatile boolean mInited;

    public void init() {
        mInited = true;
    }

    public void uninit() {
        mInited = false;
        mCallback = null;
    }

    public void setCallback(ImageCallback callback) {
        mCallback = callback;
    }
}
