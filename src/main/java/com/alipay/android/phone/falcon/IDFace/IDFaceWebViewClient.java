/*
 * Relays page-load events to a handler and passes a user name into the page. When a page finishes
 * loading, it calls the page's setUserName function and drops any queued HANDLE_MSG_LOAD_LOCAL_URL
 * message. A load error posts HANDLE_MSG_LOAD__URL_FAIL. The HANDLE_MSG_* ids are also the ones
 * that IDFaceWebChromeClient posts.
 */
package com.alipay.android.phone.falcon.IDFace;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.mobile.security.bio.utils.StringUtil;

public class IDFaceWebViewClient extends WebViewClient {

    /**
     * These ids share one handler, so each value from 0 to 5 must stay distinct.
     */
    public static final int HANDLE_MSG_ID_EXAM = 0;
    public static final int HANDLE_MSG_LOAD_LOCAL_URL = 1;
    public static final int HANDLE_MSG_LOAD__URL_FAIL = 2;
    public static final int HANDLE_MSG_GUIDE_CLOSE = 3;
    public static final int HANDLE_MSG_FACE_EXAM = 4;
    public static final int HANDLE_MSG_BACK_PAGE_CLOSE = 5;


    Handler mHandler;
    private String mUserName;

    public IDFaceWebViewClient(Handler handler, String userName) {
        mUserName = userName;
        mHandler = handler;
    }


    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);

        // The call is skipped for a null or empty name. The name is passed through jsEscape before
        // it goes inside the single-quoted JavaScript string literal.
        if (!StringUtil.isNullorEmpty(mUserName)) {
            view.loadUrl("javascript:setUserName('" + StringUtil.jsEscape(mUserName) + "')");
        }

        // Removes any HANDLE_MSG_LOAD_LOCAL_URL message still queued on the handler, so it is not
        // delivered after the page has finished loading.
        mHandler.removeMessages(HANDLE_MSG_LOAD_LOCAL_URL);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Posts an empty message with no details; the error code and the failing URL stay here.
        mHandler.sendEmptyMessage(HANDLE_MSG_LOAD__URL_FAIL);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }
}
