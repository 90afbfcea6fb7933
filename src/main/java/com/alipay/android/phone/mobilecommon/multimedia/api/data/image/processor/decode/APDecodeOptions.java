package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode;

/** How an image is decoded: its size mode (null for its own size). */
public class APDecodeOptions {

    /** The size an image is decoded at. */
    public abstract static class DecodeMode {
    }

    /** Decoded so that its longer side is at most len pixels. */
    public static class MaxLenMode extends DecodeMode {
        public final int len;

        public MaxLenMode(int len) {
            this.len = len;
        }
    }

    public DecodeMode mode;
}
