/*
 * Handles errors in the upper template image download. If the response carries TIME_OUT, it
 * reports a timeout to the monitor. It then calls access$13400 and access$13500, clears
 * templateUpDrawable, and calls access$9900 with the captured refresh flag. The success and
 * progress callbacks are empty, since a delivered image is handled by the matching displayer,
 * SnsCouponDetailActivity$3.
 */
package com.alipay.android.phone.discovery.envelope.get;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 *         APImageDownLoadCallback: up image
 */
public final class SnsCouponDetailActivity$4 implements APImageDownLoadCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SnsCouponDetailActivity activity;
    final boolean val$refresh;

    SnsCouponDetailActivity$4(SnsCouponDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.val$refresh = refresh;
    }

    @Override // com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback
    public final void onError(APImageDownloadRsp rsp, Exception e) {
        if (PatchProxy.proxy(new Object[]{rsp, e}, this, changeQuickRedirect, false, "onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp,java.lang.Exception)", new Class[]{APImageDownloadRsp.class, Exception.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null response or null return message skips only the timeout report. Every error, timed
        // out or not, still runs the steps below.
        if((rsp != null && rsp.getRetmsg() != null && rsp.getRetmsg().getCode() == APImageRetMsg.RETCODE.TIME_OUT)) {
            Map<String, String> errorParam = new HashMap();
            errorParam.put("", "");
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_REDENVELOPE", "OPEN_TEMPLATE_LOAD_TIMEOUT", "1", errorParam);
        }

        // These two accessors are also called, in the same order, by the down-image error
        // callback, so an error on either image runs an identical sequence.
        SnsCouponDetailActivity.access$13400(this.activity);
        SnsCouponDetailActivity.access$13500(this.activity);
        // The drawable is cleared before access$9900 is called. SnsCouponDetailActivity$7 treats a
        // null templateUpDrawable as the case that hides the template and resets stage to 0.
        this.activity.templateUpDrawable = null;
        SnsCouponDetailActivity.access$9900(this.activity, this.val$refresh);
    }

    @Override // com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback
    public final void onProcess(String source, int progress) {
    }

    @Override // com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback
    public final void onSucc(APImageDownloadRsp rsp) {
    }
}
