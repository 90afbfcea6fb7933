package com.alipay.mobile.rome.syncsdk;

/** A part of the sync that is set up when the sync service starts and taken down when it ends. */
public abstract class ILifecycle {

    public abstract void onInitialize();

    public abstract void onFinish();
}
