package telvilix.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;

/**
 * Shows the answer of a voucher request: its message, and a button that goes on with the
 * request's next step (the button link of the voucher, or the caller's callback).
 */
public class ResponseDialog {
    private static final String TAG = "ResponseDialog";

    /** Goes on after the user accepted the answer. */
    public interface ResponseCallback {
        void onContinue();
    }

    /** Told when the dialog is gone. */
    public interface DismissListener {
        default void onDismiss() {
        }
    }

    public boolean cancelable = true;

    private final Activity activity;
    private BaseRpcResponse response;
    private String btnUrl;
    private ResponseCallback responseCallback;
    private DismissListener dismissListener;
    private AlertDialog dialog;

    public ResponseDialog(Activity activity, BaseRpcResponse response, String btnUrl) {
        this.activity = activity;
        this.response = response;
        this.btnUrl = btnUrl;
    }

    public ResponseDialog(Activity activity, BaseRpcResponse response, ResponseCallback callback) {
        this.activity = activity;
        this.response = response;
        this.responseCallback = callback;
    }

    /** Closes a dialog still on screen, before it is shown with a new answer. */
    public void reset() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void update(BaseRpcResponse response, String btnUrl) {
        this.response = response;
        this.btnUrl = btnUrl;
    }

    public void setResponseCallback(ResponseCallback callback) {
        this.responseCallback = callback;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = response != null && !TextUtils.isEmpty(response.desc) ? response.desc : "";
        boolean canGoOn = response != null && response.success
                && (responseCallback != null || !TextUtils.isEmpty(btnUrl));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable);
        if (canGoOn) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    goOn();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        dialog.show();
    }

    private void goOn() {
        if (responseCallback != null) {
            responseCallback.onContinue();
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(btnUrl)));
        } catch (Exception e) {
            Log.w(TAG, "can't open " + btnUrl, e);
        }
    }
}
