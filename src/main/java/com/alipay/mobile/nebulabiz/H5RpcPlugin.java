/*
 * Handles the rpc bridge action from H5 pages by handing each request to an H5RpcRequest on the
 * RPC executor, sometimes delaying it until the page's spm value has been read. onPrepare must run
 * first: it registers the action and creates the pre-RPC provider that every request carries.
 * handleEvent sends at once when enableSendRpcNow allows it. Otherwise querySpmRpc may run a
 * script in the WebView to read spm and start page logging with it, racing the script's callback
 * against a RpcRunnable posted on the main looper. Each PatchProxy check, when it reports support,
 * returns the redirect's result in place of the method body.
 */
package com.alipay.mobile.nebulabiz;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5LogProvider;
import com.alipay.mobile.nebula.provider.H5PreRpcProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.provider.WalletPreRpcProvider;
import com.alipay.mobile.nebulabiz.rpc.H5AppRpcUpdate;
import com.alipay.mobile.nebulabiz.rpc.H5AppWholeNetworkUtil;
import com.alipay.mobile.nebulabiz.rpc.H5RpcRequest;

/**
 * rpc 处理的插件
 */
public class H5RpcPlugin extends H5SimplePlugin{
    public static final String TAG = "H5RpcPlugin";
    public static final String RPC = "rpc";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onPrepare and passed into every H5RpcRequest; it stays null until onPrepare has
     * run.
     */
    private H5PreRpcProvider preRpcProvider;

    private boolean enableSendRpcNow(H5Event event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { event }, this, changeQuickRedirect, false, "enableSendRpcNow(com.alipay.mobile.h5container.api.H5Event)", new Class[] { H5Event.class }, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Without page data there is no page token to check, so the request is not held back.
        if(event.getH5page() == null || event.getH5page().getPageData() == null) {
            return true;
        }

        H5LogProvider logProvider = (H5LogProvider)H5Utils.getProvider(H5LogProvider.class.getName());
        if(logProvider == null) {
            return true;
        }

        // Sending at once is allowed only when page logging has already started for this page
        // token; otherwise the caller first tries to obtain spm.
        return logProvider.isPageStarted(event.getH5page().getPageData().getPageToken());
    }

    /**
     * 从config中获取的等待RPC 发送的配置信息
     */
    private String getQuerySpmConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getQuerySpmConfig()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider == null) {
            return "";
        }

        // Read through the process-level config cache; querySpmRpc parses it as a JSON object with
        // a url pattern and a time in milliseconds.
        String querySpmBeforeRpc = configProvider.getConfigWithProcessCache("h5_querySpmBeforeRpc");
        if (!TextUtils.isEmpty(querySpmBeforeRpc)) {
            return querySpmBeforeRpc;
        }
        return "";
    }

    /**
     * 用于发送RPC 请求
     */
    private void querySpmRpc(H5Event event, H5BridgeContext context) {
        if (PatchProxy.proxy(new Object[] { event, context }, this, changeQuickRedirect, false, "querySpmRpc(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[] { H5Event.class, H5BridgeContext.class }, Void.TYPE).isSupported) {
            return;
        }

        H5Page h5Page = event.getH5page();
        H5LogProvider logProvider = (H5LogProvider) H5Utils.getProvider(H5LogProvider.class.getName());
        //采用配置中的配置信息
        String querySpmConfig = getQuerySpmConfig();
        // If the page, page data, log provider or config is missing, the request is sent
        // immediately instead of waiting.
        if (h5Page == null || h5Page.getPageData() == null || logProvider == null
                || TextUtils.isEmpty(querySpmConfig)) {
            rpc(event, context);
            return;
        }
        JSONObject configJo = H5Utils.parseObject(querySpmConfig);//string 转json 对象
        String urlRegex = H5Utils.getString(configJo, "url");//获取url

        //timeLimit 表示发送RPC 请求之前，等待的最长时间
        int tmpTimeLimit = H5Utils.getInt(configJo, "time");
        int timeLimit;
        // Clamp the wait to 0..200 ms: -5 or 300 become 50, while 120 stays 120.
        if (tmpTimeLimit < 0 || tmpTimeLimit > 200) {
            timeLimit = 50;
        } else {
            timeLimit = tmpTimeLimit;
        }

        if (TextUtils.isEmpty(urlRegex)) {
            rpc(event, context);
            return;
        }
        // A main-looper handler puts the fallback runnable on the same thread as the WebView
        // callback, so removeCallbacks there can cancel a fallback that has not yet run.
        final Handler handler = new Handler(Looper.getMainLooper());
        final RpcRunnable rpcRunnable = new RpcRunnable(event, context);
        // Only pages whose URL matches the configured pattern and that have a WebView wait for
        // spm; all others send at once.
        if (H5PatternHelper.matchRegex(urlRegex, h5Page.getUrl()) && h5Page.getWebView() != null) {//H5PatternHelper.matchRegex()用于匹配RegEx 的
            final long beginTime = System.currentTimeMillis();
            final int timeout = timeLimit;
            // The script joins the content of meta[name=data-aspm] and the body's data-aspm
            // attribute with a dot, for example a123 and b456 give a123.b456. It returns nothing
            // if either element or value is missing or an error is thrown.
            h5Page.getWebView().evaluateJavascript("try{(function(){if(document.querySelectorAll(\"meta[name=data-aspm]\").length==0||document.querySelectorAll(\"body\").length==0){return}var spma=document.querySelectorAll(\"meta[name=data-aspm]\")[0].getAttribute(\"content\");var spmb=document.querySelectorAll(\"body\")[0].getAttribute(\"data-aspm\");if(spma&&spmb){return spma+\".\"+spmb}})()}catch(err){};", new ValueCallback<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReceiveValue(String value) {
                    if (PatchProxy.proxy(new Object[] { value }, this, changeQuickRedirect, false, "onReceiveValue(java.lang.String)", new Class[] { String.class }, Void.TYPE).isSupported) {
                        return;
                    }

                    //结束时间与开始时间的差，用来判断返回的时间是在等待时间内返回的
                    long spmTime = System.currentTimeMillis() - beginTime;
                    // The WebView returns a JSON-encoded value, so the quotes are stripped
                    // ("a123.b456" in quotes becomes a123.b456). An undefined result arrives as
                    // the text null, which the check below rejects.
                    String spm = value.replaceAll("\"", "");
                    H5Log.d(TAG, " spmTime : " + spmTime + " value : " + spm);
                    //如果返回时间超过了 限制时间 或者 spm返回的为空 就不进行处理
                    if (spmTime < timeout && !TextUtils.isEmpty(spm) && !"null".equals(spm)) {
                        //取消原本进行的发送的发送RPC请求
                        if (handler != null && rpcRunnable != null) {
                            H5Log.d(TAG, "removeCallbacks");
                            // Cancel the pending fallback so the same request is not sent a second
                            // time by RpcRunnable.
                            handler.removeCallbacks(rpcRunnable);
                        }
                        // Logging starts with this spm only if it has not already started for the
                        // token, so a page that is already logged is left as it is.
                        if (!logProvider.isPageStarted(h5Page.getPageData().getPageToken())) {//如果页面还没开始页面埋点，则进行埋点
                            H5Log.d(TAG, "logAutoBehavorPageStart");
                            logProvider.logAutoBehavorPageStart(spm, h5Page.getPageData().getPageToken());
                        }
                        //执行发送RPC 请求的 操作
                        rpc(event, context);
                    }
                }
            });
            // Fallback: if the script's answer is empty or comes after timeLimit ms, this runnable
            // sends the request, and the late callback sends nothing.
            handler.postDelayed(rpcRunnable, timeLimit);
        } else {
            rpc(event, context);
        }
    }

    /**
     * 发送RPC 请求
     */
    private void rpc(H5Event event, H5BridgeContext context) {
        if (!PatchProxy.proxy(new Object[] { event, context }, this, changeQuickRedirect, false, "rpc(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[] { H5Event.class, H5BridgeContext.class }, Void.TYPE).isSupported) {
            // The send runs on the shared RPC executor rather than on the calling thread, and
            // carries the provider created in onPrepare.
            H5Utils.getExecutor("RPC")
                    .execute(new H5RpcRequest(event, context, preRpcProvider, false));  //执行H5RpcRequest 也就是发送RPC请求的 操作
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { event, context }, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[] { H5Event.class, H5BridgeContext.class }, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Returns true only for the rpc action, whichever of the two sending paths is taken; other
        // actions return false untouched.
        if(RPC.equals(event.getAction())) {
            if (enableSendRpcNow(event)) {//发送RPC请求
                rpc(event, context);
            } else{
                //querySpmRpc 现根据条件查看是否等待一定的时间再进行发送RPC 请求
                querySpmRpc(event, context);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[] { filter }, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[] { H5EventFilter.class }, Void.TYPE).isSupported) {
            return;
        }

        super.onPrepare(filter);
        filter.addAction(RPC);
        // A new provider replaces any earlier one each time this instance is prepared; requests
        // created afterwards use it.
        preRpcProvider = new WalletPreRpcProvider();
        // Resets the static flags of H5AppRpcUpdate and H5AppWholeNetworkUtil whenever a plugin is
        // prepared, so values left by an earlier page's plugin do not carry over.
        H5AppRpcUpdate.hasShowDialog = false;
        H5AppWholeNetworkUtil.hasAsyncUpdate = false;
    }

    /**
     * Fallback posted by querySpmRpc; it keeps the original event and bridge context so a delayed
     * send answers the same bridge call as the script path would.
     */
    private class RpcRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private H5BridgeContext mBridgeContext;
        private H5Event mEvent;

        RpcRunnable(H5Event event, H5BridgeContext bridgeContext) {
            this.mEvent = event;
            this.mBridgeContext = bridgeContext;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            H5Log.d(H5RpcPlugin.TAG, "sendRpc form runnable");
            rpc(this.mEvent, this.mBridgeContext);
        }
    }
}
