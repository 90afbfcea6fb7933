/*
 * Base class for safebox screens. On create, each instance adds itself once to
 * SafeBoxState.folders and to SafeboxLifecycleManager.listeners, and it removes itself from both
 * on destroy. Lifecycle callbacks are logged by subclass name and sent to SpmTracker under the
 * subclass's spmId. Helpers handle server login errors by opening VerifyActivity, a real-name
 * dialog or a plain notice dialog whose button finishes the screen or exits the app. Dialogs are
 * built on the UI thread and skipped once the screen is finishing or destroyed.
 */
package com.alipay.mobile.safebox.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.safebox.callback.ActionCallback;
import com.alipay.mobile.safebox.callback.ViewCallback;
import com.alipay.mobile.safebox.util.SafeBoxState;
import com.alipay.mobile.safebox.util.SafeboxLifecycleManager;
import com.alipay.mobile.securitybiz.R;

import java.util.HashMap;

public class SafeboxBaseActivity extends BaseActivity implements ActionCallback, ViewCallback {

    protected AUTitleBar titleBar;

    /**
     * Set in onDestroy and checked through isFinishingOrDestroyed, so dialog runnables that run
     * late do not show a dialog on a dead screen.
     */
    protected boolean destroyed;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LoggerFactory.getTraceLogger().debug("safebox", "onConfigurationChanged:" + getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // spmId is read here, so a subclass has to assign it before calling super.onCreate for it
        // to reach the log and SpmTracker.onPageCreate.
        LoggerFactory.getTraceLogger().debug("safebox", "onCreate:" + getClass().getSimpleName() + " spm:" + spmId);
        SafeBoxState state = SafeBoxState.getInstance();
        // The contains check keeps the same activity from being added twice to each shared list.
        if(!state.folders.contains(this)) {
            state.folders.add(this);
        }
        SafeboxLifecycleManager manager = SafeboxLifecycleManager.getInstance();
        if(!manager.listeners.contains(this)) {
            manager.listeners.add(this);
        }
        SpmTracker.onPageCreate(this, spmId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoggerFactory.getTraceLogger().debug("safebox", "onDestroy:" + getClass().getSimpleName());
        SafeBoxState state = SafeBoxState.getInstance();
        // Removing the screen here keeps the shared lists from holding on to a destroyed activity.
        if(state.folders.contains(this)) {
            state.folders.remove(this);
        }
        SafeboxLifecycleManager manager = SafeboxLifecycleManager.getInstance();
        if(manager.listeners.contains(this)) {
            manager.listeners.remove(this);
        }
        destroyed = true;
        SpmTracker.onPageDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LoggerFactory.getTraceLogger().debug("safebox", "onPause:" + getClass().getSimpleName());
        trackPagePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoggerFactory.getTraceLogger().debug("safebox", "onResume:" + getClass().getSimpleName());
        trackPageResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LoggerFactory.getTraceLogger().debug("safebox", "onStart:" + getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoggerFactory.getTraceLogger().debug("safebox", "onStop:" + getClass().getSimpleName());
    }

    /**
     * These ActionCallback and ViewCallback hooks do nothing here; subclasses override the ones
     * they need.
     */
    @Override
    public void onReset() {
    }

    @Override
    public void onAction2() {
    }

    @Override
    public void onDismiss() {
    }

    /**
     * True once finish() was requested or onDestroy ran; the dialog runnables check it before
     * building anything.
     */
    protected final boolean isFinishingOrDestroyed() {
        return isFinishing() || destroyed;
    }

    /**
     * Pause events and both click helpers share the tag "BAOXIAN"; resume events carry only spmId.
     */
    protected void trackPagePause() {
        SpmTracker.onPagePause(this, spmId, "BAOXIAN", null);
    }

    protected void trackPageResume() {
        SpmTracker.onPageResume(this, spmId);
    }

    protected void trackClick(String spm) {
        SpmTracker.click(this, spm, "BAOXIAN");
    }

    protected final void trackClickWithParams(String spm, HashMap<String, String> paramsMap) {
        SpmTracker.click(this, spm, "BAOXIAN", paramsMap);
    }

    /**
     * Logs out through the lifecycle manager first, then calls mApp.destroy.
     */
    protected final void exitApp() {
        SafeboxLifecycleManager.getInstance().logout();
        this.mApp.destroy(null);
    }

    /**
     * Chooses by error code. "USER_NOT_LOGIN" starts VerifyActivity with finish_type 1 and shows a
     * toast. "USER_NOT_REAL_NAME" shows an uncancellable two-button dialog where both buttons end
     * in exitApp; the positive button first starts name certification with bizCode
     * "mobile_certify" if that service exists. Any other code shows a notice dialog with the given
     * action.
     */
    protected final void handleLoginError(String errorcode, String errorMessage, final int action) {
        if("USER_NOT_LOGIN".equals(errorcode)) {
            Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), VerifyActivity.class);
            intent.putExtra("finish_type", 1);
            mApp.getMicroApplicationContext().startActivity(this.mApp, intent);
            toast(getString(R.string.safebox_session_invalidate), Toast.LENGTH_SHORT);
        }else if("USER_NOT_REAL_NAME".equals(errorcode)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishingOrDestroyed()) {
                        return;
                    }
                    String goVerify = getString(R.string.safebox_intro_goto_verify);
                    String cancel = getString(R.string.safebox_intro_goto_verify_cancel);
                    final AUNoticeDialog dialog = new AUNoticeDialog(SafeboxBaseActivity.this, "", errorMessage, goVerify, cancel, false);
                    dialog.setCancelable(false);
                    dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                        @Override
                        public void onClick() {
                            NameCertifyService customNameCertifyService = (NameCertifyService) mApp.getMicroApplicationContext().getExtServiceByInterface(NameCertifyService.class.getName());
                            if (customNameCertifyService != null) {
                                Bundle param = new Bundle();
                                param.putString("bizCode","mobile_certify");
                                LoggerFactory.getTraceLogger().info("safebox", "go namecertify");
                                customNameCertifyService.doCertify(param,null);
                            }
                            exitApp();
                        }
                    });
                    dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                        @Override
                        public void onClick() {
                            exitApp();
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            showNoticeDialog("", errorMessage, action);
        }
    }

    /**
     * The page id used for every SpmTracker call; MediaBrowserActivity sets it to "a278.b2824".
     */
    protected String spmId;

    //action = 1:finish, 2:exitApp
    protected final void showNoticeDialog(final String title, final String message, final int action) {
        // The dialog cannot be cancelled and has only a positive button. An action other than 1 or
        // 2 just closes it and leaves the screen open.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                String conform = getString(R.string.safebox_detail_i_know_hint);
                final AUNoticeDialog dialog = new AUNoticeDialog(SafeboxBaseActivity.this, title, message, conform, null, false);
                dialog.setCancelable(false);
                dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick() {
                        if (action == 1) {
                            finish();
                        } else if (action == 2) {
                            exitApp();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

}
