/*
 * Sends an input-state report to the server through a background RPC proxy, built once by the
 * lazily created singleton. sendInputStateAsync checks a 10-second throttle on the caller's
 * thread, then builds and sends the InputReportReq on BackgroundExecutor. Only reports with tag 1
 * restart the throttle window.
 */
package com.alipay.mobile.chatapp.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilechat.biz.outservice.rpc.api.HeartbeatRpcService;
import com.alipay.mobilechat.biz.outservice.rpc.request.InputReportReq;
import com.alipay.mobile.common.rpc.RpcException;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public class InputStateSender {
    public static ChangeQuickRedirect redirectTarget;
    private static InputStateSender instance;
    /**
     * The RPC proxy is fetched once, when the singleton is constructed.
     */
    HeartbeatRpcService heartbeatRpcService = (HeartbeatRpcService) ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getBgRpcProxy(HeartbeatRpcService.class);
    /**
     * Time of the last tag-1 report in milliseconds; starting at 0 lets the first call pass the
     * throttle.
     */
    public long lastInputSentTime = 0;
    TraceLogger logger = LoggerFactory.getTraceLogger();

    private InputStateSender() {
    }

    /**
     * synchronized makes the null check and creation happen once even when several threads call at
     * the same time.
     */
    public static synchronized InputStateSender getInstance() {
        InputStateSender inputStateSender;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getInstance()", new Class[0], InputStateSender.class);
        if (!proxyResult.isSupported) {
            if (instance == null) {
                instance = new InputStateSender();
            }
            inputStateSender = instance;
        } else {
            inputStateSender = (InputStateSender) proxyResult.result;
        }
        return inputStateSender;
    }

    public final void sendInputStateAsync(String userId, int tag) {
        if (!PatchProxy.proxy(new Object[]{userId, new Integer(1), new Integer(tag)}, this, redirectTarget, false, "sendInputStateAsync(java.lang.String,int,int)", new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            final long finalCurrentTimeMillis = System.currentTimeMillis();
            // Example: after a tag-1 report at t = 0, a call at 6 s returns here and one at 12 s
            // is sent. abs also skips calls if the clock moved back by less than 10 s.
            if (Math.abs(finalCurrentTimeMillis - this.lastInputSentTime) < 10000) {
                return;
            }
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect redirectTarget;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        InputReportReq req = new InputReportReq();
                        req.type = 1;
                        req.userId = userId;
                        req.tag = tag;
                        try {
                            logger.verbose("SocialSdk_PersonalBase", "发送输入中rpc " + userId + "-" + tag);
                            // The window starts before the RPC is made, so a request that fails
                            // still blocks the next 10 seconds.
                            if (tag == 1) {
                                lastInputSentTime = finalCurrentTimeMillis;
                            }
                            heartbeatRpcService.inputReport(req);
                        } catch (RpcException e) {
                            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
                        }
                    }
                }
            });
        }
    }
}
