package com.alipay.mobile.nebula.webview;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

/** Told of a page's title, progress, dialogs and windows, in the container's web view abstraction. */
public interface APWebChromeClient {

    /** Hides a view that the page showed full screen. */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }

    Bitmap getDefaultVideoPoster();

    View getVideoLoadingProgressView();

    void getVisitedHistory(ValueCallback<String[]> callback);

    void onCloseWindow(APWebView window);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    boolean onCreateWindow(APWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    void onGeolocationPermissionsHidePrompt();

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    void onHideCustomView();

    boolean onJsAlert(APWebView view, String url, String message, APJsResult result);

    boolean onJsBeforeUnload(APWebView view, String url, String message, APJsResult result);

    boolean onJsConfirm(APWebView view, String url, String message, APJsResult result);

    boolean onJsPrompt(APWebView view, String url, String message, String defaultValue, APJsPromptResult result);

    void onProgressChanged(APWebView view, int newProgress);

    void onReceivedIcon(APWebView view, Bitmap icon);

    void onReceivedTitle(APWebView view, String title);

    void onReceivedTouchIconUrl(APWebView view, String url, boolean precomposed);

    void onRequestFocus(APWebView view);

    void onShowCustomView(View view, CustomViewCallback callback);

    void openFileChooser(ValueCallback uploadFile, boolean isMulti);
}
