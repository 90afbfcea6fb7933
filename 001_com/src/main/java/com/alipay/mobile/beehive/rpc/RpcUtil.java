package com.alipay.mobile.beehive.rpc;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

/**
 * Helpers of the runner: facade proxies, and what a failure was.
 */
public class RpcUtil {

    public static <T> T getRpcProxy(Class<T> facade) {
        RpcService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        return service == null ? null : service.getRpcProxy(facade);
    }

    /** A failure of the network (no network, connection, timeout ...). */
    public static boolean isNetworkException(Exception e) {
        return e instanceof RpcException && isNetworkException(((RpcException) e).getCode());
    }

    public static boolean isNetworkException(int code) {
        return code > 0 && code < 10 && code != 9;
    }

    /** The network answered too slowly (timeout). */
    public static boolean isNetworkSlow(Exception e) {
        return e instanceof RpcException && ((RpcException) e).getCode() == 5;
    }

    /** The server turned the call away because too many come in (flow limit). */
    public static boolean isOverflowException(Exception e) {
        return e instanceof RpcException && isOverflowException(((RpcException) e).getCode());
    }

    public static boolean isOverflowException(int code) {
        return code == 1002 || code == 2000;
    }

    public static void executeInBgThread(Runnable task) {
        TaskScheduleService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        if (service != null) {
            service.acquireExecutor(TaskScheduleService.ScheduleType.RPC).execute(task);
        } else {
            new Thread(task, "beehive-rpc").start();
        }
    }
}
