/*
 * Abstract base for a scan-code service: subclasses supply requestCodec and
 * checkRouteResultsOfWallet, while this class holds the shared state. That state is a weakly held
 * result callback, the last route result with its postcode, and one sign paired with CheckInfo.
 * writeVerifyInfo stores the sign, and checkVerifyInfo later hands back its CheckInfo only on a
 * full match. clearRouteInfo and clearSignBucket reset their parts of the state.
 */
package com.alipay.android.phone.scancode.sdk;

import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobilecodec.service.pai.res.RouteRes;

import java.lang.ref.WeakReference;

public abstract class ScanSdkExportService extends ExternalService {
    public static String Type_Qr_Code = "qrCode";
    public static String Type_Bar_Code = "barCode";
    /**
     * Held weakly so the service does not keep the callback alive; the caller must keep its own
     * strong reference or the callback may be collected.
     */
    public WeakReference<ServiceInvokeCallback> mServiceInvokeCallback;
    protected long postcode;
    protected RouteResPair routeResPair;
    protected Pair<String, CheckInfo> sdkSignPair;

    public static class CheckInfo {
        public String scene;
        public String sceneChannelId;
    }

    public interface ServiceInvokeCallback {
        void onCodeExceptionCallback(Exception exception);

        void onCodeResultCallback(RouteRes routeRes);

        void onCodeRpcExceptionCallback(RpcException rpcException);
    }

    public static class RouteResPair {
        public long postcode;
        public RouteRes routeRes;
    }

    public abstract boolean checkRouteResultsOfWallet(RouteRes routeRes, long postcode);

    public abstract void requestCodec(String code, String type, String scene, String extra);

    public long getPostcode() {
        return this.postcode;
    }

    public void setServiceInvokeCallback(ServiceInvokeCallback callback) {
        // A null callback is ignored and leaves any earlier registration in place.
        if (callback != null) {
            this.mServiceInvokeCallback = new WeakReference<>(callback);
        }
    }

    public void removeServiceInvokeCallback(ServiceInvokeCallback callback) {
        // Compared by identity, so removing a callback that is no longer the registered one leaves
        // the newer registration untouched.
        if (this.mServiceInvokeCallback != null && this.mServiceInvokeCallback.get() == callback) {
            this.mServiceInvokeCallback.clear();
            this.mServiceInvokeCallback = null;
        }
    }

    public RouteResPair getRouteResPair() {
        return this.routeResPair;
    }

    public void clearRouteInfo() {
        this.routeResPair = null;
    }

    public void writeVerifyInfo(String sign, CheckInfo checkInfo) {
        // Only one sign is kept; a new call replaces the previous pair.
        this.sdkSignPair = Pair.create(sign, checkInfo);
    }

    public CheckInfo checkVerifyInfo(String pair) {
        boolean s = false;
        CheckInfo checkInfo = null;
        // Returns null unless the sign equals the stored one and CheckInfo has both scene and
        // sceneChannelId non-empty. For example, scene "a" with sceneChannelId "" gives null. A
        // match does not clear the pair, so it can be read again until clearSignBucket.
        if (this.sdkSignPair != null && TextUtils.equals(this.sdkSignPair.first, pair) && this.sdkSignPair.second != null && !TextUtils.isEmpty(this.sdkSignPair.second.scene) && !TextUtils.isEmpty(this.sdkSignPair.second.sceneChannelId)) {
            s = true;
        }
        if (s) {
            checkInfo = this.sdkSignPair.second;
        }
        return checkInfo;
    }

    public void clearSignBucket() {
        this.sdkSignPair = null;
    }
}
