/*
 * Stand-in for the app's server (the mobile gateway), which can't be had. Every facade call that
 * RpcService makes comes here and is answered from local data: a JSON file named after the call's
 * operation type (rpc-data/OPERATION_TYPE.json) in the app's files folder or on the class path,
 * read into the facade method's return type. A facade method without an operation type is keyed by
 * the facade interface's full name and the method's name
 * (rpc-data/com.example.SomeFacade.someMethod.json). A call with no local data fails the way a call
 * without network does (RpcException, code 2), which the callers already handle.
 * An HTTP(S) request to a host other than this device's (openConnection) is answered the same
 * way, from rpc-data/http/HOST/PATH (the URL's host and path, query left out).
 */
package com.alipay.mobile.common.rpc.backend;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.transport.InnerRpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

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
     * The answer to one call of the facade: the local data of its operation type (without one, of
     * FACADE.METHOD) read into the method's return type (null for a void method), or an
     * RpcException when there is none.
     */
    public Object call(String operationType, Class<?> facade, Method method, Object[] args, InnerRpcInvokeContext context) {
        String key = operationType != null ? operationType : facade.getName() + "." + method.getName();
        return call(key, method.getReturnType() == void.class ? null : method.getGenericReturnType(), args, context);
    }

    /**
     * The answer to a call by operation type: its local data read into the type (null for no
     * type), or an RpcException when there is none.
     */
    public Object call(String operationType, Type type, Object[] args, InnerRpcInvokeContext context) {
        LoggerFactory.getTraceLogger().info(TAG, "call " + operationType);
        String json = operationType == null ? null : readAnswer(operationType);
        if (json == null) {
            throw new RpcException(CODE_NO_ANSWER, "no local answer for " + operationType);
        }
        if (type == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            throw new RpcException(10, "bad local answer for " + operationType, e);
        }
    }

    /**
     * A connection for the URL. One to another host over HTTP(S) goes to that host's server,
     * which can't be had: it is answered from local data (see LocalHttpConnection). Others (this
     * device's loopback host, files and the like) open as usual.
     */
    public URLConnection openConnection(URL url) throws IOException {
        String protocol = url.getProtocol();
        if (!"http".equals(protocol) && !"https".equals(protocol) || isLoopback(url.getHost())) {
            return url.openConnection();
        }
        LoggerFactory.getTraceLogger().info(TAG, "http " + url.getHost() + url.getPath());
        return new LocalHttpConnection(url, read("http/" + url.getHost() + url.getPath()));
    }

    private static boolean isLoopback(String host) {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        return host.equalsIgnoreCase(loopback.getHostName()) || host.equals(loopback.getHostAddress());
    }

    private String readAnswer(String operationType) {
        byte[] data = read(operationType + ".json");
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** The bytes of the local data file rpc-data/NAME, or null when there is none. */
    private byte[] read(String name) {
        name = FOLDER + "/" + name;
        InputStream in = null;
        try {
            LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
            Context app = agent == null ? null : agent.getApplicationContext();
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
            return out.toByteArray();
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
