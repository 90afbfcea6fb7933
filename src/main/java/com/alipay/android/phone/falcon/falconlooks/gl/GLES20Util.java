/*
 * Wraps OpenGL ES 2.0 calls in handier forms. It offers an error check that throws, generators
 * that return one handle instead of filling an array, a texture-unit lookup, and two ways to copy
 * the current framebuffer into a Bitmap. The two readers read from whatever framebuffer is bound
 * at call time, starting at its lower-left corner. The caller must therefore bind that framebuffer
 * and finish drawing to it first.
 */
package com.alipay.android.phone.falcon.falconlooks.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.alipay.android.phone.falcon.falconlooks.falconLog;

import java.nio.IntBuffer;

public class GLES20Util {
    // Checks for an OpenGL error, and throws a RuntimeException if one is set.
    public static void checkGLError() {
        // glGetError returns and clears one error flag per call, so only one pending error is
        // reported even when several are set.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String errorStr = "glError 0x" + Integer.toHexString(error);
            throw new RuntimeException(errorStr);
        }
    }

    // Similar to OpenGL functions like GLES20.glGenTextures, these methods retrieve
    // single handles instead of arrays.
    public static int genBuffer(){
        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        return buffers[0];
    }

    public static int genFramebuffer(){
        int[] fb = new int[1];
        GLES20.glGenFramebuffers(1, fb, 0);
        return fb[0];
    }

    public static int genRenderBuffer(){
        int[] renderBuffers = new int[1];
        GLES20.glGenRenderbuffers(1, renderBuffers, 0);
        return renderBuffers[0];
    }

    public static int genTexture(){
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        return texture[0];
    }

    public static int getInteger(final int pname){
        int[] integ = new int[1];
        GLES20.glGetIntegerv(pname, integ, 0);
        return integ[0];
    }
    public static int getTextureUnitID(int i) {
        // The unit is an offset from GL_TEXTURE0, so 3 gives GL_TEXTURE3; 32 or more throws
        // UnsupportedOperationException.
        if (i >= 32) {
            throw new UnsupportedOperationException();
        }
        return GLES20.GL_TEXTURE0 + i;
    }

    public static Bitmap readPixels(int width, int height) {
        // One int per pixel, since each RGBA pixel read as GL_UNSIGNED_BYTE takes four bytes.
        IntBuffer ib = IntBuffer.allocate(width * height);
        ib.position(0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);

        int[] pixelArray = ib.array();
        int[] flippedArray = new int[pixelArray.length];

        // Flip the image vertically and swap the red and blue channels.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // GL returns rows bottom-up while Bitmap expects them top-down, so row i moves to
                // row height-i-1. The masks keep alpha and green and swap bits 0-7 with bits
                // 16-23, so 0xFF0000FF becomes 0xFFFF0000.
                flippedArray[(height - i - 1) * width + j] = (pixelArray[i * width + j] & 0xff00ff00) | ((pixelArray[i * width + j] & 0x000000ff) << 16) | ((pixelArray[i * width + j] & 0x00ff0000) >> 16);
            }
        }

        return Bitmap.createBitmap(flippedArray, width, height, Bitmap.Config.ARGB_8888);
    }
    public static Bitmap readPixelsNew(int width, int height) {
        long t1 = System.currentTimeMillis();
        IntBuffer ib = IntBuffer.allocate(width * height);
        long t2 = System.currentTimeMillis();
        // Each logged time is measured from t1, so the values add up across steps rather than
        // timing each step alone.
        falconLog.i("readPixelsNew1:" +(t2-t1));
        ib.position(0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);
        long t3 = System.currentTimeMillis();
        falconLog.i("readPixelsNew2:" +(t3-t1));

        int[] pixelArray = ib.array();

        // Swap the red and blue channels without flipping the image.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Swaps red and blue in place and keeps GL row order, so the returned Bitmap is
                // upside down compared with the one readPixels returns.
                pixelArray[(i) * width + j] = (pixelArray[i * width + j] & 0xff00ff00) | ((pixelArray[i * width + j] & 0x000000ff) << 16) | ((pixelArray[i * width + j] & 0x00ff0000) >> 16);
            }
        }
        long t4 = System.currentTimeMillis();
        falconLog.i("readPixelsNew3:" +(t4-t1));
        Bitmap bmout = Bitmap.createBitmap(pixelArray, width, height, Bitmap.Config.ARGB_8888);
        long t5 = System.currentTimeMillis();
        falconLog.i("readPixelsNew4:" +(t5-t1));

        return bmout;
    }


}
