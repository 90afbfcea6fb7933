/*
 * Shows a cancellable progress dialog, then on a background thread calls ZhiCodeRpc.getZhiCode
 * with CodeGetType.FORCE_GET. A successful result's title and three text segments go to
 * ShareTokenService.shareToken. A failed or missing result is shown as a toast. The worker reaches
 * the activity only through a WeakReference, so it does nothing if the activity is gone. Once the
 * RPC is attempted, its finally block dismisses the dialog and finishes the activity, so the
 * screen lives for a single request.
 */
package com.alipay.mobile.contactsapp.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobilerelation.rpc.ZhiCodeRpc;
import com.alipay.mobilerelation.rpc.protobuf.request.CodeGetType;
import com.alipay.mobilerelation.rpc.protobuf.request.GetZhiCodeReq;
import com.alipay.mobilerelation.rpc.protobuf.result.GetZhiCodeResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.lang.ref.WeakReference;

public class GenerateZhiCodeActivity extends SocialBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cancelling the dialog closes the page at once, but the background request is not
        // stopped; it still runs to its end and then calls dismiss and finish on this activity
        // again.
        showProgressDialog(null, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissProgressDialog();
                finish();
            }
        });
        // The network call must not run on the main thread, so it goes to BackgroundExecutor; the
        // runnable receives only this activity.
        BackgroundExecutor.execute(new GetZhiCodeRunnable(this));
    }

    /**
     * 后台请求 ZhiCode，成功后通过 ShareTokenService 分享，结束后关闭页面
     */
    private static final class GetZhiCodeRunnable implements Runnable {
        /**
         * A weak reference keeps a pending request from holding a closed activity in memory; it is
         * read once at the start of run.
         */
        private WeakReference<GenerateZhiCodeActivity> activityRef;

        public GetZhiCodeRunnable(GenerateZhiCodeActivity activity) {
            this.activityRef = new WeakReference<GenerateZhiCodeActivity>(activity);
        }

        @Override
        public final void run() {
            if (activityRef == null) {
                return;
            }

            GenerateZhiCodeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            GetZhiCodeReq req = new GetZhiCodeReq();
            req.getType = CodeGetType.FORCE_GET;
            // The RpcService is looked up from the activity's micro-application context;
            // getZhiCode on the proxy below is a blocking call on this worker thread.
            RpcService rpc = (RpcService) activity.mApp.getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            try {
                ZhiCodeRpc zhiCodeRpc = rpc.getRpcProxy(ZhiCodeRpc.class);
                GetZhiCodeResult result = zhiCodeRpc.getZhiCode(req);

                // A non-null result must also carry success == true; a result with success false
                // goes to the else branch and shows its resultDesc.
                if (result != null && result.success) {
                    LoggerFactory.getTraceLogger().debug("ContactsApp", "GetZhiCodeRunnable onSuccess");

                    ShareTokenService tokenService = (ShareTokenService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ShareTokenService.class.getName());
                    // Null or empty segments become "" so shareToken always gets non-null segment
                    // strings; the title is passed as received and may be null.
                    String middleSegment = TextUtils.isEmpty(result.middleSegment) ? "" : result.middleSegment;
                    String topSegment = TextUtils.isEmpty(result.frontSegment) ? "" : result.frontSegment;
                    String bottomSegment = TextUtils.isEmpty(result.behindSegment) ? "" : result.behindSegment;
                    tokenService.shareToken(result.title, topSegment, middleSegment, bottomSegment);
                } else {
                    LoggerFactory.getTraceLogger().debug("ContactsApp", "GetZhiCodeRunnable onFail");

                    // A null result means no server message exists, so the generic operator_fail
                    // string is shown instead.
                    String msg = (result == null) ? activity.getString(R.string.operator_fail) : result.resultDesc;
                    activity.toast(msg, Toast.LENGTH_SHORT);
                }
            } catch (RpcException e) {
                LoggerFactory.getTraceLogger().error("ContactsApp", e);
                // RpcException is logged and rethrown after the finally block has closed the page;
                // any other exception is only logged.
                throw e;
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("ContactsApp", e);
            } finally {
                // Reached on success, on failure and on every exception thrown inside the try, so
                // the page never stays open after the request.
                activity.dismissProgressDialog();
                activity.finish();
            }
        }
    }
}
