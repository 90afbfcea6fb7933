/*
 * Handles messages forwarded from child processes in the main process. On each message it looks up
 * the config service, caching it once found, and asks it to add external plugins unless a config
 * switch turns that off. It then dispatches on the msg_type integer in the message Bundle. A JS
 * API call is rebuilt into an H5Event on a mock page and either sent to a transparent activity for
 * two actions or handed to H5Service with a mock bridge context that holds the original Message.
 * The other known type starts an auth-code flow and registers msg.replyTo under a key.
 * handleMessage returns true for every message.
 */
package com.alipay.mobile.nebulabiz.process.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5ConfigService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.model.H5BizModel;
import com.alipay.mobile.nebula.provider.H5BizProvider;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.openauth.H5OpenAuthUtil;
import com.alipay.mobile.nebulabiz.process.H5ProcessTransActivity;
import com.alipay.mobile.nebulabiz.process.mock.H5MockBridgeContext;

/**
 * 子进程的请求转发到主进程后，主进程处理消息的回调
 */
public class H5MainProcessCallback implements Handler.Callback {

    private static final String TAG = "H5MainProcessCallback";
    /**
     * Filled on the first message whose lookup succeeds; a null result is looked up again on the
     * next message.
     */
    private H5ConfigService h5ConfigService;

    @Override
    public boolean handleMessage(Message msg) {
        if (h5ConfigService == null) {
            h5ConfigService = (H5ConfigService) H5Utils.findServiceByInterface(H5ConfigService.class.getName());
        }
        H5Log.d(TAG, "h5ConfigService " + h5ConfigService);
        H5ConfigProvider h5ConfigProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (h5ConfigService != null) {
            if (h5ConfigProvider != null) {
                // Only "yes", in any case, disables the call; a null or any other value keeps
                // addExternalPlugins running on every message, not just the first.
                boolean disableConfigServiceOpt = "yes".equalsIgnoreCase(h5ConfigProvider.getConfigWithProcessCache("h5_disableConfigServiceOpt"));
                if (!disableConfigServiceOpt) {
                    h5ConfigService.addExternalPlugins();
                }
            }
        }

        // A null message skips dispatch but still returns true below.
        if (null != msg) {
            Bundle data = msg.getData();
            // MSG_TYPE is the same key that H5ProcessUtil.sendDataToTinyProcessWithMsgType writes;
            // any value not matched below is ignored and gets no reply.
            int msgType = H5Utils.getInt(data, H5ProcessUtil.MSG_TYPE);
            H5Log.d(TAG, "registerReqBizHandler Process " + H5Utils.getProcessName() + " what " + msgType + " data:" + data);
            if (msgType == H5ProcessUtil.JS_API_CALL) {
                handlerJsApiCall(msg, data);
            } else if (msgType == 200011964) {
                handlerGetAuthCode(msg, data);
            }
        }

        return true;
    }

    /**
     * 处理小程序的JSAPI调用
     */
    private void handlerJsApiCall(Message msg, Bundle data) {
        // Becomes the event's extra so handlers can tell the call came from a tiny app.
        JSONObject extra = new JSONObject();
        extra.put("isTinyApp",true);
        // Prefers the current top activity, then the context from H5Utils; if both are null the
        // event is still built, and the mock page then gets no context set.
        Context activity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
        if (activity == null) {
            activity = H5Utils.getContext();
        }
        if (activity == null) {
            H5Log.e(TAG, "activity == null");
        }
        // initPage true makes the conversion get a mock page from H5MockPageManager for the
        // bundle's appId and page id and use it as the event target.
        H5Event h5Event = H5ProcessUtil.toH5EventWhitExtra(data, extra, activity, true);

        // Looked up on every call but only used in the else branch.
        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        // 是否需要特殊界面
        if (handlerBizInMainProcess(h5Event, msg)) {
            H5Log.d(TAG, "handlerBizInMainProcess " + h5Event.getAction());
        } else {
            // 其余调用交给H5Service分发
            H5BridgeContext finalH5BridgeContext = new H5MockBridgeContext(((H5Page) h5Event.getTarget()).getBridge(), h5Event, msg);
            h5Service.sendEvent(h5Event, finalH5BridgeContext);
        }
    }

    /**
     * 检测需要在主进程做处理跳转到特定界面的
     */
    private boolean handlerBizInMainProcess(H5Event h5Event, Message msg) {
        // Only these two exact, case-sensitive action names take the activity path;
        // TextUtils.equals also accepts a null action without throwing.
        if (TextUtils.equals(h5Event.getAction(), "tradePay") || TextUtils.equals(h5Event.getAction(), "AlipayNewYearNebulaPlugin.showFuCard")) {
            H5Log.d(TAG, "handlerBizInMainProcess use H5ProcessTransActivity to sendEvent");
            Intent intent = new Intent(H5Utils.getContext(), H5ProcessTransActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The event is turned back into a Bundle so it can travel as Intent extras.
            Bundle bundle = H5ProcessUtil.H5EventToBundle(h5Event);
            intent.putExtras(bundle);
            // The bridge context, which holds the Message, is not put in the Intent; it is handed
            // over through a static method on the activity class before the start.
            H5ProcessTransActivity.setH5Bridge(new H5MockBridgeContext(((H5Page) h5Event.getTarget()).getBridge(), h5Event, msg));

            // Started on behalf of the top running app.
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startActivity(
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp(), intent);

            return true;
        }

        return false;
    }

    /**
     * 处理请求AuthCode
     */
    private void handlerGetAuthCode(Message msg, Bundle data) {
        String openAppId = H5Utils.getString(data, "getAuthCodeOpenAppId");
        // With no open app id nothing is registered, no auth app starts and the caller gets no
        // reply.
        if (TextUtils.isEmpty(openAppId)) {
            H5Log.d(TAG, "handlerGetAuthCode appId isEmpty, return");
            return;
        }
        String key = H5Utils.getString(data, "nebulaAuthCodeKey");
        H5BizProvider h5BizProvider = (H5BizProvider) H5Utils.getProvider(H5BizProvider.class.getName());
        if (h5BizProvider != null) {
            // Stores the sender's replyTo under the bundle's key; if no provider exists nothing is
            // registered, yet the auth app below still starts.
            h5BizProvider.addBizCallback(key, new H5BizModel(msg.replyTo));
        }
        // The whole bundle is passed on, so any other fields the caller set reach the open-auth
        // flow.
        H5OpenAuthUtil.startOpenAuthApp(openAppId, data);
    }
}
