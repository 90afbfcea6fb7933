package com.alipay.mobile.scan.arplatform.js.interfaces;

/**
 * Calls from native code into the loaded script: onFrame runs once per frame, and the two setters
 * hand the script its native video engine and bridge implementations.
 */
public interface IJSBridge {

    /**
     * call js to init.
     */
    void onInit();

    /**
     * call js to run every frame.
     */
    void onFrame();

    /**
     * call js to start.
     */
    void onBegin(String message);

    /**
     * call js to end.
     */
    void onEnd(String message);

    /**
     * call js when click.
     * @param message
     */
    void onClick(String message);

    /**
     * call js when track changed.
     * @param index
     */
    void onTrackChange(int index);

    /**
     * set js support of video engine.
     */
    void setIVideoEngineSupport(IVideoEngineSupport engineSupport);

    /**
     * set js bridge interface support.
     * @param bridgeSupport
     */
    void setIJSBridgeSupport(IJSBridgeSupport bridgeSupport);

    /**
     * load js.
     * @param js
     */
    void loadJS(String js);
}
