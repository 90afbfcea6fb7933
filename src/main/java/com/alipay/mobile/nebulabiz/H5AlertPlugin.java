/*
 * Shows a single-button alert dialog when a page sends the limitAlert bridge action. handleEvent
 * routes that action to alert. alert reads the title, message and button text from the event
 * parameters and puts resource strings in place of missing or empty values. It then posts building
 * the dialog to the main thread, so the page's callback is completed later from the dialog, or
 * with an error if building it throws.
 */
package com.alipay.mobile.nebulabiz;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.dialog.AUImageDialog;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

/**
 * 弹框
 *
 */
public class H5AlertPlugin extends H5SimplePlugin {

    private static final String   TAG                      = "H5AlertPlugin";
    /**
     * Action name registered in onPrepare and matched in handleEvent; the two uses must stay equal
     * or the event never reaches this plugin.
     */
    private static final String   LIMIT_ALERT                 = "limitAlert";

    /**
     * 弹框
     */
    private void alert(final H5Event event, final H5BridgeContext context) {
        JSONObject param = event.getParam();
        // Only events whose target is an H5Page are served; anything else gets INVALID_PARAM and
        // no dialog is shown.
        if (!(event.getTarget() instanceof H5Page)) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        //弹框中的文字
        String title = H5Utils.getString(param, "title", NebulaBiz.getResources().getString(R.string.rpc_exception));
        String message = H5Utils.getString(param, "message", NebulaBiz.getResources().getString(R.string.rpc_exception_message));
        String buttonTxt = H5Utils.getString(param, "button", NebulaBiz.getResources().getString(R.string.ok));
        //title，message和buttonTxt为空时使用默认文字
        if (TextUtils.isEmpty(buttonTxt)) {
            buttonTxt = NebulaBiz.getResources().getString(R.string.ok);
        }
        if (TextUtils.isEmpty(title)) {
            title = NebulaBiz.getResources().getString(R.string.rpc_exception);
        }

        if (TextUtils.isEmpty(message)) {
            message = NebulaBiz.getResources().getString(R.string.rpc_exception_message);
        }
        // Copied into final locals so the anonymous Runnable can capture them; title, message and
        // buttonTxt were reassigned above and cannot be captured directly.
        final String alertTitle = title;
        final String alertMessage = message;
        final String alertButtonTxt = buttonTxt;
        // The dialog is a view and is built on the main thread, so alert itself returns at once
        // and the page's result arrives later.
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    final AUImageDialog alertDialog = AUImageDialog.getInstance(event.getActivity());
                    if (null != alertDialog) {
                        alertDialog.setTitle(alertTitle);
                        alertDialog.setSubTitle(alertMessage);
                        alertDialog.setConfirmBtnText(alertButtonTxt);
                        // Confirm only dismisses the dialog; the page's result is sent from the
                        // dismiss listener, so any dismissal reports the same null result.
                        alertDialog.setOnConfirmBtnClick(new View.OnClickListener() {
                            public void onClick(View view) {
                                H5Log.d(TAG, "rpc exception dialog click");
                                alertDialog.dismissWithoutAnim();
                            }
                        });

                        alertDialog.showWithoutAnim();
                        // The bridge result is sent only when the dialog is dismissed, so the
                        // page's callback waits until the user closes it. If getInstance returns
                        // null, no result is sent; a caught exception sends an error.
                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                H5Log.d(TAG, "onDismiss");
                                context.sendBridgeResult(null);
                            }
                        });
                    }
                } catch (Exception e) {
                    H5Log.e(TAG, " "+e);
                    context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
                }
                
            }
        });
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (LIMIT_ALERT.equals(event.getAction())) {
            alert(event, context);
            return true;
        }
        // Actions other than limitAlert are left to the base plugin.
        return super.handleEvent(event, context);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(LIMIT_ALERT);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }
}
