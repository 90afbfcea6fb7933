package com.alipay.android.phone.render.plugin;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.log.TrackLogger;
import com.alipay.multimedia.gles.FullFrameRect;
import com.alipay.multimedia.gles.GlUtil;
import com.alipay.multimedia.gles.Texture2dProgram;

/**
 * Draws bitmaps into engine node textures: setBitmap uploads the bitmap as the node's source
 * texture, render copies each source into its node's frame buffer.
 */
public class BitmapNodePlugin extends BaseNodePlugin {
    private String logTag = BitmapNodePlugin.class.getSimpleName();

    public BitmapNodePlugin(GameProcessor processor) {
        super(processor);
    }

    /**
     * Uploads the bitmap as the source texture of the node (replacing an earlier one).
     */
    public final void setBitmap(String nodeId, Bitmap bitmap) {
        if (!enabled.get() || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        makeCurrent();
        NodeTexture nodeTexture = addNode(nodeId);
        if (nodeTexture == null || !nodeTexture.isValid()) {
            TrackLogger.d(logTag, "setBitmap nodeTexture is not valid, nodeId = " + nodeId);
            return;
        }
        if (frameRect == null) {
            frameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
        }
        SrcTexture old = getSrcTexture(nodeId);
        if (old != null) {
            old.release();
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        addSrc(nodeId, new SrcTexture(textures[0], GlUtil.IDENTITY_MATRIX, GLES20.GL_TEXTURE_2D));
    }

    @Override
    final void renderNode(NodeTexture nodeTexture, SrcTexture srcTexture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, nodeTexture.frameBuffer.getID());
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, nodeTexture.width, nodeTexture.height);
        frameRect.drawFrame(srcTexture.textureId, srcTexture.textureMatrix);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
