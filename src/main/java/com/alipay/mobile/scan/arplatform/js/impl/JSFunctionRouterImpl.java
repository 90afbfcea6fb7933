/*
 * Turns a JS bridge call, given as a method name plus a raw argument string, into a call on the
 * IJSBridgeSupport given to the constructor. route first offers the call to PatchProxy. It then
 * maps the name to a small integer code in one switch, and a second switch on that code picks the
 * handler, passing args, retContext and callback through untouched. The router never answers JS
 * itself; any reply comes from the handler through the callback. A name it does not know, or a
 * call while the support object is null, invokes nothing.
 */
package com.alipay.mobile.scan.arplatform.js.impl;

import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.scan.arplatform.js.interfaces.IJSBridgeSupport;
import com.alipay.mobile.scan.arplatform.js.interfaces.IJSFunctionRouter;

/**
 * A router class which dispatches all of the JS requests to the implementation class.
 */
public class JSFunctionRouterImpl implements IJSFunctionRouter {
    /**
     * Static hook passed to PatchProxy.proxy; when the returned result reports isSupported, route
     * skips its own dispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "JSFunctionRouterImpl";
    //the implementation instance
    private IJSBridgeSupport ijsSupport;

    /**
     * A null support object is accepted here; route then returns without dispatching anything.
     */
    public JSFunctionRouterImpl(IJSBridgeSupport ijsBridgeSupport) {
        this.ijsSupport = ijsBridgeSupport;
    }

    /**
     * Returns the instance given to the constructor, possibly null.
     */
    public IJSBridgeSupport getIJSBridgeSupport() {
        return this.ijsSupport;
    }

    @Override
    public void route(String method, String args, JsContext retContext, ICallBackToJS callback) {
        // Dispatch runs only when PatchProxy did not handle the call and a support object exists;
        // the signature string names this exact overload for PatchProxy.
        if (!PatchProxy.proxy(new Object[]{method, args, retContext, callback}, this, changeQuickRedirect, false, "route(java.lang.String,java.lang.String,com.alipay.android.phone.alice.JsContext,com.alipay.android.phone.alice.ICallBackToJS)", new Class[]{String.class, String.class, JsContext.class, ICallBackToJS.class}, Void.TYPE).isSupported && this.ijsSupport != null) {
            // -1 matches no case in the second switch, so a name absent from the first switch
            // falls through to its default branch.
            byte b = -1;
            // method must not be null, since a switch on a null String throws
            // NullPointerException; matching is exact and case-sensitive, so "Toast" reaches no
            // handler.
            switch (method) {
                // The codes are only indexes shared by the two switches; to add a method, give its
                // name a new code here and add the same code below with its handler, or the name
                // will silently do nothing.
                case "startRecord":
                    b = 20;
                    break;
                case "startShare":
                    b = 22;
                    break;
                case "stopRecord":
                    b = 21;
                    break;
                case "hitPlane":
                    b = 32;
                    break;
                // Underscore names map to camel-case handlers: add_life_follow gets 15, which
                // calls addLifeFollow.
                case "add_life_follow":
                    b = 15;
                    break;
                // showRecordPanel gets 19, whose handler is spelled showRecordPannel.
                case "showRecordPanel":
                    b = 19;
                    break;
                case "shareApp":
                    b = 23;
                    break;
                case "get_device_pose":
                    // get_device_pose gets 17, handled by getDevicePose.
                    b = 17;
                    break;
                case "stopFaceSwap":
                    b = 27;
                    break;
                case "renderAnimation":
                    b = 18;
                    break;
                // open_url gets 10 and reaches openUrl.
                case "open_url":
                    b = 10;
                    break;
                case "switchDeviceCamera":
                    b = 25;
                    break;
                case "sendEvent":
                    b = 29;
                    break;
                case "auth":
                    b = 2;
                    break;
                case "exit":
                    b = 13;
                    break;
                case "toast":
                    b = 4;
                    break;
                // draw_card gets 1 and reaches drawCard.
                case "draw_card":
                    b = 1;
                    break;
                case "getDeviceCamera":
                    b = 24;
                    break;
                // get_env_prop and set_env_prop get 11 and 12, reaching getEnvProp and setEnvProp.
                case "get_env_prop":
                    b = 11;
                    break;
                case "enablePoseDetect":
                    b = 33;
                    break;
                case "startFaceSwap":
                    b = 26;
                    break;
                case "confirm":
                    b = 0;
                    break;
                case "getAuthUserInfo":
                    b = 3;
                    break;
                // request gets 9 and is served by httpRequest, not by a method named request.
                case "request":
                    b = 9;
                    break;
                // is_life_followed gets 14, which calls isLifeFollow.
                case "is_life_followed":
                    b = 14;
                    break;
                case "renderText":
                    b = 28;
                    break;
                case "remoteLog":
                    b = 31;
                    break;
                // audio_play and audio_stop get 7 and 8, reaching playAudio and stopAudio.
                case "audio_play":
                    b = 7;
                    break;
                case "audio_stop":
                    b = 8;
                    break;
                case "poseScore":
                    b = 34;
                    break;
                // store_get and store_put get 6 and 5, the getKeyValue and putKeyValue handlers.
                case "store_get":
                    b = 6;
                    break;
                case "store_put":
                    b = 5;
                    break;
                case "screenVisible":
                    b = 30;
                    break;
                case "set_env_prop":
                    b = 12;
                    break;
                // show_life_follow_tip gets 16, handled by showLifeFollowTip.
                case "show_life_follow_tip":
                    b = 16;
                    break;
                default:
                    break;
            }

            // Worked example: "toast" sets b to 4 above, so case 4 calls toast. Every branch
            // passes the same three arguments unchanged and then breaks, so at most one handler
            // runs per route call.
            switch (b) {
                case 0:
                    this.ijsSupport.confirm(args, retContext, callback);
                    break;
                case 1:
                    this.ijsSupport.drawCard(args, retContext, callback);
                    break;
                case 2:
                    this.ijsSupport.auth(args, retContext, callback);
                    break;
                case 3:
                    this.ijsSupport.getAuthUserInfo(args, retContext, callback);
                    break;
                case 4:
                    this.ijsSupport.toast(args, retContext, callback);
                    break;
                case 5:
                    this.ijsSupport.putKeyValue(args, retContext, callback);
                    break;
                case 6:
                    this.ijsSupport.getKeyValue(args, retContext, callback);
                    break;
                case 7:
                    this.ijsSupport.playAudio(args, retContext, callback);
                    break;
                case 8:
                    this.ijsSupport.stopAudio(args, retContext, callback);
                    break;
                case 9:
                    this.ijsSupport.httpRequest(args, retContext, callback);
                    break;
                case 10:
                    this.ijsSupport.openUrl(args, retContext, callback);
                    break;
                case 11:
                    this.ijsSupport.getEnvProp(args, retContext, callback);
                    break;
                case 12:
                    this.ijsSupport.setEnvProp(args, retContext, callback);
                    break;
                case 13:
                    this.ijsSupport.exit(args, retContext, callback);
                    break;
                case 14:
                    this.ijsSupport.isLifeFollow(args, retContext, callback);
                    break;
                case 15:
                    this.ijsSupport.addLifeFollow(args, retContext, callback);
                    break;
                case 16:
                    this.ijsSupport.showLifeFollowTip(args, retContext, callback);
                    break;
                case 17:
                    this.ijsSupport.getDevicePose(args, retContext, callback);
                    break;
                case 18:
                    this.ijsSupport.renderAnimation(args, retContext, callback);
                    break;
                case 19:
                    this.ijsSupport.showRecordPannel(args, retContext, callback);
                    break;
                case 20:
                    this.ijsSupport.startRecord(args, retContext, callback);
                    break;
                case 21:
                    this.ijsSupport.stopRecord(args, retContext, callback);
                    break;
                case 22:
                    this.ijsSupport.startShare(args, retContext, callback);
                    break;
                case 23:
                    this.ijsSupport.shareApp(args, retContext, callback);
                    break;
                case 24:
                    this.ijsSupport.getDeviceCamera(args, retContext, callback);
                    break;
                case 25:
                    this.ijsSupport.switchDeviceCamera(args, retContext, callback);
                    break;
                case 26:
                    this.ijsSupport.startFaceSwap(args, retContext, callback);
                    break;
                case 27:
                    this.ijsSupport.stopFaceSwap(args, retContext, callback);
                    break;
                case 28:
                    this.ijsSupport.renderText(args, retContext, callback);
                    break;
                case 29:
                    this.ijsSupport.sendEvent(args, retContext, callback);
                    break;
                case 30:
                    this.ijsSupport.screenVisible(args, retContext, callback);
                    break;
                case 31:
                    this.ijsSupport.remoteLog(args, retContext, callback);
                    break;
                case 32:
                    this.ijsSupport.hitPlane(args, retContext, callback);
                    break;
                case 33:
                    this.ijsSupport.enablePoseDetect(args, retContext, callback);
                    break;
                case 34:
                    this.ijsSupport.poseScore(args, retContext, callback);
                    break;
                // An unknown name reaches here; no handler runs and the router never calls the JS
                // callback.
                default:
                    new StringBuilder("route with an unsupported method ").append(method).append(" ").append(args);
                    break;
            }
        }
    }
}
