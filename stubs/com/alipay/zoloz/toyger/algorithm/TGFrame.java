package com.alipay.zoloz.toyger.algorithm;

import java.nio.ByteBuffer;

/** Stand-in for the Toyger engine SDK's camera frame (native engine, served by no registry). */
public class TGFrame {
    public byte[] data;
    public ByteBuffer byteBuffer;
    public int width;
    public int height;
    /** Pixel format: 0 NV21, 1/3 four bytes, 2/4 three bytes, 5 one byte, 6 two bytes a pixel. */
    public int frameMode;
    public int frameType;
    public int rotation;
}
