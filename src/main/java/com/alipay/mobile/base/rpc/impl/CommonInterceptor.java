/*
 * Intercepts RPC calls made through proxies backed by RpcInvocationHandler. Before a request goes
 * out it adds a foreground flag header, rejects the call while a server overload block is active
 * or when a background-preload scene lists the call, and forwards to the extension interceptors
 * held by RpcCommonInterceptorManager. On a session error (code 2000) it logs in through
 * AuthService and re-invokes the same proxy method, and per-thread counters in a ThreadLocal map
 * cap how often that happens. On an overload error (code 1002) it records a block deadline under a
 * write lock, and later preHandle calls read that deadline under the matching read lock. After a
 * response it writes a monitor entry and runs the manager's postHandle.
 */
package com.alipay.mobile.base.rpc.impl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.ext.RpcCommonInterceptorManager;
import com.alipay.mobile.common.rpc.transport.InnerRpcInvokeContext;
import com.alipay.mobile.common.rpc.transport.RpcInvokeContext;
import com.alipay.mobile.common.rpc.util.RpcInvokerUtil;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.performance.PerfSceneRpcInterceptor;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.quinox.utils.AppState;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overload message, control JSON and deadline belong to each instance, while the login flag
 * and the thread-local counters are static and so shared by all instances.
 */
public class CommonInterceptor implements RpcInterceptor {
    private static final String TAG = "CommonInterceptor";
    /**
     * Only one entry is put in the static block, so getMainLinkKey returns null for every other
     * operation type.
     */
    private static final Map<String, String> mainLinkKeys = new HashMap(1);
    //登陆操作是否进行中
    private static boolean loginInProgress = false;

    private String rpcControlMsg;
    private String rpcControlJson;
    /**
     * Epoch milliseconds; the default of zero lets preHandle pass every call until a 1002 response
     * that owns its control sets a later time.
     */
    private long controlBlockUntil;// rpc overload control: requests are blocked until this time
    /**
     * Built lazily by getNoProcessList and rebuilt whenever it is null or empty.
     */
    private List<String> noProcessList;
    /**
     * The read lock in preHandle and the write lock in the 1002 branch keep the message, the
     * control JSON and the deadline consistent with one another.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final Lock readLock = rwLock.readLock();
    private final Lock writeLock = rwLock.writeLock();

    /**
     * Each thread gets its own map holding invokeLoginTimes, retryTimes and expirTime, so the
     * login limits in exceptionHandle are counted per thread, not per process.
     */
    private static final ThreadLocal<Map<String, Object>> threadLocalParams = new ThreadLocal<Map<String, Object>>(){
        protected final Map<String, Object> initialValue() {
            return new HashMap(2);
        }
    };

    static {
        mainLinkKeys.put("alipay.mobilecodec.route", "LINK_SCAN_CODE_IND");
    }

    public CommonInterceptor()
    {
        // Checks by class before adding, so constructing several CommonInterceptors registers each
        // of the three extension interceptors only once with the singleton manager.
        RpcCommonInterceptorManager manager = RpcCommonInterceptorManager.getInstance();
        if (!manager.contains(GlobalLoginInterceptor.class))
        {
            manager.addInterceptor(new GlobalLoginInterceptor());
        }
        if (!manager.contains(StartupRpcInterceptor.class))
        {
            manager.addInterceptor(new StartupRpcInterceptor());
        }
        if (!manager.contains(SecurityInterceptor.class))
        {
            manager.addInterceptor(new SecurityInterceptor());
        }
    }

    private List<String> getNoProcessList(){
        // Lists operation types whose overload responses skip UserSceneService handling in
        // isProcessRpcControl.
        if(noProcessList==null||noProcessList.isEmpty()){
            noProcessList = new ArrayList<String>(3);
            noProcessList.add("alipay.cdp.space.initialSpaceInfo4Pb");
            noProcessList.add("alipay.cdp.space.queryBySpaceCode4Pb");
            noProcessList.add("alipay.cdp.space.feedback4Pb");
        }
        return noProcessList;
    }


    private static final void putThreadLocalParam(String key, Object value) {
        Map<String, Object> params = threadLocalParams.get();
        params.put(key, value);
    }


    // end the main link record phase
    private static void endMainLinkPhase(String operationType, String stage)
    {
        // Callers may pass the null that getMainLinkKey returns for unmapped types; isEmpty treats
        // it as empty, so nothing is recorded.
        if (!TextUtils.isEmpty(operationType)) {
            try
            {
                MainLinkRecorder.getInstance().endLinkRecordPhase(operationType, stage);
            }
            catch (Throwable ex)
            {
                LogCatUtil.error(TAG, "[doEndLinkRecordPhase] Exception = " + ex.toString());
            }
        }
    }


    // write sdk monitor log
    private static void writeMonitorLog(String prefixOfOperationType, Method method)
    {
        LogCatLog.i(TAG, "Enter writeMonitorLog");
        // With no OperationType annotation the alias stays empty, so the logged value becomes, for
        // example, "rpc_request_".
        OperationType operationType = method.getAnnotation(OperationType.class);
        String operationTypeAlias = "";
        if (operationType != null) {
            operationTypeAlias = operationType.value();
        }
        String msgSendInfo = prefixOfOperationType + "_" + operationTypeAlias;


        new Performance.Builder().setParam2(msgSendInfo).performance(PerformanceID.MONITORPOINT_SDKMONITOR);
    }

    private boolean isProcessRpcControl(Object proxy,Method method, Object[] objects){

        try {
            // Assumes the proxy's handler is an RpcInvocationHandler whose context is an
            // InnerRpcInvokeContext; any failure in these casts falls to the catch, which returns
            // true.
            InvocationHandler invocationHandler = Proxy.getInvocationHandler(proxy);
            InnerRpcInvokeContext invokeContextTransceiver  = (InnerRpcInvokeContext) ((RpcInvocationHandler)invocationHandler)
                    .getRpcInvokeContext();
            String rpcFullName = RpcInvokerUtil.getOperationTypeValue(method,objects);

            // Control is processed only for foreground RPCs outside the no-process list; for
            // example, a bgRpc call or "alipay.cdp.space.feedback4Pb" yields false.
            boolean isProcessControl =  (!invokeContextTransceiver.bgRpc) && !getNoProcessList().contains(rpcFullName);

            LogCatUtil.debug(TAG,"bgRpc:"+invokeContextTransceiver.bgRpc+
                    ",inNoProcessList:"+getNoProcessList().contains(rpcFullName)
                    + ",isProcessControl:" + isProcessControl);
            return isProcessControl;
        } catch (Throwable throwable) {
            LogCatUtil.error(TAG,"isProcessRpcControl ex:"+throwable.toString());
            return true;
        }

    }

    /**
     * Returns the result of AuthService.rpcAuth. Only the thread that finds loginInProgress false
     * counts as the starter: it increments invokeLoginTimes and later clears the flag. Every
     * caller increments retryTimes and still calls rpcAuth itself.
     */
    private static boolean doLogin(String operationType) {
        boolean startedLogin;
        synchronized (CommonInterceptor.class) {
            startedLogin = !loginInProgress;
            loginInProgress = true;
        }
        try {
            //do relogin
            if (startedLogin)
            {
                LogCatUtil.info(TAG, "[doLogin] Logging in.");
                Object invokeLoginTimes = getThreadLocalParam("invokeLoginTimes");
                if ((invokeLoginTimes == null) || (!(invokeLoginTimes instanceof Integer)))
                    putThreadLocalParam("invokeLoginTimes", Integer.valueOf(1));
                else
                    putThreadLocalParam("invokeLoginTimes", Integer.valueOf(((Integer)invokeLoginTimes).intValue() + 1));
            }
            // retryTimes grows on every call, whether this thread started the login or not.
            Object retryTimes = getThreadLocalParam("retryTimes");
            if ((retryTimes == null) || (!(retryTimes instanceof Integer)))
                putThreadLocalParam("retryTimes", Integer.valueOf(1));
            else {
                putThreadLocalParam("retryTimes", Integer.valueOf(((Integer)retryTimes).intValue() + 1));
            }
            AuthService authService = (AuthService)AlipayApplication.getInstance()
                    .getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());

            //start main link phase log for rpc
            String mainLinkKey = getMainLinkKey(operationType);
            // Skipped for unmapped operation types, because getMainLinkKey returns null for them.
            if (!TextUtils.isEmpty(mainLinkKey))
            {
                try
                {
                    // start main link relogin phase log for rpc
                    MainLinkRecorder.getInstance().startLinkRecordPhase(mainLinkKey, "relogin");
                }
                catch (Throwable ex)
                {
                    LogCatUtil.info(TAG, "[doStartLinkRecordPhase] Exception = " + ex.toString());
                }
            }

            // got the final login status eventually
            LogCatLog.i(TAG, "doLogin. start invoke rpcAuth");
            try {
                // The finally closes the relogin phase even when rpcAuth throws.
                return authService.rpcAuth();
            }finally {
                endMainLinkPhase(mainLinkKey, "relogin");
            }
        }finally {
            // Only the starter clears the flag, so a thread that joined an ongoing login cannot
            // end it early for the starter.
            if (startedLogin) {
                synchronized (CommonInterceptor.class) {
                    loginInProgress = false;
                }
                LogCatUtil.info(TAG, "[doLogin] End the login.");
            }
        }
    }

    /**
     * logic for handling session timeout and overload control of rpc
     * */
    @Override
    public boolean exceptionHandle(Object proxy, ThreadLocal<Object> result, byte[] requestBuf, Class<?> interfaceClazz, Method method, Object[] args,
            RpcException rpcException, Annotation annotation) {
    	// The method returns true on every path except a successful resend, which sets this to
    	// false.
    	boolean resetLoginTimes = true;
    	if(AppInfo.createInstance(AlipayApplication.getInstance().getApplicationContext()).isDebuggable()){
    		LogCatLog.i(TAG, "enter exceptionHandle");
    	}
        String operationType =  RpcInvokerUtil.getOperationTypeValue(method, args);
        MicroApplicationContext mAppContext = AlipayApplication.getInstance().getMicroApplicationContext();
        //for rpc session timeout
        if(rpcException.getCode()==2000){
            LogCatLog.i(TAG, "exceptionHandle. session invalid.");

            Application application = AlipayApplication.getInstance().getApplicationContext();
            boolean appIsAtFrontDesk = false;
            // If isBrought2Foreground reports true, the app is treated as not at front desk.
            // Otherwise it is assumed to be at front desk unless ENHANCED_FRONT_JUDGE is "T", and
            // in that case MiscUtils.isAtFrontDesk decides.
            if (ActivityHelper.isBrought2Foreground()) {
                LogCatUtil.info(TAG, "Wallet not at front desk.");
            } else if (!"T".equals(TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.ENHANCED_FRONT_JUDGE))) {
                LogCatUtil.debug(TAG, "Wallet at front desk");
                appIsAtFrontDesk = true;
            } else if (MiscUtils.isAtFrontDesk(application)) {
                appIsAtFrontDesk = true;
                LogCatUtil.info(TAG, "Wallet at front desk.");
            } else {
                LogCatUtil.info(TAG, "Wallet not at front desk.");
            }

            // 如果此时不在前台 且 不允许后台登陆
            if (!appIsAtFrontDesk) {
                InvocationHandler invocationHandler = Proxy.getInvocationHandler(proxy);
                RpcInvocationHandler rpcInvocationHandler = (RpcInvocationHandler)invocationHandler;
                RpcInvokeContext invokeContext = rpcInvocationHandler.getRpcInvokeContext();
                // When the app is not at front desk and background login is not allowed, the
                // method returns true with no login, no resend and no call to the manager.
                if (!invokeContext.isAllowBgLogin()) {
                    resetLoginTimes = true;
                    return resetLoginTimes;
                }

            }

            //limit the login times. if over 2 times, return.
            Long expirTime = (Long)getThreadLocalParam("expirTime");
            // Opens a 30-second window. Example: the first error at time t resets invokeLoginTimes
            // to 0 and doLogin raises it to 1. Two more errors before t+30000 raise it to 2 and
            // then 3. The fourth error in the window sees 3 > 2, resets it and returns true
            // without logging in.
            if ((expirTime == null) || (System.currentTimeMillis() > expirTime.longValue())) {
                putThreadLocalParam("invokeLoginTimes", Integer.valueOf(0));
                putThreadLocalParam("expirTime", Long.valueOf(System.currentTimeMillis() + 30000L));
            } else {
                Integer invokeLoginTimes = (Integer)getThreadLocalParam("invokeLoginTimes");
                if ((invokeLoginTimes != null) && (invokeLoginTimes.intValue() > 2)) {
                    putThreadLocalParam("invokeLoginTimes", Integer.valueOf(0));
                    LogCatUtil.info(TAG, "invokeLoginTimes > 2, return.");
                    return true;
                }
                Integer retryTimes = (Integer)getThreadLocalParam("retryTimes");
                // Allows up to 20 logins per thread. Unlike invokeLoginTimes, retryTimes is not
                // reset when a window expires, only when this limit is hit.
                if ((retryTimes != null) && (retryTimes.intValue() > 20)) {
                    putThreadLocalParam("retryTimes", Integer.valueOf(0));
                    LogCatUtil.info(TAG, "retryTimes > 2, return.");
                    return true;
                }
            }
            
            AuthService authService=(AuthService)mAppContext.getExtServiceByInterface(AuthService.class.getName());
            
            // The user id is captured before logging in so that a switch to another account can be
            // detected afterwards.
            String oldUserID = null;
            if(authService.getUserInfo()!=null){
                oldUserID=authService.getUserInfo().getUserId();
            }
            
            // When rpcAuth returns false, the counter is reset, but the resend still goes ahead if
            // AuthService already reports a logged-in user, for example after a login finished by
            // another thread.
            if (!doLogin(operationType)) {
                putThreadLocalParam("invokeLoginTimes", Integer.valueOf(0));
                if(!authService.isLogin()){
                    LogCatLog.i(TAG, "fail. login fail");
                    throw new RpcException(Integer.valueOf(11), "login fail.");
                }
            }
            LogCatLog.i(TAG, "exceptionHandle. login finish.");
            String newUserID = null;
            if(authService.getUserInfo()!=null){
                newUserID=authService.getUserInfo().getUserId();
            }
            
            // Both ids must be known; a null on either side skips the account-switch check.
            if(oldUserID!=null && newUserID!=null && !newUserID.equals(oldUserID)){
                Bundle bundle = new Bundle();
                bundle.putString("actionType", "20000002");
                try{
                    // A failure to start the app is only logged, so the code 12 exception is still
                    // thrown.
                    mAppContext.startApp(mAppContext.findTopRunningApp().getAppId(), "20000001", bundle);
                }catch(Throwable e){
                    LoggerFactory.getTraceLogger().error("SessionInterceptor", e);
                }
                LogCatLog.i(TAG, "exceptionHandle. Client user change error");
                throw new RpcException(Integer.valueOf(12), "change user.");
            }
            
            try {
                LogCatLog.i(TAG, "exceptionHandle. Start resend rpc.");
                // Calling through the proxy runs the whole invocation handler again, interceptors
                // included, and stores the new result for the caller.
                result.set(method.invoke(proxy, args));
                resetLoginTimes = false;
            } catch (IllegalArgumentException e) {
                LogCatLog.e(TAG, "resend rpc occurs illegal argument exception", e);
                throw new RpcException(Integer.valueOf(9), String.valueOf(e));
            } catch (IllegalAccessException e) {
                LogCatLog.e(TAG, "resend rpc occurs illegal access exception", e);
                throw new RpcException(Integer.valueOf(9), String.valueOf(e));
            } catch (InvocationTargetException e) {
                Throwable targetException = e.getTargetException();
                LogCatLog.e(TAG, "resend rpc occurs invocation target exception", targetException);
                // An RpcException from the resent call is rethrown as it is, keeping its own code;
                // any other failure becomes code 9.
                if ((targetException instanceof RpcException)) {
                    throw ((RpcException)targetException);
                }
                throw new RpcException(Integer.valueOf(9), String.valueOf(e));
            }
        }else if (rpcException.getCode() == 1002) {

            String control = rpcException.getControl();
            // A 1002 response without control data skips this block and goes straight to the
            // manager.
            if (control != null) {
                writeLock.lock();
                try {
                    // A malformed JSON or a missing "tag" raises a JSONException, which is
                    // ignored; nothing is stored and the code falls through to the manager.
                    JSONObject controlJson = new JSONObject(control);
                    String tag = controlJson.getString("tag");
                    if (tag.equalsIgnoreCase("overflow")) {
                        rpcControlMsg = rpcException.getMsg();
                        rpcControlJson = control;

                        // 过载通知时间=当前时间+waittime秒
                        if(rpcException.isControlOwn()){
                            // The waittime is in seconds. For example, waittime 5 blocks calls
                            // until now plus 5000 ms. Only an exception that owns its control
                            // moves the deadline, so exceptions built in preHandle with controlOwn
                            // false do not extend it.
                            controlBlockUntil = System.currentTimeMillis()
                                    + controlJson.getInt("waittime") * 1000;
                        }
                        // When control is not processed, the method returns true without calling
                        // the manager's exceptionHandle.
                        if(isProcessRpcControl(proxy,method,args)){
                            UserSceneService userSceneService = (UserSceneService)mAppContext
                                    .getExtServiceByInterface(UserSceneService.class.getName());
                            userSceneService.processRpcControl(control);
                        } else {
                            return true;
                        }
                    }
                } catch (JSONException e) {
                   //ignore
                } finally {
                    writeLock.unlock();
                }

            }
        }

        LogCatLog.i(TAG, "At the gate of the extExceptionHandle");
        RpcCommonInterceptorManager.getInstance().exceptionHandle(proxy, result, requestBuf, interfaceClazz, method, args, rpcException, annotation);
        return resetLoginTimes;
    }

    @Override
    public boolean postHandle(
            Object proxy,
            ThreadLocal<Object> result,
            byte[] requestBuf, // request data
            Class<?> interfaceClazz,
            Method method,
            Object[] args,
            Annotation annotation) {
        if(AppInfo.createInstance(AlipayApplication.getInstance().getApplicationContext()).isDebuggable()){
            LogCatLog.i(TAG, "enter postHandle");
        }
        // Logged under the prefix "rpc_response" with the operation type alias appended.
        CommonInterceptor.writeMonitorLog("rpc_response", method);

        LogCatLog.i(TAG, "At the gate of the extPostHandle");
        RpcCommonInterceptorManager.getInstance().postHandle(proxy, result, requestBuf, interfaceClazz, method, args, annotation);
        return true;
    }

    @Override
    public boolean preHandle(
            Object proxy,
            ThreadLocal<Object> result,
            byte[] requestBuf, // request data
            Class<?> interfaceClazz,
            Method method,
            Object[] args,
            Annotation annotation,
            ThreadLocal<Map<String, Object>> params) {

        String visibleFlag=null;
        // Sent as header "visibleflag": "0" while the app runs in the background, "1" otherwise.
        if(ActivityHelper.isBackgroundRunning()){
            visibleFlag="0";
        }else{
            visibleFlag="1";
        }
        
        InvocationHandler invocationHandler = Proxy.getInvocationHandler(proxy);
        RpcInvocationHandler rpcInvocationHandler = (RpcInvocationHandler)invocationHandler;
        RpcInvokeContext invokeContext = rpcInvocationHandler.getRpcInvokeContext();
        invokeContext.addRequestHeader("visibleflag", visibleFlag);
        if(AppInfo.createInstance(AlipayApplication.getInstance().getApplicationContext()).isDebuggable()){
            LogCatLog.i(TAG, LoggerFactory.getProcessInfo().getProcessAlias()+" process: enter preHandle, visibleflag: "+visibleFlag);
        }
        
        readLock.lock();
        try {
            //控流判断
            long currentTime = System.currentTimeMillis();
            // The check is inclusive: a call made exactly at controlBlockUntil is still rejected
            // with the stored message and control JSON.
            if(currentTime<=controlBlockUntil){
                RpcException rpcException =  new RpcException(Integer.valueOf(1002),rpcControlMsg);
                rpcException.setControl(rpcControlJson);
                // Marked as not owning the control, so if this exception reaches exceptionHandle
                // it does not push the deadline further out.
                rpcException.setControlOwn(false);
                throw rpcException;
            }

        } finally {
            readLock.unlock();
        }

        // copy the action context params into the local params
        LoggerFactory.getLogContext().putLocalParam("actionID", LoggerFactory.getLogContext().getContextParam("actionID"));
        LoggerFactory.getLogContext().putLocalParam("actionToken", LoggerFactory.getLogContext().getContextParam("actionToken"));
        LoggerFactory.getLogContext().putLocalParam("actionDesc", LoggerFactory.getLogContext().getContextParam("actionDesc"));
        LoggerFactory.getLogContext().putLocalParam("actionTimestamp", LoggerFactory.getLogContext().getContextParam("actionTimestamp"));
        CommonInterceptor.writeMonitorLog("rpc_request", method);

        LogCatLog.i(TAG, "At the gate of the extPreHandle");
        // The extension interceptors run before the preload-scene check below, so they still see
        // calls that are rejected afterwards.
        RpcCommonInterceptorManager.getInstance().preHandle(proxy, result, requestBuf, // request data
                interfaceClazz, method, args, annotation,params);

        PerfSceneRpcInterceptor perfSceneRpcInterceptor = PerfSceneRpcInterceptor.getInstance();
        if(interfaceClazz!=null && method!=null){
            // The key is the interface's full name plus the method name, for example
            // "pkg.QueryService.query", and it must match the entries in rpcListByScene.
            String rpc = interfaceClazz.getName()+"."+method.getName();


            String scene=null;
            if(AppState.isPreloadingActivity()){
                //后台预加载
                String commonPreloadBy = SystemUtil.getCommonPreloadBy();
                // A null preload source also counts as a background preload; only sources starting
                // with "auto-clean" are excluded.
                if(commonPreloadBy==null||!commonPreloadBy.startsWith("auto-clean")){
                    scene="BgPreload";
                }
            }

            //拦截Rpc调用
            if(scene!=null){
                List<String> rpcList = perfSceneRpcInterceptor.rpcListByScene.get(scene);
                if(rpcList!=null&&rpcList.contains(rpc)){
                    String msg = "intercept rpc, scene:"+scene+" rpc:"+rpc;
                    TraceLogger.w("PerfSceneRpcInterceptor",msg);
                    // Code 25 with alert 0 rejects the call, presumably without any user-facing
                    // alert.
                    RpcException rpcException =  new RpcException(Integer.valueOf(25),msg);
                    rpcException.setAlert(0);
                    throw rpcException;
                }

                //发送性能监控
                SharedPreferences sp = AlipayApplication.getInstance().getApplicationContext().getSharedPreferences("perf_scene_rpc_sp", Context.MODE_PRIVATE);
                // The key's presence in the preferences file makes this event fire once per RPC
                // name for as long as the key is kept, not once per call.
                if(!sp.contains(rpc)){
                    Performance.Builder builder = new Performance.Builder();
                    builder.setSubType("perf_scene_rpc");
                    builder.setParam1(rpc);
                    builder.setParam2(scene);
                    LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, builder.build());

                    sp.edit().putString(rpc,"").apply();
                }
            }
        }
        return true;
    }

    /**
     * get the main link record key by operation type
     */
    private static String getMainLinkKey(String aType)
    {
        // Returns "" for an empty operation type and null for a type that has no mapping.
        String result = "";
        if (!TextUtils.isEmpty(aType))
        {
            try
            {
                result = (String)mainLinkKeys.get(String.valueOf(aType));
            }
            catch (Throwable ex)
            {
                LogCatUtil.info(TAG, "[getMainLinkRecordKeyByOpType] Get main link key exception = " + ex.toString());
            }
        }
        return result;
    }

    private static final Object getThreadLocalParam(String key) {

        // initialValue creates the map on first access, so params is never null here and a missing
        // key yields null.
        Map<String, Object> params = threadLocalParams.get();
        return params.get(key);
    }

}
