/*
 * Dispatches Handler messages by the integer "msg_type" stored in their Bundle data. Types
 * 20000202 and 20000203 are the ones H5MockBridgeContext writes in sendBack and sendToWeb. For
 * those, the event is rebuilt from the bundle and handed to the bridge context obtained for it.
 * The other types sync cookies into the WebView CookieManager, push a call to the top tiny-app
 * page, or finish a download callback looked up by download URL. They also complete an open-auth
 * callback, rebroadcast a file-chooser result or forward remote-debug text. getTopDomain supplies
 * the cookie domain for the cookie branch.
 */
package com.alipay.mobile.nebulabiz.process.handler;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.ext.download.DownloadCallback;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.openauth.H5OpenAuthUtil;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;
import com.alipay.mobile.tinyappcommon.TinyappUtils;

import java.net.URI;

public class H5SubProcessCallback implements Handler.Callback {
    private static final String TAG = "H5SubProcessCallback";
    @Override
    public boolean handleMessage(Message message) {
        if (message != null) {
            Bundle data = message.getData();
            int what = H5Utils.getInt(data, "msg_type");
            H5Log.d(TAG, "registerReqBizHandler Process " + H5Utils.getProcessName() + " what " + what + " data:" + data);
            if (what == 20000202) {
                H5Event h5Event = H5ProcessUtil.toH5EventWhitExtra(data, null,null,false);
                // The event's keepCallback flag is passed along when obtaining the context, and
                // the same flag is passed again to sendBack below.
                H5BridgeContext h5BridgeContext = H5ProcessUtil.getSubProH5BridgeContext(h5Event,h5Event.isKeepCallback());
                H5Log.d(TAG, "H5BridgeContext " + h5BridgeContext);
                // Contexts that are not H5BaseBridgeContext are dropped silently, because sendBack
                // with a keepCallback flag and sendToWeb are called on that type.
                if (h5BridgeContext != null && h5BridgeContext instanceof H5BaseBridgeContext) {
                    H5BaseBridgeContext context = (H5BaseBridgeContext) h5BridgeContext;
                    context.sendBack(h5Event.getParam(),h5Event.isKeepCallback());
                }
            }
            else if (what == 20000203) {
                H5Event h5Event = H5ProcessUtil.toH5EventWhitExtra(data, null,null,false);
                H5BridgeContext h5BridgeContext = H5ProcessUtil.getSubProH5BridgeContext(h5Event,h5Event.isKeepCallback());
                H5Log.d(TAG, "JS_API_CALL_SEND_TO_WEB " + h5BridgeContext);
                if (h5BridgeContext != null && h5BridgeContext instanceof H5BaseBridgeContext) {
                    H5BaseBridgeContext context = (H5BaseBridgeContext) h5BridgeContext;
                    context.sendToWeb(h5Event.getAction(),h5Event.getParam(),null);
                }
            }
            else if (what == 20000204) {
                H5Event event = H5ProcessUtil.toH5EventWhitExtra(data, null, null, false);
                JSONObject json = event.getParam();
                String url = H5Utils.getString(json, "url");
                String cookie = H5Utils.getString(json, "cookie");
                H5Log.d("H5AliAutoLoginPlugin", "JS_API_CALL_SYNC_COOKIE url = " + url);
                // A missing url or cookie still returns true, so the message counts as handled
                // with no cookie written.
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookie)) {
                    return true;
                }
                // Cookies are set on the derived domain rather than the page url, so a url on
                // a.b.com stores them for ".b.com".
                String topDomain = getTopDomain(url);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                if (cookie.contains(";")) {
                    String[] cookies = cookie.split(";");
                    // Each segment is set as its own cookie exactly as split, keeping any leading
                    // space after the semicolon.
                    for (String sc : cookies) {
                        cookieManager.setCookie(topDomain, sc);
                    }
                } else {
                    cookieManager.setCookie(topDomain, cookie);
                }
                // Creating the CookieSyncManager and calling sync pushes the new cookies to
                // persistent storage.
                CookieSyncManager.createInstance(NebulaBiz.getContext()).sync();
            } else if (what == 20000196) {
                String func = H5Utils.getString(data, "func");
                String param = H5Utils.getString(data, "param", null);
                H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
                // Each missing link (service, top tiny page, bridge) ends the branch with no error
                // beyond the silent drop.
                if (h5Service != null) {
                    H5Page h5Page = h5Service.getTopH5PageForTiny();
                    if (h5Page != null) {
                        H5Bridge h5Bridge = h5Page.getBridge();
                        if (h5Bridge != null) {
                            h5Bridge.sendToWeb(func, H5Utils.parseObject(param), null);
                        }
                    }
                }
            } else if (what == 200001961) {
                String downloadUrl = H5Utils.getString(data, "downloadUrl");
                DownloadCallback downloadCallback = H5ProcessUtil.getDownloadCallback(downloadUrl);
                if (downloadCallback != null) {
                    // Download callbacks are resolved by the download URL carried in the message;
                    // the download argument passed is null in each of the three outcomes.
                    downloadCallback.onCancel(null);
                } else {
                    H5Log.d(TAG, "downloadCallback==null");
                }
            } else if (what == 200001962) {
                String downloadUrl = H5Utils.getString(data, "downloadUrl");
                String localPath = H5Utils.getString(data, "downloadFilePath");
                DownloadCallback downloadCallback = H5ProcessUtil.getDownloadCallback(downloadUrl);
                if (downloadCallback != null) {
                    downloadCallback.onFinish(null, localPath);
                } else {
                    H5Log.d(TAG, "downloadCallback==null");
                }
            } else if (what == 200001963) {
                String downloadUrl = H5Utils.getString(data, "downloadUrl");
                int errorCode = H5Utils.getInt(data, "downloadFailCode");
                String errorInfo = H5Utils.getString(data, "downloadFailMsg");
                DownloadCallback downloadCallback = H5ProcessUtil.getDownloadCallback(downloadUrl);
                if (downloadCallback != null) {
                    downloadCallback.onFailed(null, errorCode, errorInfo);
                } else {
                    H5Log.d(TAG, "downloadCallback==null");
                }
            } else if (what == 200011965){
                String authCodeKey = H5Utils.getString(data, "nebulaAuthCodeKey");
                String authCodeResult = H5Utils.getString(data, "authCodeResult");
                H5OpenAuthUtil.triggerOpenAuthCallback(authCodeKey, H5Utils.parseObject(authCodeResult));
            } else if (what == 200001964) { //FileChooser
                Uri fileUri = data.getParcelable("fileUri");
                Intent contentIntent = new Intent();
                contentIntent.setAction("FILE_CHOOSER_RESULT");
                contentIntent.putExtra("fileUri", fileUri);
                // sendBroadcastSync runs every matching local receiver before this call returns,
                // so the file URI is delivered while the message is still being handled.
                LocalBroadcastManager.getInstance(NebulaBiz.getContext()).sendBroadcastSync(contentIntent);
            } else if (what == 200001966) {
                // if begin debugging, send msg to worker js vm.
                final String appId = H5Utils.getString(data, "appId");
                // The debug text is forwarded only while a remote debug session for this appId is
                // connected or the VConsole panel is open; otherwise the message is consumed
                // unchanged.
                if (TinyappUtils.isRemoteDebugConnected(appId) || TinyappUtils.isVConsolePanelOpened()) {
                    TinyappUtils.sendMsgToRemoteWorkerOrVConsole(appId, H5Utils.getString(data, "remote_debug_msg"), H5Utils.getString(data, "remote_debug_content"));
                    return true;
                }
            }
            return true;
        }
        return false;
    }
    /**
     * Returns the host with its first label removed, keeping the leading dot. For example,
     * "x.y.b.com" gives ".y.b.com", and "b.com" (a single dot) gives ".b.com". A host with no dot
     * makes substring(-1) throw. That exception, or one from a null host or a malformed url, is
     * caught and the url itself is returned.
     */
    public static String getTopDomain(String url) {
        try {
            URI uri = new URI(url);
            int dot = uri.getHost().indexOf(".");
            if (dot >= 0 && dot == uri.getHost().lastIndexOf(".")) {
                return "." + uri.getHost();
            }
            return uri.getHost().substring(dot);
        } catch (Throwable ex) {
            H5Log.e(TAG, "getTopDomain ex:" + ex.toString());
        }
        return url;
    }

}
