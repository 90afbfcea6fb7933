package com.alipay.mobile.beehive.rpc;

import android.app.Activity;

import com.alipay.mobile.beehive.rpc.action.DefaultActionProcessor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The runners' helpers: facade proxies from the framework's RpcService, the kinds of RpcException
 * (codes below 1000 are the client's network failures, 4 and 5 among them a slow network; 1002 is
 * the server's flow control), follow actions, and the background threads the calls run on.
 */
public class RpcUtil {
    public static final int CODE_FLOW_CONTROL = 1002;

    private static final AtomicInteger THREADS = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "beehive-rpc-" + THREADS.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static <T> T getRpcProxy(Class<T> facade) {
        RpcService service = getRpcService();
        return service == null ? null : service.getRpcProxy(facade);
    }

    public static RpcService getRpcService() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        if (agent == null || agent.getMicroApplicationContext() == null) {
            return null;
        }
        return agent.getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
    }

    public static boolean isNetworkException(Exception e) {
        if (!(e instanceof RpcException)) {
            return false;
        }
        return isNetworkException(((RpcException) e).getCode());
    }

    public static boolean isNetworkException(int code) {
        return code >= 0 && code < 1000;
    }

    public static boolean isOverflowException(int code) {
        return code == CODE_FLOW_CONTROL;
    }

    public static boolean isNetworkSlow(Exception e) {
        if (!(e instanceof RpcException)) {
            return false;
        }
        int code = ((RpcException) e).getCode();
        return code == 4 || code == 5;
    }

    public static boolean isOverflowException(Exception e) {
        return e instanceof RpcException && ((RpcException) e).getCode() == CODE_FLOW_CONTROL;
    }

    public static void executeInBgThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** Takes the result's follow action (its "followAction" field) through the subscriber's processor. */
    public static boolean handleFollowAction(RpcSubscriber subscriber, Object result) {
        if (subscriber == null) {
            return false;
        }
        return subscriber.getActionProcessor().handleFollowAction(subscriber.getRpcUiProcessor(), result,
                getFollowAction(result));
    }

    /** Takes the result's follow action on the activity, with no subscriber to tell. */
    public static boolean handleFollowAction(Activity activity, Object result) {
        DefaultActionProcessor processor = new DefaultActionProcessor(null);
        return processor.handleFollowAction(activity == null ? null : new RpcUiProcessor(activity), result,
                getFollowAction(result));
    }

    static String getFollowAction(Object result) {
        Object value = result == null ? null : BaseRpcResultProcessor.readField(result, "followAction");
        return value instanceof String ? (String) value : null;
    }
}
