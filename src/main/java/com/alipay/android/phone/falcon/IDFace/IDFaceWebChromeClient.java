/*
 * Turns JavaScript prompt() calls from the hosted page into messages on the handler passed at
 * construction. Each of the four known message strings cancels the prompt and posts its own
 * message id from IDFaceWebViewClient. Any other string gets the default WebChromeClient handling.
 */
package com.alipay.android.phone.falcon.IDFace;

import android.os.Handler;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alipay.mobile.security.bio.utils.BioLog;

public class IDFaceWebChromeClient extends WebChromeClient {

    /**
     * Receives the message ids for the recognised prompt strings; it is read on every onJsPrompt
     * call, so it must be set before the page can prompt.
     */
    public Handler mMainHandler;

    public IDFaceWebChromeClient(Handler handler) {
        mMainHandler = handler;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        // Stays true for the four recognised strings, which tells the WebView that the prompt was
        // handled here and no dialog is needed.
        boolean res = true;
        BioLog.i("onJsPrompt:" + message);

        if ("id_exam".equals(message)) {
            super.onJsPrompt(view, url, message, defaultValue, result);

            // Cancelling completes the pending prompt, so the page's prompt() call returns without
            // waiting for input.
            result.cancel();
            mMainHandler.sendMessage(mMainHandler.obtainMessage(IDFaceWebViewClient.HANDLE_MSG_ID_EXAM));

        } else if ("guide_close".equals(message)) {
            super.onJsPrompt(view, url, message, defaultValue, result);
            result.cancel();
            mMainHandler.sendMessage(mMainHandler.obtainMessage(IDFaceWebViewClient.HANDLE_MSG_GUIDE_CLOSE));

        } else if ("start_face".equals(message)) {
            super.onJsPrompt(view, url, message, defaultValue, result);
            result.cancel();
            mMainHandler.sendMessage(mMainHandler.obtainMessage(IDFaceWebViewClient.HANDLE_MSG_FACE_EXAM));

        } else if ("back_close".equals(message)) {
            super.onJsPrompt(view, url, message, defaultValue, result);
            result.cancel();
            mMainHandler.sendMessage(mMainHandler.obtainMessage(IDFaceWebViewClient.HANDLE_MSG_BACK_PAGE_CLOSE));
        } else {
            res = super.onJsPrompt(view, url, message, defaultValue, result);
        }

        return res;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
