/*
 * Holds the GL objects tied to one width and height (a frame buffer, a full-frame quad and a
 * texture) and frees them together. release() frees the quad, then the frame buffer, then the
 * texture, and nulls each reference after freeing it, so a second call skips objects already
 * freed.
 */
package com.alipay.android.phone.render.plugin;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.multimedia.gles.FullFrameRect;
import com.alipay.multimedia.gles.GlFrameBuffer;
import com.alipay.multimedia.gles.GlTexture;

public final class GlResources {
    public static ChangeQuickRedirect changeRedirect;
    public GlFrameBuffer frameBuffer;
    public FullFrameRect fullFrameRect;
    public int height;
    public GlTexture texture;
    public int width;

    public GlResources(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public final void release() {
        // When the PatchProxy result reports isSupported, none of the three objects is released
        // here.
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "release()", new Class[0], Void.TYPE).isSupported) {
            if (this.fullFrameRect != null) {
                this.fullFrameRect.release(true);
                this.fullFrameRect = null;
            }
            if (this.frameBuffer != null) {
                this.frameBuffer.release();
                this.frameBuffer = null;
            }
            if (this.texture != null) {
                this.texture.release();
                this.texture = null;
            }
        }
    }
}
