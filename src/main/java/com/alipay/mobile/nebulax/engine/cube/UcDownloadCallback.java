/*
 * Continues engine initialization after UcV8Loader has finished. When the load succeeds, it runs
 * initCube with the stored library path and passes the Cube result to the original engine
 * callback. When the load fails, it reports false straight away without touching Cube.
 */
package com.alipay.mobile.nebulax.engine.cube;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.nebulax.engine.cube.viewwarp.InitCubeCallback;
import com.alipay.mobile.nebulax.engine.api.model.EngineInitCallback;

public final class UcDownloadCallback implements EngineInitCallback{


    public static ChangeQuickRedirect changeQuickRedirect;

    final CubeEngineProxy cubeEngineProxy;
    final String path;
    final EngineInitCallback callback;

    UcDownloadCallback(CubeEngineProxy cubeEngineProxyVar,String pathVar,EngineInitCallback callbackVar){
        cubeEngineProxy=cubeEngineProxyVar;
        path=pathVar;
        callback=callbackVar;
    }



    /**
     * Notices from the loader are ignored; the outer callback already received beforeInit(false)
     * from initRun.
     */
    @Override
    public final void beforeInit(boolean needUpdate) {
    }

    @Override
    public final void initResult(boolean isOK) {
        if (PatchProxy.proxy(new Object[]{new Byte(isOK ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "initResult(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isOK) {
            // Forwards the Cube result the same way CubeInitResultForwarder does, so either start
            // path reaches the caller with one initResult.
            cubeEngineProxy.initCube(path, new InitCubeCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onResult(boolean isInitSuccess) {
                    if (!PatchProxy.proxy(new Object[]{new Byte(isInitSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onResult(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        callback.initResult(isInitSuccess);
                    }
                }
            });
        } else {
            // A failed library load ends engine init here; initCube never runs.
            callback.initResult(false);
        }
    }
}
