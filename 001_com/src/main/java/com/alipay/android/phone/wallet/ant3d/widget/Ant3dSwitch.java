package com.alipay.android.phone.wallet.ant3d.widget;

/**
 * The 3D engine's switches. useDkLibrary: whether the engine is the DK build (libant3d_dk),
 * loaded without the template engine's library; the app ships the standard build, which
 * AliceManager loads best effort, so it is off.
 */
public class Ant3dSwitch {

    public static boolean useDkLibrary() {
        return false;
    }
}
