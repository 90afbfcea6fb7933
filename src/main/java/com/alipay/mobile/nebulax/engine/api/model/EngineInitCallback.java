package com.alipay.mobile.nebulax.engine.api.model;

/** Told how an engine's start (EngineProxy.init) goes. */
public interface EngineInitCallback {

    /** Before the start; needUpdate: what the engine found of the library it needs. */
    void beforeInit(boolean needUpdate);

    /** The start's result. */
    void initResult(boolean isOK);
}
