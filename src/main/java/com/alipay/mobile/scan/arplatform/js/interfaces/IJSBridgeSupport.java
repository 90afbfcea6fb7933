package com.alipay.mobile.scan.arplatform.js.interfaces;

import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.JsContext;

/**
 * Every method here takes the same three arguments: params is the raw string passed from script,
 * jsContext is the calling script's JsContext, and callback is how a result goes back. All methods
 * return void, so any reply, including a failure, can only reach the script through callback. The
 * divider comments group the methods into platform, SLAM and render functions. The interface has
 * no default methods, so a method added here must be implemented by every implementing class.
 * params arrives as an unparsed String, and each implementation is responsible for reading its own
 * format.
 */
public interface IJSBridgeSupport {

    ///////////////////////// From Platform ///////////////////////////

    /**
     * test function.
     * Only for test the ability of js.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void toast(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * get system environment params, get more than one params at the same time.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void getEnvProp(String params, JsContext jsContext, ICallBackToJS callback);


    //////////////////////// SLAM function ///////////////////////////


    /**
     * set tracker properties.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void setEnvProp(String params, JsContext jsContext, ICallBackToJS callback);


    /**
     * play audio resource.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void playAudio(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * stop audio resource.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void stopAudio(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * get device pose, check tracker run at valid state or not.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void getDevicePose(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * get device camera.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void getDeviceCamera(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * switch camera (front or back).
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void switchDeviceCamera(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * set poseDetect enable.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void enablePoseDetect(String params, JsContext jsContext, ICallBackToJS callback);


    ///////////////////////// render function ///////////////////////////

    /**
     * exit app.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void exit(String params, JsContext jsContext, ICallBackToJS callback);


    /**
     * render animation.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void renderAnimation(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * render text.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void renderText(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * set screen visible.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void screenVisible(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * send event to native.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void sendEvent(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * show record panel.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void showRecordPannel(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * show lifeFollow tip.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void showLifeFollowTip(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * hit plane.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void hitPlane(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * add lifeFollow.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void addLifeFollow(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * check lifeFollow add or not.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void isLifeFollow(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * get pose score.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void poseScore(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * draw card.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void drawCard(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * share app.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void shareApp(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * start record.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void startRecord(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * stop record.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void stopRecord(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * confirm.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void confirm(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * authUserInfo.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void getAuthUserInfo(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * auth.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void auth(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * http request.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void httpRequest(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * write log to remote.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void remoteLog(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * saveLocal.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void putKeyValue(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * getLocal.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void getKeyValue(String params, JsContext jsContext, ICallBackToJS callback);

    /**
     * open url.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void openUrl(String params, final JsContext jsContext, ICallBackToJS callback);

    /**
     * start face swap.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void startFaceSwap(String params, final JsContext jsContext, ICallBackToJS callback);

    /**
     * stop face swap.
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void stopFaceSwap(String params, final JsContext jsContext, ICallBackToJS callback);

    /**
     * 启动分享
     *
     * @param params
     * @param jsContext
     * @param callback
     */
    void startShare(String params, final JsContext jsContext, ICallBackToJS callback);

}
