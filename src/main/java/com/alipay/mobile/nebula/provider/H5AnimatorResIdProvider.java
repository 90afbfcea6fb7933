package com.alipay.mobile.nebula.provider;

/**
 * The client's own activity animations for the container's screens: the names of the "anim"
 * resources a starting screen enters with and the screen under it leaves with.
 */
public interface H5AnimatorResIdProvider {

    String startActivityEnterAnim();

    String startActivityEnterExitAnim();
}
