/*
 * Serves as the chrome client for one H5Page's web view and routes the page's callbacks into the
 * container. Console messages that carry the "h5container.message: " prefix, and prompt text with
 * that prefix when bridge policy is 1, are parsed into BridgeContext calls and handed to NXBridge.
 * APIs on the synchronous list are sent inline; others are posted to a lazily created Handler,
 * which also carries debug-console events. JS alert, confirm, prompt and geolocation requests are
 * answered through provider-built dialogs or built-in fallbacks when a live Activity hosts the
 * page. Progress and title changes become page events and extension-point calls, and file choices
 * come back from H5FileChooserActivity through a local broadcast receiver kept in a field.
 */
package com.alipay.mobile.nebulax.engine.webview.viewwarp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Data;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5WebDriverHelper;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5DevDebugProvider;
import com.alipay.mobile.nebula.provider.H5DialogManagerProvider;
import com.alipay.mobile.nebula.provider.H5LocationDialogProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APJsPromptResult;
import com.alipay.mobile.nebula.webview.APJsResult;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.api.PageStatus;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobile.nebulacore.ui.H5FileChooserActivity;
import com.alipay.mobile.nebulacore.ui.H5PromptDialog;
import com.alipay.mobile.nebulacore.view.H5Dialog;
import com.alipay.mobile.nebulacore.web.H5BridgePolicy;
import com.alipay.mobile.nebulacore.web.H5ScriptLoader;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageProcessPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.ReceivedTitlePoint;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.node.Node;

public final class NXWebChromeClient implements APWebChromeClient {
    /**
     * Per-instance tag. The constructor appends hashCode() and, for prerendered pages,
     * "_preRender", so log lines from several clients can be told apart.
     */
    public String logTag = "NebulaXEngine.NXWebChromeClient";
    /**
     * Video play callback
     */
    public CustomViewCallback customViewCallback;
    /**
     * Created on first use by sendBugMeConsole or handleMsgFromJs with new Handler(), so it binds
     * to the looper of the thread that first needs it. Both methods then post through this same
     * instance.
     */
    private Handler handler;
    private NXBridge bridge;
    private NebulaXWebView nebulaXView;
    // current H5Page
    private H5Page h5Page;
    // page data
    private H5PageData pageData;
    // sync jsApi list
    private static JSONArray syncJsApiList = null;
    // chrome console async
    private boolean asyncConsoleMessage = true;
    // handle uncaught js error
    private boolean handleUncaughtJsError = true;
    private Node node;

    private BroadcastReceiver fileChooserReceiver;
    /**
     * Obtained once in the constructor. onConsoleMessage hands it every non-null console message
     * before any other processing.
     */
    private H5WebDriverHelper webDriverHelper;

    private H5ScriptLoader scriptLoader;

    /**
     * Set from the constructor's isMainView argument. When true, onJsAlert, onJsConfirm and
     * onJsPrompt return false without showing a dialog.
     */
    private boolean notH5Activity = false;

    /**
     * h5Page must be non-null, because getPageData() is called on it unconditionally. It also
     * serves as the Node used for bridge contexts and extension points. Both config switches are
     * read once per client through the process cache. asyncConsoleMessage turns off only for
     * exactly "NO", while handleUncaughtJsError turns off for "NO" in any case, so "no" disables
     * the second but not the first.
     */
    public NXWebChromeClient(H5Page h5Page, NebulaXWebView nebulaXView, H5ScriptLoader scriptLoader, boolean isMainView) {
        this.notH5Activity = isMainView;
        this.node = h5Page;
        this.nebulaXView = nebulaXView;
        this.scriptLoader = scriptLoader;
        this.bridge = nebulaXView.getNebulaXBridge();

        this.logTag = logTag + hashCode();
        if (h5Page != null && H5Utils.getBoolean(h5Page.getParams(), "isPrerender", false)) {
            this.logTag += "_preRender";
        }
        this.h5Page = h5Page;
        this.pageData = h5Page.getPageData();

        this.webDriverHelper = Nebula.getService().getWebDriverHelper();

        if ("NO".equals(H5Environment.getConfigWithProcessCache("h5_asyncConsoleMessage"))) {
            this.asyncConsoleMessage = false;
        }

        if ("NO".equalsIgnoreCase(H5Environment.getConfigWithProcessCache("h5_handleUncaughtJsError"))) {
            this.handleUncaughtJsError = false;
        }
    }

    /**
     * Walks the ContextWrapper chain looking for an Activity, with a counter bounding the search.
     * Tracing i = 5, 4, 3, 2, 1, 0 gives six passes, so the given context and at most five base
     * contexts are tested before null is returned. A null context ends the walk at once. A context
     * that is neither an Activity nor a ContextWrapper never changes, so the loop just spends its
     * counter and returns null.
     */
    private static Activity getActivityFromContext(Context context) {
        int i = 5;
        Context current = context;
        Activity activity = null;
        while (true) {
            if (current == null) {
                break;
            }
            if (current instanceof Activity) {
                activity = (Activity) current;
                break;
            }
            if (current instanceof ContextWrapper) {
                current = ((ContextWrapper) current).getBaseContext();
            }
            int i2 = i - 1;
            if (i <= 0) {
                break;
            }
            i = i2;
        }
        return activity;
    }

    /**
     * UC M57 处理js异常
     */
    private String handleUncaughtJsError(String text, int lineNumber) {
        try {
            if (!TextUtils.isEmpty(text) && text.startsWith("jserror:")) {
                JSONObject target = new JSONObject();
                target.put("name", "jsErrors");
                target.put("value", text);
                target.put("lineno", lineNumber);
                JSONArray array = new JSONArray();
                array.add(target);

                JSONObject param = new JSONObject();
                param.put("data", array);

                JSONObject errExtInfo = new JSONObject();
                errExtInfo.put("func", "monitorH5Performance");
                errExtInfo.put("param", param);
                errExtInfo.put("msgType", "call");
                errExtInfo.put("clientId", "default_clientId");
                return "h5container.message: " + errExtInfo.toString();
            }
        } catch (Throwable e) {
            H5Log.e(logTag, "handleUncaughtJsError error : ", e);
        }
        // Text that is null, empty or lacks the prefix comes back unchanged, and so does the input
        // if building the JSON throws.
        return text;
    }

    private void sendBugMeConsole(String message, String func) {
        // Acts only when a page exists and an H5DevDebugProvider is registered. The message goes
        // out as an H5_DEV_CONSOLE event, with func added only when known. The event is posted
        // rather than sent inline, and the page is checked again inside the runnable.
        if (h5Page != null && H5ProviderManagerImpl.getInstance().getProvider(H5DevDebugProvider.class.getName()) != null) {
            final JSONObject params = new JSONObject();
            params.put("content", message);
            if (func != null) {
                params.put("func", func);
            }
            if (handler == null) {
                handler = new Handler();
            }
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (h5Page != null) {
                        h5Page.sendEvent(H5Plugin.CommonEvents.H5_DEV_CONSOLE, params);
                    }
                }
            });
        }
    }

    /**
     * Returns true only when the text is a prefixed message that parsed, has a non-empty clientId
     * and was handed to the bridge, either now or through a posted runnable. Every other path
     * returns false, so callers treat the message as not consumed. Empty text and a prefixed but
     * empty or unparsable payload return before anything reaches the debug console.
     */
    private boolean handleMsgFromJs(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        if (text.startsWith("h5container.message: ")) {
            // get rid of prefix
            String msgText = text.replaceFirst("h5container.message: ", "");
            JSONObject msgObj = H5Utils.parseObject(msgText);
            if (msgObj == null || msgObj.isEmpty()) {
                NXLogger.d(logTag, "msgText json object is empty");
                return false;
            }
            final String id = H5Utils.getString(msgObj, "clientId");
            String name = H5Utils.getString(msgObj, "func");
            JSONObject params = H5Utils.getJSONObject(msgObj, "param", null);

            sendBugMeConsole(text, name);

            // name and params may still be null here. Only clientId is required before a
            // BridgeContext is built.
            if (TextUtils.isEmpty(id)) {
                NXLogger.d(logTag, "clientId IS empty");
                return false;
            }

            final BridgeContext bridgeContext = new BridgeContext.Builder()
                    .name(name)
                    .params(params)
                    .node(node)
                    .id(id)
                    .nebulaXView(nebulaXView)
                    .build();

            // With async console messages turned off by config, every call goes to the native side
            // on the current thread.
            if (!asyncConsoleMessage) {
                bridge.sendToNative(bridgeContext);
                return true;
            }

            // syncJsApiList is static, so all clients share it and it is loaded from the
            // "h5_syncJsApi" config once. If the provider is missing or parsing yields null, it
            // stays null and the lookup is retried on the next message.
            if (syncJsApiList == null) {
                H5ConfigProvider configProvider = (H5ConfigProvider) Nebula.getProviderManager().getProvider(H5ConfigProvider.class.getName());
                if (configProvider != null) {
                    String syncJsApis = configProvider.getConfig("h5_syncJsApi");
                    syncJsApiList = H5Utils.parseArray(syncJsApis);
                }
            }

            // Names in the sync list are sent inline, so the native side receives them before this
            // callback returns. All other names are posted to the handler and run later, in the
            // order they were posted.
            if (syncJsApiList != null && syncJsApiList.contains(bridgeContext.getName())) {
                bridge.sendToNative(bridgeContext);
            } else {
                if (handler == null) {
                    handler = new Handler();
                }
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        bridge.sendToNative(bridgeContext);
                    }
                });
            }
            return true;
        } else if (text.startsWith("invokeJS msgType") || text.contains("load AlipayJSBridge")) {
            sendBugMeConsole(text, null);
            return false;
        } else {
            NXLogger.d("NBH5AppContentLog", "AppId/" + nebulaXView.getAppId() + "," + text);
            sendBugMeConsole(text, null);
            return false;
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        H5Log.debug(logTag, "getVideoLoadingProgressView");
        return null;
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
    }

    @Override
    public void onCloseWindow(APWebView window) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // A null message is reported as not consumed, and the web driver helper does not see it.
        if (consoleMessage == null) {
            NXLogger.d(logTag, "consoleMessage is unll ");
            return false;
        }
        webDriverHelper.onConsoleMessage(consoleMessage);
        String message = consoleMessage.message();
        int lineNumber = consoleMessage.lineNumber();

        // Sets the truncation limit for the log line, 1000 unless "h5_log_chromeConsoleLength"
        // parses as an int. A missing or non-numeric value makes parseInt throw
        // NumberFormatException, which keeps 1000. A zero or negative value turns truncation off.
        int length = 1000;
        try {
            length = Integer.parseInt(H5Environment.getConfig("h5_log_chromeConsoleLength"));
        } catch (NumberFormatException e) {
        }

        // truncate long messages before logging
        if (message != null && length > 0 && length < message.length()) {
            // Only the log line is shortened. With a limit of 1000, a 1500-character message logs
            // its first 1000 characters, while the full message still goes on to the bridge
            // handling below.
            NXLogger.d(logTag, "onConsoleMessage " + message.substring(0, length) + " lineNumber " + lineNumber);
        } else {
            NXLogger.d(logTag, "onConsoleMessage " + message + " lineNumber " + lineNumber);
        }

        if ("[RENDER] setData".equalsIgnoreCase(message)) {
            H5Utils.handleTinyAppKeyEvent("main", "render_setData");
        }

        // wrap uncaught js errors into a monitor message
        if (handleUncaughtJsError && H5Utils.isUCM57() && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            // Only ERROR-level messages on UC M57 are rewritten, and only while
            // "h5_handleUncaughtJsError" has not turned this off. The rewritten text then travels
            // the bridge path like any call issued by the page.
            message = handleUncaughtJsError(message, lineNumber);
        }

        // Any bridge policy other than 0 means console messages are not a bridge channel, so
        // nothing is dispatched and the message is reported as not consumed. Policy 1 uses prompts
        // instead; see onJsPrompt.
        if (H5BridgePolicy.get() != 0) {
            return false;
        }

        boolean ret = handleMsgFromJs(message);
        return ret;
    }

    @Override
    public boolean onCreateWindow(APWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        H5Log.d(logTag, "onGeolocationPermissionsShowPrompt " + origin);
        // Without a page the request is denied and the decision is not retained, since both flags
        // are false.
        if (h5Page == null) {
            callback.invoke(origin, false, false);
            return;
        }

        String uri = h5Page.getUrl();
        Uri u = H5UrlHelper.parseUrl(uri);
        final String host = u.getHost();
        H5ConfigProvider configProvider = (H5ConfigProvider) H5ProviderManagerImpl.getInstance().getProvider(H5ConfigProvider.class.getName());
        H5Data data = (H5Data) Nebula.getService().getData();
        boolean isH5app = H5Utils.getBoolean(h5Page.getParams(), "isH5app", false);
        // The dialog is skipped, and permission granted and retained, when any of these holds: the
        // host is empty, the host was approved before, the page is an H5 app, or the config
        // provider permits the URL. Only when none holds does the user get asked.
        boolean showDialog = (!TextUtils.isEmpty(host)) && (!(data != null && "Y".equals(data.get(host))) && !isH5app
                && (!(configProvider != null && configProvider.permitLocation(h5Page.getUrl()))));

        if (!showDialog) {
            callback.invoke(origin, true, true);
            return;
        }

        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // -1 is DialogInterface.BUTTON_POSITIVE. It allows and retains the permission, and
                // stores "Y" under the host in the shared H5Data so later requests from the same
                // host skip the dialog. Any other button denies, including the BUTTON_NEGATIVE
                // that showLocationDialog sends when no provider exists.
                if (which == -1) {
                    callback.invoke(origin, true, true);
                    H5Data data = (H5Data) Nebula.getService().getData();
                    if (data != null) {
                        data.set(host, "Y");
                    }
                } else {
                    callback.invoke(origin, false, false);
                }
            }
        };
        // Only a live Activity can host the dialog. A finishing Activity or a non-Activity context
        // gets an immediate denial.
        Context context = h5Page.getContext().getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                H5Log.d(logTag, "isFinishing");
                callback.invoke(origin, false, false);
                return;
            }
            showLocationDialog(activity, host, okListener);
        } else {
            H5Log.d(logTag, "not H5Activity");
            callback.invoke(origin, false, false);
            return;
        }
    }

    /**
     * Shows the provider-built dialog wired to okListener. With no H5LocationDialogProvider
     * registered, it calls okListener with BUTTON_NEGATIVE, which denies the request.
     */
    private void showLocationDialog(Activity activity, final String host, DialogInterface.OnClickListener okListener) {
        H5LocationDialogProvider dialogProvider = (H5LocationDialogProvider) Nebula.getProviderManager().getProvider(H5LocationDialogProvider.class.getName());
        if (dialogProvider != null) {
            AlertDialog alertDialog = dialogProvider.createLocationDialog(activity, host, okListener);
            if (alertDialog != null) {
                alertDialog.show();
            }
        } else {
            okListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @Override
    public void onHideCustomView() {
        H5Log.d(logTag, "onShowCustomView [SDK Version] " + Build.VERSION.SDK_INT);
        // Drops the callback stored by onShowCustomView.
        customViewCallback = null;
    }

    @Override
    public boolean onJsAlert(APWebView view, String url, String message, final APJsResult result) {
        H5Log.d(logTag, "onJsAlert " + url + " " + message);
        // A missing page cancels the alert and reports it handled. A missing or finishing Activity
        // cancels it but returns false. The notH5Activity case returns false without touching
        // result.
        if (h5Page == null) {
            H5Log.d(logTag, "h5Page == null");
            result.cancel();
            return true;
        }

        Activity activity = (Activity) h5Page.getContext().getContext();
        if (activity == null || activity.isFinishing()) {
            H5Log.d(logTag, " isFinishing");
            result.cancel();
            return false;
        }

        if (notH5Activity) {    // h5WebView in other activity
            H5Log.d(logTag, "not H5Activity");
            return false;
        }

        final H5DialogManagerProvider dialogProvider = (H5DialogManagerProvider) H5ProviderManagerImpl.getInstance().getProvider(H5DialogManagerProvider.class.getName());
        // Without an H5DialogManagerProvider, a built-in H5Dialog with a single confirm button is
        // used. Its button both confirms the result and dismisses the dialog.
        if (dialogProvider == null) {
            final H5Dialog aDialog = new H5Dialog(h5Page.getContext().getContext());
            aDialog.setMessage(message).setPositiveButton(
                    R.string.h5_default_confirm, new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            result.confirm();
                            aDialog.dismiss();
                        }
                    }).show();
        } else {
            Dialog dialog = dialogProvider.createDialog(activity, null, message,
                    H5Environment.getResources().getString(R.string.h5_default_confirm), null, null);
            dialogProvider.setPositiveListener(new H5DialogManagerProvider.OnClickPositiveListener() {
                @Override
                public void onClick() {
                    if (result != null) {
                        result.confirm();
                    }
                    dialogProvider.disMissDialog();
                    dialogProvider.release();
                }
            });
            // Cancelling an alert, for example with the back key, still confirms the result, since
            // an alert has no negative outcome. The provider is released here as on the positive
            // path.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (result != null) {
                        result.confirm();
                    }
                    dialogProvider.release();
                }
            });
            // The provider owns the dialog it created. showDialog, disMissDialog and release are
            // all called on the provider, not on the returned Dialog.
            dialogProvider.showDialog();
        }
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(APWebView view, String url, String message, APJsResult result) {
        if (Nebula.DEBUG) {
            H5Log.d(logTag, "onJsBeforeUnload [url] " + url + " [message] " + message);
        }
        return false;
    }

    @Override
    public boolean onJsConfirm(APWebView view, String url, String message, final APJsResult result) {
        H5Log.d(logTag, "onJsConfirm " + url + " " + message);
        // Uses the same guards and return values as onJsAlert: a missing page cancels and returns
        // true, a missing or finishing Activity cancels and returns false, and notH5Activity
        // returns false.
        if (h5Page == null) {
            H5Log.d(logTag, "h5Page == null");
            result.cancel();
            return true;
        }

        Activity activity = (Activity) h5Page.getContext().getContext();
        if (activity == null || activity.isFinishing()) {
            H5Log.d(logTag, "  isFinishing");
            result.cancel();
            return false;
        }

        if (notH5Activity) { // h5WebView in other activity
            H5Log.d(logTag, "not  H5activity");
            return false;
        }

        final H5DialogManagerProvider dialogProvider = (H5DialogManagerProvider) H5ProviderManagerImpl.getInstance().getProvider(H5DialogManagerProvider.class.getName());
        // The fallback H5Dialog maps its confirm and cancel buttons to result.confirm() and
        // result.cancel(). Each button also dismisses the dialog.
        if (dialogProvider == null) {
            final H5Dialog aDialog = new H5Dialog(h5Page.getContext().getContext());
            aDialog.setMessage(message).setPositiveButton(R.string.h5_default_confirm, new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    result.confirm();
                    aDialog.dismiss();
                }
            }).setNegativeButton(R.string.h5_default_cancel, new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    result.cancel();
                    aDialog.dismiss();
                }
            }).show();
        } else {
            Dialog dialog = dialogProvider.createDialog(activity, null, message,
                    H5Environment.getResources().getString(R.string.h5_default_confirm),
                    H5Environment.getResources().getString(R.string.h5_default_cancel), null);
            dialogProvider.setPositiveListener(new H5DialogManagerProvider.OnClickPositiveListener() {
                @Override
                public void onClick() {
                    if (result != null) {
                        result.confirm();
                    }
                    dialogProvider.disMissDialog();
                    dialogProvider.release();
                }
            });
            dialogProvider.setNegativeListener(new H5DialogManagerProvider.OnClickNegativeListener() {
                @Override
                public void onClick() {
                    if (result != null) {
                        result.cancel();
                    }
                    dialogProvider.disMissDialog();
                    dialogProvider.release();
                }
            });
            // Cancelling this dialog maps to result.cancel(), unlike onJsAlert, where cancelling
            // confirms.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (result != null) {
                        result.cancel();
                    }
                    dialogProvider.release();
                }
            });
            dialogProvider.showDialog();
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(final APWebView view, String url, String message, String defaultValue, final APJsPromptResult result) {
        H5Log.d(logTag, "onJsPrompt：" + " url:" + url + " message:" + message + " defaultValue:" + defaultValue);
        // support jsapi in prompt
        if (H5BridgePolicy.get() == 1 && handleMsgFromJs(message)) {
            result.confirm("true");
            return true;
        }

        // Uses the same guards as onJsAlert and onJsConfirm, without their log lines.
        if (h5Page == null) {
            result.cancel();
            return true;
        }

        Activity activity = (Activity) h5Page.getContext().getContext();
        if (activity == null || activity.isFinishing()) {
            result.cancel();
            return false;
        }

        if (notH5Activity) {    // h5WebView in other activity
            return false;
        }

        final H5PromptDialog aDialog = new H5PromptDialog(activity, null, message,
                H5Environment.getResources().getString(R.string.h5_default_confirm),
                H5Environment.getResources().getString(R.string.h5_default_cancel));
        // show dialog
        aDialog.show();
        // defaultValue is shown only as a hint, not as text. Confirming an untouched field
        // therefore returns the field's own text, which the hint does not fill.
        aDialog.getInputContent().setHint(defaultValue);
        aDialog.setPositiveListener(new H5PromptDialog.OnClickPositiveListener() {
            @Override
            public void onClick(String text) {
                if (result != null) {
                    // The confirmed value is read from the input field at click time.
                    result.confirm(aDialog.getInputContent().getText().toString());
                }
            }
        });
        aDialog.setNegativeListener(new H5PromptDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                if (result != null) {
                    result.cancel();
                }
            }
        });
        aDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (result != null) {
                    result.cancel();
                }
            }
        });
        return true;
    }

    @Override
    public void onProgressChanged(APWebView view, int newProgress) {
        if (Nebula.DEBUG) {
            H5Log.d(logTag, "onProgressChanged [progress] " + newProgress);
        }
        // Progress goes to two consumers: the page receives an "h5PageProgress" event with the
        // integer value, and the PageProcessPoint extension for this node receives the current
        // URL. The extension point runs even when h5Page is null.
        if (h5Page != null) {
            JSONObject params = new JSONObject();
            params.put("progress", newProgress);
            h5Page.sendEvent("h5PageProgress", params);
        }

        //   invoke NXEngine point
        PageProcessPoint pageProcessPoint = ExtensionPoint.as(PageProcessPoint.class).node(node).create();
        NXLogger.d(logTag, "invoke point PageProcessPoint");
        pageProcessPoint.onProgressChanged(view.getUrl(), newProgress);

    }

    @Override
    public void onReceivedIcon(APWebView view, Bitmap icon) {
        if (Nebula.DEBUG) {
            H5Log.d(logTag, "onReceivedIcon");
        }
    }

    @Override
    public void onReceivedTitle(APWebView view, String title) {
        H5Log.d(logTag, "onReceivedTitle [title] " + title + " " + view.getUrl());
        // The title is stored in page data before the page check. Everything after it runs only
        // when a page exists.
        pageData.setTitle(title);
        if (h5Page != null) {
            // Saves the page's console object as window.__alipayConsole__ as soon as a title
            // arrives.
            view.loadUrl("javascript:{window.__alipayConsole__ = window.console}");
            JSONObject params = new JSONObject();
            params.put("url", view.getUrl());
            params.put("title", title);
            h5Page.sendEvent("h5PageReceivedTitle", params);

            // load script after page render
            this.scriptLoader.loadScript();

            // Receiving a title is what marks the page FINISHED here. This happens after the title
            // event is sent and loadScript() is called, and before the ReceivedTitlePoint
            // extension sees the title.
            nebulaXView.updatePageStatus2(PageStatus.FINISHED);

            ReceivedTitlePoint receivedTitlePoint = ExtensionPoint.as(ReceivedTitlePoint.class).node(node).create();
            receivedTitlePoint.onReceivedTitle(view.getUrl(), title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(APWebView view, String url, boolean precomposed) {
        if (Nebula.DEBUG) {
            H5Log.d(logTag, "onReceivedTouchIconUrl. [url] " + url + " [precomposed] " + precomposed);
        }
    }

    @Override
    public void onRequestFocus(APWebView view) {
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        H5Log.d(logTag, "onShowCustomView [SDK Version] " + Build.VERSION.SDK_INT);
        // The callback is kept in the public field until onHideCustomView clears it. No custom
        // view is attached here.
        customViewCallback = callback;
    }

    @Override
    public void openFileChooser(final ValueCallback uploadFile, final boolean isMulti) {
        // When the page or its content view is missing, or no Activity is found, the method
        // returns without calling uploadFile.
        if (h5Page == null || h5Page.getContentView() == null) {
            return;
        }
        final Context context = h5Page.getContentView().getContext();

        try {
            final Activity activity = getActivityFromContext(context);

            if (activity != null) {
                // The result comes back as a LocalBroadcastManager broadcast with action
                // "FILE_CHOOSER_RESULT". The chooser is started with startActivity, so there is no
                // activity result to read.
                final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(H5Environment.getContext());
                IntentFilter filter = new IntentFilter();
                filter.addAction("FILE_CHOOSER_RESULT");

                // Only one chooser receiver is live at a time. A receiver left over from an
                // earlier call is unregistered, so that earlier uploadFile never receives a value.
                if (fileChooserReceiver != null) {
                    broadcastManager.unregisterReceiver(fileChooserReceiver);
                    fileChooserReceiver = null;
                }
                fileChooserReceiver = new BroadcastReceiver() {
                    @Override
                    public final void onReceive(Context context, Intent intent) {
                        // An intent without an action or extras is ignored, and the receiver stays
                        // registered. Otherwise the receiver unregisters itself before reading, so
                        // it handles a single result.
                        if (intent == null || intent.getAction() == null || intent.getExtras() == null
                                || broadcastManager == null) {
                            return;
                        }

                        Cursor cursor = null;
                        broadcastManager.unregisterReceiver(this);
                        fileChooserReceiver = null;

                        String action = intent.getAction();
                        H5Log.d(logTag, "onReceive action " + action);

                        if ("FILE_CHOOSER_RESULT".equals(action)) {
                            try {
                                Uri uri = (Uri) intent.getExtras().get("fileUri");
                                Object data = null;
                                // A missing "fileUri" becomes an empty Uri, so uploadFile is still
                                // called even when nothing was chosen.
                                if (uri == null) {
                                    uri = Uri.parse("");
                                }
                                data = uri;
                                if (activity != null && !activity.isFinishing() && data != null) {
                                    cursor = activity.getContentResolver().query(uri, null, null, null, null);
                                }

                                H5Log.d(logTag, "onReceive result " + data);

                                if (uploadFile != null) {
                                    // isMulti callbacks receive a one-element Uri array. The
                                    // others receive a single Uri.
                                    if (isMulti) {
                                        data = new Uri[]{uri};
                                    }
                                    uploadFile.onReceiveValue(data);
                                }
                            } catch (Throwable e) {
                                // Any failure while reading the result still answers uploadFile
                                // with an empty Uri, in the same single or array shape.
                                H5Log.e(logTag, "exception detail", e);
                                Object data = null;
                                data = Uri.parse("");
                                if (uploadFile != null) {
                                    if (isMulti) {
                                        data = new Uri[]{(Uri) data};
                                    }
                                    uploadFile.onReceiveValue(data);
                                }
                            } finally {
                                // The cursor opened above is closed on every path.
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                    }
                };

                broadcastManager.registerReceiver(fileChooserReceiver, filter);

                Intent intent = new Intent(activity, H5FileChooserActivity.class);

                H5ConfigProvider h5ConfigProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
                // in the tiny app process pass the app id on to the file chooser
                if (H5Utils.isInTinyProcess() && h5ConfigProvider != null && !"yes".equalsIgnoreCase(h5ConfigProvider.getConfig("h5_notSupportTinyChooseFile"))) {
                    String appId = H5Utils.getString(h5Page.getParams(), "appId");
                    if (TextUtils.isEmpty(appId)) {
                        appId = H5Utils.getString(h5Page.getParams(), "MINI-PROGRAM-WEB-VIEW-TAG");
                    }
                    if (!TextUtils.isEmpty(appId)) {
                        intent.putExtra("appId", appId);
                    }
                }
                activity.startActivity(intent);
            }
        } catch (ClassCastException cce) {
            // Only these two exceptions are caught, and each is only logged. A receiver registered
            // above stays registered until the next call replaces it.
            H5Log.e(logTag, "exception detail", cce);
        } catch (ActivityNotFoundException anfe) {
            H5Log.e(logTag, "exception detail", anfe);
        }
    }

}
