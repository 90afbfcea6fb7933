/*
 * Connects WebView navigation callbacks to the container. Resource requests go to the offline
 * service, loading errors are wrapped as H5WebViewException for the owner's action handler, and
 * page lifecycle changes are reported as bridge messages or as H5 events. The owner's bridge type
 * picks the route: type 1 broadcasts a PAGE_START message to bridge receivers, while type 0
 * dispatches named H5 events, whose result can also decide whether a navigation is taken over. The
 * owning IH5WebView supplies the title, the action handler and event dispatch.
 */
package com.alipay.android.cashier.h5container.framework.webview;

import android.annotation.TargetApi;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alipay.android.cashier.h5container.framework.event.H5Event;
import com.alipay.android.cashier.h5container.framework.helpler.H5Log;
import com.alipay.android.cashier.h5container.framework.helpler.StatHepler;
import com.alipay.android.cashier.h5container.framework.jsbridge.BaseJsBridge;
import com.alipay.android.cashier.h5container.framework.offline.OfflineService;
import com.alipay.android.cashier.h5container.framework.service.H5ServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理离线包逻辑
 */
final class H5WebViewClient2 implements IWebViewClient {

    /**
     * Owner whose title, action handler, bridge type and event dispatch every callback relies on.
     */
    private IH5WebView webView;

    private BaseJsBridge jsBridge;

    /**
     * Looked up once at construction, so the offline service must already be registered in
     * H5ServiceManager when a web view is created.
     */
    private OfflineService offlineService;

    public H5WebViewClient2(IH5WebView webView, BaseJsBridge jsBridge) {
        this.webView = webView;
        this.jsBridge = jsBridge;
        this.offlineService = H5ServiceManager.getInstance().getService(OfflineService.class);
    }

    /**
     * 拦截加载离线包
     */
    private WebResourceResponse resolveOfflineResponse(String url) {
        WebResourceResponse result = null;
        if (!TextUtils.isEmpty(url)) {
            // Timing brackets only the offline lookup; a null or empty URL skips both the timer
            // and the lookup and returns null.
            StatHepler.start("interceptRequest url=" + url);
            // The current title is passed on because the bridge-script response appends it after
            // the scripts.
            String title = webView.getTitle();

            result = offlineService.loadOfflineResponse(url, title);
            StatHepler.end("interceptRequest");
        }
        return result;
    }

    /**
     * @see IWebViewClient#shouldInterceptRequest(IWebResourceRequest)
     */
    @Override
    public final WebResourceResponse shouldInterceptRequest(IWebResourceRequest request) {
        Uri uri = request.getUrl();
        // The URL is copied out before recycle(), and the request is not read after that.
        String url = (uri != null ? uri.toString() : null);
        request.recycle();

        return resolveOfflineResponse(url);
    }

    /**
     * @see IWebViewClient#onReceivedError(int, String, String)
     */
    @Override
    public final void onReceivedError(int errorCode, String description, String failingUrl) {
        H5ActionHandler actionHandler = webView.getActionHandler();
        // With no handler set, errors are dropped without any report.
        if (actionHandler != null) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("onReceivedError")
                    .append(" errorCode=").append(errorCode)
                    .append(",description=").append(description)
                    .append(",failingUrl=").append(failingUrl);
            H5WebViewException exception = new H5WebViewException(buffer.toString());
            actionHandler.handleError(exception);
        }
    }

    /**
     * @see IWebViewClient#onReceivedSslError(SslError)
     */
    @Override
    public final void onReceivedSslError(SslError err) {
        H5ActionHandler actionHandler = webView.getActionHandler();
        if (actionHandler != null) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("onReceivedSslError").append(" error=").append(err);
            H5WebViewException exception = new H5WebViewException(buffer.toString());
            actionHandler.handleError(exception);
        }
    }

    /**
     * @see IWebViewClient#onReceivedHttpError(IWebResourceRequest,
     *      WebResourceResponse)
     */
    @TargetApi(21)
    @Override
    public final void onReceivedHttpError(IWebResourceRequest request, WebResourceResponse errorResponse) {

        H5ActionHandler actionHandler = webView.getActionHandler();
        if (actionHandler != null) {
            // With no response object, the code reports -1 and an empty description.
            int errorCode = (errorResponse != null ? errorResponse.getStatusCode() : -1);
            String description = (errorResponse != null ? errorResponse.getReasonPhrase() : "");
            Uri uri = request.getUrl();

            StringBuilder buffer = new StringBuilder();
            buffer.append("onReceivedHttpError").append(" errorCode=").append(errorCode).append(",description=")
                    .append(description).append(",url=").append(uri);
            H5WebViewException exception = new H5WebViewException(buffer.toString());
            actionHandler.handleError(exception);
        }
    }

    /**
     * @see IWebViewClient#onPageStarted(String)
     */
    @Override
    public final void onPageStarted(String url) {
        StatHepler.start("onPageStarted");
        // Type 1 sends {"msgType":"PAGE_START"} to every registered bridge receiver; a
        // JSONException while building it is ignored.
        if (webView.getBridgeType() == 1) {
            try {
                JSONObject msgData = new JSONObject();
                msgData.put("msgType", "PAGE_START");
                webView.dispatchToReceivers(msgData.toString());
            } catch (JSONException e) {
            }
        } else {
            // Every other type, not only 0, dispatches h5PageStarted with the URL to the event
            // plugins.
            try {
                JSONObject param = new JSONObject();
                param.put("url", url);

                H5Event.Builder builder = new H5Event.Builder();
                builder.funcName = "h5PageStarted";
                builder.params = param;
                H5Event event = builder.build();

                webView.handleEvent(event);
            } catch (Throwable e) {
                H5Log.logThrowable(e);
            }
        }
    }

    /**
     * @see IWebViewClient#shouldInterceptRequest(java.lang.String)
     */
    @Override
    public final WebResourceResponse shouldInterceptRequest(String url) {
        return resolveOfflineResponse(url);
    }

    /**
     * @see IWebViewClient#shouldOverrideUrlLoading(java.lang.String)
     */
    @Override
    public final boolean shouldOverrideUrlLoading(String url) {
        // For type 0 the dispatch result decides: true means a plugin took the URL and the WebView
        // does not load it.
        if (webView.getBridgeType() == 0) {
            try {
                JSONObject param = new JSONObject();
                param.put("url", url);

                H5Event.Builder builder = new H5Event.Builder();
                builder.funcName = "h5PageShouldLoadUrl";
                builder.params = param;
                H5Event event = builder.build();

                return webView.handleEvent(event);
            } catch (Throwable e) {
                H5Log.logThrowable(e);
            }
        }
        // Reached for other bridge types, or when building or dispatching the event throws. Only
        // URLs with the bridge message prefix are taken over; everything else loads normally.
        return url != null && url.startsWith("http://mqpbridge.message.example");
    }

    /**
     * @see IWebViewClient#onPageFinished(String)
     */
    @Override
    public final void onPageFinished(String url) {
        StatHepler.end("onPageFinished");
        // Unlike onPageStarted, only type 0 reports page finish, so type 1 receivers get no finish
        // message.
        if (webView.getBridgeType() == 0) {
            try {
                JSONObject param = new JSONObject();
                param.put("url", url);

                H5Event.Builder builder = new H5Event.Builder();
                builder.funcName = "h5PageFinished";
                builder.params = param;
                H5Event event = builder.build();

                webView.handleEvent(event);
            } catch (Throwable e) {
                H5Log.logThrowable(e);
            }
        }
    }
}
