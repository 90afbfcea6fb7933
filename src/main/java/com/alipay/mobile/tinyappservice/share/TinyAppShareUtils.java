/*
 * Static helpers behind the mini program share pad. startShareTinyPad2 starts a chain of
 * callbacks: a snapshot for the background when no bgImgUrl is given, then a getAppInfo call for
 * the name and icon, then ShareMenuTask on the main thread. The dialog's hooks call back into
 * these helpers for snapshots, image uploads, QR codes and silent token shares, and onShareResult
 * reports each outcome. Bridge actions reuse the caller's H5Event, setting its action and params
 * before sending it through H5Service. Most helpers answer with an empty string or an empty object
 * when a service is missing.
 */
package com.alipay.mobile.tinyappservice.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.callback.H5SimpleRpcListener;
import com.alipay.mobile.nebula.provider.H5SimpleRpcProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappcommon.api.TinyAppService;
import com.alipay.mobile.tinyappcommon.h5plugin.TinyAppMiniServicePlugin;
import com.alipay.mobile.tinyappcommon.mode.TinyAppEnvMode;
import com.alipay.mobile.tinyappcommon.utils.Callback;
import com.alipay.mobile.tinyappcommon.utils.ipc.TinyAppIpcUtils;
import com.alipay.mobile.tinyappservice.settings.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 小程序分享工具类定义
 */
public final class TinyAppShareUtils {
    /**
     * Maps the share service's numeric share types to channel names. All the keys are powers of
     * two; for example, 1024 is ALPContact.
     */
    static final HashMap<Integer, String> channelByType = new HashMap();
    /**
     * Channel names that count as a valid selection when an item is tapped in the dialog.
     */
    public static final ArrayList allChannelNames = new ArrayList();
    /**
     * Channel names that isChannelInBackList2 reports as true.
     */
    private static final ArrayList blackListChannels = new ArrayList();
    public static ChangeQuickRedirect patchRedirect;

    static {
        allChannelNames.add("qrcode");
        allChannelNames.add("Weibo");
        allChannelNames.add("ALPContact");
        allChannelNames.add("ALPTimeLine");
        allChannelNames.add("SMS");
        allChannelNames.add("Weixin");
        allChannelNames.add("WeixinTimeLine");
        allChannelNames.add("QQ");
        allChannelNames.add("QQZone");
        allChannelNames.add("DingTalkSession");
        blackListChannels.add("Weixin");
        blackListChannels.add("QQ");
        blackListChannels.add("WeixinTimeLine");
        blackListChannels.add("QQZone");
        channelByType.put(2, "SMS");
        channelByType.put(4, "Weibo");
        channelByType.put(8, "Weixin");
        channelByType.put(16, "WeixinTimeLine");
        channelByType.put(32, "CopyLink");
        channelByType.put(64, "qrcode");
        channelByType.put(128, "LaiwangTimeline");
        channelByType.put(512, "QQ");
        channelByType.put(256, "QZone");
        channelByType.put(1024, "ALPContact");
        channelByType.put(2048, "ALPTimeLine");
        channelByType.put(4096, "DingTalkSession");
        channelByType.put(8192, "ALPCommunity");
    }

    /**
     * Requests a QR code for url from the encode RPC and gives the callback its dynamicImgUrl. The
     * callback gets an empty string when the RPC provider is missing, the RPC fails, the reply
     * lacks success true, or parsing throws. The Base64 icon is sent as the logo only when it is
     * non-empty.
     */
    static void makeQRCodeByBase642(String url, String iconBase64, final Callback<String> callback2) {
        String str = "";
        if (!PatchProxy.proxy(new Object[]{url, iconBase64, callback2}, null, patchRedirect, true, "makeQRCodeByBase64(java.lang.String,java.lang.String,com.alipay.mobile.tinyappcommon.utils.Callback)", new Class[]{String.class, String.class, Callback.class}, Void.TYPE).isSupported) {
            H5SimpleRpcProvider simpleRpcProvider = (H5SimpleRpcProvider) H5Utils.getProvider(H5SimpleRpcProvider.class.getName());
            if (simpleRpcProvider == null) {
                callback2.callback(str);
                return;
            }
            JSONObject contextData = new JSONObject();
            contextData.put("url", url);
            JSONObject request = new JSONObject();
            request.put("codeType", "qr_code");
            request.put("bizType", "SPROGRAM_SHARE");
            // contextData is nested inside the request as a JSON string, and the request is
            // wrapped in a one-element array to form the RPC body.
            request.put("contextData", contextData.toString());
            if (!TextUtils.isEmpty(iconBase64)) {
                request.put("logo", iconBase64);
            }
            JSONArray requestArray = new JSONArray();
            requestArray.add(request);
            simpleRpcProvider.sendSimpleRpc("alipay.mobilecodec.shakeCode.encode", requestArray.toString(), null, true, null, null, false, null, new H5SimpleRpcListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onSuccess(String result) {
                    if (!PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "onSuccess(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                        try {
                            JSONObject resultObj = JSON.parseObject(result);
                            if (H5Utils.getBoolean(resultObj, "success", false)) {
                                // qrCode is only logged; callers receive the image URL.
                                String qrCode = H5Utils.getString(resultObj, "code");
                                String qrUrl = H5Utils.getString(resultObj, "dynamicImgUrl");
                                H5Log.d("TinyAppShareUtils", "success code: " + qrCode + " img: " + qrUrl);
                                callback2.callback(qrUrl);
                                return;
                            }
                            callback2.callback("");
                        } catch (Exception e) {
                            H5Log.e("TinyAppShareUtils", "error", e);
                            callback2.callback("");
                        }
                    }
                }

                @Override
                public final void onFailed(int code, String msg) {
                    if (!PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, patchRedirect, false, "onFailed(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        callback2.callback("");
                    }
                }
            });
        }
    }

    /**
     * Returns false for an empty appId, or when sharePadBlacklist names the appId or contains
     * "all"; otherwise true, including when the list is null. Example: a list of ["a1"] with appId
     * "b2" gives true.
     */
    public static final boolean isUseTinySharePad2(String appId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appId}, null, patchRedirect, true, "isUseTinySharePad(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (TextUtils.isEmpty(appId)) {
            return false;
        } else {
            JSONArray blacklist = AppConfig.getInstance().sharePadBlacklist;
            if (blacklist != null && (blacklist.contains(appId) || blacklist.contains("all"))) {
                return false;
            }
            return true;
        }
    }

    /**
     * True only when the type maps to a name in blackListChannels. For example, 8 maps to Weixin
     * and gives true, 2 maps to SMS and gives false, and an unmapped type gives false.
     */
    public static boolean isChannelInBackList2(int shareTarget) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(shareTarget)}, null, patchRedirect, true, "isChannelInBackList(int)", new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String shareName = channelByType.get(shareTarget);
        if (TextUtils.isEmpty(shareName)) {
            return false;
        }
        return blackListChannels.contains(shareName);
    }

    /**
     * Returns null for a type that is not in channelByType.
     */
    public static String getChannelByType2(int shareType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(shareType)}, null, patchRedirect, true, "getChannelByType(int)", new Class[]{Integer.TYPE}, String.class);
        return result.isSupported ? (String) result.result : channelByType.get(Integer.valueOf(shareType));
    }

    /**
     * Entry point of the share pad. It does nothing when the page, its context or the Android
     * context is missing, or when no CommonShareService is found; in those cases the bridge call
     * gets no reply from here.
     */
    public static void startShareTinyPad2(H5Event event, H5BridgeContext sendBridgeResult) {
        if (!PatchProxy.proxy(new Object[]{event, sendBridgeResult}, null, patchRedirect, true, "startShareTinyPad(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            H5Log.d("TinyAppShareUtils", "startShareTinyPad");
            H5Page h5Page = event.getH5page();
            if (h5Page != null && h5Page.getContext() != null && h5Page.getContext().getContext() != null) {
                JSONObject params = event.getParam();
                String bizType = H5Utils.getString(params, "bizType");
                Context context = h5Page.getContext().getContext();
                CommonShareService shareService = (CommonShareService) H5Utils.findServiceByInterface(CommonShareService.class.getName());
                if (shareService != null) {
                    // Menu items are built from the share types the service lists for this
                    // bizType.
                    ArrayList<PopMenuItem> menuList = shareService.getSharePopMenuItem(context, shareService.getShareTypeList(context, bizType));
                    // A missing extra gives an empty object, so appId and bgImgUrl then read as
                    // absent.
                    JSONObject extra = H5Utils.getJSONObject(params, "extra", new JSONObject());
                    String appId = H5Utils.getString(extra, "appId");
                    String iconUrl = H5Utils.getString(extra, "bgImgUrl");
                    ShareParamsCallback shareParamsCallback = new ShareParamsCallback(iconUrl, extra, appId, event, menuList, h5Page, context, sendBridgeResult, shareService, bizType);
                    // Without bgImgUrl, a snapshot of the page is taken first to serve as the
                    // background. With one, the flow goes straight to the app info step.
                    if (TextUtils.isEmpty(iconUrl)) {
                        prepareBgImageFile(event, shareParamsCallback);
                    } else {
                        shareParamsCallback.callback(iconUrl);
                    }
                }
            }
        }
    }

    /**
     * Reuses the caller's event as a snapshot of the embedded view at quality 50, returned as a
     * file URL and not saved to the gallery. SnapshotBridgeContext turns the reply into a path or
     * an empty string.
     */
    private static void prepareBgImageFile(H5Event event, Callback callback) {
        if (!PatchProxy.proxy(new Object[]{event, callback}, null, patchRedirect, true, "prepareBgImageFile(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.tinyappcommon.utils.Callback)", new Class[]{H5Event.class, Callback.class}, Void.TYPE).isSupported) {
            H5Service h5Service = H5ServiceUtils.getH5Service();
            if (h5Service == null) {
                callback.callback("");
                return;
            }
            // This overwrites the original event's action and params; the later getAppInfo step
            // overwrites them again.
            event.setAction("snapshot");
            JSONObject params = new JSONObject();
            params.put("range", "embedview");
            params.put("dataType", "fileURL");
            params.put("saveToGallery", Boolean.valueOf(false));
            params.put("quality", Integer.valueOf(50));
            event.setParam(params);
            h5Service.sendEvent(event, new SnapshotBridgeContext(callback));
        }
    }

    /**
     * Sends getAppInfo for appId on the reused event. Without an H5Service, the callback gets an
     * empty JSONObject, so ShareAppInfoCallback still goes on to open the dialog.
     */
    static void prepareIconUrl(H5Event event, String appId, Callback callback) {
        if (!PatchProxy.proxy(new Object[]{event, appId, callback}, null, patchRedirect, true, "prepareIconUrl(com.alipay.mobile.h5container.api.H5Event,java.lang.String,com.alipay.mobile.tinyappcommon.utils.Callback)", new Class[]{H5Event.class, String.class, Callback.class}, Void.TYPE).isSupported) {
            H5Service h5Service = H5ServiceUtils.getH5Service();
            if (h5Service == null) {
                callback.callback(new JSONObject());
                return;
            }
            event.setAction("getAppInfo");
            JSONObject params = new JSONObject();
            params.put("appId", appId);
            event.setAction("getAppInfo");
            event.setParam(params);
            h5Service.sendEvent(event, new AppInfoBridgeContext(callback));
        }
    }

    /**
     * Uploads a local file through the uploadImage bridge action to the multiMedia business with
     * publicDomain set. UploadImageBridgeContext reads publicUrl from the reply and passes it on,
     * or passes an empty string.
     */
    static void uploadImage(H5Event event, String imagePath, Callback<String> callback) {
        if (!PatchProxy.proxy(new Object[]{event, imagePath, callback}, null, patchRedirect, true, "uploadImage(com.alipay.mobile.h5container.api.H5Event,java.lang.String,com.alipay.mobile.tinyappcommon.utils.Callback)", new Class[]{H5Event.class, String.class, Callback.class}, Void.TYPE).isSupported) {
            H5Service h5Service = H5ServiceUtils.getH5Service();
            if (h5Service == null) {
                callback.callback("");
                return;
            }
            JSONObject params = new JSONObject();
            params.put("data", imagePath);
            params.put("dataType", "fileURL");
            params.put("compress", Integer.valueOf(3));
            params.put("business", "multiMedia");
            params.put("publicDomain", Boolean.valueOf(true));
            event.setAction("uploadImage");
            event.setParam(params);
            h5Service.sendEvent(event, new UploadImageBridgeContext(callback));
        }
    }

    /**
     * Builds the QR target by appending a channel marker to url, plus a scene id outside release
     * mode or for mini services. url must already contain a query, since both are appended with &;
     * for example, "p?x=1" in release mode gives "p?x=1&chInfo=ch_share__chsub_qrcode". With an
     * icon URL, the icon is downloaded first and used as the logo; otherwise the code is requested
     * without a logo.
     */
    static void makeQRCode(H5Event event, String url, String iconUrl, final Callback<String> callback) {
        if (!PatchProxy.proxy(new Object[]{event, url, iconUrl, callback}, null, patchRedirect, true, "makeQRCode(com.alipay.mobile.h5container.api.H5Event,java.lang.String,java.lang.String,com.alipay.mobile.tinyappcommon.utils.Callback)", new Class[]{H5Event.class, String.class, String.class, Callback.class}, Void.TYPE).isSupported) {
            H5Page h5Page = event.getH5page();
            if (h5Page == null) {
                callback.callback("");
                return;
            }
            String qrUrl = url + "&chInfo=ch_share__chsub_qrcode";
            if (TinyAppEnvMode.valueOf(h5Page) != TinyAppEnvMode.RELEASE || TinyAppMiniServicePlugin.appIsMiniService(h5Page)) {
                qrUrl = qrUrl + "&ap_framework_sceneId=10000007";
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                makeBase64ForIcon(iconUrl, new QRCodeIconCallback(qrUrl, callback));
            } else {
                makeQRCodeByBase642(qrUrl, "", callback);
            }
        }
    }

    private static void makeBase64ForIcon(String iconUrl, Callback<String> callback) {
        if (!PatchProxy.proxy(new Object[]{iconUrl, callback}, null, patchRedirect, true, "makeBase64ForIcon(java.lang.String,com.alipay.mobile.tinyappcommon.utils.Callback)", new Class[]{String.class, Callback.class}, Void.TYPE).isSupported) {
            // The download runs on the URGENT executor, so the callback arrives from that executor
            // rather than from the caller's thread.
            H5Utils.getExecutor("URGENT").execute(new IconDownloadTask(iconUrl, callback));
        }
    }

    /**
     * Posts ShareMenuTask to the main thread, where the dialog is built; callers may be on a
     * callback thread.
     */
    static void startShareDialog(H5Event event, ArrayList menuList, JSONObject shareParamsNormal, H5Page h5Page, Context context, H5BridgeContext sendBridgeResult, CommonShareService shareService, String bizType) {
        if (!PatchProxy.proxy(new Object[]{event, menuList, shareParamsNormal, h5Page, context, sendBridgeResult, shareService, bizType}, null, patchRedirect, true, "startShareDialog(com.alipay.mobile.h5container.api.H5Event,java.util.ArrayList,com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5Page,android.content.Context,com.alipay.mobile.h5container.api.H5BridgeContext,com.alipay.mobile.framework.service.common.share.CommonShareService,java.lang.String)", new Class[]{H5Event.class, ArrayList.class, JSONObject.class, H5Page.class, Context.class, H5BridgeContext.class, CommonShareService.class, String.class}, Void.TYPE).isSupported) {
            H5Utils.runOnMain(new ShareMenuTask(context, menuList, shareParamsNormal, h5Page, sendBridgeResult, bizType, shareService, event));
        }
    }

    /**
     * Reports one share outcome. An empty channel name only logs a warning. Otherwise a JSON with
     * channelName, shareResult and bizType, plus error 10 on failure, is sent to the bridge call
     * and to the page as the H5 share result event; for example, success on Weixin gives
     * channelName Weixin and shareResult true.
     */
    static void onShareResult(H5Page h5Page, String shareName, boolean success, H5BridgeContext bridgeContext, String bizType) {
        if (!PatchProxy.proxy(new Object[]{h5Page, shareName, Byte.valueOf(success ? (byte) 1 : 0), bridgeContext, bizType}, null, patchRedirect, true, "onShareResult(com.alipay.mobile.h5container.api.H5Page,java.lang.String,boolean,com.alipay.mobile.h5container.api.H5BridgeContext,java.lang.String)", new Class[]{H5Page.class, String.class, Boolean.TYPE, H5BridgeContext.class, String.class}, Void.TYPE).isSupported) {
            if (TextUtils.isEmpty(shareName)) {
                H5Log.w("TinyAppShareUtils", "invalid shareName " + shareName);
            } else {
                JSONObject result = new JSONObject();
                result.put("channelName", shareName);
                result.put("shareResult", Boolean.valueOf(success));
                result.put("bizType", bizType);
                if (!success) {
                    result.put("error", Integer.valueOf(10));
                    H5Log.e("TinyAppShareUtils", "分享失败");
                }
                bridgeContext.sendBridgeResult(result);
                h5Page.sendEvent(H5Plugin.CommonEvents.H5_SHARE_RESULT, result);
            }
        }
    }

    /**
     * Composes the share card image. It starts from a white canvas the size of view, draws the
     * source bitmap through matrix, adds a white strip 8 dp high across the bottom, then draws the
     * view's own drawing cache on top. SnapshotSaveTask then saves and uploads the image on the
     * URGENT background executor; any exception here reports an empty string.
     */
    static void doSnapshot(H5Event event, View view, Bitmap sourceBitmap, Matrix matrix, Callback<String> callback) {
        if (!PatchProxy.proxy(new Object[]{event, view, sourceBitmap, matrix, callback}, null, patchRedirect, true, "doSnapshot(com.alipay.mobile.h5container.api.H5Event,android.view.View,android.graphics.Bitmap,android.graphics.Matrix,com.alipay.mobile.tinyappcommon.utils.Callback)", new Class[]{H5Event.class, View.class, Bitmap.class, Matrix.class, Callback.class}, Void.TYPE).isSupported) {
            try {
                // The view must already have a size. A zero width or height makes createBitmap
                // throw, which lands in the catch and reports an empty string.
                view.buildDrawingCache();
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();
                view.setDrawingCacheEnabled(true);
                Bitmap snapShot = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(snapShot);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
                canvas.drawColor(-1);
                if (snapShot != null) {
                    canvas.drawBitmap(sourceBitmap, matrix, null);
                    // Converts 8 dp to pixels by rounding; for example, density 3.0 gives 24.5,
                    // which the cast truncates to 24 px.
                    int qrIconHeight = (int) ((8.0f * view.getResources().getDisplayMetrics().density) + 0.5d);
                    Paint paint = new Paint();
                    paint.setColor(-1);
                    canvas.drawRect(0.0f, (float) (viewHeight - qrIconHeight), (float) viewWidth, (float) viewHeight, paint);
                }
                // Drawn last, so the view's content covers the background and the strip wherever
                // it is opaque.
                canvas.drawBitmap(view.getDrawingCache(), 0.0f, 0.0f, null);
                view.destroyDrawingCache();
                H5Utils.runNotOnMain("URGENT", new SnapshotSaveTask(snapShot, callback, event));
            } catch (Exception e) {
                H5Log.e("TinyAppShareUtils", e);
                callback.callback("");
            }
        }
    }

    /**
     * Builds a picture token share for a channel and sends it as shareTokenImageSilent on the
     * reused event; the raw reply JSON goes to the callback. When H5Service or the page is
     * missing, nothing is sent and the callback is not called.
     */
    static void doShareTokenImageSilent(H5Event event, String shareName, JSONObject params, Callback<JSONObject> callback) {
        if (!PatchProxy.proxy(new Object[]{event, shareName, params, callback}, null, patchRedirect, true, "doShareTokenImageSilent(com.alipay.mobile.h5container.api.H5Event,java.lang.String,com.alibaba.fastjson.JSONObject,com.alipay.mobile.tinyappcommon.utils.Callback)", new Class[]{H5Event.class, String.class, JSONObject.class, Callback.class}, Void.TYPE).isSupported) {
            H5Log.d("TinyAppShareUtils", "do black list channel image share: " + shareName);
            H5Service h5Service = H5ServiceUtils.getH5Service();
            if (h5Service != null) {
                H5Page h5Page = event.getH5page();
                if (h5Page != null) {
                    String appName = H5Utils.getString(params, "appName");
                    String iconURL = H5Utils.getString(params, "appIconUrl");
                    // The link button target carries the channel; for example, channel QQ gives
                    // the url plus "&chInfo=ch_share__chsub_QQ". The scene id is added as well
                    // outside release mode or for mini services.
                    String btnA = H5Utils.getString(params, "url") + "&chInfo=ch_share__chsub_" + shareName;
                    if (TinyAppEnvMode.valueOf(h5Page) != TinyAppEnvMode.RELEASE || TinyAppMiniServicePlugin.appIsMiniService(h5Page)) {
                        btnA = btnA + "&ap_framework_sceneId=10000007";
                    }
                    String appId = H5Utils.getString(params, "appId");
                    String shareIconUrl;
                    String shareTitle;
                    String shareDesc;
                    // The custom title, description and image from params are used only when the
                    // mix action service exists and enables custom content for this appId. Each
                    // empty custom value falls back to the app's name, description or icon.
                    if (TinyAppService.get().getMixActionService() == null || !TinyAppService.get().getMixActionService().isUseCustomShareContent(appId)) {
                        shareTitle = TinyappUtils.getAppName(appId, h5Page);
                        shareDesc = TinyappUtils.getAppDesc(appId, h5Page);
                        shareIconUrl = iconURL;
                    } else {
                        String customTitle = H5Utils.getString(params, "title");
                        String customDesc = H5Utils.getString(params, "desc");
                        shareIconUrl = H5Utils.getString(params, "imageUrl");
                        if (TextUtils.isEmpty(shareIconUrl)) {
                            shareIconUrl = iconURL;
                        }
                        shareTitle = TextUtils.isEmpty(customTitle) ? TinyappUtils.getAppName(appId, h5Page) : customTitle;
                        shareDesc = TextUtils.isEmpty(customDesc) ? TinyappUtils.getAppDesc(appId, h5Page) : customDesc;
                    }
                    String title = "#吱口令#";
                    String note = H5Utils.getString(params, "content");
                    // The note is cut to its first 28 chars; for example, a 30-char note keeps 28
                    // and a 10-char note is kept whole, and each is followed by a full-width
                    // comma.
                    if (!TextUtils.isEmpty(note)) {
                        title = "#吱口令#" + (note.length() >= 28 ? note.substring(0, 28) : note) + "，";
                    }
                    String preContent = title + "长按复制此条消息，打开支付宝即可使用" + appName + "小程序";
                    // The snapshot value from params becomes templateUrl. Apart from bizType, this
                    // field is what separates this payload from the text variant's.
                    String templateUrl = H5Utils.getString(params, "snapshot");
                    JSONObject param = new JSONObject();
                    param.put("bizType", "TINYAPP_PIC");
                    param.put("shareTitle", appName);
                    param.put("preContent", preContent);
                    param.put("title", shareTitle);
                    param.put("desc", shareDesc);
                    param.put("btn2", "去看看");
                    param.put("btn2A", btnA);
                    param.put("iconURL", shareIconUrl);
                    param.put("templateUrl", templateUrl);
                    event.setAction("shareTokenImageSilent");
                    event.setParam(param);
                    h5Service.sendEvent(event, new ShareTokenTextBridgeContext(callback));
                }
            }
        }
    }

    /**
     * Builds the same token payload as doShareTokenImageSilent, but with bizType TINYAPP_SHARE and
     * no templateUrl. It runs the payload asynchronously as a ShareTokenTask through
     * TinyAppIpcUtils.runOnMainProcess, with the callback attached. Only a missing page stops it;
     * no H5Service is needed.
     */
    static void doShareTokenTextSilent(H5Event event, String shareName, JSONObject params, Callback<JSONObject> callback) {
        if (!PatchProxy.proxy(new Object[]{event, shareName, params, callback}, null, patchRedirect, true, "doShareTokenTextSilent(com.alipay.mobile.h5container.api.H5Event,java.lang.String,com.alibaba.fastjson.JSONObject,com.alipay.mobile.tinyappcommon.utils.Callback)", new Class[]{H5Event.class, String.class, JSONObject.class, Callback.class}, Void.TYPE).isSupported) {
            H5Log.d("TinyAppShareUtils", "do black list channel text share: " + shareName);
            H5Page h5Page = event.getH5page();
            if (h5Page != null) {
                String appName = H5Utils.getString(params, "appName");
                String iconURL = H5Utils.getString(params, "appIconUrl");
                String btnA = H5Utils.getString(params, "url") + "&chInfo=ch_share__chsub_" + shareName;
                if (TinyAppEnvMode.valueOf(h5Page) != TinyAppEnvMode.RELEASE || TinyAppMiniServicePlugin.appIsMiniService(h5Page)) {
                    btnA = btnA + "&ap_framework_sceneId=10000007";
                }
                String appId = H5Utils.getString(params, "appId");
                String shareTitle;
                String shareDesc;
                if (TinyAppService.get().getMixActionService() == null || !TinyAppService.get().getMixActionService().isUseCustomShareContent(appId)) {
                    shareTitle = TinyappUtils.getAppName(appId, h5Page);
                    shareDesc = TinyappUtils.getAppDesc(appId, h5Page);
                } else {
                    String customTitle = H5Utils.getString(params, "title");
                    String customDesc = H5Utils.getString(params, "desc");
                    // A non-empty custom image replaces the app icon URL; the title and
                    // description fall back as in the image variant.
                    String customIcon = H5Utils.getString(params, "imageUrl");
                    if (!TextUtils.isEmpty(customIcon)) {
                        iconURL = customIcon;
                    }
                    shareTitle = TextUtils.isEmpty(customTitle) ? TinyappUtils.getAppName(appId, h5Page) : customTitle;
                    shareDesc = TextUtils.isEmpty(customDesc) ? TinyappUtils.getAppDesc(appId, h5Page) : customDesc;
                }
                String title = "#吱口令#";
                String note = H5Utils.getString(params, "content");
                if (!TextUtils.isEmpty(note)) {
                    title = "#吱口令#" + (note.length() >= 28 ? note.substring(0, 28) : note) + "，";
                }
                String preContent = title + "长按复制此条消息，打开支付宝即可使用" + appName + "小程序";
                JSONObject param = new JSONObject();
                param.put("bizType", "TINYAPP_SHARE");
                param.put("shareTitle", appName);
                param.put("preContent", preContent);
                param.put("title", shareTitle);
                param.put("desc", shareDesc);
                param.put("btn2", "去看看");
                param.put("btn2A", btnA);
                param.put("iconURL", iconURL);
                TinyAppIpcUtils.runOnMainProcess(new ShareTokenTask().setAsync(true).setParam(param).setCallback(callback));
            }
        }
    }
}
