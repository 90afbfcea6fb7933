/*
 * Listens for AR load state but acts only on failure. onLoadFail hands the
 * ar_toast_error_template_load_fail string to the activity through access$10800 and reports
 * AR_RENDER_ERROR with errMsg=show_load. The progress and finish callbacks are empty, so no
 * loading progress reaches the page from here.
 */
package com.alipay.android.phone.discovery.envelope.get;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.ar.api.LoadStateListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * load state listener.
 */
public final class SnsCouponDetailActivity$17 implements LoadStateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SnsCouponDetailActivity activity;

    SnsCouponDetailActivity$17(SnsCouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override // com.alipay.mobile.ar.api.LoadStateListener
    public final void onLoadProgress(int percent) {
    }

    @Override // com.alipay.mobile.ar.api.LoadStateListener
    public final void onLoadFinish() {
    }

    @Override // com.alipay.mobile.ar.api.LoadStateListener
    public final void onLoadFail(String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, "onLoadFail(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The errorMsg argument is dropped. The user sees the fixed resource text, and the report
        // carries only the show_load tag, so the loader's own reason is not recorded.
        SnsCouponDetailActivity.access$10800(this.activity, this.activity.getString(ResourceIds.StringRes2.ar_toast_error_template_load_fail));
        Map<String, String> errorParam = new HashMap<>();
        errorParam.put("errMsg", "show_load");
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_REDENVELOPE", "AR_RENDER_ERROR", "1", errorParam);
    }
}
