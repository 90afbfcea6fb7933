/*
 * Handles a failed-update result for an H5 app. It logs the event, parses the response map into an
 * H5RpcUpdateResponse and, unless the shared static flag H5AppRpcUpdate.hasShowDialog says a
 * dialog is already up, asks the user to update. If the user confirms, a progress dialog is shown
 * and the update is handed to a provider chosen by mergeRpc. The provider reports back through
 * H5AppErrorRpcListenImpl. On success that listener clears the app's RPC blacklist entry and
 * restarts the page. Otherwise it blacklists the app and opens the response's url, shows a limit
 * dialog, or offers the retry dialog again.
 */
package com.alipay.mobile.nebulabiz.rpc;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.dialog.AUImageDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.commonui.widget.APGenericProgressDialog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.appcenter.rpcblacklist.H5RpcBlackList;
import com.alipay.mobile.nebula.appcenter.rpcblacklist.H5RpcUpdateResponse;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.startParam.H5AppStartParam;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.R;
import com.alipay.mobile.nebulabiz.provider.H5AppUpdateProviderImpl;
import com.alipay.mobile.nebulabiz.provider.H5MergeRpcUpdateProviderImpl;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.util.Map;

public class H5AppUpdateRunnable implements Runnable {
    public static final String TAG = "H5AppUpdateRunnable";
    /**
     * Passed to every PatchProxy.proxy call in this class. When that call reports isSupported, the
     * method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Seed id shared by the three log methods, so the receive, result and url steps are recorded
     * under one id.
     */
    private String H5_APP_RPC_EXCEPTION = "H5_APP_RPC_EXCEPTION";
    private String appId;
    private H5Page h5Page;
    private String version;
    private Activity activity;
    /**
     * Raw update response, parsed in run() and also handed unchanged to the provider when the user
     * confirms.
     */
    private Map<String, String> response;
    /**
     * Chooses H5MergeRpcUpdateProviderImpl when true and H5AppUpdateProviderImpl when false, each
     * time the positive button is pressed.
     */
    private boolean mergeRpc;

    /**
     * Closes the top running micro app and then opens url in its place. A failure to destroy is
     * only logged, so the url still opens. A null or finishing activity makes this a no-op.
     */
    public static void openFailUrl(Activity activity, String url) {
        if (PatchProxy.proxy(new Object[]{activity, url}, null, changeQuickRedirect, true,
                "openFailUrl(android.app.Activity,java.lang.String)", new Class[]{Activity.class,
                        String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp().destroy(null);
        } catch (Throwable throwable) {
            H5Log.e(TAG, throwable);
        }
        H5Utils.openUrl(url);
    }

    /**
     * Restarts the page's app with its stored start parameters. It looks up the Bundle saved for
     * the page's sessionId, strips two loading entries, exits the session and starts appId again.
     * It returns quietly on a null page or activity, null params or a finishing activity.
     */
    public static void openPage(H5Page h5Page, Activity activity) {
        if (PatchProxy.proxy(new Object[]{h5Page, activity}, null, changeQuickRedirect, true,
                "openPage(com.alipay.mobile.h5container.api.H5Page,android.app.Activity)",
                new Class[]{H5Page.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            if (h5Page == null || activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            if (h5Page.getParams() == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            String sessionId = H5Utils.getString(h5Page.getParams(), "sessionId");
            Bundle bundle = H5AppStartParam.getInstance().get(sessionId);
            // The bundle is null when no start parameters were stored for the session, and
            // startApp then receives null. Removing these keys means the relaunch does not carry
            // the previous launch's loading version and start flag.
            if (bundle != null) {
                bundle.remove("nebula_loading_version");
                bundle.remove("nebulaStartflag");
            }

            H5Log.d(TAG, "bundle " + bundle);
            try {
                String appId = H5Utils.getString(h5Page.getParams(), "appId");
                // The old session is exited before startApp, so the new launch does not run beside
                // it. Any failure in either step is logged and the restart is abandoned.
                h5Page.getSession().exitSession();
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appId, bundle);
            } catch (Throwable throwable) {
                H5Log.e(TAG, throwable);
            }
        } catch (Throwable throwable) {
            H5Log.e(TAG, throwable);
        }
    }

    private void logResult(boolean success) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the proxy's Object[]
        // argument list.
        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "logResult(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        H5LogUtil.logNebulaTech(H5LogData.seedId(H5_APP_RPC_EXCEPTION).param4().add("step", success ? "success" : "fail").add("appId", this.appId).add("version", this.version));
    }

    /**
     * Called first in run(), before parsing, so receipt is recorded even when parsing then throws.
     */
    private void logShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "logShow()", new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        H5LogUtil.logNebulaTech(H5LogData.seedId(H5_APP_RPC_EXCEPTION).param4().add("step", "receive").add("errcode", 2003).add("appId", this.appId).add("version", this.version));
    }

    /**
     * Only the plain failure branch of the listener calls this before opening the url. The
     * needBlackList branch opens its url without logging it.
     */
    private void logUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false,
                "logUrl(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        H5LogUtil.logNebulaTech(H5LogData.seedId(H5_APP_RPC_EXCEPTION).param4().add("step", "url").add("url", url).add("appId", this.appId).add("version", this.version));
    }

    /**
     * This is an inner, non-static class, so it reads the outer activity and h5Page and calls the
     * outer log and dialog methods. Its own appId field shadows the outer one.
     */
    private class H5AppErrorRpcListenImpl implements H5AppErrorRpcListen {
        public static ChangeQuickRedirect changeQuickRedirect;
        APGenericProgressDialog progressDialog;
        H5RpcUpdateResponse h5RpcUpdateResponse;
        String appId;

        public H5AppErrorRpcListenImpl(APGenericProgressDialog progressDialog, H5RpcUpdateResponse h5RpcUpdateResponse, String appId) {
            this.progressDialog = progressDialog;
            this.h5RpcUpdateResponse = h5RpcUpdateResponse;
            this.appId = appId;
        }

        @Override
        public void getResultCallback(boolean success, boolean needBlackList) {
            if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Byte(needBlackList ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "getResultCallback(boolean,boolean)", new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Only the dismissal is posted to the UI thread. Logging and the branch below carry on
            // at once on the calling thread, and a dismiss failure is only logged.
            activity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        progressDialog.dismiss();
                    } catch (Throwable th) {
                        H5Log.e(TAG, th);
                    }
                }
            });
            H5AppUpdateRunnable.this.logResult(success);
            if (needBlackList) {
                H5RpcBlackList.getInstance().add(this.appId, this.h5RpcUpdateResponse);
                // With no url in the response, the user sees the limit dialog, whose OK button
                // closes the top app. Otherwise the url is opened through openFailUrl.
                if (TextUtils.isEmpty(this.h5RpcUpdateResponse.url)) {
                    H5AppUpdateRunnable.this.showLimit();
                } else {
                    H5AppUpdateRunnable.openFailUrl(activity, this.h5RpcUpdateResponse.url);
                }
            } else if (success) {
                H5RpcBlackList.getInstance().remove(this.appId);
                // After a successful update the page is relaunched with its session's saved
                // bundle, so the updated app starts fresh.
                H5AppUpdateRunnable.openPage(h5Page, activity);
            } else {
                // A plain failure still blacklists the app with the parsed response.
                H5RpcBlackList.getInstance().add(this.appId, this.h5RpcUpdateResponse);
                if (!TextUtils.isEmpty(this.h5RpcUpdateResponse.url)) {
                    H5AppUpdateRunnable.this.logUrl(this.h5RpcUpdateResponse.url);
                    H5AppUpdateRunnable.openFailUrl(activity, this.h5RpcUpdateResponse.url);
                } else {
                    // With no fallback url, the notice dialog is shown again with failure and
                    // retry texts. Pressing retry runs the same provider flow and comes back to
                    // this callback.
                    H5AppUpdateRunnable.this.showDialog(activity, appId, h5Page, NebulaBiz.getResources().getString(R.string.h5_update_fail), NebulaBiz.getResources().getString(R.string.h5_update_again), this.h5RpcUpdateResponse);
                }
            }
        }
    }

    /**
     * h5Page must be non-null because its params are read here. The "appVersion" param becomes the
     * version attached to every log event.
     */
    H5AppUpdateRunnable(final Activity activity, final String appId, final H5Page h5Page, Map<String, String> response, boolean mergeRpc) {
        this.activity = activity;
        this.appId = appId;
        this.h5Page = h5Page;
        this.version = H5Utils.getString(h5Page.getParams(), "appVersion");
        this.response = response;
        this.mergeRpc = mergeRpc;
    }

    /**
     * All dialog work runs inside a runnable posted to the activity's UI thread. The shared
     * hasShowDialog flag is set once the dialog is shown and cleared by either button or any
     * dismissal.
     */
    private void showDialog(final Activity activity, final String appId, final H5Page h5Page, final String content, final String mPositiveBtnText, final H5RpcUpdateResponse h5RpcUpdateResponse) {
        if (PatchProxy.proxy(new Object[]{activity, appId, h5Page, content, mPositiveBtnText, h5RpcUpdateResponse}, this, changeQuickRedirect, false, "showDialog(android.app.Activity,java.lang.String,com.alipay.mobile.h5container.api.H5Page,java.lang.String,java.lang.String,com.alipay.mobile.nebula.appcenter.rpcblacklist.H5RpcUpdateResponse)", new Class[]{Activity.class, String.class, H5Page.class, String.class, String.class, H5RpcUpdateResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                final AUNoticeDialog apNoticePopDialog = new AUNoticeDialog(activity, null, content, mPositiveBtnText, NebulaBiz.getResources().getString(R.string.cancel), false);
                apNoticePopDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The flag is cleared before the provider starts, so a later result can
                        // show a fresh dialog, including the retry dialog from the listener.
                        H5AppRpcUpdate.hasShowDialog = false;
                        apNoticePopDialog.dismiss();
                        H5AppUpdateProvider provider;
                        if (mergeRpc) {
                            provider = new H5MergeRpcUpdateProviderImpl();
                        } else {
                            provider = new H5AppUpdateProviderImpl();
                        }
                        // The progress dialog ignores outside touches, but a back-press cancel
                        // fires the listener below, which closes the top running app.
                        APGenericProgressDialog progressDialog = new APGenericProgressDialog(activity);
                        progressDialog.setMessage(NebulaBiz.getResources().getString(R.string.h5_update_loading));
                        progressDialog.setProgressVisiable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onCancel(DialogInterface dialog) {
                                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onCancel(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                H5Log.d(TAG, "progressDialog onCancel");
                                if (h5Page != null) {
                                    try {
                                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp().destroy(null);
                                    } catch (Throwable th) {
                                        H5Log.e(TAG, th);
                                    }
                                }
                            }
                        });
                        // The listener gets this progress dialog so it can dismiss it when the
                        // result arrives. It also gets the parsed response, which supplies the
                        // blacklist entry and fallback url.
                        provider.setH5AppUpdate(activity, appId, response, new H5AppErrorRpcListenImpl(progressDialog, h5RpcUpdateResponse, appId));
                    }
                });
                apNoticePopDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick() {
                        // The inverted check is the same proxy guard as elsewhere: the body runs
                        // only when the proxy does not handle the call.
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                            H5AppRpcUpdate.hasShowDialog = false;
                            try {
                                // Declining the update closes the top running app instead of
                                // leaving the broken page open.
                                LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp().destroy(null);
                            } catch (Throwable th) {
                                H5Log.e(TAG, th);
                            }
                        }
                    }
                });
                // With cancel disabled, the user has to pick one of the two buttons.
                apNoticePopDialog.setCancelable(false);
                apNoticePopDialog.show();
                // The dismiss listener clears the flag on any dismissal, so the flag cannot stay
                // set after the dialog is gone.
                apNoticePopDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onDismiss(DialogInterface dialog) {
                        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        H5Log.d(TAG, "onDismiss");
                        H5AppRpcUpdate.hasShowDialog = false;
                    }
                });
                // Set last, on the UI thread, after the dialog is showing. run() checks this flag
                // so it does not stack a second dialog.
                H5AppRpcUpdate.hasShowDialog = true;
            }
        });
    }

    /**
     * Entry point when the runnable is executed. A null or finishing activity skips even the
     * receive log.
     */
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        try {
            logShow();
            H5RpcUpdateResponse h5RpcUpdateResponse = H5AppRpcUpdate.getH5RpcUpdateResponse(response);
            // When another dialog is already up, this result is only logged and dropped, with no
            // second prompt.
            if (H5AppRpcUpdate.hasShowDialog) {
                H5Log.e(TAG, "has add dialog not to add");
            } else {
                showDialog(this.activity, this.appId, this.h5Page, NebulaBiz.getResources().getString(R.string.h5_error_app_msg), NebulaBiz.getResources().getString(R.string.h5_app_update_data), h5RpcUpdateResponse);

            }
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }
    }

    /**
     * Shows a one-button image dialog on the UI thread telling the user the RPC is limited. Only
     * the listener calls it, when blacklisting is required and no url was supplied.
     */
    public void showLimit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showLimit()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    final AUImageDialog dialog = AUImageDialog.getInstance(activity);
                    dialog.setTitle(NebulaBiz.getResources().getString(R.string.rpc_exception));
                    dialog.setConfirmBtnText(NebulaBiz.getResources().getString(R.string.ok));
                    dialog.setOnConfirmBtnClick(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            H5Log.d(TAG, "rpc exception dialog click");
                            // The dialog is dismissed before the top running app is destroyed. A
                            // destroy failure is only logged.
                            dialog.dismissWithoutAnim();
                            try {
                                LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp().destroy(null);
                            } catch (Throwable th) {
                                H5Log.e(TAG, th);
                            }
                        }
                    });
                    // Shown without animation. Any exception while building or showing the dialog
                    // is logged, and nothing else happens.
                    dialog.showWithoutAnim();
                } catch (Exception e) {
                    H5Log.e(TAG, " " + e);
                }
            }
        });
    }
}
