package com.alipay.mobile.beehive.template.opengles;

/** The scale from the GL views' bitmaps to their drawn size: the screen's density, set at start. */
public class GLViewDimension {
    public static float SAMPLE = 1f;
}
