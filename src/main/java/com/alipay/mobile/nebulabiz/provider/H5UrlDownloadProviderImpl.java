/*
 * Decides what happens when an H5 page starts a download. Depending on the case, it sends a
 * ppdownload or h5PageDownload page event, sends the page to an intercept page, opens the url in
 * an outside browser, or drops it. handleDownload first gathers its inputs: a file name, an APK
 * flag, a channel id, two host whitelists, the jumpToPP switch and whether the page was touched
 * under a second ago. Once past the page check, it sends an h5PageDownloadApk event before
 * branching. Helpers read config through NebulaBiz.getConfig on each call, so config changes apply
 * to the next download.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5ChannelProvider;
import com.alipay.mobile.nebula.provider.H5UrlDownloadProvider;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.net.URLEncoder;
import java.util.Iterator;

public class H5UrlDownloadProviderImpl implements H5UrlDownloadProvider {

    private static final String TAG = "H5UrlDownloadProviderImpl";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handleDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, H5Page h5Page) {
        if (!PatchProxy.proxy(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength), h5Page}, this, changeQuickRedirect, false, "handleDownload(java.lang.String,java.lang.String,java.lang.String,java.lang.String,long,com.alipay.mobile.h5container.api.H5Page)", new Class[]{String.class, String.class, String.class, String.class, Long.TYPE, H5Page.class}, Void.TYPE).isSupported) {
            // A missing page or page data ends the call before any event is sent, since later
            // steps read the page's params, touch time and share url.
            if (h5Page == null || h5Page.getPageData() == null) {
                H5Log.d(TAG, "h5Page == null");
                return;
            }
            boolean jumpToPP;
            String fileName = null;
            // Example: a header of attachment; filename="a.apk" loses the prefix and then the
            // surrounding quotes, giving a.apk. A header with any other prefix, such as inline, is
            // ignored, and the name comes from the url instead.
            if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.startsWith("attachment; filename=")) {
                fileName = contentDisposition.replace("attachment; filename=", "");
                if (fileName.endsWith("\"") && fileName.startsWith("\"")) {
                    fileName = fileName.substring(1, fileName.length() - 1);
                }
            }
            // When the header gives no name, getFileName derives one from the url path, or falls
            // back to the current time in milliseconds.
            if (TextUtils.isEmpty(fileName)) {
                fileName = getFileName(url);
            }
            // The test is a plain lowercase .apk suffix on either the url or the file name. A url
            // with a query string after .apk is only caught through the file name.
            boolean isApk = (!TextUtils.isEmpty(url) && url.endsWith(".apk")) || (!TextUtils.isEmpty(fileName) && fileName.endsWith(".apk"));
            H5Log.d(TAG, "download filename is " + fileName + ", isapk " + isApk);
            boolean isInCompetitiveAliWhiteList = isInCompetitiveAliWhiteList(h5Page);
            H5Log.d(TAG, "isInCompetitiveAliWhiteList " + isInCompetitiveAliWhiteList);
            String channelId = "default";
            H5ChannelProvider h5ChannelProvider = (H5ChannelProvider) H5Utils.getProvider(H5ChannelProvider.class.getName());
            if (h5ChannelProvider != null) {
                channelId = h5ChannelProvider.getChannelId();
            }
            // Only channel id 5136 sets this flag. With no channel provider, the id stays default
            // and the flag is false.
            boolean isGooglePlayChannel = "5136".equals(channelId);
            H5Log.d(TAG, "channelId is " + channelId + ", isGooglePlayChannel " + isGooglePlayChannel);
            // Example: a current time of 5000 and a last touch of 4500 give an elapse of 500, which
            // is below 1000, so the download counts as user triggered. An untouched page has
            // lastTouch 0, so elapse equals the current time itself.
            long elapse = System.currentTimeMillis() - h5Page.getLastTouch();
            boolean userTriggerApk = elapse < 1000;
            H5Log.d(TAG, "user trigger apk " + userTriggerApk + " elapse " + elapse);
            // A missing or unparsable h5_ppConfig turns jumpToPP on. When the config is present,
            // only the exact string YES under jumpToPP turns it on.
            JSONObject ppConfig = H5Utils.parseObject(NebulaBiz.getConfig("h5_ppConfig"));
            if (ppConfig != null) {
                jumpToPP = "YES".equals(H5Utils.getString(ppConfig, "jumpToPP"));
            } else {
                jumpToPP = true;
            }
            H5Log.d(TAG, "jumpToPP " + jumpToPP);
            // inApkWhiteList is computed for every download, APK or not, because it goes into the
            // h5PageDownloadApk event sent next.
            boolean inApkWhiteList = isApkWhiteList(url);
            JSONObject downloadParams = new JSONObject();
            downloadParams.put("url", url);
            downloadParams.put("contentLength", Long.valueOf(contentLength));
            downloadParams.put("inApkWhiteList", Boolean.valueOf(inApkWhiteList));
            h5Page.sendEvent("h5PageDownloadApk", downloadParams);
            // For an APK on this channel, a whitelisted host can only lead to the ppdownload
            // event. With jumpToPP off it is dropped, never sent as a plain h5PageDownload.
            if (isGooglePlayChannel && isApk) {
                H5Log.d(TAG, "isGooglePlayChannel && isApk");
                if (inApkWhiteList || isInCompetitiveAliWhiteList) {
                    // The same three-way test recurs below and in doDownload. It passes when the
                    // page was touched under a second ago, when the url is the page's own start
                    // url, or when it is the redirect url of a page never touched.
                    if (jumpToPP && (userTriggerApk || url.equals(H5Utils.getString(h5Page.getParams(), "url")) || (url.equals(h5Page.getRedirectUrl()) && h5Page.getLastTouch() == 0))) {
                        sendPPDownloadEvent(url, fileName, userAgent, contentDisposition, mimetype, contentLength, h5Page);
                        return;
                    }
                    return;
                } else if (userTriggerApk || url.equals(H5Utils.getString(h5Page.getParams(), "url")) || (url.equals(h5Page.getRedirectUrl()) && h5Page.getLastTouch() == 0)) {
                    showInterceptPage(url, h5Page);
                    return;
                } else {
                    return;
                }
            } else if (isApk) {
                // Outside that channel, a share-url host in the competitive list or a download
                // host in the APK list both lead to doDownload, which then applies jumpToPP.
                if (isInCompetitiveAliWhiteList) {
                    H5Log.d(TAG, "isApk && isInCompetitiveAliWhiteList");
                    doDownload(jumpToPP, userTriggerApk, url, fileName, userAgent, contentDisposition, mimetype, contentLength, h5Page);
                    return;
                }
                H5Log.d(TAG, "isApk && !isInCompetitiveAliWhiteList");
                if (inApkWhiteList) {
                    doDownload(jumpToPP, userTriggerApk, url, fileName, userAgent, contentDisposition, mimetype, contentLength, h5Page);
                    return;
                } else if (userTriggerApk || url.equals(H5Utils.getString(h5Page.getParams(), "url")) || (url.equals(h5Page.getRedirectUrl()) && h5Page.getLastTouch() == 0)) {
                    showInterceptPage(url, h5Page);
                    return;
                } else {
                    return;
                }
            } else {
                H5Log.d(TAG, "!isApk");
                // For a non-APK file, a config value of no keeps the download in the page as an
                // h5PageDownload event. Any other value, including a missing one, tries an outside
                // browser.
                if (TextUtils.equals(NebulaBiz.getConfig("h5_open_openInBrowser"), "no")) {
                    sendDownloadEvent(url, fileName, userAgent, contentDisposition, mimetype, contentLength, h5Page);
                    return;
                }
                // The outside-open attempt is logged before enableOpenInBrowser is checked, so it
                // is recorded even when the open is refused.
                H5LogUtil.logNebulaTech(H5LogData.seedId("H5_OPENURL_OUTSIDE").param1().add("url", h5Page.getUrl()).param3().add("targetUrl", url).add("from", "download"));
                if (enableOpenInBrowser(h5Page, url)) {
                    NebulaBiz.openInBrowser(h5Page, url, null);
                }
            }
        }
    }

    /**
     * Runs the three-way user-or-page test first and sends nothing when it fails. When it passes,
     * jumpToPP picks ppdownload over h5PageDownload.
     */
    private void doDownload(boolean jumpToPP, boolean userTriggerApk, String url, String fileName, String userAgent, String contentDisposition, String mimetype, long contentLength, H5Page h5Page) {
        if (!PatchProxy.proxy(new Object[]{new Byte(jumpToPP ? (byte) 1 : (byte) 0), new Byte(userTriggerApk ? (byte) 1 : (byte) 0), url, fileName, userAgent, contentDisposition, mimetype, new Long(contentLength), h5Page}, this, changeQuickRedirect, false, "doDownload(boolean,boolean,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,long,com.alipay.mobile.h5container.api.H5Page)", new Class[]{Boolean.TYPE, Boolean.TYPE, String.class, String.class, String.class, String.class, String.class, Long.TYPE, H5Page.class}, Void.TYPE).isSupported && (userTriggerApk || url.equals(H5Utils.getString(h5Page.getParams(), "url")) || (url.equals(h5Page.getRedirectUrl()) && h5Page.getLastTouch() == 0))) {
            if (!jumpToPP) {
                sendDownloadEvent(url, fileName, userAgent, contentDisposition, mimetype, contentLength, h5Page);
            } else {
                sendPPDownloadEvent(url, fileName, userAgent, contentDisposition, mimetype, contentLength, h5Page);
            }
        }
    }

    /**
     * Both event helpers build the same six fields; they differ only in the event name sent to the
     * page.
     */
    private void sendDownloadEvent(String url, String filename, String useragent, String contentDisposition, String mimetype, long contentLength, H5Page h5Page) {
        if (!PatchProxy.proxy(new Object[]{url, filename, useragent, contentDisposition, mimetype, new Long(contentLength), h5Page}, this, changeQuickRedirect, false, "sendDownloadEvent(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,long,com.alipay.mobile.h5container.api.H5Page)", new Class[]{String.class, String.class, String.class, String.class, String.class, Long.TYPE, H5Page.class}, Void.TYPE).isSupported) {
            JSONObject downloadParams = new JSONObject();
            downloadParams.put("url", url);
            downloadParams.put("fileName", filename);
            downloadParams.put("userAgent", useragent);
            downloadParams.put("contentDisposition", contentDisposition);
            downloadParams.put("mimeType", mimetype);
            downloadParams.put("contentLength", Long.valueOf(contentLength));
            h5Page.sendEvent("h5PageDownload", downloadParams);
        }
    }

    private void sendPPDownloadEvent(String url, String filename, String useragent, String contentDisposition, String mimetype, long contentLength, H5Page h5Page) {
        if (!PatchProxy.proxy(new Object[]{url, filename, useragent, contentDisposition, mimetype, new Long(contentLength), h5Page}, this, changeQuickRedirect, false, "sendPPDownloadEvent(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,long,com.alipay.mobile.h5container.api.H5Page)", new Class[]{String.class, String.class, String.class, String.class, String.class, Long.TYPE, H5Page.class}, Void.TYPE).isSupported) {
            JSONObject downloadParams = new JSONObject();
            downloadParams.put("url", url);
            downloadParams.put("fileName", filename);
            downloadParams.put("userAgent", useragent);
            downloadParams.put("contentDisposition", contentDisposition);
            downloadParams.put("mimeType", mimetype);
            downloadParams.put("contentLength", Long.valueOf(contentLength));
            h5Page.sendEvent("ppdownload", downloadParams);
        }
    }

    /**
     * An unparsable url or one without a host is never whitelisted. An empty h5_ApkWhiteList
     * config allows every host; otherwise the host must match that config as a regex.
     */
    private boolean isApkWhiteList(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "isApkWhiteList(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        Uri uri = H5UrlHelper.parseUrl(url);
        if (uri == null || TextUtils.isEmpty(uri.getHost())) {
            return false;
        }
        String host = uri.getHost();
        String appleWhiteList = NebulaBiz.getConfig("h5_ApkWhiteList");
        if (TextUtils.isEmpty(appleWhiteList)) {
            return true;
        }
        return H5PatternHelper.matchRegex(appleWhiteList, host);
    }

    /**
     * Reads the aliWhiteList array from the h5_competitiveList config and tests each entry as a
     * regex against the host of the page's share url. It stops at the first match, and a missing
     * config, host or array gives false.
     */
    private boolean isInCompetitiveAliWhiteList(H5Page h5Page) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Page}, this, changeQuickRedirect, false, "isInCompetitiveAliWhiteList(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        String host = H5UrlHelper.getHost(h5Page.getShareUrl());
        JSONObject competitiveList = H5Utils.parseObject(NebulaBiz.getConfig("h5_competitiveList"));
        if (competitiveList == null || TextUtils.isEmpty(host)) {
            return false;
        }
        JSONArray whiteList = H5Utils.parseArray(competitiveList.getString("aliWhiteList"));
        if (whiteList == null) {
            return false;
        }
        for (int i = 0; i < whiteList.size(); i++) {
            if (H5PatternHelper.matchRegex(whiteList.getString(i), host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The local named host holds the name H5FileUtil.fileName derives from the url path. When that
     * name is empty, the current millisecond time as a decimal string is used, so the result is
     * never empty.
     */
    private String getFileName(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "getFileName(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String host = null;
        String path = H5UrlHelper.getPath(url);
        if (!TextUtils.isEmpty(path)) {
            host = H5FileUtil.fileName(path);
        }
        if (TextUtils.isEmpty(host)) {
            return "" + System.currentTimeMillis();
        }
        return host;
    }

    private boolean enableOpenInBrowser(H5Page h5Page, String targetUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Page, targetUrl}, this, changeQuickRedirect, false, "enableOpenInBrowser(com.alipay.mobile.h5container.api.H5Page,java.lang.String)", new Class[]{H5Page.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (h5Page.getPageData() == null) {
            return true;
        } else {
            boolean enableOpen = false;
            JSONObject config = H5Utils.parseObject(NebulaBiz.getConfig("h5_openUrl_whitelist1"));
            // When the h5_openUrl_whitelist1 config is missing or its enable flag is not true, any
            // target may open. The whitelist applies only when enable is true.
            if (!H5Utils.getBoolean(config, "enable", false)) {
                enableOpen = true;
            } else {
                try {
                    JSONArray whiteList = H5Utils.getJSONArray(config, "whitelist", null);
                    // An enabled config with an empty or missing whitelist allows nothing, because
                    // enableOpen stays false.
                    if (whiteList != null && !whiteList.isEmpty()) {
                        Iterator iterator = whiteList.iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                Object o = iterator.next();
                                String appId = H5Utils.getString((JSONObject) o, "appId");
                                String whiteTargetUrl = H5Utils.getString((JSONObject) o, "targetUrl");
                                // An entry allows the open only when its appId regex matches the
                                // page's app id and its targetUrl regex matches the target; the
                                // first such entry ends the loop.
                                if (H5PatternHelper.matchRegex(appId, h5Page.getPageData().getAppId()) && H5PatternHelper.matchRegex(whiteTargetUrl, targetUrl)) {
                                    enableOpen = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // An error while reading entries, such as an element that is not a JSON
                    // object, is logged and leaves enableOpen false.
                    H5Log.e(TAG, e);
                }
            }
            return enableOpen;
        }
    }

    private void showInterceptPage(String url, H5Page h5Page) {
        if (!PatchProxy.proxy(new Object[]{url, h5Page}, this, changeQuickRedirect, false, "showInterceptPage(java.lang.String,com.alipay.mobile.h5container.api.H5Page)", new Class[]{String.class, H5Page.class}, Void.TYPE).isSupported) {
            try {
                H5Log.d(TAG, "showInterceptPage loadUrl");
                // The download url is encoded as UTF-8 into the query of a fixed intercept page,
                // which the current page then loads. An encoding failure only logs and leaves the
                // page as it was.
                h5Page.loadUrl("https://security-link.example/error/securityLink.htm?url=" + URLEncoder.encode(url, "utf-8"));
            } catch (Throwable e) {
                H5Log.d(TAG, "Error: Unsupported encoding exception on " + url);
            }
        }
    }

}
