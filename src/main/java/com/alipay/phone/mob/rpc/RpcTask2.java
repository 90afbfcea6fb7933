/*
 * Runs one request on a background thread and routes its outcome back to the screen. A subclass
 * supplies the activity, the blocking sendRequest call and the onResult handler. RpcAsyncTask
 * shows a progress dialog before the call unless progressSuppressed is set, calls sendRequest off
 * the main thread, then dismisses the dialog and decides success from the response's result code.
 * Successful responses reach onResult, while failures are logged and may raise an alert through
 * showAlert.
 */
package com.alipay.phone.mob.rpc;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.barcodeprod.core.model.common.RpcCommonResult;
import com.alipay.livetradeprod.core.model.base.OnsiteBaseRes;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.phone.mob.res.ResourceIds;

public abstract class RpcTask2<Req, Res> {
    public RpcAsyncTask asyncTask;
    /**
     * When true, no progress dialog is shown before the request or dismissed after it.
     */
    public boolean progressSuppressed;

    private final class RpcAsyncTask extends AsyncTask<Req, RpcException, Res> {
        private RpcAsyncTask() {
        }

        @Override
        protected final Res doInBackground(Req... requests) {
            Object result = null;
            // Only the first argument is sent, so the task needs at least one request; an
            // RpcException leaves result null, which onPostExecute treats as a failure.
            Req request = requests[0];
            try {
                result = RpcTask2.this.sendRequest(request);
            } catch (RpcException e) {
                publishProgress(new RpcException[]{e});
            }
            return (Res) result;
        }

        @Override
        public final void onPreExecute() {
            // getActivity must return a non-null activity here; the dialog is skipped if the
            // activity is finishing or is neither base activity type.
            if (!RpcTask2.this.progressSuppressed) {
                Activity activity = RpcTask2.this.getActivity();
                if (!activity.isFinishing()) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).showProgressDialog(null, false, null);
                    } else if (activity instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) activity).showProgressDialog(null, false, null);
                    }
                }
            }
        }

        @Override
        protected final void onProgressUpdate(RpcException... values) {
        }

        @Override
        protected final void onPostExecute(Res res) {
            boolean success;
            if (!RpcTask2.this.progressSuppressed) {
                Activity activity = RpcTask2.this.getActivity();
                if (!activity.isFinishing()) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).dismissProgressDialog();
                    } else if (activity instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) activity).dismissProgressDialog();
                    }
                }
            }
            if (res != null) {
                // resultCode is appended to an empty string, so a null code becomes the text
                // "null" and fails. For example "Success" passes because the comparison ignores
                // case, while responses of other types keep an empty string and count as failures.
                String str = "";
                if (res instanceof RpcCommonResult) {
                    str = str + ((RpcCommonResult) res).resultCode;
                } else if (res instanceof OnsiteBaseRes) {
                    str = str + ((OnsiteBaseRes) res).resultCode;
                }
                success = str.equalsIgnoreCase("100") || str.equalsIgnoreCase("SUCCESS");
            } else {
                success = false;
            }
            if (success) {
                RpcTask2.this.onResult(res);
            } else {
                ScanResultsClosure.log("RpcRequest", "rpc onFail " + res);
                // Null responses get the generic scan error text; non-null failures raise an alert
                // only with a non-empty RpcCommonResult message, so a failed OnsiteBaseRes shows
                // nothing.
                if (res == null) {
                    RpcTask2.this.showAlert(RpcTask2.this.getActivity().getString(ResourceIds.PaymentStringIds.scan_common_error));
                } else {
                    String message;
                    if (res instanceof RpcCommonResult) {
                        message = ((RpcCommonResult) res).message;
                    } else {
                        message = null;
                    }
                    if (!TextUtils.isEmpty(message)) {
                        RpcTask2.this.showAlert(message);
                    }
                }
            }
        }

        public RpcAsyncTask(byte b) {
            this();
        }
    }

    public abstract Activity getActivity();

    public abstract Res sendRequest(Req req);

    public abstract void onResult(Res res);

    /**
     * Shows a single-button dialog with an empty title and the confirm label, whose button just
     * dismisses it; nothing appears for a finishing activity or one of another type.
     */
    final void showAlert(String message) {
        Activity activity = getActivity();
        if (!activity.isFinishing()) {
            DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                String string = activity.getString(ResourceIds.PaymentStringIds.confirm);
                baseActivity.alert("", message, string, dismissListener, null, null);
            } else if (activity instanceof BaseFragmentActivity) {
                BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) activity;
                String string2 = activity.getString(ResourceIds.PaymentStringIds.confirm);
                fragmentActivity.alert("", message, string2, dismissListener, null, null);
            }
        }
    }
}
