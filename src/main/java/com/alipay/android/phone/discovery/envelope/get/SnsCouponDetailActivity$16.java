/*
 * Turns two camera failures in the AR view into messages for the activity, each sent through
 * access$10800 with its own string resource. Only onCameraOpenFail also sends an AR_RENDER_ERROR
 * monitor report, tagged errMsg=show_camera_open. A denied permission only shows its message.
 * onCameraOpen and onCameraClose are empty, so a successful open or close changes nothing here.
 */
package com.alipay.android.phone.discovery.envelope.get;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.ar.api.CameraStateListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * camera state listener.
 */
public final class SnsCouponDetailActivity$16 implements CameraStateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SnsCouponDetailActivity activity;

    SnsCouponDetailActivity$16(SnsCouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override // com.alipay.mobile.ar.api.CameraStateListener
    public final void onPermissionDenied() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPermissionDenied()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SnsCouponDetailActivity.access$10800(this.activity, this.activity.getString(ResourceIds.StringRes2.ar_toast_error_camera_permission));
    }

    @Override // com.alipay.mobile.ar.api.CameraStateListener
    public final void onCameraOpenFail(String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, "onCameraOpenFail(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The camera's errorMsg is not passed on. The message uses only the fixed resource string,
        // and the report carries only the errMsg tag.
        SnsCouponDetailActivity.access$10800(this.activity, this.activity.getString(ResourceIds.StringRes2.ar_toast_error_camera_open_fail));
        // The event name is shared with the render and load listeners, so this errMsg value is the
        // only thing marking the camera as the source.
        Map<String, String> errorParam = new HashMap<>();
        errorParam.put("errMsg", "show_camera_open");
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_REDENVELOPE", "AR_RENDER_ERROR", "1", errorParam);
    }

    @Override // com.alipay.mobile.ar.api.CameraStateListener
    public final void onCameraOpen() {
    }

    @Override // com.alipay.mobile.ar.api.CameraStateListener
    public final void onCameraClose() {
    }
}
