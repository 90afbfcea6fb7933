/*
 * Runs an RPC through H5RpcUtil.rpcCall on the "URGENT" executor and reports the outcome to an
 * H5SimpleRpcListener on that worker thread, not the caller's. sendSimpleRpc returns right away. A
 * successful response string is passed to onSuccess, after a quoted non-JSON string is unwrapped.
 * RpcException, InterruptedException and any other Throwable each become an onFailed code and
 * message, and if onSuccess itself throws, the Throwable handler calls onFailed as well.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.callback.H5SimpleRpcListener;
import com.alipay.mobile.nebula.provider.H5SimpleRpcProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.R;
import com.alipay.mobile.nebulabiz.rpc.H5RpcUtil;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.util.concurrent.Executor;

public class H5SimpleRpcProviderImpl implements H5SimpleRpcProvider {
    private static final String TAG = "H5SimpleRpcProviderImpl";
    /**
     * The handler below uses these two values as literals: an RpcException with code 1002 is
     * reported to the listener as 100201.
     */
    private static final int LIMIT_CODE = 1002;
    private static final int H5_LIMIT_CODE = 100201;
    public static ChangeQuickRedirect changeQuickRedirect;

    public H5SimpleRpcProviderImpl() {
    }

    /**
     * Every argument is passed unchanged to H5RpcUtil.rpcCall, with 0 as its final argument. Both
     * booleans are boxed as a Byte of 1 or 0 for the PatchProxy check.
     */
    public void sendSimpleRpc(final String operationType, final String requestData, final String gateway, final boolean compress, final JSONObject joHeaders, final String appKey, final boolean retryable, final H5Page h5Page, final H5SimpleRpcListener h5SimpleRpcListener) {
        if(PatchProxy.proxy(new Object[]{operationType, requestData, gateway, new Byte(compress?(byte)1:(byte)0), joHeaders, appKey, new Byte(retryable?(byte)1:(byte)0), h5Page, h5SimpleRpcListener}, this, changeQuickRedirect, false, "sendSimpleRpc(java.lang.String,java.lang.String,java.lang.String,boolean,com.alibaba.fastjson.JSONObject,java.lang.String,boolean,com.alipay.mobile.h5container.api.H5Page,com.alipay.mobile.nebula.callback.H5SimpleRpcListener)", new Class[]{String.class, String.class, String.class, Boolean.TYPE, JSONObject.class, String.class, Boolean.TYPE, H5Page.class, H5SimpleRpcListener.class}, Void.TYPE).isSupported) {
        } else {
            Executor executor = H5Utils.getExecutor("URGENT");
            executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        // keeps the InterruptedException handler below legal for the compiler
                        if(false) {
                            throw (InterruptedException) null;
                        }
                        // Blocks the executor thread until the call returns or throws.
                        String response = H5RpcUtil.rpcCall(operationType, requestData, gateway, compress, joHeaders, appKey, retryable, h5Page, 0);
                        // a quoted non-JSON string is unwrapped and unescaped
                        if(H5Utils.parseObject(response) == null && !TextUtils.isEmpty(response) && response.startsWith("\"") && response.endsWith("\"")) {
                            // Drops the first and last characters, then removes every backslash.
                            // Example: the six characters "a\"b" become a\"b after substring(1, 5)
                            // and a"b after the replace.
                            response = response.substring(1, response.length() - 1).replaceAll("\\\\", "");
                        }

                        h5SimpleRpcListener.onSuccess(response);
                    } catch(RpcException e) {
                        int code = e.getCode();
                        String codeText = String.valueOf(code);
                        // Code 2 appears as "10" only in the log text; onFailed still receives the
                        // original code.
                        codeText = "2".equals(codeText)?"10":codeText;
                        H5Log.d("H5SimpleRpcProviderImpl", "error code:" + codeText);
                        H5Log.e("H5SimpleRpcProviderImpl", "exception detail", e);
                        String msg = e.getMsg();
                        // Codes below 1000 get the generic h5_error_message string instead of the
                        // exception's own message. For example, code 2 fails with that string and
                        // code 2, while 1002 keeps e.getMsg() and is sent as 100201.
                        if(code < 1000) {
                            msg = NebulaBiz.getResources().getString(R.string.h5_error_message);
                        }

                        if(code == 1002) {
                            h5SimpleRpcListener.onFailed(100201, msg);
                        } else {
                            h5SimpleRpcListener.onFailed(code, msg);
                        }
                    } catch (InterruptedException e) {
                        H5Log.e("H5SimpleRpcProviderImpl", "exception detail", e);
                        // An interruption is reported as code 11 with the exception's toString
                        // text.
                        h5SimpleRpcListener.onFailed(11, e.toString());
                    } catch (Throwable e) {
                        H5Log.e("H5SimpleRpcProviderImpl", "exception detail", e);
                        // Any other failure, including one thrown by onSuccess, is reported as
                        // code 10 with its toString text.
                        h5SimpleRpcListener.onFailed(10, e.toString());
                    }

                }
            });
        }
    }
}
