package com.alipay.multimedia.gles;

import android.opengl.GLES20;

/** A frame buffer whose colour goes into a given 2D texture: drawing with it bound fills the texture. */
public class GlFrameBuffer {
    private int id;

    public GlFrameBuffer(int textureId) {
        int[] buffers = new int[1];
        GLES20.glGenFramebuffers(1, buffers, 0);
        id = buffers[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                textureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GlUtil.checkGlError("GlFrameBuffer");
    }

    public int getID() {
        return id;
    }

    public void release() {
        if (id != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{id}, 0);
            id = 0;
        }
    }
}
