package com.alipay.android.phone.texture;

/**
 * Stand-in for the GL texture pipeline library (TEX*) that the 3D engine's plugins draw camera
 * frames with: a width and a height.
 */
public class TEXSize {
    public int width;
    public int height;

    public TEXSize(int width, int height) {
        set(width, height);
    }

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
