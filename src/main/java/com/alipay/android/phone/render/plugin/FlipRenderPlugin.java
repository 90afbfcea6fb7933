/*
 * Draws each node's source texture into that node's framebuffer, mirrored top to bottom, by
 * passing a y-flipping matrix to a full-frame textured quad. The quad is built on the first draw
 * and reused.
 */
package com.alipay.android.phone.render.plugin;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.multimedia.gles.FullFrameRect;
import com.alipay.multimedia.gles.GlUtil;
import com.alipay.multimedia.gles.Texture2dProgram;

import java.util.Arrays;

public final class FlipRenderPlugin extends BaseNodePlugin {

  public static ChangeQuickRedirect redirect;

  /**
   * A private copy of the identity, so the scaling in the constructor leaves the shared GlUtil
   * constant unchanged.
   */
  private float flipMatrix[] = Arrays.copyOf(GlUtil.IDENTITY_MATRIX, GlUtil.IDENTITY_MATRIX.length); // 垂直翻转矩阵

  /** * @param gameProcessor 游戏实例 */
  public FlipRenderPlugin(GameProcessor gameProcessor) {
    super(gameProcessor);
    // Scaling y by -1 mirrors vertically, e.g. a vertex at y = 0.5 ends up at y = -0.5.
    Matrix.scaleM(flipMatrix, 0, 1f, -1f, 1f);
  }

  @Override
  public final void renderNode(NodeTexture targetTexture, SrcTexture sourceTexture) {
    if (PatchProxy.proxy(new Object[]{targetTexture, sourceTexture}, this, redirect, false, "render(com.alipay.android.phone.render.plugin.BaseNodePlugin$NodeTexture,com.alipay.android.phone.render.plugin.BaseNodePlugin$SrcTexture)", new Class[]{NodeTexture.class, SrcTexture.class}, Void.TYPE).isSupported) {
      return;
    }
    // Built lazily on the first draw rather than in the constructor, then reused for every node.
    if (frameRect == null) {
      frameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
    }
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetTexture.frameBuffer.getID());
    GLES20.glClearColor(0, 0, 0, 0);
    // The target is cleared to transparent black and the viewport sized to the node before the
    // quad is drawn.
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    GLES20.glViewport(0, 0, targetTexture.width, targetTexture.height);
    frameRect.drawFrame(sourceTexture.textureId, sourceTexture.textureMatrix,flipMatrix);
    // Rebinding framebuffer 0 leaves the default target bound for whatever draws next.
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
  }

}
