package com.alipay.android.phone.texture.source;

/**
 * Stand-in for the GL texture pipeline library: a source (the camera frame) that a renderer
 * draws from. The stand-in has no texture.
 */
public class TEXSource {
    public int textureId;
}
