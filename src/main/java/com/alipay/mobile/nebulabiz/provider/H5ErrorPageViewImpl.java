/*
 * Builds an HTML error page for a failed web view load and shows it in that web view.
 * errorPageCallback reads a raw template and replaces its placeholder tokens one after another.
 * The tokens take a diagnostic block from getErrorInfo, an illustration and localized texts. The
 * illustration is a Lottie object tag or a base64 PNG, depending on enableUseLottie, and the texts
 * are chosen by the error code. The finished page is loaded with the request URL as base and
 * history URL, and a reportData event is then sent to the page. enableShowErrorPage only reads a
 * config switch, and the class keeps no state between calls.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.appcenter.res.H5ResourceManager;
import com.alipay.mobile.nebula.provider.H5ErrorPageView;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulabiz.R;
import com.alipay.mobile.nebulabiz.utils.H5ErrorPageHelper;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.io.ByteArrayOutputStream;

public class H5ErrorPageViewImpl implements H5ErrorPageView {
    private static final String TAG = "H5ErrorPageViewImpl";
    /**
     * Every method passes this to PatchProxy.proxy; when the proxy reports isSupported, the
     * patched result is used instead of the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lottie is used only when all three checks pass: the web view type is THIRD_PARTY, the device
     * performance score is at least 2014, and h5_enableErrorPageUseLottie is not "no", so a
     * missing value counts as enabled. For example, a score of 2013 falls back to the PNG image.
     */
    private boolean enableUseLottie(APWebView webView) {
        boolean useLottie = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, "enableUseLottie(com.alipay.mobile.nebula.webview.APWebView)", new Class[]{APWebView.class}, Boolean.TYPE);
        if(proxyResult.isSupported) {
            useLottie = ((Boolean)proxyResult.result).booleanValue();
        } else {
            if(webView.getType() == WebViewType.THIRD_PARTY && 2014 <= LoggerFactory.getLogContext().getDevicePerformanceScore() && !"no".equalsIgnoreCase(NebulaBiz.getConfig("h5_enableErrorPageUseLottie"))) {
                useLottie = true;
            }
        }

        return useLottie;
    }

    /**
     * Decodes the drawable resource and compresses it to PNG at quality 100. It then embeds the
     * bytes as a base64 data URI inside the errorImg div, so the page carries the picture inline
     * instead of loading a file.
     */
    private String getErrorImg(int imageId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(imageId)}, this, changeQuickRedirect, false, "getErrorImg(int)", new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(NebulaBiz.getResources(), imageId);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            String imgBase64String = "    <div class=\"am-page-result-pic\" id=\"errorImg\">\n"
                    + "        <img src=\"data:image/png;base64,%s\"/>\n" + "    </div>";
            byte[] bbytes = stream.toByteArray();
            return String.format(imgBase64String, Base64.encodeToString(bbytes, 0));
        }
    }

    /**
     * Returns the diagnostic block only when the page, both context levels, the page data and the
     * web view are present, and h5_enableErrorPageWaterMark is not "no". Otherwise it returns an
     * empty string, so the template token simply disappears.
     */
    private String getErrorInfo(H5Page page) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "getErrorInfo(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (page != null && page.getContext() != null && page.getContext().getContext() != null
                && page.getPageData() != null && page.getWebView() != null
                && !"no".equalsIgnoreCase(NebulaBiz.getConfig("h5_enableErrorPageWaterMark"))) {
            String error = "以下信息可能包括您的隐私数据，请勿传播：<br>url: %s<br>error: %s<br>webView: %s<br>net: %s<br>version: %s<br>";
            // URL and error message come from the page and are HTML-escaped; web view type,
            // network type and version are inserted as they are. String.valueOf turns a null URL
            // into the text "null" before escaping.
            return String.format(error, TextUtils.htmlEncode(String.valueOf(page.getUrl())),
                    TextUtils.htmlEncode(String.valueOf(page.getPageData().getErrorMsg())),
                    page.getWebView().getType(), H5Utils.getNetworkType(page.getContext().getContext()),
                    H5Utils.getVersion());
        } else {
            return "";
        }
    }

    /**
     * Builds an object tag that hosts a native Lottie view; errorPageCallback passes "nonetwork"
     * or "networkerror" as the animation name.
     */
    private String getErrorLottieView(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, "getErrorLottieView(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            String s = "      <object type=\"application/view\" class=\"am-page-result-lottie\" id=\"lotteview\">\n"
                    + "          <param name=\"type\" value=\"lottie\" />\n"
                    + "          <param name=\"id\" value=\"lotteview\" />\n"
                    + "          <param name=\"name\" value=\"" + name + "\" />\n"
                    + "      </object>";
            return s;
        }
    }

    /**
     * The new error page is on only when h5_enableNewErrorPage equals "YES", ignoring case; a
     * missing config leaves it off.
     */
    @Override
    public boolean enableShowErrorPage() {
        boolean showErrorPage = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "enableShowErrorPage()", new Class[0], Boolean.TYPE);
        if(proxyResult.isSupported) {
            showErrorPage = ((Boolean)proxyResult.result).booleanValue();
        } else {
            if("YES".equalsIgnoreCase(NebulaBiz.getConfig("h5_enableNewErrorPage"))) {
                showErrorPage = true;
            }
        }

        return showErrorPage;
    }

    /**
     * Any Throwable raised while filling the template or loading it is logged and swallowed, so a
     * failure never reaches the caller.
     */
    @Override
    public void errorPageCallback(H5Page h5Page, APWebView webView, String url, int errorCode, String errorDesc,
            String failingUrl) {
        if (!PatchProxy.proxy(new Object[]{h5Page, webView, url, Integer.valueOf(errorCode), errorDesc, failingUrl}, this, changeQuickRedirect, false, "errorPageCallback(com.alipay.mobile.h5container.api.H5Page,com.alipay.mobile.nebula.webview.APWebView,java.lang.String,int,java.lang.String,java.lang.String)", new Class[]{H5Page.class, APWebView.class, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            // Without the template no error page can be built, so the page is asked to close
            // through h5PageClose instead of staying blank.
            String data = H5ResourceManager.getRaw(R.raw.h5_lottie_errorpage);
            if (TextUtils.isEmpty(data)) {
                if (h5Page != null) {
                    h5Page.sendEvent("h5PageClose", null);
                }
                return;
            }
            try {
                // replace inserts page text literally. replaceAll, used below only with fixed
                // texts, takes a regex, but its tokens contain no regex metacharacters.
                data = data.replace("````", getErrorInfo(h5Page));
                boolean enableLottie = enableUseLottie(webView);
                // Both the illustration and the hint text branch on whether the code is a
                // no-network error; the hint further separates server internal errors from all
                // others.
                if (H5ErrorPageHelper.isNoNetworkError(errorCode)) {
                    if (enableLottie) {
                        data = data.replace("^^^^", getErrorLottieView("nonetwork"));
                    } else {
                        data = data.replace("^^^^", getErrorImg(R.drawable.h5_no_network));
                    }
                } else {
                    if (enableLottie) {
                        data = data.replace("^^^^", getErrorLottieView("networkerror"));
                    } else {
                        data = data.replace("^^^^", getErrorImg(R.drawable.h5_network_error));
                    }
                }

                // The failing URL is escaped before insertion because it can contain markup
                // characters such as < or &.
                data = data.replace("**##", TextUtils.htmlEncode(failingUrl));
                data = data.replace("####", NebulaBiz.getResources().getString(R.string.h5_error_page_refresh));

                if (H5ErrorPageHelper.isNoNetworkError(errorCode)) {
                    data = data.replace("****", NebulaBiz.getResources().getString(R.string.h5_error_page_check_network));
                } else if (H5ErrorPageHelper.inServerInternalError(errorCode)) {
                    data = data.replace("****", NebulaBiz.getResources().getString(R.string.h5_error_page_clear_cache));
                } else {
                    data = data.replace("****", NebulaBiz.getResources().getString(R.string.h5_error_page_repair));
                }

                // String.replace throws NullPointerException on a null replacement, which would
                // end in the catch below with no page loaded; an empty path removes the token
                // instead.
                String feedbackPath = NebulaBiz.getConfig("h5_errorPageFeedback");
                if (feedbackPath == null) {
                    feedbackPath = "";
                }

                data = data.replace("&&@@", feedbackPath);

                data = data.replaceAll("@@@@", NebulaBiz.getResources().getString(R.string.h5_error_page_feedback));
                data = data.replace("&&&&", TextUtils.htmlEncode(errorDesc));
                // The error code fills two tokens, ~~~~ and $$$$; for example, -2 appears as "-2"
                // in both places.
                data = data.replaceAll("~~~~", String.valueOf(errorCode));
                data = data.replace("!!!!", NebulaBiz.getResources().getString(R.string.h5_error_page_loading_failed));
                data = data.replace("$$$$", String.valueOf(errorCode));

                // The request URL serves as both base and history URL, so relative links resolve
                // against it and the history entry shows it.
                webView.loadDataWithBaseURL(url, data,
                        "text/html", "utf-8", url);

                // Reports the page under the fixed spm id H5_NONESPM_PAGE, and only after the load
                // call returned without throwing.
                if (h5Page != null) {
                    JSONObject paramObj = new JSONObject();
                    JSONObject spmMap = new JSONObject();
                    spmMap.put("spmId", "H5_NONESPM_PAGE");
                    paramObj.put("spm", spmMap);
                    h5Page.sendEvent("reportData", paramObj);
                }
            } catch (Throwable ex) {
                H5Log.e(TAG, ex);
            }
        }
    }
}
