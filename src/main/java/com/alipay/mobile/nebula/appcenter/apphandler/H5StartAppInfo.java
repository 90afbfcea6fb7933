package com.alipay.mobile.nebula.appcenter.apphandler;

/**
 * What a tiny app's start tells the tiny-app side, so it can give its own loading view: the kind of
 * tiny app (0 a tiny app, 1 an inner tiny app) and whether the preset pop menu is used.
 */
public class H5StartAppInfo {

    public int tinyType;

    public boolean isUsePresetPopmenu;
}
