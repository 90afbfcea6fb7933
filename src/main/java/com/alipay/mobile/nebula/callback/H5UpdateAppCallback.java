package com.alipay.mobile.nebula.callback;

/** Told when an update of offline apps ended: whether it succeeded and whether a limit stopped it. */
public abstract class H5UpdateAppCallback {

    public abstract void onResult(boolean success, boolean isLimit);
}
