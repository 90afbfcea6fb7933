/*
 * Carries H5 JS API events and downloads between tiny-app child processes and the main process.
 * H5EventToBundle flattens an event and its page's identifying params into a Bundle,
 * toH5EventWhitExtra rebuilds an event from it, optionally on a mock page, and an
 * H5TinyAppProvider, when present, can add or read fields on both sides.
 * sendDataToTinyProcessWithMsgType stamps a type and replies to the lite process for an app id.
 * Download calls act directly in the main process and via an IPC proxy elsewhere, holding
 * callbacks in a static URL-keyed map; a second map keeps bridge contexts by event id.
 */
package com.alipay.mobile.nebulabiz.process.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.ext.download.DownloadCallback;
import com.alipay.mobile.framework.service.ext.download.DownloadRequest;
import com.alipay.mobile.framework.service.ext.download.ExternalDownloadManager;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.liteprocess.LiteProcess;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.liteprocess.ipc.IpcMsgServer;
import com.alipay.mobile.nebula.basebridge.H5BasePage;
import com.alipay.mobile.nebula.process.H5EventHandler;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.provider.H5TinyAppProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.process.mock.H5MockPageManager;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5ProcessUtil {
    /**
     * Values stored under MSG_TYPE; JS_API_CALL is the one H5MainProcessCallback dispatches on.
     */
    public static final int JS_API_CALL = 20000067;
    public static final int JS_API_CALL_RESULT = 20000202;
    public static final int JS_API_CALL_SEND_TO_WEB = 20000203;
    public static final int JS_API_CALL_SYNC_COOKIE = 20000204;
    public static final String TAG = "H5MultiProcess";
    public static final String MSG_TYPE = "msg_type";
    /**
     * Read back on rebuild to pick which mock page H5MockPageManager returns for the app.
     */
    public static final String MSG_LITE_PROCESS_PAGE_ID = "msg_lite_process_page_id";
    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String DOWNLOAD_FILE_PATH = "downloadFilePath";
    public static final String DOWNLOAD_FAIL_CODE = "downloadFailCode";
    public static final String DOWNLOAD_FAIL_NSG = "downloadFailMsg";
    /**
     * Cached once a lookup succeeds; a null result is looked up again on the next call.
     */
    private static H5EventHandler h5EventHandler;
    /**
     * Bundle keys written by H5EventToBundle and read by toH5EventWhitExtra; both sides depend on
     * the same names.
     */
    private static String dispatcherOnWorkThread = "dispatcherOnWorkThread";
    private static String START_PARAM_URL = "startParamUrl";
    /**
     * Keyed by event id; an entry stays until fetched with keep false.
     */
    private static Map<String, H5BridgeContext> h5BridgeContextMap = new ConcurrentHashMap<>();
    /**
     * Keyed by download URL, so a second child-process download of the same URL replaces the
     * earlier callback.
     */
    private static Map<String, DownloadCallback> downloadCallbackMap = new ConcurrentHashMap<>();

    public static H5EventHandler getH5EventHandler() {
        if (h5EventHandler == null) {
            h5EventHandler = (H5EventHandler) H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
        }
        return h5EventHandler;
    }

    public static H5Event bundleToH5Event(Bundle bundle) {
        // Builds the event with no extra and no context but still makes a mock page, which then
        // gets no H5 context.
        return toH5EventWhitExtra(bundle, null, null, true);
    }

    /**
     * 从H5Event -> Bundle
     */
    public static Bundle H5EventToBundle(H5Event h5Event, JSONObject param) {
        Bundle bundle = new Bundle();
        // Page fields are copied only for H5Page targets; other events carry just the event
        // fields.
        if (h5Event.getTarget() instanceof H5Page) {
            H5Page currentH5Page = (H5Page) h5Event.getTarget();
            Bundle pageBundle = currentH5Page.getParams();
            bundle.putString("url", currentH5Page.getUrl());
            bundle.putString("appId", H5Utils.getString(pageBundle, "appId"));
            // The page's current URL and its start-param url go under separate keys so the rebuild
            // can restore both.
            bundle.putString(START_PARAM_URL, H5Utils.getString(pageBundle, "url"));
            // Optional keys are copied only when present, so the rebuild does not write them for
            // pages that lacked them.
            if (pageBundle != null && pageBundle.containsKey("parentAppId")) {
                bundle.putString("parentAppId", H5Utils.getString(pageBundle, "parentAppId"));
            }
            if (pageBundle != null && pageBundle.containsKey("tinySource")) {
                bundle.putString("tinySource", H5Utils.getString(pageBundle, "tinySource"));
            }
        }

        bundle.putString("clientId", h5Event.getId());
        bundle.putString("func", h5Event.getAction());
        bundle.putString("msgType", h5Event.getType());
        bundle.putBoolean("keepCallback", h5Event.isKeepCallback());
        // Whether param is written depends on the event's own param, but the value written is the
        // argument, which must then be non-null.
        if (h5Event.getParam() != null)
            bundle.putString("param", param.toString());
        bundle.putBoolean(dispatcherOnWorkThread, h5Event.isDispatcherOnWorkerThread());
        H5TinyAppProvider tinyAppProvider = (H5TinyAppProvider) H5Utils.getProvider(H5TinyAppProvider.class.getName());
        if (tinyAppProvider != null) {
            // Runs after all standard fields are set, so the provider sees the complete bundle.
            tinyAppProvider.handlerH5EventToBundleForIpc(h5Event.getAction(), h5Event, bundle);
        }
        return bundle;
    }

    /**
     * 从H5Event -> Bundle
     */
    public static Bundle H5EventToBundle(H5Event h5Event) {
        // Serialises the event's own param.
        return H5EventToBundle(h5Event, h5Event.getParam());
    }

    /**
     * 从Bundle -> H5Event
     *
     * @param obj 事件附带的extra对象
     */
    public static H5Event toH5EventWhitExtra(Bundle data, Object obj, final Context activity, boolean initPage) {
        String clientId = H5Utils.getString(data, "clientId");
        String func = H5Utils.getString(data, "func");
        String type = H5Utils.getString(data, "msgType");
        boolean keepCallback = H5Utils.getBoolean(data, "keepCallback", false);
        // Defaults to null when absent; the string is parsed by H5Utils.parseObject into the event
        // param below.
        String param = H5Utils.getString(data, "param", null);
        String url = H5Utils.getString(data, "url");
        String appId = H5Utils.getString(data, "appId");
        boolean dispatcherOnWorkerThreadBoolean = H5Utils.getBoolean(data, dispatcherOnWorkThread, false);
        String startParamUrl = H5Utils.getString(data, START_PARAM_URL);
        String parentAppId = H5Utils.getString(data, "parentAppId");
        String tinySource = H5Utils.getString(data, "tinySource");
        int pageId = H5Utils.getInt(data, MSG_LITE_PROCESS_PAGE_ID);

        H5Page h5Page = null;
        if (initPage) {
            h5Page = H5MockPageManager.getInstance(activity, appId, pageId);
            // The context is set only on H5BasePage pages and only when one was passed.
            if(h5Page instanceof H5BasePage && activity != null) {
                ((H5BasePage)h5Page).setH5Context(activity);
            }
            // Restores what H5EventToBundle copied from the page: the current URL as page data,
            // the start url back under "url", the appId, and isTinyApp forced to true.
            if (h5Page != null) {
                h5Page.getPageData().setPageUrl(url);
                h5Page.getParams().putString("appId", appId);
                h5Page.getParams().putBoolean("isTinyApp",true);
                h5Page.getParams().putString("url", startParamUrl);
                if (!TextUtils.isEmpty(parentAppId)) {
                    h5Page.getParams().putString("parentAppId", parentAppId);
                }
                if (!TextUtils.isEmpty(tinySource)) {
                    h5Page.getParams().putString("tinySource", tinySource);
                }
            }
        }

        H5Event.Builder builder = new H5Event.Builder();
        // With initPage false the target is null.
        builder.action(func).param(H5Utils.parseObject(param)).type(type).id(clientId)
                .keepCallback(keepCallback).target(h5Page).extra(obj)
                .dispatcherOnWorkerThread(dispatcherOnWorkerThreadBoolean);
        H5Event h5Event = builder.build();
        H5TinyAppProvider tinyAppProvider = (H5TinyAppProvider) H5Utils.getProvider(H5TinyAppProvider.class.getName());
        if (tinyAppProvider != null) {
            // Counterpart of handlerH5EventToBundleForIpc; it gets the raw bundle, the built event
            // and the page, which is null when initPage is false.
            tinyAppProvider.handlerBundleToH5EventForIpc(func, data, h5Event, h5Page);
        }
        return h5Event;
    }

    public static void sendDataToTinyProcessWithMsgType(String appId, Bundle data, int msgType) {
        try {
            H5Log.d(TAG, "appId " + appId);
            LiteProcess liteProcess = LiteProcessApi.findProcessByAppId(appId);
            // If no lite process runs for the appId the data is dropped after logging.
            if (liteProcess == null) {
                H5Log.d(TAG, "appId " + appId);
            } else {
                Message message = Message.obtain();
                // The type is written into the caller's own Bundle, so the caller sees it changed.
                data.putInt(H5ProcessUtil.MSG_TYPE, msgType);
                message.setData(data);
                // Sends through the lite process's replyTo channel under the "nebulaApp" name.
                IpcMsgServer.reply(liteProcess.getReplyTo(), "nebulaApp", message);
            }
        } catch (Throwable e) {
            // Any failure, including a null data bundle, is logged and not rethrown.
            H5Log.e(TAG, e);
        }
    }

    public static boolean isDownloading(String appId) {
        // In the main process the download manager answers; a missing manager gives false.
        if (H5Utils.isMainProcess()) {
            ExternalDownloadManager downloadManager = (ExternalDownloadManager) NebulaBiz.getExtServiceByInterface(ExternalDownloadManager.class.getName());
            if (downloadManager != null) {
                return downloadManager.isDownloading(appId);
            }
        } else {
            try {
                // Elsewhere the question goes over IPC; a missing handler or proxy, or any thrown
                // error, gives false.
                H5IpcServer ipcProxy = getH5EventHandler().getIpcProxy(H5IpcServer.class);
                if (ipcProxy != null) {
                    return ipcProxy.isDownloading(appId);
                }
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        }
        return false;
    }

    public static void download(String appName, String url, DownloadCallback downloadCallback, String extInfo) {
        if (H5Utils.isMainProcess()) {
            // The app name serves as description, file name and title of the request.
            DownloadRequest downloadRequest = new DownloadRequest();
            downloadRequest.setDescription(appName);
            downloadRequest.setDownloadUrl(url);
            downloadRequest.setFileName(appName);
            downloadRequest.setTitle(appName);
            downloadRequest.setShowRunningNotification(true);
            ExternalDownloadManager downloadManager = (ExternalDownloadManager) NebulaBiz.getExtServiceByInterface(ExternalDownloadManager.class.getName());
            if (downloadManager != null) {
                // In the main process the callback goes straight to the manager and is not put in
                // the map.
                downloadManager.addDownload(downloadRequest, downloadCallback);
            }
        } else {
            try {
                // Stored before the IPC call and left in the map even when the proxy is missing or
                // the call throws.
                downloadCallbackMap.put(url, downloadCallback);
                H5IpcServer ipcProxy = getH5EventHandler().getIpcProxy(H5IpcServer.class);
                if (ipcProxy != null) {
                    ipcProxy.downloadApp(appName, url, extInfo);
                }
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        }

    }

    public static DownloadCallback getDownloadCallback(String url) {
        // Removes while returning, so each stored callback is handed out once; a second call for
        // the same URL returns null.
        return downloadCallbackMap.remove(url);
    }

    public static void putSubProH5BridgeContext(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // A later event with the same id replaces the stored context.
        h5BridgeContextMap.put(h5Event.getId(), h5BridgeContext);
    }

    public static H5BridgeContext getSubProH5BridgeContext(H5Event h5Event, boolean keep) {
        // keep false removes the entry, so a later lookup for the same id returns null; keep true
        // leaves it for further use.
        if (!keep) {
            return h5BridgeContextMap.remove(h5Event.getId());
        } else {
            return h5BridgeContextMap.get(h5Event.getId());
        }
    }

}
