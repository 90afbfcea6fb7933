/*
 * Intercepts calls to Android system services (location, wake locks, sensors, Bluetooth, Wi-Fi
 * scans, alarms, camera and audio recording), network I/O and the running of several app component
 * callbacks, and routes each through the shared AspectPointcutManager. Named pointcuts are grouped
 * into two sets by the exception type the advice must raise to the caller: a RuntimeException set
 * and an IOException set. Each around advice builds an entity from the join point, asks the
 * manager for an effect before the call, then either proceeds or returns a refusal value, handles
 * failures by the effect's flags, and passes the real result through the manager's after hook. One
 * aspect instance is created when the class loads and is handed to woven code through aspectOf.
 */
package com.alipay.mobile.aspect;

import java.io.IOException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Aspect通知的实现类。
 * 
 * 所有的AOP切入点，都在这里拦截，并交给{@link AspectPointcutManager}处理。
 * 
 */
@Aspect
public class AspectAdvice {
    /**
     * Singleton built by the static block; stays null if the constructor threw, which aspectOf and
     * hasAspect both test.
     */
    private static AspectAdvice INSTANCE;
    /**
     * Keeps the constructor's failure so aspectOf can attach it as the cause instead of losing it.
     */
    private static Throwable initException;
    private AspectProcessor aspectProcessor;

    static {
        // Catching Throwable keeps class loading from failing; the error is deferred until woven
        // code first asks for the aspect.
        try {
            INSTANCE = new AspectAdvice();
        } catch (Throwable e) {
            initException = e;
        }
    }

    /**
     * Woven advice looks up the aspect instance here, so every intercepted call fails with
     * NoAspectBoundException, carrying initException as cause, when construction failed.
     */
    public static AspectAdvice aspectOf() {
        if (INSTANCE == null) {
            throw new NoAspectBoundException("com_alipay_mobile_aspect_AspectAdvice", initException);
        }
        return INSTANCE;
    }

    /**
     * 判断单例是否已创建
     * 
     * @return 单例创建成功时为true
     */
    public static boolean hasAspect() {
        return INSTANCE != null;
    }

    /**
     * Any exception thrown here is caught by the static block and later reported through aspectOf.
     */
    public AspectAdvice() {
        aspectProcessor = new AspectProcessor();
    }

    // ============================== 下面开始定义切入点 ==============================
    
    @Pointcut("call(* org.apache.http.client.HttpClient+.execute(..))")
    void call_HttpClient_execute() {}

    /**
     * A call pointcut is woven at each call site in woven code, and the plus sign also matches
     * subclasses, so openConnection on any URL subtype is caught.
     */
    @Pointcut("call(* java.net.URL+.openConnection(..))")
    void call_Url_openConnection() {}

    @Pointcut("call(* java.net.URL+.openStream(..))")
    void call_Url_openStream() {}

    @Pointcut("call(* java.net.URLConnection+.getInputStream(..))")
    void call_URLConnection_getInputStream() {}

    @Pointcut("call(* java.net.URLConnection+.getOutputStream(..))")
    void call_URLConnection_getOutputStream() {}

    @Pointcut("call(* android.location.LocationManager+.requestLocationUpdates(..))")
    void call_LocationManager_requestLocationUpdates() {}

    @Pointcut("call(* android.location.LocationManager+.removeUpdates(..))")
    void call_LocationManager_removeUpdates() {}

    @Pointcut("call(* android.location.LocationManager+.addGpsStatusListener(..))")
    void call_LocationManager_addGpsStatusListener() {}

    @Pointcut("call(* android.location.LocationManager+.removeGpsStatusListener(..))")
    void call_LocationManager_removeGpsStatusListener() {}

    @Pointcut("call(* android.location.LocationManager+.addNmeaListener(..))")
    void call_LocationManager_addNmeaListener() {}

    @Pointcut("call(* android.location.LocationManager+.removeNmeaListener(..))")
    void call_LocationManager_removeNmeaListener() {}

    @Pointcut("call(* android.telephony.TelephonyManager+.getCellLocation(..))")
    void call_TelephonyManager_getCellLocation() {}

    @Pointcut("call(* com.amap.api.location.AMapLocationClient+.setLocationOption(..))")
    void call_AMapLocationClient_setLocationOption() {}

    @Pointcut("call(* com.amap.api.location.AMapLocationClient+.startLocation(..))")
    void call_AMapLocationClient_startLocation() {}

    @Pointcut("call(* com.amap.api.location.AMapLocationClient+.onDestroy(..))")
    void call_AMapLocationClient_onDestroy() {}

    /**
     * Execution pointcuts are woven into the method body of the proxy and its subtypes, so the
     * advice runs no matter which code makes the call.
     */
    @Pointcut("execution(* com.alipay.mobile.common.lbs.LBSLocationManagerProxy+.requestLocationUpdates(..))")
    void execution_LBSLocationManagerProxy_requestLocationUpdates() {}

    @Pointcut("execution(* com.alipay.mobile.common.lbs.LBSLocationManagerProxy+.removeUpdates(..))")
    void execution_LBSLocationManagerProxy_removeUpdates() {}

    @Pointcut("execution(* com.alipay.mobile.common.lbs.LBSLocationManagerProxy+.requestLocationUpdatesContinuous(..))")
    void execution_LBSLocationManagerProxy_requestLocationUpdatesContinuous() {}

    @Pointcut("execution(* com.alipay.mobile.common.lbs.LBSLocationManagerProxy+.removeUpdatesContinuous(..))")
    void execution_LBSLocationManagerProxy_removeUpdatesContinuous() {}
    
    @Pointcut("call(* android.os.PowerManager$WakeLock+.acquire(..))")
    void call_WakeLock_acquire() {}

    /**
     * Unlike the other pointcuts this one matches only the no-argument release, so release(int)
     * with flags is not intercepted.
     */
    @Pointcut("call(* android.os.PowerManager$WakeLock+.release())")
    void call_WakeLock_release() {}

    @Pointcut("call(* android.hardware.SensorManager+.registerListener(..))")
    void call_SensorManager_registerListener() {}

    @Pointcut("call(* android.hardware.SensorManager+.unregisterListener(..))")
    void call_SensorManager_unregisterListener() {}

    @Pointcut("call(* android.bluetooth.BluetoothAdapter+.startDiscovery(..))")
    void call_BluetoothAdapter_startDiscovery() {}

    @Pointcut("call(* android.bluetooth.BluetoothAdapter+.cancelDiscovery(..))")
    void call_BluetoothAdapter_cancelDiscovery() {}

    @Pointcut("call(* android.bluetooth.BluetoothAdapter+.startLeScan(..))")
    void call_BluetoothAdapter_startLeScan() {}

    @Pointcut("call(* android.bluetooth.BluetoothAdapter+.stopLeScan(..))")
    void call_BluetoothAdapter_stopLeScan() {}

    @Pointcut("call(* android.bluetooth.le.BluetoothLeScanner+.startScan(..))")
    void call_BluetoothLeScanner_startScan() {}
    
    @Pointcut("call(* android.bluetooth.le.BluetoothLeScanner+.stopScan(..))")
    void call_BluetoothLeScanner_stopScan() {}

    @Pointcut("call(* android.bluetooth.BluetoothDevice+.connectGatt(..))")
    void call_BluetoothDevice_connectGatt() {}

    @Pointcut("call(* android.bluetooth.BluetoothGatt+.connect(..))")
    void call_BluetoothGatt_connect() {}

    @Pointcut("call(* android.bluetooth.BluetoothGatt+.disconnect(..))")
    void call_BluetoothGatt_disconnect() {}

    @Pointcut("call(* android.bluetooth.BluetoothGatt+.close(..))")
    void call_BluetoothGatt_close() {}

    @Pointcut("call(* android.bluetooth.BluetoothSocket+.connect(..))")
    void call_BluetoothSocket_connect() {}

    @Pointcut("call(* android.bluetooth.BluetoothSocket+.close(..))")
    void call_BluetoothSocket_close() {}

    @Pointcut("call(* android.net.wifi.WifiManager+.startScan(..))")
    void call_WifiManager_startScan() {}
    
    @Pointcut("call(* android.app.AlarmManager+.set(..))")
    void call_AlarmManager_set() {}
    
    @Pointcut("call(* android.app.AlarmManager+.setExact(..))")
    void call_AlarmManager_setExact() {}
    
    @Pointcut("call(* android.app.AlarmManager+.setRepeating(..))")
    void call_AlarmManager_setRepeating() {}
    
    @Pointcut("call(* android.app.AlarmManager+.setInexactRepeating(..))")
    void call_AlarmManager_setInexactRepeating() {}
    
    @Pointcut("call(* android.app.AlarmManager+.setTime(..))")
    void call_AlarmManager_setTime() {}
    
    @Pointcut("call(* android.app.AlarmManager+.setTimeZone(..))")
    void call_AlarmManager_setTimeZone() {}
    
    @Pointcut("call(* android.app.AlarmManager+.cancel(..))")
    void call_AlarmManager_cancel() {}
    
    @Pointcut("call(* android.hardware.Camera+.open(..))")
    void call_Camera_open() {}
    
    @Pointcut("call(* android.media.AudioRecord+.startRecording(..))")
    void call_AudioRecord_startRecording() {}
    
    @Pointcut("call(* android.media.MediaRecorder+.start(..))")
    void call_MediaRecorder_start() {}
    
    /**
     * Execution of onReceive in any receiver subclass; the advice wraps the callback body itself,
     * so a refused effect skips the app's handling entirely.
     */
    @Pointcut("execution(* android.content.BroadcastReceiver+.onReceive(..))")
    void execution_BroadcastReceiver_onReceive() {}
    
    @Pointcut("execution(* android.app.Service+.onStart(..))")
    void execution_Service_onStart() {}
    
    @Pointcut("execution(* android.app.Service+.onStartCommand(..))")
    void execution_Service_onStartCommand() {}
    
    @Pointcut("execution(* android.app.Service+.onBind(..))")
    void execution_Service_onBind() {}
    
    @Pointcut("execution(* android.app.IntentService+.onHandleIntent(..))")
    void execution_IntentService_onHandleIntent() {}
    
    @Pointcut("execution(* android.webkit.WebViewClient+.onPageStarted(..))")
    void execution_WebViewClient_onPageStarted() {}
    
    @Pointcut("execution(* android.webkit.WebViewClient+.onPageFinished(..))")
    void execution_WebViewClient_onPageFinished() {}
    
    @Pointcut("execution(* android.webkit.WebViewClient+.onLoadResource(..))")
    void execution_WebViewClient_onLoadResource() {}
    
    @Pointcut("call(* com.alipay.mobile.mascanengine.MaScanEngineService+.process(..))")
    void call_MaScanEngineService_process() {}

    // ============================== 切入点集合 ==============================
    
    // 这个是catch RuntimeException的切入点集合
    @Pointcut("(call_LocationManager_requestLocationUpdates() || call_LocationManager_removeUpdates() || call_LocationManager_addGpsStatusListener() || call_LocationManager_removeGpsStatusListener() || call_LocationManager_addNmeaListener() || call_LocationManager_removeNmeaListener() || call_TelephonyManager_getCellLocation() || call_AMapLocationClient_setLocationOption() || call_AMapLocationClient_startLocation() || call_AMapLocationClient_onDestroy() || execution_LBSLocationManagerProxy_requestLocationUpdates() || execution_LBSLocationManagerProxy_removeUpdates() || execution_LBSLocationManagerProxy_requestLocationUpdatesContinuous() || execution_LBSLocationManagerProxy_removeUpdatesContinuous() || call_WakeLock_acquire() || call_WakeLock_release() || call_SensorManager_registerListener() || call_SensorManager_unregisterListener() || call_BluetoothAdapter_startDiscovery() || call_BluetoothAdapter_cancelDiscovery() || call_BluetoothAdapter_startLeScan() || call_BluetoothAdapter_stopLeScan() || call_BluetoothLeScanner_startScan() || call_BluetoothLeScanner_stopScan() || call_BluetoothDevice_connectGatt() || call_BluetoothGatt_connect() || call_BluetoothGatt_disconnect() || call_BluetoothGatt_close() || call_WifiManager_startScan() || call_AlarmManager_set() || call_AlarmManager_setExact() || call_AlarmManager_setRepeating() || call_AlarmManager_setInexactRepeating() || call_AlarmManager_setTime() || call_AlarmManager_setTimeZone() || call_AlarmManager_cancel() || call_Camera_open() || call_AudioRecord_startRecording() || call_MediaRecorder_start() || execution_BroadcastReceiver_onReceive() || execution_Service_onStart() || execution_Service_onStartCommand() || execution_Service_onBind() || execution_IntentService_onHandleIntent() || execution_WebViewClient_onPageStarted() || execution_WebViewClient_onPageFinished() || execution_WebViewClient_onLoadResource() || call_MaScanEngineService_process())")
    void dispatchAspect_RuntimeException() {}
    /**
     * Around advice for the RuntimeException set; every failure it raises is unchecked, so the
     * intercepted methods' signatures are unaffected.
     */
    @Around("dispatchAspect_RuntimeException()")
    public Object aroundRuntimeException(AroundClosure c, JoinPoint jp) {
        // One entity describes the join point and is shared by the before hook and the after hook.
        @SuppressWarnings("rawtypes")
        AspectPointcutEntity entity = AspectPointcutEntity.obtainByJointPoint(jp);
        AspectPointcutEffect e = null;
        // Failure inside the manager's before hook is wrapped so the caller sees a
        // RuntimeException and the original call never runs.
        try {
            e = AspectPointcutManager.getInstance().onAspectBefore_RuntimeException(entity);
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
        // The effect decides three outcomes: proceed, proceed but swallow failures, or skip the
        // call and return resultIfRefuseProceed.
        if (e.isAllowProceed) {
            Object o = null;
            try {
                // Runs the intercepted call through the closure; the helper declares Throwable so
                // any failure, checked or not, lands in the catch below.
                o = AspectAdvice.proceedRuntimeException(c);
            } catch (Throwable ex) {
                // 捕获到异常
                e.onPrintException(jp, ex);
                // For example, a SecurityException from requestLocationUpdates reaches the caller
                // as a RuntimeException whose cause is the SecurityException when this flag is
                // set; otherwise the caller gets resultIfNotThrowOnCatch and no exception.
                if (e.isThrowExceptionOnCatch) {
                    throw new RuntimeException(ex);
                } else {
                    return e.resultIfNotThrowOnCatch;
                }
            }
            // The after hook receives the real return value and its result is what the caller
            // gets, so it may pass it through or replace it.
            return AspectPointcutManager.getInstance().onAspectAfter(entity, o);
        }
        // Reached only when proceeding is refused; the original method is never invoked.
        return e.resultIfRefuseProceed;
    }
    /**
     * Proceeds with an empty argument array; the closure already holds the intercepted call.
     */
    static Object proceedRuntimeException(AroundClosure c) throws Throwable {
        return c.run(new Object[0]);
    }

    // 这个是catch IOException的切入点集合
    @Pointcut("(call_HttpClient_execute() || call_Url_openConnection() || call_Url_openStream() || call_URLConnection_getInputStream() || call_URLConnection_getOutputStream() || call_BluetoothSocket_connect() || call_BluetoothSocket_close())")
    void dispatchAspect_IOException() {}
    /**
     * Same flow as aroundRuntimeException, but every failure is raised as IOException, which the
     * intercepted network and socket methods already declare.
     */
    @Around("dispatchAspect_IOException()")
    public Object aroundIOException(AroundClosure c, JoinPoint jp) throws IOException {
        @SuppressWarnings("rawtypes")
        AspectPointcutEntity entity = AspectPointcutEntity.obtainByJointPoint(jp);
        AspectPointcutEffect e = null;
        // A failure in the before hook reaches the caller as an IOException before any connection
        // is attempted.
        try {
            e = AspectPointcutManager.getInstance().onAspectBefore_IOException(entity);
        } catch (Throwable ex) {
            throw new IOException(ex);
        }
        if (e.isAllowProceed) {
            Object o = null;
            try {
                o = AspectAdvice.proceedIOException(c);
            } catch (Throwable ex) {
                // 捕获到异常
                e.onPrintException(jp, ex);
                if (e.isThrowExceptionOnCatch) {
                    // Wrapping changes the type the caller sees: a SocketTimeoutException from
                    // getInputStream arrives as an IOException with that timeout as its cause, so
                    // a catch for the specific subtype at the call site will not match.
                    throw new IOException(ex);
                } else {
                    return e.resultIfNotThrowOnCatch;
                }
            }
            // As in the runtime advice, the after hook's return replaces the real result.
            return AspectPointcutManager.getInstance().onAspectAfter(entity, o);
        }
        return e.resultIfRefuseProceed;
    }
    /**
     * Mirror of proceedRuntimeException, kept for the IOException advice.
     */
    static Object proceedIOException(AroundClosure c) throws Throwable {
        return c.run(new Object[0]);
    }
    
}
