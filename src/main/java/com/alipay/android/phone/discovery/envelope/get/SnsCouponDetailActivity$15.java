/*
 * Listens for AR render state. On a render error it passes the localized
 * ar_toast_error_not_support string to the activity through access$10800 and reports an
 * AR_RENDER_ERROR event under BIZ_REDENVELOPE with errMsg=show_render. Both arguments of
 * onRenderError are ignored, so the text shown is the same whatever the renderer reports.
 */
package com.alipay.android.phone.discovery.envelope.get;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.ar.api.RenderStateListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * render state listener.
 */
public final class SnsCouponDetailActivity$15 implements RenderStateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SnsCouponDetailActivity activity;

    SnsCouponDetailActivity$15(SnsCouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override // com.alipay.mobile.ar.api.RenderStateListener
    public final void onRenderError(String isNotSupport, String msg) {
        if (PatchProxy.proxy(new Object[]{isNotSupport, msg}, this, changeQuickRedirect, false, "onRenderError(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SnsCouponDetailActivity.access$10800(this.activity, this.activity.getString(ResourceIds.StringRes2.ar_toast_error_not_support));
        // The errMsg value tells this failure apart from the camera and load failures. Those
        // report the same event code, tagged show_camera_open and show_load.
        Map<String, String> errorParam = new HashMap<>();
        errorParam.put("errMsg", "show_render");
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_REDENVELOPE", "AR_RENDER_ERROR", "1", errorParam);
    }
}
