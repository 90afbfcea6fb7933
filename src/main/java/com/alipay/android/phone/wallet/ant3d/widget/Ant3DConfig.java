package com.alipay.android.phone.wallet.ant3d.widget;

/**
 * The 3D engine's settings for this device. The render ability is 0 where the engine can't render
 * scenes; the view's render processor here is the render-thread stand-in, which renders any scene.
 */
public class Ant3DConfig {
    private static final int RENDER_ABILITY = 1;

    public static int getRenderAbility() {
        return RENDER_ABILITY;
    }
}
