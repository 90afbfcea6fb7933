/*
 * Handles the shareToAlipayContact bridge action from a tiny app page. It shows a progress dialog,
 * builds a startapp deep link on a NORMAL-pool thread, then walks a chain of H5Service events to
 * assemble a share payload and hand it to shareToChannel. The same H5Event object is reused for
 * every step, with its action and params overwritten before each sendEvent, so each step is
 * started only from the previous step's sendBack callback. After getAppInfo, the chain runs
 * snapshot and an optional uploadImage when no imageUrl is given, or getShareImageUrl when one is,
 * and ends in shareToChannel, whose reply is relayed to the page. The apGenericProgressDialog
 * field is the only instance state, and each of the class's own methods first lets PatchProxy take
 * the call when changeQuickRedirect is set.
 */
package com.alipay.mobile.tinyappservice.h5plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APGenericProgressDialog;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappcommon.h5plugin.TinyAppMiniServicePlugin;
import com.alipay.mobile.tinyappcommon.mode.TinyAppEnvMode;

import java.net.URLEncoder;
import java.util.concurrent.Executor;

public class TinyShareAlipayContactPlugin extends H5SimplePlugin {

    /**
     * When non-null, each guarded method first offers its arguments to PatchProxy, and if the
     * result is marked supported, that result or a plain return replaces the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = TinyShareAlipayContactPlugin.class.getSimpleName();

    /**
     * Holds the one tracked loading dialog. showLoadingDialog writes it and hideLoadingDialog's
     * main-thread runnable clears it, so null means no dialog is tracked.
     */
    private APGenericProgressDialog apGenericProgressDialog;


    /**
     * onPrepare registers this action with the filter and handleEvent compares against it, so both
     * depend on this one constant.
     */
    public static final String SHARE_TO_ALIPAY_CONTACT_MSG = "shareToAlipayContact";


    /**
     * Runs the asynchronous share chain for an already-built deep link. It returns at once and all
     * work happens in nested sendBack callbacks; nothing is sent when getH5Service returns null.
     */
    private void alipayShareTinyAppMsg(final String appId, final String url, final String title, final String desc
            , final String imgUrl
            , final H5Page h5Page, final H5Event h5Event, final H5BridgeContext bridgeContext) {
        if(null != changeQuickRedirect){
            if (PatchProxy.proxy(new Object[]{appId, url, title, desc, imgUrl, h5Page, h5Event, bridgeContext}, this, changeQuickRedirect,false, "alipayShareTinyAppMsg(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,com.alipay.mobile.h5container.api.H5Page,com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{String.class, String.class, String.class, String.class, String.class, H5Page.class, H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        H5Service h5Service = H5ServiceUtils.getH5Service();
        if (null != h5Service) {
            // 获取小程序名称与IconUrl
            final JSONObject appInfo = new JSONObject();
            appInfo.put("appId", appId);
            // The caller's event is repurposed from here on and its original params are
            // overwritten, which is why shareToAlipayContact read them out beforehand.
            h5Event.setAction("getAppInfo");
            h5Event.setParam(appInfo);
            h5Service.sendEvent(h5Event, new H5BaseBridgeContext() {
                @Override
                public boolean sendBack(JSONObject jsonObject, boolean b) {
                    String appName = "";
                    String iconUrl = "";
                    // A null reply leaves both name and icon empty. The name is refilled below,
                    // but the icon stays empty.
                    if (null != jsonObject) {
                        appName = jsonObject.getString("name");
                        iconUrl = jsonObject.getString("iconUrl");
                    }
                    // url already contains ?appId=, so further parameters join with &. Example:
                    // ...startapp?appId=A1&page=p becomes
                    // ...startapp?appId=A1&page=p&chInfo=ch_share__chsub_ALPContact.
                    String shareUrl = url + "&chInfo=ch_share__chsub_ALPContact";
                    // The scene id is appended for any non-release mode, or for a page that
                    // appIsMiniService accepts.
                    boolean bMiniServiceApp = TinyAppEnvMode.valueOf(h5Page) != TinyAppEnvMode.RELEASE;
                    if(bMiniServiceApp || TinyAppMiniServicePlugin.appIsMiniService(h5Page)) {
                        shareUrl += "&ap_framework_sceneId=10000007";
                    }
                    final JSONObject share = new JSONObject();
                    share.put("name", "ALPContact");
                    JSONObject shareData = new JSONObject();
                    TinyAppEnvMode tinyAppEnvMode = TinyAppEnvMode.valueOf(h5Page);
                    // A develop build replaces the reported name with the locally resolved one
                    // plus the develop prefix. Other modes keep the reported name and fall back to
                    // the local lookup only when it is empty.
                    if (tinyAppEnvMode == TinyAppEnvMode.DEVELOP) {
                        appName = "开发版·" + TinyappUtils.getAppName(appId, h5Page);
                    } else {
                        if (TextUtils.isEmpty(appName)) {
                            appName = TinyappUtils.getAppName(appId, h5Page);
                        }
                    }
                    shareData.put("contentType", "tinyApp");
                    // A non-empty caller title wins. shareToAlipayContact already defaulted it to
                    // the app name, so this fallback matters only when that lookup also came back
                    // empty.
                    shareData.put("title", TextUtils.isEmpty(title) ? appName : title);
                    if (!TextUtils.isEmpty(desc)) {
                        shareData.put("content", desc);
                    }
                    shareData.put("url", shareUrl);
                    JSONObject otherData = new JSONObject();
                    otherData.put("appName", appName);
                    otherData.put("appIcon", iconUrl);
                    otherData.put("appType", "小程序");
                    shareData.put("otherParams", otherData);
                    // shareData is stored by reference, so the iconUrl and imageUrl that later
                    // callbacks put into it still reach the payload sent by shareToChannel.
                    share.put("param", shareData);

                    // Without a caller image, a snapshot of the embedded view is used instead. It
                    // is returned as a file URL and not saved to the gallery.
                    if (TextUtils.isEmpty(imgUrl)) {
                        // 截取webview快照
                        h5Event.setAction("snapshot");
                        final JSONObject params = new JSONObject();
                        params.put("range", "embedview");
                        params.put("dataType", "fileURL");
                        params.put("saveToGallery", false);
                        h5Event.setParam(params);
                        return h5Service.sendEvent(h5Event, new H5BaseBridgeContext() {
                            @Override
                            public boolean sendBack(JSONObject jsonObject, boolean b) {
                                String fileURL = null;
                                if (null != jsonObject) {
                                    fileURL = jsonObject.getString("fileURL");
                                }
                                // A failed or empty snapshot does not abort the share; it proceeds
                                // without any image.
                                if (TextUtils.isEmpty(fileURL)) {
                                    return shareToChannel(h5Service, h5Event, share, bridgeContext);
                                } else {
                                    //uploadImage(小程序截图)
                                    JSONObject uploadImageParams = new JSONObject();
                                    uploadImageParams.put("data", fileURL);
                                    uploadImageParams.put("dataType", "fileURL");
                                    uploadImageParams.put("compress", 3);
                                    uploadImageParams.put("business", "multiMedia");
                                    h5Event.setAction("uploadImage");
                                    h5Event.setParam(uploadImageParams);
                                    return h5Service.sendEvent(h5Event, new H5BaseBridgeContext() {
                                        @Override
                                        public boolean sendBack(JSONObject jsonObject, boolean b) {
                                            String multimediaID = null;
                                            if (null != jsonObject) {
                                                multimediaID = jsonObject.getString("multimediaID");
                                            }
                                            // The uploaded snapshot's id goes under iconUrl. If
                                            // the upload returns no id, the share still goes out
                                            // without it.
                                            if (!TextUtils.isEmpty(multimediaID)) {
                                                shareData.put("iconUrl", multimediaID);
                                            }
                                            return shareToChannel(h5Service, h5Event, share, bridgeContext);
                                        }
                                    });
                                }
                            }
                        });

                    } else {
                        // 获取分享图片URL
                        h5Event.setAction("getShareImageUrl");
                        JSONObject object = new JSONObject();
                        object.put("originalImageUrl", imgUrl);
                        h5Event.setParam(object);
                        return h5Service.sendEvent(h5Event, new H5BaseBridgeContext() {
                            @Override
                            public boolean sendBack(JSONObject jsonObject, boolean b) {
                                // A null reply or a non-empty error field falls back to the
                                // caller's original image URL, so imageUrl is set on every outcome
                                // of this branch.
                                if (null != jsonObject && TextUtils.isEmpty(jsonObject.getString("error"))) {
                                    shareData.put("imageUrl", jsonObject.getString("imageUrl"));
                                } else {
                                    shareData.put("imageUrl", imgUrl);
                                }
                                return shareToChannel(h5Service, h5Event, share, bridgeContext);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * URL-encodes the page path as UTF-8 so it can be appended as a single query value; for
     * example, pages/index?x=1 becomes pages%2Findex%3Fx%3D1. Any exception, including the one
     * URLEncoder throws for a null input, is logged and the input is returned unchanged, so null
     * stays null.
     */
    private String encodeURIComponent(String page) {
        if(null != changeQuickRedirect){
            PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect,false, "encodeURIComponent(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        try {
            page = URLEncoder.encode(page, "UTF-8");
        } catch (Throwable e) {
            H5Log.e(TAG, "TinyShareAlipayContactPlugin...e=" + e);
        }
        return page;
    }

    /**
     * Posts the dismissal to the main thread because the dialog is a UI object and this is also
     * called from the executor thread. It does nothing if no dialog is tracked when the runnable
     * runs.
     */
    private void hideLoadingDialog() {
        if(null != changeQuickRedirect){
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, "hideLoadingDialog()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
        }
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (apGenericProgressDialog != null) {
                        apGenericProgressDialog.dismiss();
                        apGenericProgressDialog = null;
                    }
                } catch (Throwable e) {
                    H5Log.e(TAG, e);
                }
            }
        });
    }

    /**
     * Shows the dialog on the calling thread, then reads parameters and builds the link on the
     * NORMAL executor so handleEvent can return at once. Every early exit dismisses the dialog
     * before replying with an error, because no later step will do it.
     */
    private void shareToAlipayContact(final H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        if(null != changeQuickRedirect){
            if (PatchProxy.proxy(new Object[]{h5Event, h5BridgeContext}, this, changeQuickRedirect,false, "shareToAlipayContact(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        showLoadingDialog(h5Event.getH5page());
        Executor normalExecutor = H5Utils.getExecutor("NORMAL");
        normalExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, "run()", new Class[0], Void.TYPE).isSupported){
                    return;
                }
                final H5Page h5Page = h5Event.getH5page();
                // A missing page or a missing params object is reported as UNKNOWN_ERROR.
                if (h5Page == null) {
                    hideLoadingDialog();
                    h5BridgeContext.sendError(h5Event, H5Event.Error.UNKNOWN_ERROR);
                    return;
                }
                JSONObject params = h5Event.getParam();
                if (params == null) {
                    hideLoadingDialog();
                    h5BridgeContext.sendError(h5Event, H5Event.Error.UNKNOWN_ERROR);
                    return;
                }
                String originPage = params.getString("page");
                String title = params.getString("title");
                String desc = params.getString("desc");
                String imageUrl = params.getString("imageUrl");
                // appId is resolved in this order: tinyAppId; else parentAppId for a mini service
                // or for a page tagged with a String MINI-PROGRAM-WEB-VIEW-PAGE-TAG extra; else
                // appId. If it is still empty, the result is INVALID_PARAM.
                String appId = H5Utils.getString(h5Page.getParams(), "tinyAppId");
                if (TextUtils.isEmpty(appId)) {

                    if (TinyAppMiniServicePlugin.appIsMiniService(h5Page)) {
                        appId = H5Utils.getString(h5Page.getParams(), "parentAppId");
                    } else {
                        if (h5Page.getExtra("MINI-PROGRAM-WEB-VIEW-PAGE-TAG") instanceof String) {
                            appId = H5Utils.getString(h5Page.getParams(), "parentAppId");
                        } else {
                            appId = H5Utils.getString(h5Page.getParams(), "appId");
                        }
                    }

                    if (TextUtils.isEmpty(appId)) {
                        hideLoadingDialog();
                        h5BridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
                        H5Log.d(TAG, "TinyShareAlipayContactPlugin... appId is null");
                        return;
                    }
                }

                String page = encodeURIComponent(originPage);
                // An empty title or desc defaults here to the app's name or description. The
                // callback chain applies further fallbacks if these lookups are empty too.
                if (TextUtils.isEmpty(title)) {
                    title = TinyappUtils.getAppName(appId, h5Page);
                }
                if (TextUtils.isEmpty(desc)) {
                    desc = TinyappUtils.getAppDesc(appId, h5Page);
                }
                String url = "alipays://platformapi/startapp?appId=" + appId;

                //page已经转义过，直接拼接
                if (!TextUtils.isEmpty(page)) {
                    // Apps accepted by canTransferH5ToTiny carry the page under the url key,
                    // others under the page key. An empty or null page adds neither.
                    if(H5Utils.canTransferH5ToTiny(appId)){
                        url += "&url=" + page;
                    } else {
                        url += "&page=" + page;
                    }
                }
                TinyAppEnvMode tinyAppEnvMode = TinyAppEnvMode.valueOf(h5Page);
                if (tinyAppEnvMode != TinyAppEnvMode.RELEASE) { // 需要拼接nbsource与nbsn
                    url += "&nbsource=debug&nbsn=" + tinyAppEnvMode.toStringOfNebula();
                }
                // Hands off to the event chain while still on this executor thread. The dialog
                // stays up until shareToChannel runs.
                alipayShareTinyAppMsg(appId, url, title, desc, imageUrl, h5Page, h5Event, h5BridgeContext);
            }
        });
    }

    /**
     * Last step of every share path. It dismisses the dialog, sends the assembled payload {name:
     * ALPContact, param: shareData} as shareToChannel, and relays the reply to the page's original
     * bridge context. Its return value is what each earlier sendBack returns.
     */
    private boolean shareToChannel(H5Service h5Service, H5Event h5Event, JSONObject params, final H5BridgeContext h5BridgeContext) {
        if(null != changeQuickRedirect){
            PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{h5Service, h5Event, params, h5BridgeContext}, this, changeQuickRedirect,false, "shareToChannel(com.alipay.mobile.h5container.service.H5Service,com.alipay.mobile.h5container.api.H5Event,com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Service.class, H5Event.class, JSONObject.class, H5BridgeContext.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean)proxyResult.result;
            }
        }
        hideLoadingDialog();
        H5Log.d(TAG, "shareToChannel..." + params.toString());

        h5Event.setAction("shareToChannel");
        h5Event.setParam(params);
        return h5Service.sendEvent(h5Event, new H5BaseBridgeContext() {
            @Override
            public boolean sendBack(JSONObject jsonObject, boolean b) {
                boolean rst = false;
                if (null != changeQuickRedirect) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "sendBack(com.alibaba.fastjson.JSONObject,boolean)", new Class[]{JSONObject.class, Boolean.TYPE}, Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                }
                // A null bridge context yields false and nothing is sent to the page.
                if(h5BridgeContext != null){
                    rst = h5BridgeContext.sendBridgeResult(jsonObject);
                } else {
                    rst = false;
                }
                return rst;
            }
        });
    }

    /**
     * Shows nothing unless the page's context chain reaches an Android Context. Any exception
     * while building or showing the dialog is only logged, so the share continues without it.
     */
    private void showLoadingDialog(final H5Page h5Page) {
        if(null != changeQuickRedirect){
            if (PatchProxy.proxy(new Object[]{h5Page}, this, changeQuickRedirect,false, "showLoadingDialog(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (null == h5Page) {
            return;
        }
        try {
            if (null != h5Page.getContext() && null != h5Page.getContext().getContext()) {
                hideLoadingDialog();

                apGenericProgressDialog = new APGenericProgressDialog(h5Page.getContext().getContext());
                // Back press can cancel the dialog but an outside touch cannot. Cancelling only
                // closes the dialog; nothing here stops the share in progress.
                apGenericProgressDialog.setCancelable(true);
                apGenericProgressDialog.setCanceledOnTouchOutside(false);
                apGenericProgressDialog.setMessage("正在打开好友列表...");
                apGenericProgressDialog.setProgressVisiable(true);
                apGenericProgressDialog.show();
            }
        } catch (Throwable e) {
            H5Log.e(TAG, "showLoadingDialog...e=" + e);
        }
    }

    /**
     * Returns true for any action, though only shareToAlipayContact starts work. The actual reply
     * goes out later through h5BridgeContext, not through this return value.
     */
    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext h5BridgeContext) {
        if(null != changeQuickRedirect){
            PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{event, h5BridgeContext}, this, changeQuickRedirect,false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean)proxyResult.result;
            }
        }
        final String type = event.getAction();
        if (SHARE_TO_ALIPAY_CONTACT_MSG.equals(type)) {
            shareToAlipayContact(event, h5BridgeContext);
        }
        return true;
    }

    /**
     * Registers the single action so the container routes it to handleEvent.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        if(null != changeQuickRedirect){
            if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect,false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        super.onPrepare(filter);
        filter.addAction(SHARE_TO_ALIPAY_CONTACT_MSG);
    }

    @Override
    public void onRelease() {
        if(null != changeQuickRedirect){
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, "onRelease()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
        }
        // The parent release runs first; the dialog dismissal that follows is only queued to the
        // main thread.
        super.onRelease();
        // The dialog is dismissed and the reference is dropped.
        hideLoadingDialog();
    }
}
