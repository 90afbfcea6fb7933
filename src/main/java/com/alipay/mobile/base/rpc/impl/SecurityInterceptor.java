/*
 * Adds security data to outgoing RPCs when the code runs inside the Alipay client. preHandle does
 * two independent steps, each with its own catch. First, when ADD_WUA_HEADER is "T", operations
 * outside the urgent list get a "miniwua" header from RDSClient, and slow fetches are timed into
 * batched reports. Second, operations in the urgent list are marked urgent on the invoke context.
 * The urgent list is built lazily, and both it and perfTimes are guarded by the instance lock
 * through their synchronized methods. preHandle always returns true, so the call proceeds.
 */
package com.alipay.mobile.base.rpc.impl;

import android.app.Application;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.transport.InnerRpcInvokeContext;
import com.alipay.mobile.common.rpc.util.RpcInvokerUtil;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.monitor.TransportPerformance;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.rdssecuritysdk.v2.face.RDSClient;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityInterceptor extends RpcInterceptorAdaptor {
    /**
     * Matched with List.contains, so an operation must equal an entry exactly.
     */
    private List<String>  urgentOperations;
    /**
     * Holds fetch times above 50 ms until 20 have built up.
     */
    private List<Long>    perfTimes    = new ArrayList(20);

    private synchronized List<String> getUrgentOperations() {
        // The list is never empty once built, so in practice it is built only once per instance.
        if (urgentOperations != null && !urgentOperations.isEmpty()) {
            return urgentOperations;
        } else {
            urgentOperations = new ArrayList(12);
            urgentOperations.add("alipay.user.login.pb");
            urgentOperations.add("ali.user.gw.unifyLogin.pb");
            urgentOperations.add("alipay.msp.cashier.dispatch.logincheck.v3");
            urgentOperations.add("alipay.msp.cashier.dispatch.pb");
            urgentOperations.add("alipay.msp.cashier.dispatch.pb.v2");
            urgentOperations.add("alipay.msp.cashier.dispatch.pb.v3");
            urgentOperations.add("alipay.mobile.ic.dispatch.pb.v2");
            urgentOperations.add("alipay.wealth.home.queryWealthHomeInfoV996");
            urgentOperations.add("alipay.mobile.transfer.consultBizChannel");
            urgentOperations.add("alipay.mobile.transfer.queryReceiverInfo");
            urgentOperations.add("alipay.mobilecodec.route");
            return urgentOperations;
        }
    }

    private synchronized void recordPerf(long time) {
        try {
            perfTimes.add(time);

            // 每20次报一次日志
            if (perfTimes.size() >= 20) {
                List<Long> cache = perfTimes;
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < cache.size(); i++) {
                    buffer.append(cache.get(i)).append("_");
                }

                Performance perf = new TransportPerformance();
                perf.setSubType("WUA");
                perf.getExtPramas().put("time", buffer.toString());

                LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_NETWORK, perf);
                LogCatUtil.debug("SecurityInterceptor", "PERF:" + perf.toString());

                // Clearing comes after reporting. If reporting throws, the list keeps its entries,
                // and the next call reports them again together with the new one.
                cache.clear();
            }
        } catch (Throwable e) {
            LogCatUtil.error("SecurityInterceptor", "recordPerf ex:" + e.toString());
        }
    }

    @Override
    public boolean preHandle(Object proxy, ThreadLocal<Object> tlResponseTL, byte[] object, Class<?> clazzInterface, Method method, Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> tlAttachment) {
        try {
            Application context = LauncherApplicationAgent.getInstance().getApplicationContext();

            // 为不在列表中的请求添加WUA请求头
            if (MiscUtils.isInAlipayClient(context)) {
                TransportConfigureManager tconf = TransportConfigureManager.getInstance();
                String addWuaHeader = tconf.getStringValue(TransportConfigureItem.ADD_WUA_HEADER);
                // Only the exact value "T" enables the header; null or anything else skips the
                // whole step.
                if (TextUtils.equals(addWuaHeader, "T")) {
                    // The proxy must be a java.lang.reflect.Proxy whose handler is an
                    // RpcInvocationHandler. Otherwise the cast fails and the catch below only logs
                    // it.
                    RpcInvocationHandler rih = (RpcInvocationHandler) Proxy.getInvocationHandler(proxy);
                    InnerRpcInvokeContext invokeContext = (InnerRpcInvokeContext) rih.getRpcInvokeContext();
                    String operationType = RpcInvokerUtil.getOperationTypeValue(method, args);
                    // Urgent operations get no header, so the fetch time is not added to them.
                    if (!getUrgentOperations().contains(operationType)) {
                        long start = System.currentTimeMillis();
                        String miniRefid = RDSClient.getMiniWuaData(context);
                        // Measures only the RDSClient fetch.
                        long wuaNeed = System.currentTimeMillis() - start;
                        // Empty data adds no header and records no timing.
                        if (!TextUtils.isEmpty(miniRefid)) {
                            // Headers map created on demand, since the context may have none yet.
                            if (invokeContext.requestHeaders == null) {
                                invokeContext.requestHeaders = new HashMap<String, String>();
                            }

                            invokeContext.requestHeaders.put("miniwua", miniRefid);
                            LogCatUtil.debug("SecurityInterceptor", "wua opeType:" + operationType + ",need:" + wuaNeed + ",len:" + miniRefid.length());

                            // Only fetches over 50 ms are recorded, e.g. a 120 ms fetch is kept
                            // and a 30 ms one is not.
                            if (wuaNeed > 50) {
                                recordPerf(wuaNeed);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("SecurityInterceptor", "processSecurityHeader ex:" + e.toString());
        }

        // Runs even when the header step failed, because that failure was caught above.
        try {
            boolean inAlipayClient = MiscUtils.isInAlipayClient(LauncherApplicationAgent.getInstance().getApplicationContext());
            if (inAlipayClient) {
                RpcInvocationHandler rih = (RpcInvocationHandler) Proxy.getInvocationHandler(proxy);
                InnerRpcInvokeContext invokeContext = (InnerRpcInvokeContext) rih.getRpcInvokeContext();
                String operationType = RpcInvokerUtil.getOperationTypeValue(method, args);
                // 接入紧急通道
                if (getUrgentOperations().contains(operationType)) {
                    // The urgent flag is set only inside the Alipay client and only for exact
                    // matches in the list.
                    invokeContext.setUrgent(true);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("SecurityInterceptor", "processUrgentRpc ex:" + e.toString());
        }

        return true;
    }
}
