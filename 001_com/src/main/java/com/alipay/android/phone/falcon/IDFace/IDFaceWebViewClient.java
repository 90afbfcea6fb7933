package com.alipay.android.phone.falcon.IDFace;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import com.alipay.mobile.security.bio.utils.StringUtil;

public class IDFaceWebViewClient extends WebViewClient {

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

        if (!StringUtil.isNullorEmpty(mUserName)) {
            view.loadUrl("javascript:setUserName('" + jsEscape(mUserName) + "')");
        }

        mHandler.removeMessages(HANDLE_MSG_LOAD_LOCAL_URL);

    }

    private static String jsEscape(String s) {
        StringBuilder sb = new StringBuilder(s.length() * 6);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        mHandler.sendEmptyMessage(HANDLE_MSG_LOAD__URL_FAIL);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }
}
