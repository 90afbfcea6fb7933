package com.alipay.mobile.nebulax.engine.api.model;

import android.os.Bundle;

/** What an engine starts with (EngineProxy.init): the app's start parameters and main resource. */
public class InitParams {

    public Bundle startParams;

    /** The url of the app's main resource (the engine's entry script or page). */
    public String mainResouceUrl;
}
