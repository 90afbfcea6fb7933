/*
 * Decides before each RPC call whether to stop and send the user through login first. preHandle
 * raises the calling thread's priority and hands off to doPreHandle. doPreHandle runs preCheck,
 * which requires the app to be in the foreground, interception to be enabled, and an operation
 * type that matches no whitelist entry. It then asks AuthService whether RPCs are blocked, and
 * only then does invokeLogin run checkLogin followed by fail. The whitelist is the builtin array
 * plus lines read once from an asset file into a static list shared by all instances. preHandle
 * returns true and logs errors instead of throwing them, so the call always continues afterwards.
 */
package com.alipay.mobile.base.rpc.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.util.RpcInvokerUtil;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.ext.security.AuthService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GlobalLoginInterceptor extends LoginInterceptor {

    /**
     * Volatile so the unlocked first check in loadWhiteListConf sees a complete list once any
     * thread has assigned it; shared by every instance.
     */
    private static volatile List<String> whiteListConf;
    // 内置白名单：操作类型包含其中任一项的RPC不拦截
    private static final String[] builtinWhiteList = new String[]{
            "alipay.client.switches.all.get.afterlogin",
            "alipay.client.getUnionResource",
            "alipay.client.getRSAKey",
            "alipay.client.reportActive.pb",
            "alipay.client.switches.all.get.afterloginPb",
            "alipay.mobile.security.cdp.query.pb",
            "ant.abtest.configlite",
            "alipay.mobile.security.securitycenter.queryMedPack.pb",
            "alipay.mobile.mobiletms.querySyncTpls",
            "alipay.client.bindAlipayAccount",
            "alipay.alideviceinfo.reportDeviceLocation.pb",
            "alipay.msp.cashier",
            "alipay.security",
            "alipay.user",
            "ali.user.gw",
            "alipay.mobile.ic",
            "alipay.customer",
            "alipay.bic.device.getDeviceCmd"
    };

    // 从assets中的rliw.conf加载白名单配置，只加载一次
    private static final List<String> loadWhiteListConf(Context context) {
        // Fast path without locking once the list exists.
        if (whiteListConf != null) {
            return whiteListConf;
        }

        synchronized (GlobalLoginInterceptor.class) {
            // Re-checked under the lock so a thread that waited here does not read the file a
            // second time.
            if (whiteListConf != null) {
                return whiteListConf;
            }

            // The list is published after the file is read, but a missing or unreadable rliw.conf
            // leaves it empty or partly filled for the rest of the process. Because it is then
            // non-null, it is never reloaded.
            List<String> list = new ArrayList<String>(5);
            InputStream is = null;

            try {
                is = context.getAssets().open("rliw.conf");

                String line;
                // Each line is kept verbatim as one entry. A blank line gives an empty entry,
                // which every non-empty operation type contains, so it would whitelist all calls.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                while ((line = reader.readLine()) != null) {
                    list.add(line);
                }

                LogCatUtil.info("GlobalLoginInterceptor", "getRpcWhiteListConf loaded， size: " + list.size());
            } catch (IOException e) {
                LogCatUtil.warn("GlobalLoginInterceptor", "getRpcWhiteListConf load fail. " + e.toString());
            } catch (Throwable e) {
                LogCatUtil.error("GlobalLoginInterceptor", "getRpcWhiteListConf load fail. ", e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LogCatUtil.warn("GlobalLoginInterceptor", "getRpcWhiteListConf close fail. " + e.toString());
                    }
                }
            }
            // Assigned only after reading ends, so other threads never see the list while lines
            // are still being added.
            whiteListConf = list;
        }

        return whiteListConf;
    }

    /**
     * Filled lazily and unsynchronized; a race between threads only repeats the lookup.
     */
    private Context appContext = null;
    private Boolean debuggableCache = null;

    public Context getContext() {
        if (appContext != null) {
            return appContext;
        }

        appContext = AlipayApplication.getInstance().getApplicationContext();
        return appContext;
    }

    /**
     * 调起登录并记录耗时，之后调用fail
     */
    protected void invokeLogin(final Annotation annotation, AuthService authService, final Method method, final Object[] args) {
        // The operation type is used here only for the start and finish log lines.
        String operationType = RpcInvokerUtil.getOperationTypeValue(method, args);

        long begin = System.currentTimeMillis();
        // Numbers each login attempt on this instance so its start and finish log lines can be
        // paired.
        int order = loginSeq++;
        LogCatLog.d("GlobalLoginInterceptor", "[" + order + "] start login:" + begin + " API=" + operationType);

        Bundle targetParam = prepareParams(annotation);
        // The finally block logs the cost even when checkLogin throws. In that case fail is
        // skipped and the exception reaches preHandle, which logs it.
        try {
            checkLogin(targetParam);
        } finally {
            long end = System.currentTimeMillis();
            LogCatLog.d("GlobalLoginInterceptor", "[" + order + "] finish login:" + end + " cost: " + (end - begin) + " API=" + operationType);
        }
        fail(authService);
    }

    /**
     * The cache is filled only with a non-null result; a null leaves it empty, so the next call
     * asks AppInfo again and this one answers false.
     */
    public boolean isDebuggable() {
        if (debuggableCache != null) {
            return debuggableCache.booleanValue();
        }

        debuggableCache = AppInfo.createInstance(getContext()).isDebuggable();
        return debuggableCache == null ? false : debuggableCache.booleanValue();
    }

    public GlobalLoginInterceptor() {
    }

    private int loginSeq = 0;

    protected boolean isEnableGlobalIntercept() {
        boolean result = false;
        // Debug builds always intercept. Otherwise the configured LOGIN_INTERCEPTOR value and the
        // device id decide through grayscaleUtdid, and any exception leaves the result false, so
        // interception is off. Nothing is cached, so this runs for every checked RPC.
        if (isDebuggable()) {
            result = true;
            LogCatLog.i("GlobalLoginInterceptor", "isEnableGlobalIntercept debuggable");
        } else {
            try {
                // 默认UTDID灰度方案
                TransportConfigureManager tconf = TransportConfigureManager.getInstance();
                String loginInterceptor = tconf.getStringValue(TransportConfigureItem.LOGIN_INTERCEPTOR);
                result = MiscUtils.grayscaleUtdid(DeviceInfo.createInstance(getContext()).getmDid(), loginInterceptor);
                LogCatLog.i("GlobalLoginInterceptor", "isEnableGlobalIntercept result: " + (result ? "true" : "false"));
            } catch (Throwable e) {
                LogCatLog.e("GlobalLoginInterceptor", "isEnableGlobalIntercept error", e);
            }
        }
        return result;
    }

    protected boolean preCheck(final Method method, final Object[] args) {
        // 只在前台拦截
        if (ActivityHelper.isBackgroundRunning()) {
            LogCatLog.w("GlobalLoginInterceptor", String.format("preCheck. reason: %s, don't allow to intercept.", "app background running"));
            return false;
        }

        if (!isEnableGlobalIntercept()) {
            return false;
        }

        String operationType = RpcInvokerUtil.getOperationTypeValue(method, args);
        // A null or empty operation type is never intercepted.
        if (!TextUtils.isEmpty(operationType)) {
            for (int i = 0; i < builtinWhiteList.length; i++) {
                // The match is by substring, not equality: for example "alipay.user.login.pb" is
                // skipped because it contains "alipay.user".
                if (operationType.contains(builtinWhiteList[i])) {
                    LogCatLog.w("GlobalLoginInterceptor", String.format("preCheck. reason: %s, don't allow to intercept.", operationType + " in white"));
                    return false;
                }
            }

            // The asset file is only read the first time a call gets past the builtin list.
            List<String> conf = loadWhiteListConf(getContext());
            for (int i = 0; i < conf.size(); i++) {
                if (operationType.contains(conf.get(i))) {
                    LogCatLog.w("GlobalLoginInterceptor", String.format("preCheck. reason: %s, don't allow to intercept.", operationType + " in white conf"));
                    return false;
                }
            }
        } else {
            LogCatLog.w("GlobalLoginInterceptor", String.format("preCheck. reason: %s, don't allow to intercept.", "operationType is null"));
            return false;
        }

        return true;
    }

    protected void doPreHandle(final Method method, final Object[] args, final Annotation annotation) {
        if (preCheck(method, args)) {
            // A missing AuthService makes isBlockRpc throw; that error is caught below and the
            // login is skipped.
            AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
            try {
                // Login is triggered only when AuthService reports that RPCs are blocked.
                if (!authService.isBlockRpc()) {
                    return;
                }
            } catch (RpcException e) {
                LogCatLog.e("GlobalLoginInterceptor", "doPreHandle. errMsg1: " + e.getMessage());
                // RpcException is rethrown, but preHandle catches it as well; any other error just
                // skips the login.
                throw e;
            } catch (Throwable e) {
                LogCatLog.e("GlobalLoginInterceptor", "doPreHandle. errMsg2: " + e.getMessage());
                return;
            }
            invokeLogin(annotation, authService, method, args);
        }
    }

    @Override
    public boolean preHandle(
            Object proxy, ThreadLocal<Object> rpcResponseTL,
            byte[] microBytecode, Class<?> clazzInterface, Method method, Object[] args,
            Annotation annotation, ThreadLocal<Map<String, Object>> tlAttachment
            ) {

        if (isDebuggable()) {
            LogCatLog.i("GlobalLoginInterceptor", "enter preHandle");
        }

        // The Java and the Android thread priority are both raised for the calling thread and left
        // raised after this method returns.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);

        try {
            doPreHandle(method, args, annotation);
        } catch (Throwable e) {
            LogCatLog.e("GlobalLoginInterceptor", "doPreHandle error", e);
        }
        // Always true, whether the login ran, was skipped or failed.
        return true;
    }

}
