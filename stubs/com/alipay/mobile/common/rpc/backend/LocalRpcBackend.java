/*
 * Stand-in for the app's server (the mobile gateway), which can't be had. Every facade call that
 * RpcService makes comes here and is answered from local data: a JSON file named after the call's
 * operation type (rpc-data/OPERATION_TYPE.json) in the app's files folder or on the class path,
 * read into the facade method's return type. A call with no local data fails the way a call
 * without network does (RpcException, code 2), which the callers already handle.
 */
package com.alipay.mobile.common.rpc.backend;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.transport.InnerRpcInvokeContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class LocalRpcBackend {

    /** The code of a call that found no answer: the same as a call without network. */
    public static final int CODE_NO_ANSWER = 2;

    private static final String TAG = "LocalRpcBackend";
    private static final String FOLDER = "rpc-data";
    private static final LocalRpcBackend INSTANCE = new LocalRpcBackend();

    public static LocalRpcBackend getInstance() {
        return INSTANCE;
    }

    /**
     * The answer to one call: the local data of the operation type read into the method's return
     * type (null for a void method), or an RpcException when there is none.
     */
    public Object call(String operationType, Method method, Object[] args, InnerRpcInvokeContext context) {
        LoggerFactory.getTraceLogger().info(TAG, "call " + operationType);
        if (operationType == null) {
            throw new RpcException(CODE_NO_ANSWER, "no operation type: " + method.getName());
        }
        String json = read(operationType);
        if (json == null) {
            throw new RpcException(CODE_NO_ANSWER, "no local answer for " + operationType);
        }
        if (method.getReturnType() == void.class) {
            return null;
        }
        Type type = method.getGenericReturnType();
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            throw new RpcException(10, "bad local answer for " + operationType, e);
        }
    }

    private String read(String operationType) {
        String name = FOLDER + "/" + operationType + ".json";
        InputStream in = null;
        try {
            Context app = LoggerFactory.getLogContext().getApplicationContext();
            File file = app == null ? null : new File(app.getFilesDir(), name);
            if (file != null && file.isFile()) {
                in = new FileInputStream(file);
            } else {
                in = LocalRpcBackend.class.getClassLoader().getResourceAsStream(name);
            }
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
