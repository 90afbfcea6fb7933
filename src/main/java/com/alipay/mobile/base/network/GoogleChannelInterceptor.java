/*
 * Blocks .apk downloads in one specific build. The request must come from a client whose package
 * name starts with the client prefix, and the channel id must be "5136". When such a request asks
 * for a URL whose path ends in ".apk", the interceptor shows a toast and throws an HttpException
 * with code 51 to abort it. Every other request passes through unchanged. The package check is
 * cached in a static field, so it is worked out once per process for all instances.
 */
package com.alipay.mobile.base.network;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.base.commonbiz.R;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.transport.http.HttpException;
import com.alipay.mobile.common.transport.interceptors.TransportInterceptorAdapter;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * 
 * Google channel 渠道包拦截类，拦截除了google market以外的下载apk的请求
 * 
 */
public class GoogleChannelInterceptor extends TransportInterceptorAdapter {

    private Context        context;
    /**
     * Null means the package has not been checked yet. After the first non-empty check it holds
     * the answer for every instance.
     */
    private static Boolean inAlipayClient;
    public GoogleChannelInterceptor(Context context) {
        this.context = context;
    }

    /**
     * Google channel渠道包,限制apk文件的请求
     * @param url
     * @param headers
     */
    @Override
    public void preRequestInterceptor(String url, Map<String, String> headers) {
        try {
            if (!isInAlipayClient()) {
                LogCatUtil.warn("GoogleChannelInterceptor", "Not in alipay client.");
                return;
            }

            String currentChannelId = AppInfo.getInstance().getmChannels();
            // Requests are only restricted when the channel id is exactly "5136". Any other value,
            // including null, lets the request through.
            if (!TextUtils.equals("5136", currentChannelId)) {
                //获取rpc header channel id，如果是google id的渠道包，才需要特殊处理
                LogCatUtil.warn("GoogleChannelInterceptor", "Current channel id is " + currentChannelId + ", it's not google channl id : " + "5136");
                return;
            }

            LogCatUtil.info("GoogleChannelInterceptor", "Url is " + url);

            URL urlVar = new URL(url);
            String path = urlVar.getPath();
            if (!TextUtils.isEmpty((path)) && path.endsWith(".apk")) {
                LogCatUtil.warn("GoogleChannelInterceptor", "preRequestInterceptor finish. ");
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().Toast(context.getString(R.string.to_google_play), 1);
                throw new HttpException(Integer.valueOf(51), "The Google channel package is not allowed to download the apk files。");
            }

        } catch (MalformedURLException e) {
            // A malformed URL is only logged, and the request is not blocked.
            LogCatUtil.error("GoogleChannelInterceptor", "preRequestInterceptor error. ", e);
        }
    }

    private boolean isInAlipayClient() {

        if(inAlipayClient != null) {
            return inAlipayClient;
        }

        String currentClientPackegName = context.getPackageName();

        if(TextUtils.isEmpty(currentClientPackegName)) {
            // An empty package name returns false without caching, so the next call checks again.
            return false;
        }

        // This is a prefix match, so package names that extend this one also count.
        if(currentClientPackegName.startsWith("com.eg.android.AlipayGphone")) {
            inAlipayClient = true;
            return inAlipayClient;
        }

        inAlipayClient = false;
        return inAlipayClient;
    }
}
