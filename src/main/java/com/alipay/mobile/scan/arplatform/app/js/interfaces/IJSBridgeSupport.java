package com.alipay.mobile.scan.arplatform.app.js.interfaces;

import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.JsContext;

/**
 * The Java services the AR scene script calls (one per script method): each takes the call's json,
 * the calling context, and the callback that carries the answer back to the script.
 */
public interface IJSBridgeSupport {
    void toast(String json, JsContext jsContext, ICallBackToJS callback);

    void getEnvProp(String json, JsContext jsContext, ICallBackToJS callback);

    void setEnvProp(String json, JsContext jsContext, ICallBackToJS callback);

    void playAudio(String json, JsContext jsContext, ICallBackToJS callback);

    void stopAudio(String json, JsContext jsContext, ICallBackToJS callback);

    void getDevicePose(String json, JsContext jsContext, ICallBackToJS callback);

    void getDeviceCamera(String json, JsContext jsContext, ICallBackToJS callback);

    void switchDeviceCamera(String json, JsContext jsContext, ICallBackToJS callback);

    void exit(String json, JsContext jsContext, ICallBackToJS callback);

    void renderAnimation(String json, JsContext jsContext, ICallBackToJS callback);

    void renderText(String json, JsContext jsContext, ICallBackToJS callback);

    void sendEvent(String json, JsContext jsContext, ICallBackToJS callback);

    void showRecordPannel(String json, JsContext jsContext, ICallBackToJS callback);

    void showLifeFollowTip(String json, JsContext jsContext, ICallBackToJS callback);

    void addLifeFollow(String json, JsContext jsContext, ICallBackToJS callback);

    void isLifeFollow(String json, JsContext jsContext, ICallBackToJS callback);

    void drawCard(String json, JsContext jsContext, ICallBackToJS callback);

    void startRecord(String json, JsContext jsContext, ICallBackToJS callback);

    void stopRecord(String json, JsContext jsContext, ICallBackToJS callback);

    void confirm(String json, JsContext jsContext, ICallBackToJS callback);

    void getAuthUserInfo(String json, JsContext jsContext, ICallBackToJS callback);

    void auth(String json, JsContext jsContext, ICallBackToJS callback);

    void httpRequest(String json, JsContext jsContext, ICallBackToJS callback);

    void putKeyValue(String json, JsContext jsContext, ICallBackToJS callback);

    void getKeyValue(String json, JsContext jsContext, ICallBackToJS callback);

    void openUrl(String json, JsContext jsContext, ICallBackToJS callback);

    void startFaceSwap(String json, JsContext jsContext, ICallBackToJS callback);

    void stopFaceSwap(String json, JsContext jsContext, ICallBackToJS callback);

    void startShare(String json, JsContext jsContext, ICallBackToJS callback);
}
