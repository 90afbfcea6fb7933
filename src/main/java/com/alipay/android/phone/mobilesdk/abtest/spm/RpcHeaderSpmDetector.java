/*
 * Reads and writes the spm carried in a native RPC request's "pagets" header. getRpcPagets pulls
 * the raw header value, getSpmFromRpcPagets keeps the text before the first "__", and
 * setSpmToRpcRequestPagets stores a spm back under the same key. Empty, missing or "-" values all
 * come out as "".
 */
package com.alipay.android.phone.mobilesdk.abtest.spm;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.abtest.util.CommonUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcInvokeContext;

import java.util.Map;

/**
 * 从原生的RPC中获取spm
 */
public class RpcHeaderSpmDetector {

    private static final String TAG = "darwin_RpcHeaderSpmDetector";

    static String getRpcPagets(RpcInvokeContext rpcInvokeContext) {
        String result;
        // A null context, a missing header map or key, or an empty value all give "", never null.
        if (rpcInvokeContext == null) {
            result = "";
        } else {
            Map<String, String> header = rpcInvokeContext.getRequestHeaders();
            if (header == null || !header.containsKey("pagets")) {
                LoggerFactory.getTraceLogger().debug(TAG, "getRpcPagets req header or pagets missing");
                result = "";
            } else {
                result = header.get("pagets");
                if (TextUtils.isEmpty(result)) {
                    LoggerFactory.getTraceLogger().debug(TAG, "getRpcPagets pagets null or empty");
                    result = "";
                }
            }
        }
        return result;
    }

    public static String getSpmFromRpcPagets(RpcInvokeContext rpcInvokeContext) {
        return getSpmFromRpcPagets(getRpcPagets(rpcInvokeContext));
    }

    static String getSpmFromRpcPagets(String pagets) {
        String spm = "";
        if (!TextUtils.isEmpty(pagets)) {
            // The text before the first "__" is the spm; for example, "a.b.c.d__x1" gives
            // "a.b.c.d". A first part of "" or "-" becomes "".
            String[] pagetsArray = TextUtils.split(pagets, "__");
            spm = pagetsArray[0];
            if (TextUtils.isEmpty(spm) || TextUtils.equals(spm, "-")) {
                spm = "";
            }
        }
        return spm;
    }

    /**
     * Both handlers ignore key and return the spm already present in the request header.
     */
    static String handleRequest(RpcInvokeContext rpcInvokeContext, String key) {
        return getSpmFromRpcPagets(rpcInvokeContext);
    }

    static String handleResponse(RpcInvokeContext rpcInvokeContext, String key) {
        return getSpmFromRpcPagets(rpcInvokeContext);
    }

    static boolean isEnabled() {
        // Enabled only when the config value is exactly "true", which is also the fallback passed
        // in.
        return CommonUtil.getConfigValue("darwin_rpc_header_spm_detect_enabled", "true").equals("true");
    }

    public static void setSpmToRpcRequestPagets(RpcInvokeContext context, String spm) {
        // Does nothing for an empty spm or a null context. Otherwise the whole header value is
        // replaced by the bare spm, with no "__" suffix.
        if (!TextUtils.isEmpty(spm) && context != null) {
            Map<String, String> header = context.getRequestHeaders();
            if (header == null) {
                LoggerFactory.getTraceLogger().warn(TAG, "setSpmToReqPagets req header or spm null");
            } else {
                header.put("pagets", spm);
            }
        }
    }
}
