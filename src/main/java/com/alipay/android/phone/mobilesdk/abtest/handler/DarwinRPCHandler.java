package com.alipay.android.phone.mobilesdk.abtest.handler;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.abtest.impl.ABTestConfigService;
import com.alipay.android.phone.mobilesdk.abtest.spm.NativeSpmDetector;
import com.alipay.android.phone.mobilesdk.abtest.spm.RpcHeaderSpmDetector;
import com.alipay.android.phone.mobilesdk.abtest.util.monitor.RpcIdContentMonitor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcInvokeContext;

/**
 * The experiments on RPCs: a native page's RPC gets the page's spm in its "pagets" header, and an
 * RPC sent from a page with experiments carries their tracking info ("darwinTracker" header, the
 * key the ext info of a page's logs has), so the server sees which experiment group the call
 * comes from.
 */
public class DarwinRPCHandler {
    private static final String TAG = "darwin_DarwinRPCHandler";
    static final String HEADER_TRACKER = "darwinTracker";

    public static void processRpcRequestForNativeUi(RpcInvokeContext context, Object uiHost) {
        if (!NativeSpmDetector.isSpmDetectEnabled()) {
            return;
        }
        String spm = NativeSpmDetector.detectSpmOnRequestNativeUi(context, uiHost);
        RpcHeaderSpmDetector.setSpmToRpcRequestPagets(context, spm);
    }

    /** @return whether the request got the tracking header */
    public static boolean processRpcRequest(RpcInvokeContext context, String operationType) {
        String spm = RpcHeaderSpmDetector.getSpmFromRpcPagets(context);
        if (TextUtils.isEmpty(spm)) {
            return false;
        }
        String trackInfo = ABTestConfigService.getInstance().getExtInfo(spm);
        if (TextUtils.isEmpty(trackInfo)) {
            return false;
        }
        context.addRequestHeader(HEADER_TRACKER, trackInfo);
        RpcIdContentMonitor.record(operationType, "w:" + spm);
        LoggerFactory.getTraceLogger().debug(TAG, "processRpcRequest " + operationType + " spm=" + spm);
        return true;
    }

    /** Notes the RPCs whose answer came back with experiment tracking for the update log. */
    public static void processRpcResponse(RpcInvokeContext context, String operationType) {
        if (context == null || context.getResponseHeaders() == null) {
            return;
        }
        String trackInfo = context.getResponseHeaders().get(HEADER_TRACKER);
        if (!TextUtils.isEmpty(trackInfo)) {
            RpcIdContentMonitor.record(operationType, "r:" + trackInfo);
        }
    }
}
