/*
 * Holds one frame's bytes and size; isValidData accepts only non-null data whose length is exactly
 * width*height*3/2.
 */
package com.alipay.android.phone.falcon.ar.brain;

public class FrameInfo {
    public byte[] data;
    public int width;
    public int height;
    
    public static boolean isValidData(final byte[] data, final int width, final int height) {
        // For example, 640x480 needs exactly 460800 bytes; integer division drops any half byte
        // when width*height is odd.
        return null != data && data.length == width*height*3/2;
    }
}
