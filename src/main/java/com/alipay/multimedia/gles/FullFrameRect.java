package com.alipay.multimedia.gles;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/** Draws a texture over the whole of the current surface (or frame buffer) with one program. */
public class FullFrameRect {
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer vertices = GlUtil.floatBuffer(VERTICES);
    private final FloatBuffer texCoords = GlUtil.floatBuffer(TEX_COORDS);
    private Texture2dProgram program;

    public FullFrameRect(Texture2dProgram program) {
        this.program = program;
    }

    /** Releases the program; {@code doEglCleanup} false when the GL context is already gone. */
    public void release(boolean doEglCleanup) {
        if (program != null) {
            if (doEglCleanup) {
                program.release();
            }
            program = null;
        }
    }

    public Texture2dProgram getProgram() {
        return program;
    }

    public int createTextureObject() {
        return program.createTextureObject();
    }

    public void drawFrame(int textureId, float[] texMatrix) {
        drawFrame(textureId, texMatrix, GlUtil.IDENTITY_MATRIX);
    }

    public void drawFrame(int textureId, float[] texMatrix, float[] mvpMatrix) {
        program.draw(mvpMatrix, vertices, 4, texMatrix, texCoords, textureId);
    }

    /** Draws over what is there, letting it show through where the texture is transparent. */
    public void drawFrameTransparent(int textureId, float[] texMatrix, float[] mvpMatrix) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        drawFrame(textureId, texMatrix, mvpMatrix);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Clears the target to transparent, then draws the frame. The playback state (speed, volume,
     * frame count, muted, seek position) comes along for programs that show it; this one draws the
     * frame alone.
     */
    public void drawFrameClearBack(int textureId, float[] texMatrix, float[] mvpMatrix, float speed, float volume,
                                   int frameCounter, int muted, int seekPosition) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawFrame(textureId, texMatrix, mvpMatrix);
    }

    /**
     * Draws a video frame so that it fills the display without being stretched: what sticks out
     * beyond the display's shape is cut off evenly on both sides.
     */
    public void drawCroppedFrame(int textureId, float[] texMatrix, int videoWidth, int videoHeight,
                                 int displayWidth, int displayHeight) {
        float cropX = 0f;
        float cropY = 0f;
        if (videoWidth > 0 && videoHeight > 0 && displayWidth > 0 && displayHeight > 0) {
            float videoAspect = videoWidth / (float) videoHeight;
            float displayAspect = displayWidth / (float) displayHeight;
            if (videoAspect > displayAspect) {
                cropX = (1f - displayAspect / videoAspect) / 2f;
            } else {
                cropY = (1f - videoAspect / displayAspect) / 2f;
            }
        }
        FloatBuffer cropped = GlUtil.floatBuffer(new float[]{
                cropX, cropY, 1f - cropX, cropY, cropX, 1f - cropY, 1f - cropX, 1f - cropY});
        program.draw(GlUtil.IDENTITY_MATRIX, vertices, 4, texMatrix, cropped, textureId);
    }
}
