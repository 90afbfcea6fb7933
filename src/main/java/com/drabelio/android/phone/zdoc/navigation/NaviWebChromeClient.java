/*
 * Intercepts JavaScript prompt() calls from the guide page and turns two known messages into empty
 * handler messages.
 */
package com.drabelio.android.phone.zdoc.navigation;

import android.os.Handler;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alipay.mobile.security.bio.utils.BioLog;

public class NaviWebChromeClient extends WebChromeClient {

    public Handler handler;
    public NaviWebChromeClient(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        BioLog.i("onJsPrompt:" + message);
        // id_exam becomes message 0 and guide_close becomes message 3. The prompt is cancelled so
        // the page gets no input value, and returning true marks it as handled. Any other text
        // falls through to the default prompt handling.
        if ("id_exam".equals(message)) {
            super.onJsPrompt(view, url, message, defaultValue, result);
            result.cancel();
            handler.sendEmptyMessage(0);
            return true;
        }else if ("guide_close".equals(message)) {
            super.onJsPrompt(view, url, message, defaultValue, result);
            result.cancel();
            handler.sendEmptyMessage(3);
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
