/*
 * Runs on a background thread to send a prepared RemarkReq through the SendRemarkService RPC
 * proxy. It then always posts a UI-thread step that hides progress and re-enables the fragment's
 * send button. A successful result reports the remark through the listener and hides the box. A
 * failed result shows its resultView text, if any, and reports a dismissal. A null result, from a
 * missing service or a thrown call, changes nothing else.
 */
package com.alipay.android.phone.discovery.envelope.ui;

import android.text.TextUtils;

import com.alipay.android.phone.discovery.envelope.EnvelopeBaseContentActivity;
import com.alipay.giftprod.biz.crowd.gw.SendRemarkService;
import com.alipay.giftprod.biz.crowd.gw.request.RemarkReq;
import com.alipay.giftprod.biz.crowd.gw.result.RemarkResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

public final class SendRemarkTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Held until run finishes, so the task keeps the fragment reachable while the RPC is in
     * flight.
     */
    final CouponRemarkFragment fragment;
    final RemarkReq req;

    SendRemarkTask(CouponRemarkFragment fragment, RemarkReq req) {
        this.fragment = fragment;
        this.req = req;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // Stays null when the service proxy is null or sendRemark throws. In the throwing case
            // the exception still propagates after the finally block posts the UI step.
            RemarkResult result = null;
            try {
                SendRemarkService service = AlipayServices.getRpcProxy(SendRemarkService.class);
                if (service != null) {
                    result = service.sendRemark(this.req);
                }
            } finally {
                // 无论成功与否都回到UI线程恢复界面状态
                final EnvelopeBaseContentActivity baseActivity = this.fragment.getBaseActivity2();
                // With no attached activity nothing is restored, so the progress and the disabled
                // button stay as they were.
                if (baseActivity != null) {
                    final RemarkResult finalR = result;
                    baseActivity.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public final void run() {
                            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                baseActivity.hideProgress2();
                                SendRemarkTask.this.fragment.commitButton.setEnabled(true);
                                // A null result leaves the box open and calls neither listener
                                // method.
                                if (finalR != null) {
                                    if (finalR.success) {
                                        if (SendRemarkTask.this.fragment.listener != null) {
                                            SendRemarkTask.this.fragment.listener.onRemarkSent(SendRemarkTask.this.req.remark);
                                        }
                                        SendRemarkTask.this.fragment.hideRemarkBox();
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(finalR.resultView)) {
                                        baseActivity.toast(finalR.resultView, 0);
                                    }
                                    if (SendRemarkTask.this.fragment.listener != null) {
                                        SendRemarkTask.this.fragment.listener.onRemarkDismissed();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
