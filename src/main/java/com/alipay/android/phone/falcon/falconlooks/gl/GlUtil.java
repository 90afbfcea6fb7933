package com.alipay.android.phone.falcon.falconlooks.gl;

import android.opengl.GLES20;
import android.opengl.Matrix;

/** GL helpers of the beauty filters. */
public final class GlUtil {
    /** The 4x4 identity, for a draw that moves nothing. */
    public static final float[] IDENTITY_MATRIX;

    static {
        IDENTITY_MATRIX = new float[16];
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    private GlUtil() {
    }

    /** Throws a RuntimeException naming the operation if GL holds an error. */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
