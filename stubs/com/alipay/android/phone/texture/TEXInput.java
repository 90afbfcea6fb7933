package com.alipay.android.phone.texture;

/**
 * Stand-in for the GL texture pipeline library: the framebuffer and texture a renderer draws
 * into. Holds no GL object of its own.
 */
public class TEXInput {
    public int framebufferId;
    public int textureId;
    public TEXSize size;

    public TEXInput(TEXSize size) {
        this.size = size;
    }

    public void release() {
        framebufferId = 0;
        textureId = 0;
    }
}
