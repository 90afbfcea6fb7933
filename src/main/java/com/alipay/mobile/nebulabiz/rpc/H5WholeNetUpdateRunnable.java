/*
 * Shows a notice dialog asking the user to update the current H5 app and, on confirmation,
 * relaunches the app from its saved start parameters. run() checks that the activity is alive and
 * that the shared static flag H5AppRpcUpdate.hasShowDialog is clear, logs the outcome through
 * logReceive, then calls showDialog. showDialog sets that flag so only one dialog appears at a
 * time. The flag is cleared by either button, by dismissal, or by an exception in run. Both
 * buttons record the appId in H5RpcBlackList and log a step. Confirm shows a progress dialog and
 * calls openPage. Cancel destroys the top running app.
 */
package com.alipay.mobile.nebulabiz.rpc;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.commonui.widget.APGenericProgressDialog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.appcenter.rpcblacklist.H5RpcBlackList;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.startParam.H5AppStartParam;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.R;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

/**
 * 全网app更新弹框提示
 */
public class H5WholeNetUpdateRunnable implements Runnable {
    /**
     * Error code logged when the activity is missing or finishing; run passes the matching literal
     * 2 directly.
     */
    private static final int ERR_ACTIVITY_FINISHING = 2;
    /**
     * Error code logged when a dialog is already up; run passes the matching literal 1.
     */
    private static final int ERR_SHOWING_DIALOG = 1;
    public static final String TAG = "H5AppUpdateRunnable";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private String appId;
    private H5Page h5Page;
    private String version;

    H5WholeNetUpdateRunnable(Activity activity, String appId, H5Page h5Page) {
        this.activity = activity;
        this.appId = appId;
        this.h5Page = h5Page;
        // h5Page must be non-null here because its params are read at once; the version read here
        // is attached to every log event this runnable emits.
        this.version = H5Utils.getString(h5Page.getParams(), "appVersion");
    }

    /**
     * Logs a "receive" step under the H5_APP_RPC_EXCEPTION seed with the appId and version; run
     * uses state 0 with success, 1 when a dialog is already showing, and 2 when the activity is
     * unusable.
     */
    private void logReceive(boolean success, int state) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(success ? (byte) 1 : 0), Integer.valueOf(state)}, this, changeQuickRedirect, false, "logReceive(boolean,int)", new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            H5LogUtil.logNebulaTech(H5LogData.seedId("H5_APP_RPC_EXCEPTION").param3().add("step", "receive").add("info", success ? "success" : "fail").add("error", state).param4().add("appId", this.appId).add("version", this.version));
        }
    }

    /**
     * Logs a named step under the same seed; the dialog buttons pass "success" or "cancel".
     */
    private void logStep(String step) {
        if (!PatchProxy.proxy(new Object[]{step}, this, changeQuickRedirect, false, "logStep(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            H5LogUtil.logNebulaTech(H5LogData.seedId("H5_APP_RPC_EXCEPTION").param3().add("step", step).param4().add("appId", this.appId).add("version", this.version));
        }
    }

    /**
     * Static so the positive-button listener can call it with the captured page and activity; all
     * work happens only when both are non-null.
     */
    private static void openPage(H5Page h5Page, Activity activity) {
        if (PatchProxy.proxy(new Object[]{h5Page, activity}, null, changeQuickRedirect, true, "openPage(com.alipay.mobile.h5container.api.H5Page,android.app.Activity)", new Class[]{H5Page.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (h5Page == null || activity == null) {
            return;
        }
        try {
            // Nothing is restarted if the activity is finishing or the page has no params.
            if (!activity.isFinishing() && h5Page.getParams() != null) {
                String sessionId = H5Utils.getString(h5Page.getParams(), "sessionId");
                // The start bundle is looked up by the page's sessionId; the two loading-related
                // keys are removed so the relaunched app does not reuse them.
                Bundle bundle = H5AppStartParam.getInstance().get(sessionId);
                if (bundle != null) {
                    bundle.remove("nebula_loading_version");
                    bundle.remove("nebulaStartflag");
                }
                H5Log.d(TAG, "bundle " + bundle);
                // The app to start comes from the page params, not from this runnable's appId
                // field.
                String pageAppId = H5Utils.getString(h5Page.getParams(), "appId");
                // Leave the current session and restart the app with its start params
                h5Page.getSession().exitSession();
                // The bundle may be null when no start params were stored for the session.
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, pageAppId, bundle);
            }
        } catch (Throwable throwable) {
            // Any failure during exit or relaunch is only logged; the progress dialog shown by the
            // caller is not closed here.
            H5Log.e(TAG, throwable);
        }
    }

    private void showDialog(final Activity activity, final String appId, final H5Page h5Page) {
        if (!PatchProxy.proxy(new Object[]{activity, appId, h5Page}, this, changeQuickRedirect, false, "showDialog(android.app.Activity,java.lang.String,com.alipay.mobile.h5container.api.H5Page)", new Class[]{Activity.class, String.class, H5Page.class}, Void.TYPE).isSupported) {
            // Set before the dialog is built so a concurrent run() sees it and skips showing a
            // second dialog.
            H5AppRpcUpdate.hasShowDialog = true;
            final AUNoticeDialog apNoticePopDialog = new AUNoticeDialog(activity, null, NebulaBiz.getResources().getString(R.string.h5_error_app_msg), NebulaBiz.getResources().getString(R.string.h5_app_update_data), NebulaBiz.getResources().getString(R.string.cancel), false);
            apNoticePopDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                        // Cleared first so a later update push can show a new dialog even if the
                        // steps below throw.
                        H5AppRpcUpdate.hasShowDialog = false;
                        apNoticePopDialog.dismiss();
                        // The progress dialog stays up while the app is relaunched; it cannot be
                        // closed by touching outside, only cancelled.
                        APGenericProgressDialog progressDialog = new APGenericProgressDialog(activity);
                        progressDialog.setMessage(NebulaBiz.getResources().getString(R.string.h5_update_loading));
                        progressDialog.setProgressVisiable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                if (!PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "onCancel(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                                    H5Log.d(H5WholeNetUpdateRunnable.TAG, "progressDialog onCancel");
                                    // On cancel the top running app is destroyed, which is
                                    // whatever app is in front at that moment, not necessarily
                                    // this page's app.
                                    if (h5Page != null) {
                                        try {
                                            LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp().destroy(null);
                                        } catch (Throwable throwable) {
                                            H5Log.e(H5WholeNetUpdateRunnable.TAG, throwable);
                                        }
                                    }
                                }
                            }
                        });
                        // The appId is blacklisted before the relaunch, in the same way as the
                        // cancel path.
                        H5RpcBlackList.getInstance().add(appId, null);
                        H5WholeNetUpdateRunnable.this.logStep("success");
                        H5WholeNetUpdateRunnable.openPage(h5Page, activity);
                    }
                }
            });
            apNoticePopDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                        H5AppRpcUpdate.hasShowDialog = false;
                        try {
                            // Blacklisting, logging and destroying share one try, so a failure in
                            // an earlier step skips the later ones.
                            H5RpcBlackList.getInstance().add(appId, null);
                            H5WholeNetUpdateRunnable.this.logStep("cancel");
                            LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp().destroy(null);
                        } catch (Throwable throwable) {
                            H5Log.e(H5WholeNetUpdateRunnable.TAG, throwable);
                        }
                    }
                }
            });
            // The back key cannot close the dialog, so the user must pick one of the two buttons.
            apNoticePopDialog.setCancelable(false);
            apNoticePopDialog.show();
            // The dismiss listener also runs when the positive button calls dismiss(); clearing
            // the flag again there has no further effect.
            apNoticePopDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (!PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        H5Log.d(H5WholeNetUpdateRunnable.TAG, "onDismiss");
                        H5AppRpcUpdate.hasShowDialog = false;
                    }
                }
            });
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.activity != null && !this.activity.isFinishing()) {
            try {
                // Only one dialog may be pending; a second push while one is showing is logged as
                // a failure with state 1.
                if (H5AppRpcUpdate.hasShowDialog) {
                    H5Log.e(TAG, "has add dialog not to add");
                    logReceive(false, 1);
                    return;
                }
                logReceive(true, 0);
                showDialog(this.activity, this.appId, this.h5Page);
            } catch (Exception e) {
                // Clears the flag if showDialog threw after setting it, so later pushes are not
                // blocked forever.
                H5AppRpcUpdate.hasShowDialog = false;
                H5Log.e(TAG, e);
            }
        } else {
            // A missing or finishing activity is logged as failure with state 2 and nothing is
            // shown.
            logReceive(false, 2);
        }
    }
}
