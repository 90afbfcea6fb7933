package com.alipay.mobile.tinyappcommon.mode;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * Which build of a tiny app a page runs: the released one, a trial build or a development build.
 * A page of a build that is not released is started with "nbsource" debug and names its build in
 * "nbsn" (the container's scene: ONLINE, TRIAL, DEBUG; DEBUG when none is given).
 */
public enum TinyAppEnvMode {
    RELEASE("ONLINE"),
    TRIAL("TRIAL"),
    DEVELOP("DEBUG");

    private final String nebulaScene;

    TinyAppEnvMode(String nebulaScene) {
        this.nebulaScene = nebulaScene;
    }

    /** The scene name the container uses for this build ("nbsn"). */
    public String toStringOfNebula() {
        return nebulaScene;
    }

    public static TinyAppEnvMode valueOf(H5Page h5Page) {
        if (h5Page == null || !"debug".equalsIgnoreCase(H5Utils.getString(h5Page.getParams(), "nbsource"))) {
            return RELEASE;
        }
        String scene = H5Utils.getString(h5Page.getParams(), "nbsn");
        if (TRIAL.nebulaScene.equalsIgnoreCase(scene)) {
            return TRIAL;
        }
        if (RELEASE.nebulaScene.equalsIgnoreCase(scene)) {
            return RELEASE;
        }
        return DEVELOP;
    }
}
