package com.alipay.mobile.tinyappservice.h5plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadOption;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.TinyappUtils;

import java.io.InputStream;

/**
 * 图片分享插件
 */
public class H5ShareImageUrlPlugin extends H5SimplePlugin {
    /**
     * Passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = H5ShareImageUrlPlugin.class.getSimpleName();
    private static final String GET_SHARE_IMAGE_URL = "getShareImageUrl";
    /**
     * Overwritten by handleEvent whenever an event's target is an H5Page, and kept between events,
     * so an event with a non-page target works with the page from an earlier event.
     */
    private H5Page h5Page;

    /**
     * Reads the "url" entry of param and combines it with baseUrl through
     * H5Utils.getAbsoluteUrlV2. Returns null when that entry is missing or empty. At the only call
     * site, baseUrl is the image path and param is the page params.
     */
    private String getAbsoluteUrl(String baseUrl, Bundle param) {
        String res = null;
        // When PatchProxy reports the call as supported, its result is returned and the body below
        // is skipped. Every method in these classes starts with the same check.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{baseUrl, param}, this, changeQuickRedirect, false, "getAbsoluteUrl(java.lang.String,android.os.Bundle)", new Class[]{String.class, Bundle.class}, String.class);
        if (proxyResult.isSupported) {
            res = (String) proxyResult.result;
            return res;
        }
        String url = H5Utils.getString(param, "url");
        if (!TextUtils.isEmpty(url)) {
            res = H5Utils.getAbsoluteUrlV2(url, baseUrl, null);
        }
        return res;
    }

    /**
     * Asks the session's web provider for the content at realPath, and the provider answers
     * through responseListen. If the page, its session or the provider is missing, the listener is
     * called at once with null, which the caller turns into error 18.
     */
    private void getImageInfoFromPkg(String realPath, H5ContentProvider.ResponseListen responseListen) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{realPath, responseListen}, this, changeQuickRedirect, false, "getImageInfoFromPkg(java.lang.String,com.alipay.mobile.nebula.appcenter.api.H5ContentProvider$ResponseListen)", new Class[]{String.class, H5ContentProvider.ResponseListen.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        H5Log.d(TAG, "getImageInfoFromPkg...url=" + realPath);
        if (h5Page != null) {
            H5Session session = h5Page.getSession();
            if (session != null) {
                H5ContentProvider provider = session.getWebProvider();
                if (provider != null) {
                    provider.getContent(realPath, responseListen);
                } else {
                    responseListen.onGetResponse(null);
                }
            } else {
                responseListen.onGetResponse(null);
            }
        } else {
            responseListen.onGetResponse(null);
        }
    }

    /**
     * Picks one of three routes from the "originalImageUrl" parameter. The checks run in order, so
     * the more specific resource test must stay ahead of the plain "http" test.
     */
    private void getShareImageUrl(H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Event, h5BridgeContext}, this, changeQuickRedirect, false, "getShareImageUrl(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        try {
            String url = H5Utils.getString(h5Event.getParam(), "originalImageUrl");

            // A missing or empty value ends here with error "22", which is put as a string, unlike
            // the numeric codes used elsewhere.
            if (TextUtils.isEmpty(url)) {
                H5Log.d(TAG, "getShareImageUrl imageUrl is null");
                JSONObject data = new JSONObject();
                data.put("error", "22");
                data.put("errorMessage", "不支持的网络图片路径");
                h5BridgeContext.sendBridgeResult(data);
                return;
            }

            H5Log.d(TAG, "getShareImageUrl...originalImageUrl=" + url);
            if (url.startsWith("https://resource/") && url.endsWith(".image")) {
                uploadImage(url, null, h5BridgeContext);
                return;
            }

            // Only the prefix is checked, so both http and https URLs are sent back unchanged
            // without an upload.
            if (url.startsWith("http")) {
                JSONObject data = new JSONObject();
                data.put("imageUrl", url);
                h5BridgeContext.sendBridgeResult(data);
                return;
            }

            // Reached for paths that are not web URLs, such as a package-relative image path.
            // h5Page is the page stored by handleEvent.
            String realPath = getAbsoluteUrl(url, h5Page.getParams());
            H5Log.d(TAG, "getShareImageUrl realPath " + realPath);
            getImageInfoFromPkg(realPath, new H5ContentProvider.ResponseListen() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGetResponse(WebResourceResponse response) {
                    // Runs when the content provider answers, or immediately with null when
                    // getImageInfoFromPkg finds no provider.
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "onGetResponse(android.webkit.WebResourceResponse)", new Class[]{WebResourceResponse.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }

                    if (response == null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("error", 18);
                        jsonObject.put("errorMessage", "获取图片信息失败");
                        h5BridgeContext.sendBridgeResult(jsonObject);
                    } else {
                        // The response body stream is handed to uploadImage, which decodes it to
                        // get the size before uploading.
                        uploadImage(null, response.getData(), h5BridgeContext);
                    }
                }
            });


        } catch (Throwable e) {
            // Covers failures thrown while this method runs. Errors inside callbacks that run
            // later are reported by those callbacks instead.
            H5Log.e(TAG, "getShareImageUrl...e=" + e);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", 24);
            jsonObject.put("errorMessage", "获取 imageUrl 异常");
            h5BridgeContext.sendBridgeResult(jsonObject);
        }
    }

    /**
     * Uses exactly one source. An empty or null path means the stream is read. Otherwise the path
     * is converted to a local path and the stream is ignored. The result reaches the page only
     * through the callback or the catch block.
     */
    private void uploadImage(String path, InputStream is, final H5BridgeContext h5BridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path, is, h5BridgeContext}, this, changeQuickRedirect, false, "uploadImage(java.lang.String,java.io.InputStream,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{String.class, InputStream.class, H5BridgeContext.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        try {
            APImageUploadOption option = new APImageUploadOption();
            // Requests original quality and a non-public upload.
            option.setQua(APImageUploadOption.QUALITITY.ORIGINAL);
            option.setPublic = false;
            APImageUpRequest upRequest = new APImageUpRequest();
            upRequest.option = option;
            if (TextUtils.isEmpty(path)) {
                // 先读出全部数据，再从数据中解码尺寸，避免流被解码读尽
                byte[] fileData = TinyappUtils.toByteArray(is);
                // The width and height of the decoded bitmap go into the request together with the
                // raw bytes.
                Bitmap bitmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
                upRequest.height = bitmap.getHeight();
                upRequest.width = bitmap.getWidth();
                upRequest.fileData = fileData;
            } else {
                // 转换为本地路径
                upRequest.path = TinyappUtils.transferApPathToLocalPath(path);
            }
            // Only onSuccess and onError reply to the page. The compress, start and progress hooks
            // are left empty.
            upRequest.callback = new APImageUploadCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompressSucc(Drawable drawable) {
                }

                @Override
                public void onStartUpload(APMultimediaTaskModel apMultimediaTaskModel) {
                }

                @Override
                public void onProcess(APMultimediaTaskModel apMultimediaTaskModel, int i) {
                }

                @Override
                public void onSuccess(APImageUploadRsp apImageUpRsp) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{apImageUpRsp}, this, changeQuickRedirect, false, "onSuccess(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp)", new Class[]{APImageUploadRsp.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }

                    // The cloud id defaults to "" when the response, its task status or the id is
                    // missing. The public URL is only logged. For example, a response without a
                    // task status sends {"imageUrl": ""}.
                    JSONObject result = new JSONObject();
                    String cloudId = "";
                    if (apImageUpRsp != null && apImageUpRsp.getTaskStatus() != null && apImageUpRsp.getTaskStatus().getCloudId() != null) {
                        cloudId = apImageUpRsp.getTaskStatus().getCloudId();
                    }

                    String url = "";
                    if (apImageUpRsp != null && !TextUtils.isEmpty(apImageUpRsp.getPublicUrl())) {
                        url = apImageUpRsp.getPublicUrl();
                    }

                    H5Log.d(TAG, "multimediaID:" + cloudId + ", url: " + url);
                    // The caller receives the cloud id under imageUrl, not the public URL.
                    result.put("imageUrl", cloudId);
                    h5BridgeContext.sendBridgeResult(result);
                }

                @Override
                public void onError(APImageUploadRsp apImageUpRsp, Exception e) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{apImageUpRsp, e}, this, changeQuickRedirect, false, "onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp,java.lang.Exception)", new Class[]{APImageUploadRsp.class, Exception.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }

                    // With a return message, the code and message are copied into the reply.
                    // Without one, an empty object is sent. Nothing is sent when the bridge
                    // context is null.
                    H5Log.d(TAG, "onError: " + e);
                    if (h5BridgeContext != null) {
                        JSONObject data = new JSONObject();
                        if (apImageUpRsp != null && apImageUpRsp.getRetmsg() != null) {
                            data.put("error", apImageUpRsp.getRetmsg().getCode());
                            data.put("errorMessage", apImageUpRsp.getRetmsg().getMsg());
                        }
                        h5BridgeContext.sendBridgeResult(data);
                    }
                }
            };
            // Looks up the multimedia service by interface name and starts the upload under the
            // "multiMedia" tag. A failed lookup ends in the catch block below.
            MultimediaImageService service = H5Utils.findServiceByInterface(MultimediaImageService.class.getName());
            service.uploadImage(upRequest, "multiMedia");
        } catch (Throwable e) {
            // Uses the same code, 24, and the same message as getShareImageUrl for failures that
            // happen while building or starting the upload.
            H5Log.e(TAG, "uploadImage...e=" + e);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", 24);
            jsonObject.put("errorMessage", "获取 imageUrl 异常");
            h5BridgeContext.sendBridgeResult(jsonObject);
        }

    }


    /**
     * Stores the target page before dispatching, so getShareImageUrl works with the page of the
     * current event. Returns true for every event that reaches it, whatever its action.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, h5BridgeContext}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (event.getTarget() instanceof H5Page) {
            h5Page = (H5Page) event.getTarget();
        }
        String action = event.getAction();
        if (GET_SHARE_IMAGE_URL.equals(action)) {
            getShareImageUrl(event, h5BridgeContext);
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5EventFilter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        super.onPrepare(h5EventFilter);
        // Registers getShareImageUrl as the only action of this plugin, after the superclass
        // preparation.
        h5EventFilter.addAction(GET_SHARE_IMAGE_URL);
    }
}
