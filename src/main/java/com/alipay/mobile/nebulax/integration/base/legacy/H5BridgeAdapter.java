/*
 * Forwards each H5Bridge call to the bridge of an NXView, once one has been bound. bindTarget
 * keeps the view's NebulaX bridge only when that bridge is itself an H5Bridge. Every forwarding
 * method first runs checkAndLog, which throws IllegalStateException while no target is set, so a
 * successful bindTarget must come before any bridge call. Each method also opens with a
 * patch-proxy check; when that check reports the call as supported, the method returns without
 * delegating.
 */
package com.alipay.mobile.nebulax.integration.base.legacy;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.NXView;

public class H5BridgeAdapter implements H5Bridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until bindTarget sees a view whose bridge is an H5Bridge; a later qualifying view
     * replaces it, and nothing in this class clears it.
     */
    private H5Bridge targetBridge;

    // Throws when no target bridge has been bound yet
    private void checkAndLog() {
        // Returns early in two cases: the patch proxy handled the call, or a target is bound; only
        // the unpatched, unbound case reaches the throw, and nothing is logged on either path.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkAndLog()", new Class[0], Void.TYPE).isSupported || this.targetBridge != null) {
            return;
        }
        throw new IllegalStateException("Function Not Allow Call");
    }

    public void bindTarget(NXView view) {
        // A null view is ignored, so any previously bound target stays in place.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "bindTarget(com.alipay.mobile.nebulax.engine.api.NXView)", new Class[]{NXView.class}, Void.TYPE).isSupported || view == null) {
            return;
        }
        // A bridge of any other type is skipped, so the adapter stays unbound (or keeps its old
        // target) and later calls throw from checkAndLog.
        if (view.getNebulaXBridge() instanceof H5Bridge) {
            this.targetBridge = (H5Bridge) view.getNebulaXBridge();
            NXLogger.w("NebulaXInt.H5BridgeAdapter", "bindTarget:" + this.targetBridge);
        }
    }

    @Override // com.alipay.mobile.h5container.api.H5Bridge
    public void monitorBridgeLog(String str, JSONObject jsonObject, String str2) {
        if (PatchProxy.proxy(new Object[]{str, jsonObject, str2}, this, changeQuickRedirect, false, "monitorBridgeLog(java.lang.String,com.alibaba.fastjson.JSONObject,java.lang.String)", new Class[]{String.class, JSONObject.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The guard turns an unbound call into IllegalStateException rather than a
        // NullPointerException on targetBridge.
        checkAndLog();
        this.targetBridge.monitorBridgeLog(str, jsonObject, str2);
    }

    @Override // com.alipay.mobile.h5container.api.H5Bridge
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRelease()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        // The reference is kept after release, so calls made afterwards still reach the released
        // target.
        this.targetBridge.onRelease();
    }

    @Override // com.alipay.mobile.h5container.api.H5Bridge
    public void sendDataWarpToWeb(String str, JSONObject jsonObject, H5CallBack h5CallBack) {
        if (PatchProxy.proxy(new Object[]{str, jsonObject, h5CallBack}, this, changeQuickRedirect, false, "sendDataWarpToWeb(java.lang.String,com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5CallBack)", new Class[]{String.class, JSONObject.class, H5CallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        this.targetBridge.sendDataWarpToWeb(str, jsonObject, h5CallBack);
    }

    @Override // com.alipay.mobile.h5container.api.H5Bridge
    public void sendToNative(H5Event h5Event) {
        if (PatchProxy.proxy(new Object[]{h5Event}, this, changeQuickRedirect, false, "sendToNative(com.alipay.mobile.h5container.api.H5Event)", new Class[]{H5Event.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        // Each sendToNative overload forwards to the matching overload, so a context passed by the
        // caller reaches the target unchanged.
        this.targetBridge.sendToNative(h5Event);
    }

    @Override // com.alipay.mobile.h5container.api.H5Bridge
    public void sendToNative(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        if (PatchProxy.proxy(new Object[]{h5Event, h5BridgeContext}, this, changeQuickRedirect, false, "sendToNative(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        this.targetBridge.sendToNative(h5Event, h5BridgeContext);
    }

    @Override // com.alipay.mobile.h5container.api.H5Bridge
    public void sendToWeb(H5Event h5Event) {
        if (PatchProxy.proxy(new Object[]{h5Event}, this, changeQuickRedirect, false, "sendToWeb(com.alipay.mobile.h5container.api.H5Event)", new Class[]{H5Event.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        this.targetBridge.sendToWeb(h5Event);
    }

    @Override // com.alipay.mobile.h5container.api.H5Bridge
    public void sendToWeb(String str, JSONObject jsonObject, H5CallBack h5CallBack) {
        if (PatchProxy.proxy(new Object[]{str, jsonObject, h5CallBack}, this, changeQuickRedirect, false, "sendToWeb(java.lang.String,com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5CallBack)", new Class[]{String.class, JSONObject.class, H5CallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        // The callback goes to the target as it is; this adapter does not wrap it or invoke it
        // itself.
        this.targetBridge.sendToWeb(str, jsonObject, h5CallBack);
    }
}
