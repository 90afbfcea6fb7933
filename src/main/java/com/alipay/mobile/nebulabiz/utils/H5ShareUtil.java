/*
 * Connects share requests from H5 pages to the native share services and reports the outcome back
 * over the bridge. There are two entry points. startShare asks the page (optionally through
 * "onShare"), then the page's share script or a card share provider, and finally page defaults for
 * a title, content, URL and image, and shows a panel that mixes service channels with the page's
 * menu entries. share parses channel content supplied in the request: it shares directly when one
 * channel remains and otherwise opens a panel. The static typeMap of channel names to type codes
 * is shared by every instance. Per-request state (dataMap, shareItems, h5Event, lastBridgeContext,
 * view) must be set by an entry point before results, screenshots or cancellations are handled.
 */
package com.alipay.mobile.nebulabiz.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareItem;
import com.alipay.mobile.common.share.widget.CommonShareDialog;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.callback.H5OnShareCallback;
import com.alipay.mobile.nebula.callback.H5ShareCallback;
import com.alipay.mobile.nebula.provider.H5CardShareProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5NavMenuItem;
import com.alipay.mobile.nebulabiz.R;
import com.alipay.mobile.nebulabiz.provider.H5SharePanelProviderImp;
import com.alipay.mobile.nebulabiz.provider.WalletCardShareProvider;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class H5ShareUtil implements DialogInterface.OnCancelListener {
    private static final String ALP_COMMIT = "ALPCommunity";
    private static final String ALP_CONTACT = "ALPContact";
    private static final String ALP_TIME_LINE = "ALPTimeLine";
    private static final String COPY_LINK = "CopyLink";
    private static final String DING_DING = "DingTalkSession";
    /**
     * Written by createMenu with the menu type given to the page entry tagged "copy". Because it
     * is static, the most recent panel built by any instance sets it.
     */
    static int typeCopyLinkOffset = 0;
    private static final String LAIWANG = "LaiwangContacts";
    private static final String LAIWANG_FEED = "LaiwangTimeline";
    private static final String QQ = "QQ";
    private static final String QZONE = "QZone";
    private static final String SHARE_TAG = "20000067";
    private static final String SINA_WEIBO = "Weibo";
    private static final String SMS = "SMS";
    private static final int START_INDEX = 65;
    private static final String TAG = "H5ShareUtil";
    private static final String WEIXIN_FRIEND = "Weixin";
    private static final String WEIXIN_FRIEND_CIRCLE = "WeixinTimeLine";
    /**
     * Maps channel names to type codes; each built-in code is a distinct power of two from 2 to
     * 8192. putShareType and removeShareMap change it for every instance, and getShareName,
     * getShareType and convertVirtualUrl all read the same map.
     */
    private static Map<String, Integer> typeMap = new HashMap();
    H5CardShareProvider cardShareProvider;
    CommonShareDialog commonShareDialog;
    /**
     * Each parse replaces this with a new map keyed by type code. Two channel entries with the
     * same name leave only the later one here, while shareItems still gets an item for each.
     */
    Map<Integer, m> dataMap;
    private H5Event h5Event;
    /**
     * startShareInternal clears the jsFetch fields before the page script is asked;
     * getShareFromDefault falls back field by field wherever one is still empty.
     */
    String jsFetchDesc;
    String jsFetchImgUrl;
    String jsFetchLink;
    String jsFetchTitle;
    /**
     * Kept so onCancel can answer the request that opened the panel; each startShare or share call
     * overwrites it.
     */
    private H5BridgeContext lastBridgeContext;
    private ArrayList<ShareItem> shareItems;
    /**
     * share replaces this with the list that CommonShareService builds from the types in
     * shareItems.
     */
    ArrayList<PopMenuItem> shareMenuList;
    private View view;

    static {
        // Codes for the built-in channels. Both parse methods drop any channel whose name is not a
        // key here, because getShareType returns 0 for it.
        typeMap.put(SMS, Integer.valueOf(2));
        typeMap.put(SINA_WEIBO, Integer.valueOf(4));
        typeMap.put(WEIXIN_FRIEND, Integer.valueOf(8));
        typeMap.put(WEIXIN_FRIEND_CIRCLE, Integer.valueOf(16));
        typeMap.put(COPY_LINK, Integer.valueOf(32));
        typeMap.put(LAIWANG, Integer.valueOf(64));
        typeMap.put(LAIWANG_FEED, Integer.valueOf(128));
        typeMap.put(QQ, Integer.valueOf(512));
        typeMap.put(QZONE, Integer.valueOf(256));
        typeMap.put(ALP_CONTACT, Integer.valueOf(1024));
        typeMap.put(ALP_TIME_LINE, Integer.valueOf(2048));
        typeMap.put(DING_DING, Integer.valueOf(4096));
        typeMap.put("ALPCommunity", Integer.valueOf(8192));
    }

    // Lowers the JPEG quality in steps of 5 until the data fits the size limit.
    static byte[] getBitmapArray(Bitmap bitmap, int quality, int threshold) {
        // Each pass compresses the whole bitmap again. Example with threshold 29000: 40000 bytes
        // at quality 86 retries at 81, 76 and so on. Math.max stops the drop at 0, and quality 0
        // ends the recursion, so that array is returned even if it is still over the limit.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] array = out.toByteArray();
        if (((double) array.length) > ((double) threshold) && quality > 0) {
            array = getBitmapArray(bitmap, Math.max(quality - 5, 0), threshold);
        }
        return array;
    }

    /**
     * Only scales down and keeps the aspect ratio; a null bitmap, or one already no wider than
     * newWidth, is returned as is. Example: 1080x1920 to width 320 gives a factor of about 0.296
     * and about 320x569.
     */
    static Bitmap scaleBitmap(Bitmap original, int newWidth) {
        if (original == null || original.getWidth() <= newWidth) {
            return original;
        }
        Matrix matrix = new Matrix();
        float sc = ((float) newWidth) / ((float) original.getWidth());
        matrix.postScale(sc, sc);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
    }

    private byte[] getViewBitmap(View v, int threshold) {
        if (v == null) {
            return null;
        }
        // Captures what the view currently draws through its drawing cache. The cache is destroyed
        // after compression so the next capture starts fresh.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        int quality = 90;
        // Integer.MAX_VALUE is the no-limit value sendShareMsg passes for every type except 8.
        // Only a real limit (29000 for type 8) scales the capture to 320 px wide and starts at
        // quality 86 instead of 90; without a limit the first compression is returned.
        if (threshold < Integer.MAX_VALUE) {
            bitmap = scaleBitmap(bitmap, 320);
            quality = 86;
        }
        byte[] bitmapArray = getBitmapArray(bitmap, quality, threshold);
        v.destroyDrawingCache();
        return bitmapArray;
    }

    /**
     * Stores the decor view, event and bridge context for later screenshot, result and cancel
     * handling. It goes straight to startShareInternal unless the request set sendEvent and the
     * page has a bridge. In that case "onShare" is first sent to the web page and the rest of the
     * flow is handed to the callback object.
     */
    public void startShare(H5Event event, Activity activity, H5BridgeContext bridgeContext) {
        this.view = activity.getWindow().getDecorView();
        this.h5Event = event;
        this.lastBridgeContext = bridgeContext;
        JSONObject param = event.getParam();
        H5Page page = (H5Page) event.getTarget();
        boolean sendToWeb = H5Utils.getBoolean(param, "sendEvent", false);
        H5Bridge bridge = page.getBridge();
        if (bridge == null || !sendToWeb) {
            H5Log.d(TAG, "!sendEvent || h5Bridge == null ignore send event to web");
            startShareInternal(event, bridgeContext, param, page);
            return;
        }
        bridge.sendToWeb("onShare", null, new H5OnShareCallback(new b(this, bridgeContext, event, param, page)));
    }

    final void startShareInternal(H5Event event, H5BridgeContext bridgeContext, JSONObject param, H5Page page) {
        Bundle params = page != null ? page.getParams() : null;
        // bizType priority: the request's bizType, then the page's bizScenario, then "H5App" for
        // pages flagged isH5app, otherwise SHARE_TAG.
        String bizType = H5Utils.getString(param, "bizType", "");
        if (TextUtils.isEmpty(bizType)) {
            bizType = H5Utils.getString(params, "bizScenario", "");
        }
        if (TextUtils.isEmpty(bizType)) {
            bizType = H5Utils.getBoolean(params, "isH5app", false) ? "H5App" : SHARE_TAG;
        }
        H5Log.d(TAG, "bizType is " + bizType + ", autoShare is " + H5Utils.getBoolean(param, "autoShare", false));
        this.shareItems = new ArrayList();
        // Rebuilds dataMap and shareItems from the request's channels. On this path they are only
        // logged; the panel's channels later come from CommonShareService's list for bizType.
        parseShareItem(param);
        H5Log.d(TAG, "shareItems length is " + this.shareItems.size() + ", dataMap length is " + this.dataMap.size());
        // Cleared so values fetched during a previous share on this instance cannot leak into this
        // share's defaults.
        this.jsFetchTitle = null;
        this.jsFetchLink = null;
        this.jsFetchDesc = null;
        this.jsFetchImgUrl = null;
        // When the page's share script and bridge are loaded, the page is asked with
        // "JSPlugin_AlipayH5Share" and a new WalletCardShareProvider is stored for the later RPC
        // step. Otherwise the RPC step runs with whatever provider this instance already holds.
        if (page.scriptbizLoadedAndBridgeLoaded()) {
            H5Log.d(TAG, "begin share, share.js is ready");
            this.cardShareProvider = new WalletCardShareProvider();
            page.getBridge().sendToWeb("JSPlugin_AlipayH5Share", new JSONObject(), new H5ShareCallback(page, new c(this, event, bridgeContext, bizType, page)));
            return;
        }
        H5Log.d(TAG, "begin share, share.js is not ready");
        getShareInfoFromRpc(event, page, bridgeContext, bizType, null);
    }

    final void getShareInfoFromRpc(H5Event event, H5Page page, H5BridgeContext bridgeContext, String bizType, JSONObject param) {
        // With no provider (no earlier script-ready share on this instance) the flow falls back to
        // page defaults.
        if (this.cardShareProvider != null) {
            this.cardShareProvider.requestShareInfo(page.getShareUrl(), new d(this, event, page, bridgeContext, bizType), page, param);
            return;
        }
        H5Log.d(TAG, "begin share, get content from rpc cardShareProvider == null");
        getShareFromDefault(event, page, bridgeContext, bizType);
    }

    final void getShareFromDefault(H5Event event, H5Page page, H5BridgeContext bridgeContext, String bizType) {
        // Each field prefers the script-fetched value. Content falls back to the share URL; the
        // title falls back to the page title and then to the generic share string.
        String imgUrl = TextUtils.isEmpty(this.jsFetchImgUrl) ? "" : this.jsFetchImgUrl;
        String content = TextUtils.isEmpty(this.jsFetchDesc) ? page.getShareUrl() : this.jsFetchDesc;
        String title = TextUtils.isEmpty(this.jsFetchTitle) ? TextUtils.isEmpty(page.getTitle()) ? NebulaBiz.getResources().getString(R.string.h5_shareurl) : page.getTitle() : this.jsFetchTitle;
        sendShareEvent(event, imgUrl, content, title, bridgeContext, bizType, null);
    }

    /**
     * Normalizes title, content, URL and image into one JSON object and opens the panel through
     * startShareService; a missing url becomes the page's share URL.
     */
    final void sendShareEvent(H5Event event, String imgUrl, String content, String title, H5BridgeContext bridgeContext, String bizType, String url) {
        JSONObject param = event.getParam();
        H5Page page = (H5Page) event.getTarget();
        if (TextUtils.isEmpty(url)) {
            url = page.getShareUrl();
        }
        if (TextUtils.isEmpty(title)) {
            String webTitle = page.getTitle();
            // The page title is used only when it is not the tail of the URL. Example: a url
            // ending in "/news" with the page title "/news" is rejected, so the generic share
            // string from the resources is used instead.
            if (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(webTitle) || (url.length() >= webTitle.length() && url.endsWith(webTitle)))) {
                title = webTitle;
            }
        }
        if (TextUtils.isEmpty(title)) {
            title = NebulaBiz.getResources().getString(R.string.h5_shareurl);
        }
        if (TextUtils.isEmpty(content)) {
            content = url;
        }
        // Keeps null out of both the icon and image fields built below.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "";
        }
        JSONObject shareInfo = new JSONObject();
        shareInfo.put("title", title);
        shareInfo.put("content", content);
        shareInfo.put("url", url);
        shareInfo.put("iconUrl", imgUrl);
        shareInfo.put("imageUrl", imgUrl);
        shareInfo.put("contentType", "url");
        shareInfo.put("bizType", bizType);
        // Passed through from the original request so the panel's click handler receives the
        // channel restriction.
        shareInfo.put("onlySelectChannel", H5Utils.getJSONArray(param, "onlySelectChannel", null));
        startShareService(bridgeContext, shareInfo, page, bizType);
    }

    /**
     * Does nothing, and sends no bridge result, when the page or its context is missing.
     */
    private void startShareService(H5BridgeContext bridgeContext, JSONObject param, H5Page page, String bizType) {
        if (page != null) {
            ShareContent shareContent = new ShareContent();
            shareContent.setTitle(H5Utils.getString(param, "title"));
            shareContent.setContent(H5Utils.getString(param, "content"));
            shareContent.setUrl(H5Utils.getString(param, "url"));
            shareContent.setIconUrl(H5Utils.getString(param, "iconUrl"));
            shareContent.setContentType(H5Utils.getString(param, "contentType"));
            shareContent.setImgUrl(H5Utils.getString(param, "imageUrl"));
            JSONArray onlySelectChannel = H5Utils.getJSONArray(param, "onlySelectChannel", null);
            CommonShareService commonShareService = (CommonShareService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(CommonShareService.class.getName());
            if (page != null && page.getContext() != null && page.getContext().getContext() != null) {
                Context context = page.getContext().getContext();
                // The channels come from the share service's list for bizType, not from the
                // request. createMenu then drops type 32 and appends the page's extra menu
                // entries.
                ArrayList<PopMenuItem> popMenuItems = commonShareService.getSharePopMenuItem(context, commonShareService.getShareTypeList(context, bizType));
                int pageHashCode = page.hashCode();
                ShareService shareService = (ShareService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ShareService.class.getName());
                ArrayList<PopMenuItem> popMenuItemArrayList = createMenu(pageHashCode, popMenuItems);
                // A panel already on screen is kept and this request is only logged. Taps on that
                // panel still use the content and bridge context it was created with.
                if (this.commonShareDialog == null || !this.commonShareDialog.isShowing()) {
                    this.commonShareDialog = new CommonShareDialog(context, popMenuItemArrayList, H5SharePanelProviderImp.getProvideBy(page));
                    this.commonShareDialog.setOnItemClickListener(new g(this, popMenuItemArrayList, onlySelectChannel, bridgeContext, bizType, pageHashCode, page, shareContent, shareService));
                    shareService.setShareActionListener(new h(this, bridgeContext, bizType));
                    this.commonShareDialog.setOnCancelListener(new i(this, bridgeContext));
                    this.commonShareDialog.show();
                    return;
                }
                H5Log.d(TAG, "commonShareDialog.isShowing()");
            }
        }
    }

    /**
     * Rewrites the share link into an app scheme only when the page has an onlineHost param and
     * the URL starts with that host or with "alipay". Channels whose names start with "ALP", and
     * unknown types, keep their URL and get the scheme in extraInfo under "alipayUrl". Any other
     * channel has its URL replaced, wrapped in a web redirect carrying the encoded scheme unless
     * the URL already started with "alipay".
     */
    public void convertVirtualUrl(ShareContent shareContent, int type, H5Page page) {
        Bundle bundle = page.getParams();
        String onlineHost = H5Utils.getString(bundle, "onlineHost", "");
        String appid = H5Utils.getString(bundle, "appId", "");
        if (!TextUtils.isEmpty(onlineHost)) {
            String url = shareContent.getUrl();
            if (!TextUtils.isEmpty(url) && (url.startsWith(onlineHost) || url.startsWith("alipay"))) {
                String alipayScheme = H5Utils.getShareLoadingScheme(url, appid, page);
                H5Log.d(TAG, "generateAlipayScheme result " + alipayScheme);
                String shareChannel = getShareName(type);
                if (!(shareChannel == null || shareChannel.startsWith("ALP") || url.startsWith("alipay"))) {
                    alipayScheme = "https://ds.alipay.com/?scheme=" + H5UrlHelper.encode(alipayScheme);
                }
                if (shareChannel == null || shareChannel.startsWith("ALP")) {
                    HashMap<String, Object> extraInfo = shareContent.getExtraInfo();
                    // Existing extraInfo entries such as bizType or sign are kept; only
                    // "alipayUrl" is written.
                    if (extraInfo == null) {
                        extraInfo = new HashMap();
                    }
                    extraInfo.put("alipayUrl", alipayScheme);
                    shareContent.setExtraInfo(extraInfo);
                    return;
                }
                shareContent.setUrl(alipayScheme);
            }
        }
    }

    /**
     * Entry point for requests that carry their own channel content. With isRecall the param is a
     * single channel object (name, title, param); otherwise it holds a "channels" array. If no
     * channel survives parsing, only a log line is written and nothing is sent to the bridge.
     */
    public void share(H5Event event, Activity activity, H5BridgeContext bridgeContext, boolean isRecall) {
        Context context = activity;
        this.view = activity.getWindow().getDecorView();
        this.h5Event = event;
        this.lastBridgeContext = bridgeContext;
        JSONObject param = event.getParam();
        String bizType = H5Utils.getString(param, "bizType", SHARE_TAG);
        this.shareItems = new ArrayList();
        this.shareMenuList = new ArrayList();
        if (isRecall) {
            parseShareToChannel(param);
        } else {
            parseShareItem(param);
        }
        H5Page page = null;
        if (this.dataMap == null || this.dataMap.isEmpty()) {
            H5Log.e(TAG, "empty share info list");
            return;
        }
        if (event.getTarget() instanceof H5Page) {
            page = (H5Page) event.getTarget();
        }
        String targetUrl = page == null ? null : page.getUrl();
        if (H5UrlHelper.parseUrl(targetUrl) != null && this.dataMap.containsKey(Integer.valueOf(2048)) && this.dataMap.isEmpty()) {
            String errorMessage = NebulaBiz.getResources().getString(R.string.norightinvoke);
            JSONObject errorContent = new JSONObject();
            errorContent.put("error", Integer.valueOf(4));
            errorContent.put("errorMessage", errorMessage);
            bridgeContext.sendBridgeResult(errorContent);
            return;
        }
        // With useContextOfTopActivity the panel is built on the current top activity when one
        // exists, otherwise on the activity passed in.
        if (param.getBooleanValue("useContextOfTopActivity")) {
            Context topActivity = (Context) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
            if (topActivity != null) {
                H5Log.d(TAG, "useContextOfTopActivity is true case!");
                context = topActivity;
            }
        }
        // A single channel is shared directly, several channels open the share panel.
        if (this.dataMap.size() == 1) {
            m shareInfo = (m) this.dataMap.values().iterator().next();
            if (shareInfo != null) {
                // If the channel's param set onlySelectChannel, nothing is shared; only the
                // channel name is returned to the page.
                if (shareInfo.l) {
                    returnShareResult(shareInfo.e, bridgeContext, bizType);
                } else {
                    sendShareMsg(shareInfo, bizType, bridgeContext, page);
                }
            }
        } else {
            CommonShareService commonShareService = (CommonShareService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(CommonShareService.class.getName());
            // The panel lists the parsed channels in request order. dataMap can have fewer entries
            // than shareItems when names repeat.
            ArrayList<Integer> shareTypeList = new ArrayList();
            Iterator it = this.shareItems.iterator();
            while (it.hasNext()) {
                shareTypeList.add(Integer.valueOf(((ShareItem) it.next()).getShareType()));
            }
            this.shareMenuList = commonShareService.getSharePopMenuItem(context, shareTypeList);
            CommonShareDialog dialog = new CommonShareDialog(context, this.shareMenuList, H5SharePanelProviderImp.getProvideBy(page));
            dialog.setOnItemClickListener(new j(this, bridgeContext, bizType, page));
            dialog.show();
        }
    }

    /**
     * Builds a ShareContent from one parsed channel and shares it without UI. Type 8 gets a
     * 29000-byte screenshot limit, and it is the only type that can default its content type to
     * "image" or load the image before sharing.
     */
    final void sendShareMsg(m shareInfo, String bizType, H5BridgeContext context, H5Page page) {
        H5Log.d(TAG, "sendShareMsg() bizType: " + bizType);
        ShareService shareService = (ShareService) NebulaBiz.getExtServiceByInterface(ShareService.class.getName());
        if (shareService != null && shareInfo != null) {
            int type = getShareType(shareInfo.e);
            int wxType = type == 8 ? 1 : 0;
            int limit = wxType != 0 ? 29000 : Integer.MAX_VALUE;
            ShareContent shareContent = new ShareContent();
            HashMap<String, Object> extraInfo = new HashMap();
            try {
                // maxSelect defaults to "1" during parsing; a non-numeric value is logged and the
                // key is left out instead of failing the share.
                if (!TextUtils.isEmpty(shareInfo.n)) {
                    extraInfo.put("maxSelect", Integer.valueOf(Integer.parseInt(shareInfo.n)));
                }
            } catch (NumberFormatException e) {
                H5Log.e(TAG, "exception detail", e);
            }
            extraInfo.put("bizMemo", shareInfo.c);
            extraInfo.put("bizType", TextUtils.isEmpty(shareInfo.d) ? shareInfo.b : shareInfo.d);
            if (!TextUtils.isEmpty(shareInfo.m)) {
                extraInfo.put("sign", shareInfo.m);
            }
            if (!TextUtils.isEmpty(shareInfo.o)) {
                extraInfo.put("egg", shareInfo.o);
            }
            // The otherParams (or extraInfo) JSON is merged after bizMemo and bizType, so its keys
            // override them, and an "alipayUrl" supplied there blocks the copy below.
            if (!TextUtils.isEmpty(shareInfo.p)) {
                JSONObject otherParams = JSONObject.parseObject(shareInfo.p);
                if (otherParams != null) {
                    for (Map.Entry<String, Object> entry : otherParams.entrySet()) {
                        extraInfo.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (!(shareInfo.k == null || !shareInfo.k.startsWith("alipays://") || ((type != 1024 && type != 2048 && type != 8192) || extraInfo.containsKey("alipayUrl")))) {
                extraInfo.put("alipayUrl", shareInfo.k);
                H5Log.d(TAG, "convert url(alipays://) ---> extraInfo.alipayUrl");
            }
            shareContent.setExtraInfo(extraInfo);
            shareContent.setUrl(shareInfo.k);
            shareContent.setTitle(shareInfo.f);
            shareContent.setContent(shareInfo.a);
            shareContent.setImgUrl(shareInfo.h);
            shareContent.setIconUrl(shareInfo.g);
            shareContent.setExtData(shareInfo.j);
            // Inline image data is Base64-decoded. A decoding failure is logged and the share
            // continues without that image.
            if (!TextUtils.isEmpty(shareInfo.s)) {
                try {
                    shareContent.setImage(Base64.decode(shareInfo.s));
                } catch (Throwable e2) {
                    LoggerFactory.getTraceLogger().error(TAG, e2);
                }
            }
            if (wxType == 0 || !TextUtils.isEmpty(shareInfo.b)) {
                shareContent.setContentType(shareInfo.b);
            } else {
                shareContent.setContentType("image");
            }
            // The synchronous path runs unless the type is 8, the "h5_useShareWechatSpLogic"
            // config equals "yes" and an imageUrl exists. In that case the image is first loaded
            // through MultimediaImageService and the share continues in the load callback.
            if (wxType == 0 || !TextUtils.equals("yes", NebulaBiz.getConfig("h5_useShareWechatSpLogic")) || TextUtils.isEmpty(shareInfo.h)) {
                shareContent.setExtraInfo(extraInfo);
                // A screenshot is attached only when there is no imageUrl and captureScreen was
                // set. It relies on a stored view, which startShare and share set.
                if (TextUtils.isEmpty(shareInfo.h) && shareInfo.i && this.view != null) {
                    shareContent.setImage(getViewBitmap(this.view, limit));
                }
                if (!TextUtils.isEmpty(shareInfo.r)) {
                    shareContent.setLocalImageUrl(shareInfo.r);
                }
                convertVirtualUrl(shareContent, type, page);
                silentShare(bizType, context, shareService, type, shareContent);
                return;
            }
            ((MultimediaImageService) NebulaBiz.getExtServiceByInterface(MultimediaImageService.class.getName())).loadImage(shareInfo.h, null, new k(this, extraInfo, shareContent, type, page, bizType, context, shareService));
        }
    }

    /**
     * The result listener is registered before sending so the outcome can reach the bridge. An
     * exception is only logged, so the page then receives no result.
     */
    final void silentShare(String bizType, H5BridgeContext context, ShareService shareService, int type, ShareContent shareContent) {
        try {
            H5Log.d(TAG, "shareContent send:[share content] " + shareContent.toString() + " ;[share type] " + type);
            H5Log.d(TAG, "shareContent.getIconUrl:" + shareContent.getIconUrl());
            shareService.setShareActionListener(new l(this, context, bizType));
            shareService.silentShare(shareContent, type, bizType);
        } catch (Exception e) {
            H5Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * An unknown type code is logged and never reaches the page.
     */
    private void onShareResult(int type, boolean isSuccess, H5BridgeContext context, String bizType) {
        String result = getShareName(type);
        if (TextUtils.isEmpty(result)) {
            H5Log.w(TAG, "invalid shareType " + type);
        } else {
            onShareResult(result, isSuccess, context, bizType);
        }
    }

    /**
     * Sends the result to the caller and also fires H5_SHARE_RESULT on the stored event's target,
     * so h5Event must already be set by an entry point. Failures carry error 10.
     */
    private void onShareResult(String channelName, boolean isSuccess, H5BridgeContext bridgeContext, String bizType) {
        JSONObject content = new JSONObject();
        content.put("channelName", channelName);
        content.put("shareResult", Boolean.valueOf(isSuccess));
        content.put("bizType", bizType);
        if (!isSuccess) {
            content.put("error", Integer.valueOf(10));
            H5Log.e(TAG, "分享失败");
        }
        bridgeContext.sendBridgeResult(content);
        this.h5Event.getTarget().sendEvent(H5Plugin.CommonEvents.H5_SHARE_RESULT, content);
    }

    final void returnShareResult(String channelName, H5BridgeContext bridgeContext, String bizType) {
        if (TextUtils.isEmpty(channelName)) {
            H5Log.w(TAG, "invalid channelName " + channelName);
            return;
        }
        JSONObject content = new JSONObject();
        content.put("channelName", channelName);
        content.put("bizType", bizType);
        // A bridge context with id "-1" has no pending call to answer, so the click is pushed to
        // the page as a "shareChannelClick" event instead.
        if (TextUtils.equals(bridgeContext.getId(), "-1")) {
            bridgeContext.sendToWeb("shareChannelClick", content, null);
        } else {
            bridgeContext.sendBridgeResult(content);
        }
        this.h5Event.getTarget().sendEvent(H5Plugin.CommonEvents.H5_SHARE_RESULT, content);
    }

    /**
     * Reverse lookup by linear scan; returns null for an unknown code. HashMap iteration order is
     * unspecified, so if putShareType has given two names the same code, either name may be
     * returned.
     */
    final String getShareName(int shareType) {
        for (String key : typeMap.keySet()) {
            if (((Integer) typeMap.get(key)).intValue() == shareType) {
                return key;
            }
        }
        return null;
    }

    /**
     * 0 means unknown; both parse methods treat any value up to 0 as a non-standard channel.
     */
    private int getShareType(String shareChannel) {
        if (typeMap.containsKey(shareChannel)) {
            return ((Integer) typeMap.get(shareChannel)).intValue();
        }
        return 0;
    }

    /**
     * Changes the static map, so every instance stops recognizing the channel from then on.
     */
    public void removeShareMap(String channelName) {
        if (typeMap.containsKey(channelName)) {
            typeMap.remove(channelName);
        }
    }

    /**
     * Adds a new channel name but never replaces the code of an existing one.
     */
    public void putShareType(String channelName, int shareType) {
        if (!typeMap.containsKey(channelName)) {
            typeMap.put(channelName, Integer.valueOf(shareType));
        }
    }

    /**
     * Uses the same field mapping as parseShareItem, but for one channel object. A missing or
     * empty param, or an unknown name, leaves dataMap empty, and share then stops.
     */
    @SuppressLint({"UseSparseArrays"})
    private void parseShareToChannel(JSONObject shareChannel) {
        this.dataMap = new HashMap();
        if (shareChannel != null) {
            JSONObject paramStr = H5Utils.getJSONObject(shareChannel, "param", null);
            if (paramStr == null || paramStr.isEmpty()) {
                return;
            }
            m shareInfo = new m();
            String name = H5Utils.getString(shareChannel, "name");
            String title = H5Utils.getString(shareChannel, "title");
            shareInfo.e = name;
            shareInfo.q = null;
            shareInfo.f = H5Utils.getString(paramStr, "title");
            shareInfo.g = H5Utils.getString(paramStr, "iconUrl");
            shareInfo.h = H5Utils.getString(paramStr, "imageUrl");
            shareInfo.r = H5Utils.getString(paramStr, "localImageUrl");
            shareInfo.s = H5Utils.getString(paramStr, "imageData");
            shareInfo.i = H5Utils.getBoolean(paramStr, "captureScreen", false);
            shareInfo.k = H5Utils.getString(paramStr, "url");
            shareInfo.j = H5Utils.getString(paramStr, "extData");
            shareInfo.a = H5Utils.getString(paramStr, "content");
            shareInfo.b = H5Utils.getString(paramStr, "contentType");
            shareInfo.d = H5Utils.getString(paramStr, "bizType");
            shareInfo.c = H5Utils.getString(paramStr, "memo");
            shareInfo.l = H5Utils.getBoolean(paramStr, "onlySelectChannel", false);
            shareInfo.m = H5Utils.getString(paramStr, "sign");
            shareInfo.n = H5Utils.getString(paramStr, "maxSelect", "1");
            shareInfo.o = H5Utils.getString(paramStr, "egg");
            if (paramStr.getJSONObject("otherParams") != null) {
                shareInfo.p = paramStr.getJSONObject("otherParams").toString();
            }
            if (TextUtils.isEmpty(shareInfo.p) && paramStr.getJSONObject("extraInfo") != null) {
                shareInfo.p = paramStr.getJSONObject("extraInfo").toString();
            }
            int type = getShareType(shareInfo.e);
            if (type <= 0) {
                H5Log.w(TAG, "not standard share channelName " + shareInfo.e);
                return;
            }
            // For type 2048, an empty or missing iconUrl is stored as an empty string instead of
            // null.
            if (type == 2048) {
                if (typeMap.containsKey(ALP_TIME_LINE) && TextUtils.isEmpty(shareInfo.g)) {
                    shareInfo.g = "";
                }
            }
            ShareItem item = new ShareItem();
            item.setShareType(type);
            if (!TextUtils.isEmpty(title)) {
                item.setName(title);
            }
            this.shareItems.add(item);
            this.dataMap.put(Integer.valueOf(type), shareInfo);
        }
    }

    /**
     * Walks the channels array in order. Entries that are null, empty, lack a param object or have
     * an unknown name are skipped without error. Example: [{name "SMS", param {...}}, {name "Foo",
     * param {...}}] yields one ShareItem of type 2 and a dataMap of size 1, so share sends it
     * directly.
     */
    @SuppressLint({"UseSparseArrays"})
    private void parseShareItem(JSONObject param) {
        this.dataMap = new HashMap();
        if (param != null) {
            JSONArray channels = H5Utils.getJSONArray(param, "channels", null);
            if (channels != null && !channels.isEmpty()) {
                int size = channels.size();
                for (int i = 0; i < size; i++) {
                    JSONObject item = channels.getJSONObject(i);
                    if (item != null && !item.isEmpty()) {
                        JSONObject paramStr = item.getJSONObject("param");
                        if (paramStr != null && !paramStr.isEmpty()) {
                            m shareInfo = new m();
                            String name = H5Utils.getString(item, "name");
                            String title = H5Utils.getString(item, "title");
                            shareInfo.e = name;
                            shareInfo.q = null;
                            shareInfo.f = H5Utils.getString(paramStr, "title");
                            shareInfo.g = H5Utils.getString(paramStr, "iconUrl");
                            shareInfo.h = H5Utils.getString(paramStr, "imageUrl");
                            shareInfo.r = H5Utils.getString(paramStr, "localImageUrl");
                            shareInfo.s = H5Utils.getString(paramStr, "imageData");
                            shareInfo.i = H5Utils.getBoolean(paramStr, "captureScreen", false);
                            shareInfo.k = H5Utils.getString(paramStr, "url");
                            shareInfo.j = H5Utils.getString(paramStr, "extData");
                            shareInfo.a = H5Utils.getString(paramStr, "content");
                            shareInfo.b = H5Utils.getString(paramStr, "contentType");
                            shareInfo.d = H5Utils.getString(paramStr, "bizType");
                            shareInfo.c = H5Utils.getString(paramStr, "memo");
                            shareInfo.l = H5Utils.getBoolean(paramStr, "onlySelectChannel", false);
                            shareInfo.m = H5Utils.getString(paramStr, "sign");
                            shareInfo.n = H5Utils.getString(paramStr, "maxSelect", "1");
                            shareInfo.o = H5Utils.getString(paramStr, "egg");
                            // otherParams takes precedence over extraInfo. Either one is kept as
                            // JSON text and parsed back into extraInfo entries by sendShareMsg.
                            if (paramStr.getJSONObject("otherParams") != null) {
                                shareInfo.p = paramStr.getJSONObject("otherParams").toString();
                            }
                            if (TextUtils.isEmpty(shareInfo.p) && paramStr.getJSONObject("extraInfo") != null) {
                                shareInfo.p = paramStr.getJSONObject("extraInfo").toString();
                            }
                            int type = getShareType(shareInfo.e);
                            if (type <= 0) {
                                H5Log.w(TAG, "not standard share channelName " + shareInfo.e);
                            } else {
                                if (type == 2048) {
                                    if (typeMap.containsKey(ALP_TIME_LINE) && TextUtils.isEmpty(shareInfo.g)) {
                                        shareInfo.g = "";
                                    }
                                }
                                ShareItem shareItem = new ShareItem();
                                shareItem.setShareType(type);
                                if (!TextUtils.isEmpty(title)) {
                                    shareItem.setName(title);
                                }
                                this.shareItems.add(shareItem);
                                this.dataMap.put(Integer.valueOf(type), shareInfo);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports a cancellation as error 10 to the most recent bridge context; nothing is sent if no
     * entry point has run yet.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.lastBridgeContext != null) {
            JSONObject response = new JSONObject();
            response.put("error", Integer.valueOf(10));
            H5Log.e(TAG, "分享失败或取消");
            this.lastBridgeContext.sendBridgeResult(response);
        }
    }

    /**
     * Sends "h5ToolbarMenuBt" to the page with the item's name in both name and title, plus the
     * page URL; a null page does nothing.
     */
    final void sendAction(H5Page page, H5NavMenuItem item) {
        if (page != null) {
            JSONObject content = new JSONObject();
            content.put("name", item.name);
            content.put("tag", item.tag);
            content.put("title", item.name);
            content.put("url", page.getUrl());
            page.sendEvent("h5ToolbarMenuBt", content);
        }
    }

    /**
     * Merges the service's share channels and the page's registered menu entries into one panel
     * list. Service items of type 32 are left out.
     */
    private ArrayList<PopMenuItem> createMenu(int pageHash, ArrayList<PopMenuItem> shareMenuList) {
        ArrayList<PopMenuItem> menuItemArrayList = new ArrayList();
        List<H5NavMenuItem> menuList = H5SharePanelProviderImp.getMenuList(pageHash);
        if (shareMenuList != null) {
            Iterator it = shareMenuList.iterator();
            while (it.hasNext()) {
                PopMenuItem popMenuItem = (PopMenuItem) it.next();
                if (popMenuItem.getType() != 32) {
                    menuItemArrayList.add(popMenuItem);
                }
            }
        }
        if (menuList != null && !menuList.isEmpty()) {
            // Extra menu entries get types counting up from 65; skipped entries still use up an id.
            int id = 65;
            for (H5NavMenuItem item : menuList) {
                // Example: page entries [copy, shareFriend, refresh] get type 65, no item (66 is
                // used up) and 67, and typeCopyLinkOffset becomes 65.
                if ("ppchatShare".equals(item.tag) || "shareFriend".equals(item.tag)) {
                    id++;
                } else {
                    if ("copy".equals(item.tag)) {
                        typeCopyLinkOffset = id;
                    }
                    PopMenuItem menuItem = new PopMenuItem(item.name, item.icon);
                    menuItem.setType(id);
                    menuItemArrayList.add(menuItem);
                    H5Log.d(TAG, "@@@ create @@@ menu : " + item.name + " tag:" + item.tag);
                    id++;
                }
            }
        }
        if (NebulaBiz.DEBUG) {
            for (PopMenuItem menuItem2 : menuItemArrayList) {
                H5Log.d(TAG, "shared menu : " + menuItem2.getName() + " type:" + menuItem2.getType());
            }
        }
        return menuItemArrayList;
    }
}
