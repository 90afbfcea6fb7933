/*
 * Decides what happens to an uncaught throwable passed to uncaughtException, and returns true when
 * it was dealt with here or false so the caller handles it. An RpcException, thrown directly or as
 * the cause of a RuntimeException, on a thread other than main becomes a toast, alert or limit
 * dialog, chosen by its error code and alert level. On the main thread, a crash whose message
 * names certain notification failures is swallowed once: the pending crash message is removed from
 * the activity thread's handler, and the main Looper is entered again. After
 * setHandleByDefault(true), other throwables go to a handler found by reflection inside the
 * process default handler. State shared across calls is the singleton, the cached default handler
 * and a main-looper Handler created on first use.
 */
package com.alipay.mobile.framework.exception;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.mobile.antui.dialog.AUImageDialog;
import com.alipay.mobile.base.commonbiz.R;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ReflectUtil;

import java.io.File;
import java.io.IOException;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AlipayExceptionHandlerAgent implements LauncherApplicationAgent.ExceptionHandlerAgent {
    /**
     * When true, uncaughtException takes its early branch: it forwards to the reflected default
     * handler and tags the log product id with a "-monkey" suffix.
     */
    private boolean mHandleByDefault = false;
    private static AlipayExceptionHandlerAgent instance = null;
    /**
     * Filled in by reflectDefaultHandler; once non-null it is never looked up again.
     */
    private UncaughtExceptionHandler defaultHandler = null;
    // message id of ActivityThread's handler that would crash the process
    public static final int SCHEDULE_CRASH = 134;
    /**
     * Main-looper Handler created for the first limit dialog and reused after that;
     * handleRpcException runs on threads other than main, so dialog work is posted here.
     */
    Handler handler = null;
    /**
     * Alert 0 shows nothing, and alert 1 forces a toast wherever a branch offers a choice; any
     * other alert value lets code 1002 and the generic branches use a dialog or alert. For
     * example, code 450 with alert 2 toasts the check-network text, 550 with alert 2 shows an
     * alert with the wait-retry text, and 700 with alert 1 toasts the exception's own message.
     */
    private void handleRpcException(Throwable t) {
        RpcException rpcException = (RpcException) t;
        
        int errorCode = rpcException.getCode();
        LoggerFactory.getTraceLogger().info("rpcExceptionHandler", "error code = " + errorCode);

        String extMsg = "";
        // Only for the test, dev or rc release types are the operation type and error code
        // appended to every text shown below; for any other release type extMsg stays empty.
        if (AppInfo.getInstance().getReleaseType().equalsIgnoreCase("test")
                || AppInfo.getInstance().getReleaseType().equalsIgnoreCase("dev")
                || AppInfo.getInstance().getReleaseType().equalsIgnoreCase("rc")) {
            extMsg = "\n [" + rpcException.getOperationType() + "] ErrorCode=" + errorCode;
        }
        LogCatUtil.debug("AlipayExceptionHandlerAgent", "get alert value:"+rpcException.getAlert());
        // This check comes before the switch, so alert 0 silences every code, including the ones
        // that would toast.
        if(rpcException.getAlert() == 0){
            LogCatUtil.debug("AlipayExceptionHandlerAgent", "alert value:"+rpcException.getAlert()+",no tips,error code= "+errorCode);
            return;
        }
        
        boolean toastOnly = false;
        if(rpcException.getAlert() == 1){
            LogCatUtil.debug("AlipayExceptionHandlerAgent", "alert value:"+rpcException.getAlert()+",only show toast,error code= "+errorCode);
            toastOnly = true;
        }
        MicroApplicationContext appContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        switch (errorCode) {
            // With toastOnly the server message is toasted. Otherwise the limit dialog is shown
            // only when the exception has no non-blank control value; with a control value it is
            // only logged.
            case 1002:                 
                if(toastOnly){
                    appContext.Toast(rpcException.getMsg() + extMsg, Toast.LENGTH_LONG);
                }else{
                    if(null == rpcException.getControl() || TextUtils.isEmpty(rpcException.getControl().trim())){
                        // The dialog must be built on the main thread. The local Handler below
                        // shadows the field and is then stored in it, so later calls reuse it.
                        if(null != handler){
                            handler.post(new ShowLimitDialogRunnable(rpcException, context));
                        }else{
                            Handler handler = new Handler(Looper.getMainLooper());
                            this.handler = handler;
                            handler.post(new ShowLimitDialogRunnable(rpcException, context));
                        }
                    }else{
                        LoggerFactory.getTraceLogger().info("rpcExceptionHandler", "getControl = " + rpcException.getControl());
                    }
                }
                
                break;
            case 0:
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 13:
                appContext.Toast(context.getString(R.string.exception_network_error_retry)
                        + extMsg, Toast.LENGTH_LONG);
                break;
                
            case 2:
            case 15:
                appContext.Toast(context.getString(R.string.exception_network_error_check_network)
                        + extMsg, Toast.LENGTH_LONG);
                break;
            // These codes reach break with no UI, whatever the alert value.
            case 3000:
            case 6666:
            case 6000:
            case 6001:
            case 3:
            case 11:
        	case 12:

                break;
            case 4:
            case 5:
                appContext.Toast(context.getString(R.string.exception_network_slow)
                        + extMsg, Toast.LENGTH_LONG);
                break;
            case 18:
                appContext.Toast(context.getString(R.string.exception_network_trafic_beyond_limit)
                        + extMsg, Toast.LENGTH_LONG);
                break;
            case 16:
                appContext.Toast(context.getString(R.string.exception_network_error_wait_retry)
                        + extMsg, Toast.LENGTH_LONG);
                break;
            case 3001:
            case 4001:
            case 4002:
            case 4003:
                appContext.Toast(context.getString(R.string.exception_too_many_people_wait_retry)
                        + extMsg, Toast.LENGTH_LONG);
                break;
            default:
            	// Codes with no case label: 400–499 always toast the check-network text, other
            	// codes from 100 to 599 use the wait-retry text, and any other code shows the
            	// server-supplied message. The last two cases honour toastOnly.
            	if ((errorCode >= 400) &&
                    (errorCode < 500)) {
                    appContext.Toast(context.getString(R.string.exception_network_error_check_network) + extMsg, Toast.LENGTH_LONG);
                } else if ((errorCode >= 100) &&
                        (errorCode < 600)) {
                	if(toastOnly){
                	    appContext.Toast(context.getString(R.string.exception_network_error_wait_retry) + extMsg, Toast.LENGTH_LONG);
                	}else{
                	    appContext.Alert(null, context.getString(R.string.exception_network_error_wait_retry)+extMsg, context.getString(R.string.exception_confirm), null, null, null);
                	}
                } else{
                    if(toastOnly){
                        appContext.Toast(rpcException.getMsg() + extMsg, Toast.LENGTH_LONG);
                    }else{
                        appContext.Alert(null, rpcException.getMsg() + extMsg, context.getString(R.string.exception_confirm), null, null, null);
                    }
                }
                break;
        }
    }
    
    /**
     * Runs on the main looper and shows the image dialog over the activity that is on top when it
     * runs. If the reference is null or cleared, nothing is shown. Failures are logged and not
     * thrown, because a throw here would itself be an uncaught exception on the main thread.
     */
    class ShowLimitDialogRunnable implements Runnable{
        RpcException exception;
        Context mContext;
        public ShowLimitDialogRunnable(RpcException exception, Context context){
            this.exception = exception;
            this.mContext = context;
        }
        
        @Override
        public void run() {
            try {
                WeakReference<Activity> activityRef = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();
                Activity topActivity = null;
                if(null != activityRef){
                    topActivity = activityRef.get();
                }
                if(null == topActivity){
                    return;
                }
                AUImageDialog dialog = AUImageDialog.getInstance(topActivity);
                setTitle(dialog);
                dialog.showWithoutAnim();
                LoggerFactory.getTraceLogger().info("rpcExceptionHandler", "showWithoutAnim, exception hashcode: " + exception.hashCode() + ", msg: "
                        + exception.getMsg());
            } catch (Throwable tr) {
                LoggerFactory.getTraceLogger().error("rpcExceptionHandler", tr);
            }
        }
        
        /**
         * The subtitle is made visible. The title is replaced only when the message has
         * non-whitespace content, so a blank message keeps the dialog's current title.
         */
        protected void setTitle(AUImageDialog dialog){
            dialog.setSubTitleTextVisibility(View.VISIBLE);
            String msg = exception.getMsg();
            if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(msg.trim())) {
                dialog.setTitle(msg);
            }
        }
    }

    /**
     * Reaches the running ActivityThread and its private Handler by reflection and removes every
     * queued message with id SCHEDULE_CRASH. It returns false if any reflective step throws, and
     * the caller then does not swallow the crash.
     */
    private static boolean removeStopMsgFromHandler() {
        try {
            Object currentActityThread = ReflectUtil.invokeMethod("android.app.ActivityThread", "currentActivityThread");
            
            Class clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getDeclaredMethod("getHandler");
            method.setAccessible(true);
            Object handler = method.invoke(currentActityThread);
            ((Handler) handler).removeMessages(SCHEDULE_CRASH);
            return true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(AlipayExceptionHandlerAgent.class.getSimpleName(),
                "removeStopMsgFromHandler error", e);
        }
        return false;
    }

    /**
     * Matches a message that contains "Bad notification" together with one of three companion
     * phrases. The first match while no marker file exists in the files directory is reported as
     * an ignored crash, and the main Looper is entered again so the app keeps running. Only that
     * path returns true. A later match finds the file and returns false, so normal crash handling
     * goes on.
     */
    private boolean processLauncherServiceException(Thread t, Throwable e) {
        if(e == null){
            LoggerFactory.getTraceLogger().error(AlipayExceptionHandlerAgent.class.getSimpleName(),
                    "processLauncherServiceException but throwable is null");
            return false;
        }
        String detailedMessage = e.getMessage();
        if(TextUtils.isEmpty(detailedMessage)){
            LoggerFactory.getTraceLogger().error(AlipayExceptionHandlerAgent.class.getSimpleName(),
                    "processLauncherServiceException but detailedMessage is null");
            return false;
        }

        LoggerFactory.getTraceLogger().info(AlipayExceptionHandlerAgent.class.getSimpleName(), "maybeLauncherServiceProblem: " + detailedMessage);
        
        if(!TextUtils.isEmpty(detailedMessage)
                && ((detailedMessage.contains("Bad notification")
                    && detailedMessage.contains("Couldn't create icon")
                    && detailedMessage.contains("StatusBarIcon"))
                    || (detailedMessage.contains("Bad notification")
                        && detailedMessage.contains("Couldn't expand RemoteViews")
                        && detailedMessage.contains("StatusBarNotification"))
                    || (detailedMessage.contains("Bad notification")
                        && detailedMessage.contains("for startForeground"))
                    )){
            
            // marker file: the crash is swallowed only once
            File file = null;
            try {
                file = new File(LauncherApplicationAgent.getInstance().getFilesDir().getAbsolutePath()
                    + File.separator + "LauncherServiceError");
            } catch (Throwable tr) {
                LoggerFactory.getTraceLogger().error(AlipayExceptionHandlerAgent.class.getSimpleName(), "New LauncherService Error File Failed");
                return false;
            }
            
            if (!file.exists()) {
                LoggerFactory.getTraceLogger().error(AlipayExceptionHandlerAgent.class.getSimpleName(),
                        "processLauncherServiceException enter file creation");
                // Stops at the first successful create. An IOException returns false without
                // swallowing the crash.
                for (int i = 0; i < 3; i++) {
                    try {
                        boolean createFile = file.createNewFile();
                        if (createFile) {
                            break;
                        }
                    } catch (IOException exption) {
                        LoggerFactory.getTraceLogger().error(AlipayExceptionHandlerAgent.class.getSimpleName(),
                            "Create LauncherService Error File Failed");
                        return false;
                    }
                }

                // The ignored-crash record is flushed before looping, so it is written even if the
                // process dies inside the loop.
                if (removeStopMsgFromHandler()) {
                    LoggerFactory.getMonitorLogger()
                                    .crash(ExceptionID.MONITORPOINT_IGNORE_CRASH, e, null);
                    MonitorLogger.flush(true);
                    
                    // keep the main thread's message loop running
                    try{
                        // Takes over the message loop that the crashed stack left. It does not
                        // return while the loop keeps running, so the return true below is reached
                        // only if the loop quits without throwing.
                        Looper.loop();
                    }catch(Throwable throwable){
                        // A second throw inside the new loop is not swallowed. It goes to the
                        // reflected default handler, or, if none was found, it is reported, and
                        // the process is killed and exits with status 10.
                        reflectDefaultHandler();
                        if(null != defaultHandler){
                            defaultHandler.uncaughtException(t, throwable);
                        }else{
                            LoggerFactory.getTraceLogger().warn(AlipayExceptionHandlerAgent.class.getSimpleName(), "Exception while looping again but got no default handler.");
                            MonitorLogger.sendCrash(throwable);
                            NativeCrashHandlerApi.onExit();
                            MonitorLogger.flush(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(10);
                        }
                    }
                    return true;
                }else{
                    LoggerFactory.getTraceLogger().error(AlipayExceptionHandlerAgent.class.getSimpleName(), "processLauncherServiceException removeStopMsgFromHandler failed");
                }
            }else{
                LoggerFactory.getTraceLogger().error(AlipayExceptionHandlerAgent.class.getSimpleName(), "processLauncherServiceException file already exists");
            }
        }
        
        return false;
    }
    
    /**
     * Starts from the process default handler. If that handler's class is not named
     * FrameworkExceptionHandler, its declared fields are scanned for an instance of that class,
     * and the handler's mDefaultHandler field is then read. A null field value throws inside the
     * per-field try and is skipped. Any other failure leaves defaultHandler null, so the lookup is
     * tried again on the next call.
     */
    private UncaughtExceptionHandler reflectDefaultHandler() {
        if (null == defaultHandler) {
            UncaughtExceptionHandler systemHandler = Thread.getDefaultUncaughtExceptionHandler();
            try {
                Class handlerClazz = systemHandler.getClass();
                if (!"FrameworkExceptionHandler".equals(handlerClazz.getSimpleName())) {
                    Field[] fields = handlerClazz.getDeclaredFields();
                    if (null != fields) {
                        for (Field field : fields) {
                            try {
                                field.setAccessible(true);
                                Object value = field.get(systemHandler);
                                if ("FrameworkExceptionHandler".equals(value.getClass().getSimpleName())) {
                                    systemHandler = (UncaughtExceptionHandler) value;
                                    break;
                                }
                            } catch (Throwable tr) {
                                LoggerFactory.getTraceLogger().error(AlipayExceptionHandlerAgent.class.getSimpleName(), tr);
                            }
                        }
                    }
                }
                Field field = systemHandler.getClass().getDeclaredField("mDefaultHandler");
                field.setAccessible(true);

                Object value = field.get(systemHandler);
                defaultHandler = (UncaughtExceptionHandler) value;
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(AlipayExceptionHandlerAgent.class.getSimpleName(), "reflectDefaultHandler Error");
            }
        }
        return defaultHandler;
    }
    
    /**
     * Lazily created singleton; synchronized so that threads crashing at the same time get the
     * same instance.
     */
    public static synchronized AlipayExceptionHandlerAgent getInstance() {
        if (null == instance){
            instance = new AlipayExceptionHandlerAgent();
        }
        return instance;
    }
    
    public void setHandleByDefault(boolean flag){
        mHandleByDefault = flag;
    }

    /**
     * A RuntimeException whose cause is an RpcException is unwrapped first, so an RPC error
     * rethrown as unchecked still gets its UI. Off the main thread such an exception is consumed
     * after its UI is chosen; on the main thread it follows the crash path.
     */
    @Override
    public boolean uncaughtException(Thread thread, Throwable throwable) {
    	LoggerFactory.getTraceLogger().info("AlipayExceptionHandlerAgent", "AlipayExceptionHandlerAgent got Exception.");
    	if (mHandleByDefault) {
            LoggerFactory.getTraceLogger().info("AlipayExceptionHandlerAgent", "handle by default.");
            this.defaultHandler = reflectDefaultHandler();
            if(null != defaultHandler){
                // The endsWith check means repeated crashes add the suffix only once.
                if(!LoggerFactory.getLogContext().getProductId().endsWith("-monkey")){
                    LoggerFactory.getLogContext().setProductId(LoggerFactory.getLogContext().getProductId() + "-monkey");
                }
                
                if(null != throwable){
                    if(throwable instanceof RuntimeException && null != throwable.getCause() && throwable.getCause() instanceof RpcException){
                        throwable = throwable.getCause();
                    }
                    if((throwable instanceof RpcException) && (!"main".equalsIgnoreCase(Thread.currentThread().getName()))){
                        handleRpcException(throwable);
                    }else{
                        this.defaultHandler.uncaughtException(thread, throwable);
                    }
                    return true;
                }
            }
            // Returns false when no default handler was found or the throwable is null, so the
            // caller uses its own handling.
            return false;
		}
        
        if(null == throwable){
            LoggerFactory.getTraceLogger().info("AlipayExceptionHandlerAgent", "throwable is null.");
            return false;
        }
        if(throwable instanceof RuntimeException && null != throwable.getCause() && throwable.getCause() instanceof RpcException){
            throwable = throwable.getCause();
        }
        // If thread is null, the current thread's name is used. If getting the name fails,
        // mainThread stays false, and an RpcException is then handled as being off the main
        // thread.
        boolean mainThread = false;
        try{
            mainThread = "main".equalsIgnoreCase(null == thread ? Thread.currentThread().getName() : thread.getName());
        }catch(Throwable tr){
            LoggerFactory.getTraceLogger().warn("AlipayExceptionHandlerAgent", tr);
        }
        if((throwable instanceof RpcException) && (!mainThread)){
            handleRpcException(throwable);
            LoggerFactory.getTraceLogger().info("AlipayExceptionHandlerAgent", "throwable is Rpc.");
            return true;
        }
        String threadName = null;
        try{
            threadName = null == thread ? Thread.currentThread().getName() : thread.getName();
        }catch(Throwable tr){
            LoggerFactory.getTraceLogger().warn("AlipayExceptionHandlerAgent", tr);
        }
        LoggerFactory.getTraceLogger().info("AlipayExceptionHandlerAgent", "threadName is: " + threadName);
        Thread mainThread1 = null;
        try{
           mainThread1 = Looper.getMainLooper().getThread();
        }catch(Throwable tr){
            LoggerFactory.getTraceLogger().warn("AlipayExceptionHandlerAgent", tr);
        }
        // A thread counts as main by name or by being the main looper's thread. Only main-thread
        // crashes get the notification check. When that check does not swallow the crash, the
        // throwable goes to ExceptionHelper.processInvalidApkCrash and false is still returned.
        if ("main".equalsIgnoreCase(threadName) || (null != thread && thread == mainThread1)) {
            if (!processLauncherServiceException(thread, throwable)) {
                ExceptionHelper.processInvalidApkCrash(throwable);
            }else{
                return true;
            }
            return false;
        }else {
            return false;
        }
    }
}
