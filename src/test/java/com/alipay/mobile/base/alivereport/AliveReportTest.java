package com.alipay.mobile.base.alivereport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.ext.RpcCommonInterceptorManager;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobilegw.biz.shared.processer.reportActive.EntryStringString;
import com.alipay.mobilegw.biz.shared.processer.reportActive.ReportActiveReqPB;
import com.alipay.mobilegw.biz.shared.processer.reportActive.SystemType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Coming to the foreground, the framework table's active-report receiver builds the client's
 * active report (device, app and extra infos) and sends it through the RPC service
 * ("alipay.client.reportActive.pb").
 */
@RunWith(RobolectricTestRunner.class)
public class AliveReportTest {

    @Test
    public void foregroundSendsTheActiveReport() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        final BlockingQueue<Object> sent = new ArrayBlockingQueue<Object>(4);
        // sees the calls on their way to the gateway
        RpcCommonInterceptorManager.getInstance().addInterceptor(new RpcInterceptor() {
            @Override
            public boolean preHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz,
                                     Method method, Object[] args, Annotation annotation,
                                     ThreadLocal<Map<String, Object>> extParams) throws RpcException {
                if ("reportActivePb".equals(method.getName())) {
                    sent.offer(args[0]);
                }
                return true;
            }

            @Override
            public boolean postHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz,
                                      Method method, Object[] args, Annotation annotation) throws RpcException {
                return true;
            }

            @Override
            public boolean exceptionHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz,
                                           Method method, Object[] args, RpcException exception, Annotation annotation)
                    throws RpcException {
                return true;
            }
        });

        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND"));
        ShadowLooper.idleMainLooper();

        // the report waits two seconds after the broadcast
        ReportActiveReqPB request = (ReportActiveReqPB) sent.poll(Await.DEADLINE_MS, TimeUnit.MILLISECONDS);
        assertNotNull(request);
        assertEquals(SystemType.ANDROID, request.systemType);
        assertEquals("", request.screenSize);
        Set<String> keys = new HashSet<String>();
        for (EntryStringString entry : request.extInfos.entries) {
            keys.add(entry.key);
        }
        assertTrue(keys.toString(), keys.contains("isPrisonBreak"));
        assertTrue(keys.toString(), keys.contains("devKeySet"));
        assertTrue(keys.toString(), keys.contains("vmVersion"));
        assertTrue(keys.toString(), keys.contains("originChannelId"));
    }
}
