/*
 * Bridges Cube's init result to the engine's init callback by passing the boolean on unchanged to
 * initResult. It is used when the UC library already exists and initCube can run directly.
 */
package com.alipay.mobile.nebulax.engine.cube;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.nebulax.engine.cube.viewwarp.InitCubeCallback;
import com.alipay.mobile.nebulax.engine.api.model.EngineInitCallback;

public final class CubeInitResultForwarder implements InitCubeCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CubeEngineProxy cubeEngineProxy;
    final EngineInitCallback callback;
    CubeInitResultForwarder(CubeEngineProxy cubeEngineProxyVar,EngineInitCallback callbackVar){
        cubeEngineProxy=cubeEngineProxyVar;
        callback=callbackVar;

    }
    @Override
    public final void onResult(boolean isInitSuccess) {
        // The boolean goes to the patch proxy as a Byte, 1 for true and 0 for false.
        if (!PatchProxy.proxy(new Object[]{new Byte(isInitSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onResult(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            callback.initResult(isInitSuccess);
        }
    }
}
