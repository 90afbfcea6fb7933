package com.alipay.mobile.scan.arplatform.app.js.interfaces;

/**
 * The AR page's script engine: loads the scene script and forwards the scene's life events to it;
 * the script calls back through the bridge support and drives video through the engine support.
 */
public interface IJSBridge {
    void onInit();

    void onFrame();

    void onBegin(String json);

    void onEnd(String json);

    void onClick(String nodeId);

    void onTrackChange(int type);

    void setIVideoEngineSupport(IVideoEngineSupport support);

    void setIJSBridgeSupport(IJSBridgeSupport support);

    void loadJS(String js);
}
