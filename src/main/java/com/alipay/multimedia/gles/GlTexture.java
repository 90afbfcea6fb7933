package com.alipay.multimedia.gles;

import android.opengl.GLES20;

/**
 * A texture object of a target (GL_TEXTURE_2D, or GL_TEXTURE_EXTERNAL_OES for camera and video
 * frames). A 2D texture with a size gets storage of that size, to be drawn into.
 */
public class GlTexture {
    private final int target;
    private final int width;
    private final int height;
    private int id;

    public GlTexture(int target, int width, int height) {
        this.target = target;
        this.width = width;
        this.height = height;
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        id = textures[0];
        GLES20.glBindTexture(target, id);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (target == GLES20.GL_TEXTURE_2D && width > 0 && height > 0) {
            GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, null);
        }
        GLES20.glBindTexture(target, 0);
        GlUtil.checkGlError("GlTexture");
    }

    public int getID() {
        return id;
    }

    public int getTarget() {
        return target;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void release() {
        if (id != 0) {
            GLES20.glDeleteTextures(1, new int[]{id}, 0);
            id = 0;
        }
    }
}
