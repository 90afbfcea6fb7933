package com.alipay.android.phone.ant3d;

import com.alipay.mobile.h5container.api.H5BridgeContext;

/**
 * Stand-in for the 3D engine's face synthesis task (the native texel engine, not in the tree):
 * with no engine it synthesizes nothing and answers the bridge call with an error.
 */
public class FaceSynthesizeTask implements Runnable {
    private final H5TexelPlugin.Params params;
    private final H5BridgeContext context;

    public FaceSynthesizeTask(H5TexelPlugin.Params params, H5BridgeContext context) {
        this.params = params;
        this.context = context;
    }

    @Override
    public void run() {
        context.sendError(1, "no 3D engine: " + params.biz);
    }
}
