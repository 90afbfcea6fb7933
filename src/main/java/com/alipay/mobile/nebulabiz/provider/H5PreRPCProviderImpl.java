/*
 * Keeps one process-wide cache of RPC responses that are requested ahead of time, so a page can
 * pick up a result that was started before it asked for it. startPreRpcReq marks a key pending and
 * launches an async handler. handleResponse then either stores the finished result or pushes it to
 * a page that already asked. getPreRpcResult consumes the key's state: it returns a stored result,
 * parks the page's bridge context while the request is pending, or reports invalid. All three
 * static maps are guarded by mSyncLock, and clearPreRpcData empties them together.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5NewPreRpcProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.prerpc.H5PreRPCRedEnvelopeHandler;

import java.util.HashMap;
import java.util.Map;

public class H5PreRPCProviderImpl implements H5NewPreRpcProvider {
    private static final String TAG = "H5PreRPCProviderImpl";

    /**
     * Only this bizType starts a request in startPreRpcReq; any other non-empty bizType is
     * ignored.
     */
    private static final String BIZ_RED_ENVELOPE = "C2C_COUPON";

    /**
     * Passed to every PatchProxy.proxy call in this class; when that call reports isSupported, its
     * result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Finished payloads built by generateResponseData, keyed by the same MD5 key as mPreRpcState.
     */
    private static Map<String, JSONObject> mResponsePool;
    /**
     * Bridge contexts of pages that asked while their request was still pending; handleResponse
     * removes each one when it delivers the result.
     */
    private static Map<String, H5BridgeContext> mContextPool;
    /**
     * Per-key state, holding STATE_PENDING_INT or STATE_FINISHED_INT; a key with no entry counts
     * as never started or already consumed.
     */
    private static Map<String, Integer> mPreRpcState;

    /**
     * The int constants are stored in mPreRpcState, while the string constants are what the page
     * sees as requestState.
     */
    private static final int STATE_PENDING_INT = 1;
    private static final String STATE_PENDING = "pending";
    private static final int STATE_FINISHED_INT = 2;
    private static final String STATE_FINISHED = "finished";
    private static final String STATE_INVALID = "invalid";

    /**
     * Every read and write of the three maps happens inside this lock, so a key's state and its
     * payload or context change together.
     */
    private static Object mSyncLock = new Object();

    static {
        mResponsePool = new HashMap<>();
        mContextPool = new HashMap<>();
        mPreRpcState = new HashMap<>();
    }

    /**
     * 组装jsonobject
     */
    private JSONObject generateResponseData(String requestId, String requestState, JSONObject requestParam, JSONObject requestResult) {
        // Builds {requestState, requestInfo:{requestId, requestParam}, requestResult}; the pending
        // and invalid replies pass null for both requestParam and requestResult.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestId, requestState, requestParam, requestResult}, this, changeQuickRedirect, false, "generateResponseData(java.lang.String,java.lang.String,com.alibaba.fastjson.JSONObject,com.alibaba.fastjson.JSONObject)", new Class[]{String.class, String.class, JSONObject.class, JSONObject.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        } else {
            JSONObject resultInfo = new JSONObject();
            resultInfo.put("requestId", requestId);

            resultInfo.put("requestParam", requestParam);

            JSONObject responseData = new JSONObject();
            responseData.put("requestState", requestState);
            responseData.put("requestInfo", resultInfo);
            responseData.put("requestResult", requestResult);

            return responseData;
        }
    }

    /**
     * 检测当前请求PreRPC状态
     */
    private boolean hasAlreadySendPreRPC(String md5) {
        boolean alreadySendPreRPC = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{md5}, this, changeQuickRedirect, false, "hasAlreadySendPreRPC(java.lang.String)", new Class[]{String.class}, boolean.class);
        if (!proxyResult.isSupported) {
            // True whenever the key has any state, pending or finished, so startPreRpcReq will not
            // issue the same request twice while either holds.
            alreadySendPreRPC = mPreRpcState != null && !mPreRpcState.isEmpty() && mPreRpcState.get(md5) != null;
            return alreadySendPreRPC;
        } else {
            return ((Boolean) proxyResult.result).booleanValue();
        }
    }

    /**
     * Tags the top page's data with the extra prerpc=yes, but only when the service, the top page
     * and its page data all exist; it is called each time a finished result reaches a page.
     */
    private void logPreRpc() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "logPreRpc()", new Class[0], Void.TYPE).isSupported) {
            H5Service h5service = H5ServiceUtils.getH5Service();
            if (h5service != null) {
                H5Page topH5Page = h5service.getTopH5Page();
                if (topH5Page != null) {
                    H5PageData pageData = topH5Page.getPageData();
                    if (pageData != null) {
                        pageData.putStringExtra("prerpc", "yes");
                    }
                }
            }
        }
    }

    /**
     * 清空数据接口
     */
    @Override
    public void clearPreRpcData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearPreRpcData()", new Class[0], Void.TYPE).isSupported) {
            synchronized (mSyncLock) {
                mResponsePool.clear();
                mContextPool.clear();
                mPreRpcState.clear();
            }
        }
    }

    /**
     * 此方法可以通过RPC请求id来查找对应的加载结果或者占位在资源池子里
     */
    @Override
    public void getPreRpcResult(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        if (!PatchProxy.proxy(new Object[]{h5Event, h5BridgeContext}, this, changeQuickRedirect, false, "getPreRpcResult(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            synchronized (mSyncLock) {
                JSONObject responseData = null;
                if (h5Event != null) {
                    // The page's requestId is hashed and compared with keys that startPreRpcReq
                    // made from the URL, so it matches only when it equals that URL string.
                    String requestId = H5Utils.getString(h5Event.getParam(), "requestId");

                    String md5 = H5SecurityUtil.getMD5(requestId);

                    // An empty hash can never be a stored key, so the reply is invalid straight
                    // away.
                    if (TextUtils.isEmpty(md5)) {
                        responseData = generateResponseData(md5, STATE_INVALID, null, null);
                    } else {
                        // Removing the state consumes it, so each key is answered from the cache
                        // once; a second call for the same id gets invalid.
                        Integer state = mPreRpcState.remove(md5);
                        if (state != null) {
                            if (state.intValue() == STATE_FINISHED_INT) {
                                // The stored payload already carries requestState finished and the
                                // original requestParam from handleResponse.
                                responseData = mResponsePool.remove(md5);
                                logPreRpc();
                            } else if (state.intValue() == STATE_PENDING_INT) {
                                responseData = generateResponseData(md5, STATE_PENDING, null, null);
                                // The page gets pending now, and its context is kept so that
                                // handleResponse can push the real result to it later.
                                mContextPool.put(md5, h5BridgeContext);
                            }
                        } else {
                            responseData = generateResponseData(md5, STATE_INVALID, null, null);
                        }
                    }

                    h5BridgeContext.sendBridgeResult(responseData);
                }
            }
        }
    }


    /**
     * 获取在线返回的RPC结果，按请求ID分发
     *
     * @param requestUniqueId 通过获取请求的唯一 Request id 可以分辨是否为当前RPC请求的加载结果
     * @param response        当前的RPC加载结果
     */
    @Override
    public void handleResponse(String requestUniqueId, JSONObject requestParam, JSONObject response) {
        if (!PatchProxy.proxy(new Object[]{requestUniqueId, requestParam, response}, this, changeQuickRedirect, false, "handleResponse(java.lang.String,com.alibaba.fastjson.JSONObject,com.alibaba.fastjson.JSONObject)", new Class[]{String.class, JSONObject.class, JSONObject.class}, Void.TYPE).isSupported) {
            synchronized (mSyncLock) {
                // Whether a context is waiting decides the path: no context means store for a
                // later getPreRpcResult, a context means deliver now.
                H5BridgeContext h5BridgeContext = mContextPool.remove(requestUniqueId);
                JSONObject responseData = generateResponseData(requestUniqueId, STATE_FINISHED, requestParam, response);
                boolean hasRenderer = h5BridgeContext != null;
                if (!hasRenderer) {
                    //此时，H5 尚未使用到当前接口，故可以存储
                    H5Log.d(TAG, "handleResponse requestId : " + requestUniqueId + ", response : " + response);
                    // State and payload are written together so that getPreRpcResult, on seeing
                    // finished, always finds the payload to remove.
                    mPreRpcState.put(requestUniqueId, STATE_FINISHED_INT);
                    mResponsePool.put(requestUniqueId, responseData);
                } else {
                    H5Log.d(TAG, "handleResultPool h5BridgeContext sendBridgeResult");
                    // This is pushed as a web event named prerpcrequest, because the page's
                    // earlier bridge call was already answered with pending.
                    h5BridgeContext.sendToWeb("prerpcrequest", responseData, null);
                    // The state was normally consumed already by getPreRpcResult; removing it
                    // again ensures no stale entry remains for this key.
                    mPreRpcState.remove(requestUniqueId);
                    logPreRpc();
                }
            }
        }
    }

    /**
     * 发起预RPC接口
     *
     * @param url    预RPC接口请求地址
     * @param params 预RPC接口请求参数
     */
    @Override
    public void startPreRpcReq(String url, Bundle params) {
        // An empty url or null params make the call a no-op.
        if (!PatchProxy.proxy(new Object[]{url, params}, this, changeQuickRedirect, false, "startPreRpcReq(java.lang.String,android.os.Bundle)", new Class[]{String.class, Bundle.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(url) && params != null) {
            String bizType = H5Utils.getString(params, "bizType");

            H5Log.d(TAG, "startPreRpcReq bizType : " + bizType);

            if (!TextUtils.isEmpty(bizType)) {
                // The URL's MD5 is the cache key that getPreRpcResult and handleResponse must
                // share.
                String md5 = H5SecurityUtil.getMD5(url);

                H5Log.d(TAG, "startPreRpcReq url : " + url);

                synchronized (mSyncLock) {
                    if (!TextUtils.isEmpty(md5) && !hasAlreadySendPreRPC(md5)) {
                        if (bizType.equals(BIZ_RED_ENVELOPE)) {
                            // Pending is recorded before the async start, so a page asking before
                            // the response arrives gets pending and its context is parked rather
                            // than answered invalid.
                            mPreRpcState.put(md5, STATE_PENDING_INT);
                            H5PreRPCRedEnvelopeHandler h5RpcRedEnvelopeHandle = new H5PreRPCRedEnvelopeHandler(url, md5, params);
                            h5RpcRedEnvelopeHandle.startPreRPCRequestAsync();
                        }
                    }
                }
            }
        }
    }
}
