package com.alipay.android.msp.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.drivers.actions.ActionsCreator;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.plugin.manager.PluginManager;
import com.alipay.android.msp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs of a cashier page: its loading (progress) dialog and messages, a mask over the page
 * while the business works, dialogs with the server's buttons (a tap sends the button's action to
 * the business), a waiting dialog, and toasts.
 */
public class MspDialogHelper {
    private final Activity mActivity;
    private final MspContext mMspContext;
    private final List<Dialog> mDialogs = new ArrayList<Dialog>();
    private ProgressDialog mProgress;
    private View mMaskView;

    public MspDialogHelper(Activity activity, MspContext mspContext) {
        mActivity = activity;
        mMspContext = mspContext;
    }

    /** Shows the loading messages (the first is shown); with a pending mask the page is masked first. */
    public void showLoading(boolean pendingMask, String... messages) {
        if (pendingMask) {
            addMaskView();
        }
        showProgress(mActivity);
        if (mProgress != null && messages != null && messages.length > 0) {
            mProgress.setMessage(messages[0]);
        }
    }

    public void hideLoading() {
        dismissProgress();
    }

    /** The page's loading dialog. */
    public void showProgress(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mProgress == null) {
            mProgress = new ProgressDialog(activity);
            mProgress.setCancelable(false);
        }
        if (!mProgress.isShowing()) {
            mProgress.show();
        }
    }

    public void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /** A waiting dialog; the listener hears when it closes. */
    public void showWaiting(Activity activity, DialogInterface.OnDismissListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog waiting = new ProgressDialog(activity);
        waiting.setOnDismissListener(listener);
        waiting.show();
        mDialogs.add(waiting);
    }

    /** A dialog with the server's buttons (each a JSON of "name" and "action"). */
    public void showDialog(String title, String message, List buttons) {
        if (mActivity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
                .setCancelable(false);
        if (buttons != null) {
            for (int i = 0; i < buttons.size() && i < 2; i++) {
                final JSONObject button = buttons.get(i) instanceof JSONObject ? (JSONObject) buttons.get(i) : null;
                String name = button == null ? String.valueOf(buttons.get(i)) : button.getString("name");
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject action = button == null ? null : button.getJSONObject("action");
                        if (action != null && !TextUtils.isEmpty(action.getString("name"))) {
                            EventAction eventAction = new EventAction(action.getString("name"));
                            eventAction.setActionData(action);
                            ActionsCreator.get(mMspContext).dispatchAction(eventAction, true);
                        }
                    }
                };
                if (i == 0) {
                    builder.setNegativeButton(name, listener);
                } else {
                    builder.setPositiveButton(name, listener);
                }
            }
        }
        mDialogs.add(builder.show());
    }

    /** A dialog that lets the user choose among the buttons (each a JSON of "name" and "action"). */
    public void showSelectDialog(String title, String message, List buttons) {
        showDialog(title, message, buttons);
    }

    /**
     * An alert with one button that only closes it: the args are the message, or the title and
     * message, and then the button's text (the system's "OK" when none is given).
     */
    public void showAlert(boolean cancelable, String... args) {
        if (mActivity.isFinishing() || args == null || args.length == 0) {
            return;
        }
        String title = args.length > 1 ? args[0] : null;
        String message = args.length > 1 ? args[1] : args[0];
        String button = args.length > 2 ? args[2] : mActivity.getString(android.R.string.ok);
        mDialogs.add(new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(button, null).show());
    }

    /** Closes the loading dialog after the delay (at once for 0). */
    public void dismissLoading(int delayMillis) {
        if (delayMillis <= 0) {
            dismissProgress();
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        }, delayMillis);
    }

    /** Closes the loading dialog and forgets it: the next loading makes a new one. */
    public void resetLoading() {
        dismissProgress();
        mProgress = null;
    }

    public void showToast(String message, String src) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }
        LogUtil.record(1, "MspDialogHelper:showToast", "src=" + src);
    }

    /** A mask over the page's content, which takes the taps while the business works. */
    public void addMaskView() {
        if (mMaskView != null || mActivity.getWindow() == null) {
            return;
        }
        ViewGroup content = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        mMaskView = new View(mActivity);
        mMaskView.setBackgroundColor(Color.TRANSPARENT);
        mMaskView.setClickable(true);
        content.addView(mMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the mask away (after the delay, in ms). */
    public void removeMaskView(int delayMillis) {
        final View mask = mMaskView;
        mMaskView = null;
        if (mask == null) {
            return;
        }
        mask.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mask.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mask.getParent()).removeView(mask);
                }
            }
        }, delayMillis);
    }

    public void dismissDialogs() {
        for (Dialog dialog : new ArrayList<Dialog>(mDialogs)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        mDialogs.clear();
    }

    /** The page is going: its dialogs and mask go (the main layout is left as it is). */
    public void release(View mainLayout) {
        dismissDialogs();
        dismissProgress();
        removeMaskView(0);
    }

    public void clear() {
        mDialogs.clear();
        mProgress = null;
    }

    /**
     * Asks the user for the fingerprint on the page: a dialog waits for it (the fingerprint
     * verify's), which the user may cancel; the page's stop cancels the verify.
     */
    public void showFpAuthDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(com.alipay.android.app.msp.R.string.qn))
                .setNegativeButton(activity.getString(com.alipay.android.app.msp.R.string.msp_cancel), null)
                .show();
        mDialogs.add(dialog);
        PluginManager.getFingerprintPlugin().startVerify(dialog);
    }
}
