/*
 * Holds the pointcut names that intercepted calls are labelled with, plus a base advice whose
 * callbacks subclasses override. Call-mode names cover library methods called from client code,
 * and execution-mode names cover methods whose own bodies are intercepted. Most values are bare
 * method names. Where the same method name is bound on two listed classes, the value also carries
 * the class. If nothing is overridden, the before callbacks return DEFAULT and the after callback
 * hands back the result already stored on the entity.
 */
package com.alipay.mobile.aspect;

/**
 * @ClassName: AspectPointcutAdvice
 * @Description: 代码切面标准切点定义处理类，包含2种mode：Call 和 Execution
 */

public abstract class AspectPointcutAdvice {
    //List:定义了代码切面标准切点Call Mode，即仅获取或执行客户端调用指定方法前后时需要处理的AspectPointcut
    public static final String CALL_URLCONNECTION_GETINPUTSTREAM = "getInputStream"; //绑定到java.net.URLConnection.getInputStream
    public static final String CALL_URL_OPENSTREAM = "openStream"; //绑定到java.net.URL.openStream
    public static final String CALL_URL_OPENCONNECTION = "openConnection"; //绑定到java.net.URL.openConnection
    public static final String CALL_URLCONNECTION_GETOUTPUTSTREAM = "getOutputStream"; //绑定到java.net.URLConnection.getOutputStream

    public static final String CALL_HTTPCLIENT_EXECUTE = "execute"; //绑定到org.apache.http.client.HttpClient.execute
    /**
     * Short names such as start, open, set or process hold no class in the value itself, so the
     * class given in each trailing note exists only in that note.
     */
    public static final String CALL_MEDIARECORDER_START = "start"; //绑定到android.media.MediaRecorder.start
    public static final String CALL_SENSORMANAGER_REGISTERLISTENER = "registerListener";
    //绑定到android.hardware.SensorManager.registerListener
    public static final String CALL_LOCATIONMANAGER_REQUESTLOCATIONUPDATES = "android.location.LocationManager.requestLocationUpdates";//android.location.LocationManager.requestLocationUpdates
    public static final String CALL_BLUETOOTHADAPTER_STARTDISCOVERY = "startDiscovery";
    //绑定到android.bluetooth.BluetoothAdapter.startDiscovery
    public static final String CALL_CAMERA_OPEN = "open"; //绑定到android.hardware.Camera.open
    public static final String CALL_AUDIORECORD_STARTRECORDING = "startRecording"; //绑定到android.media.AudioRecord.startRecording
    public static final String CALL_ALARMMANAGER_SET = "set"; //绑定到android.app.AlarmManager.set
    /**
     * Qualified because startScan is also bound on android.bluetooth.le.BluetoothLeScanner below;
     * the value equals CLASS_WIFIMANAGER + "." + METHOD_STARTSCAN.
     */
    public static final String CALL_WIFIMANAGER_STARTSCAN = "android.net.wifi.WifiManager.startScan"; //绑定到android.net.wifi.WifiManager.startScan
    public static final String CALL_WAKELOCK_ACQUIRE = "acquire"; //绑定到android.os.PowerManager$WakeLock.acquire
    public static final String CALL_TELEPHONYMANAGER_GETCELLLOCATION = "getCellLocation";
    //绑定到android.telephony.TelephonyManager.getCellLocation
    public static final String CALL_MASCANENGINESERVICE_PROCESS = "process"; //绑定到com.alipay.mobile.scan.engine.binder.MAScanEngineService.process
    public static final String CALL_BLUETOOTHDEVICE_CONNECTGATT = "connectGatt";
    //绑定到android.bluetooth.BluetoothDevice.connectGatt
    public static final String CALL_WAKELOCK_RELEASE = "release"; //绑定到android.os.PowerManager$WakeLock.release
    public static final String CALL_LOCATIONMANAGER_ADDGPSSTATUSLISTENER = "addGpsStatusListener";
    /**
     * Equals CLASS_LOCATIONMANAGER + "." + METHOD_REMOVEUPDATES, and is qualified because
     * removeUpdates is also bound on the LBS location proxy in the execution list.
     */
    public static final String CALL_LOCATIONMANAGER_REMOVEUPDATES = "android.location.LocationManager.removeUpdates";
    public static final String CALL_SENSORMANAGER_UNREGISTERLISTENER = "unregisterListener";
    public static final String CALL_BLUETOOTHADAPTER_STARTLESCAN = "startLeScan";
    public static final String CALL_ALARMMANAGER_SETEXACT = "setExact";
    public static final String CALL_AMAPLOCATIONCLIENT_ONDESTROY = "onDestroy";
    public static final String CALL_AMAPLOCATIONCLIENT_STARTLOCATION = "startLocation";
    /**
     * Qualified because connect is also bound on android.bluetooth.BluetoothSocket; the value
     * equals CLASS_BLUETOOTHGATT + "." + METHOD_CONNECT.
     */
    public static final String CALL_BLUETOOTHGATT_CONNECT = "android.bluetooth.BluetoothGatt.connect";
    public static final String CALL_AMAPLOCATIONCLIENT_SETLOCATIONOPTION = "setLocationOption";
    /**
     * The socket counterpart of the BluetoothGatt connect entry, built from CLASS_BLUETOOTHSOCKET
     * and METHOD_CONNECT.
     */
    public static final String CALL_BLUETOOTHSOCKET_CONNECT = "android.bluetooth.BluetoothSocket.connect";
    /**
     * Both BluetoothGatt and BluetoothSocket close are bound, so this entry and
     * CALL_BLUETOOTHSOCKET_CLOSE each put their class before METHOD_CLOSE.
     */
    public static final String CALL_BLUETOOTHGATT_CLOSE = "android.bluetooth.BluetoothGatt.close";
    public static final String CALL_ALARMMANAGER_SETTIME = "setTime";
    /**
     * Qualified to keep it apart from the WifiManager startScan entry, while the matching stop
     * entry, CALL_BLUETOOTHLESCANNER_STOPSCAN, stays a bare name.
     */
    public static final String CALL_BLUETOOTHLESCANNER_STARTSCAN = "android.bluetooth.le.BluetoothLeScanner.startScan";
    public static final String CALL_ALARMMANAGER_SETTIMEZONE = "setTimeZone";
    public static final String CALL_BLUETOOTHSOCKET_CLOSE = "android.bluetooth.BluetoothSocket.close";
    public static final String CALL_BLUETOOTHGATT_DISCONNECT = "disconnect";
    public static final String CALL_BLUETOOTHADAPTER_CANCELDISCOVERY = "cancelDiscovery";
    public static final String CALL_ALARMMANAGER_SETINEXACTREPEATING = "setInexactRepeating";
    public static final String CALL_ALARMMANAGER_CANCEL = "cancel";
    public static final String CALL_LOCATIONMANAGER_REMOVENMEALISTENER = "removeNmeaListener";
    public static final String CALL_ALARMMANAGER_SETREPEATING = "setRepeating";
    public static final String CALL_LOCATIONMANAGER_ADDNMEALISTENER = "addNmeaListener";
    public static final String CALL_BLUETOOTHADAPTER_STOPLESCAN = "stopLeScan";
    public static final String CALL_LOCATIONMANAGER_REMOVEGPSSTATUSLISTENER = "removeGpsStatusListener";
    public static final String CALL_BLUETOOTHLESCANNER_STOPSCAN = "stopScan";

    //List:定义了代码切面标准切点Execution Mode，即仅获取或执行客户端被指定方法调用时需要处理的AspectPointcut
    public static final String EXECUTION_WEBVIEWCLIENT_ONPAGEFINISHED = "onPageFinished"; //绑定到android.webkit.WebViewClient.onPageFinished
    public static final String EXECUTION_WEBVIEWCLIENT_ONPAGESTARTED = "onPageStarted"; //绑定到android.webkit.WebViewClient.onPageStarted
    public static final String EXECUTION_WEBVIEWCLIENT_ONLOADRESOURCE = "onLoadResource"; //绑定到android.webkit.WebViewClient.onLoadResource
    public static final String EXECUTION_LOCALBROADCASTMANAGER_SENDBROADCAST = "sendBroadcast"; //绑定到android.support.v4.content.LocalBroadcastManager.sendBroadcast
    public static final String EXECUTION_SERVICE_ONBIND = "onBind"; //绑定到android.app.Service.onBind
    public static final String EXECUTION_SERVICE_ONSTART = "onStart"; //绑定到android.app.Service.onStart
    public static final String EXECUTION_SERVICE_ONSTARTCOMMAND = "onStartCommand"; //绑定到android.app.Service.onStartCommand
    /**
     * Qualified because requestLocationUpdates is also bound on android.location.LocationManager
     * in the call list; it equals CLASS_LBSLOCATIONMANAGERPROXY + "." +
     * METHOD_REQUESTLOCATIONUPDATES.
     */
    public static final String EXECUTION_LBSLOCATIONMANAGERPROXY_REQUESTLOCATIONUPDATES = "com.alipay.mobile.common.lbs.LBSLocationManagerProxy.requestLocationUpdates";//com.alipay.mobile.common.lbs.LBSLocationManagerProxy.requestLocationUpdates
    /**
     * The continuous variant has a name of its own, so it stays unqualified.
     */
    public static final String EXECUTION_LBSLOCATIONMANAGERPROXY_REQUESTLOCATIONUPDATESCONTINUOUS = "requestLocationUpdatesContinuous";
    public static final String EXECUTION_LBSLOCATIONMANAGERPROXY_REMOVEUPDATES = "com.alipay.mobile.common.lbs.LBSLocationManagerProxy.removeUpdates";//com.alipay.mobile.common.lbs.LBSLocationManagerProxy.removeUpdates
    public static final String EXECUTION_LBSLOCATIONMANAGERPROXY_REMOVEUPDATESCONTINUOUS = "removeUpdatesContinuous";


    /**
     * These are package-private building blocks: each qualified constant above is one CLASS_
     * value, a dot and one METHOD_ value, e.g. "android.bluetooth.BluetoothSocket" and "close"
     * give CALL_BLUETOOTHSOCKET_CLOSE.
     */
    static final String METHOD_REQUESTLOCATIONUPDATES = "requestLocationUpdates";
    static final String METHOD_CLOSE = "close";
    static final String CLASS_WIFIMANAGER = "android.net.wifi.WifiManager";
    static final String CLASS_LOCATIONMANAGER = "android.location.LocationManager";
    static final String CLASS_BLUETOOTHGATT = "android.bluetooth.BluetoothGatt";
    static final String CLASS_LBSLOCATIONMANAGERPROXY = "com.alipay.mobile.common.lbs.LBSLocationManagerProxy";
    static final String CLASS_BLUETOOTHSOCKET = "android.bluetooth.BluetoothSocket";
    static final String CLASS_BLUETOOTHLESCANNER = "android.bluetooth.le.BluetoothLeScanner";
    /**
     * Public, unlike its package-private neighbours, so code outside this package can name this
     * execution pointcut.
     */
    public static final String EXECUTION_BROADCASTRECEIVER_ONRECEIVE = "onReceive";
    static final String METHOD_STARTSCAN = "startScan";
    static final String METHOD_CONNECT = "connect";
    static final String METHOD_REMOVEUPDATES = "removeUpdates";
    public static final String EXECUTION_INTENTSERVICE_ONHANDLEINTENT = "onHandleIntent";

    /**
     * 代码切面AspectPointcut拦截到指定的类及方法执行前的回调接口：
     * 开发者应该重载一个AspectPointcutAdvice的实现类，内部实现定制化埋点采集或控制逻辑
     *
     * @param entity AspectPointcut对象主体（内部包含当前被调用类和方法等信息）
     * @return： AspectPointcutEffect 表示当前需要对原代码执行流程采取的干预措施，默认是DEFAULT，表示不干预原执行流程
     */
    public AspectPointcutEffect onAspectBefore_RuntimeException(AspectPointcutEntity entity) {
        // The entity is ignored, so the default is the same for every pointcut and a null entity
        // does not fail here.
        return AspectPointcutEffect.DEFAULT;
    }

    /**
     * Gives the same default as the RuntimeException variant; overriding one leaves the other
     * unchanged, so a subclass that needs both must override each.
     */
    public AspectPointcutEffect onAspectBefore_IOException(AspectPointcutEntity entity) {
        return AspectPointcutEffect.DEFAULT;
    }

    /**
     * 代码切面AspectPointcut拦截到指定的类及方法执行后的回调接口：
     * 开发者应该重载一个AspectPointcutAdvice的实现类，内部实现定制化埋点采集或控制逻辑
     *
     * @param entity： AspectPointcut对象主体（内部包含当前被调用类和方法等信息）
     * @return 默认返回entity中的执行结果
     */
    public Object onAspectAfter(AspectPointcutEntity entity) {
        // Reads entity.result directly, so a null entity throws NullPointerException; an override
        // can return a different object to replace the intercepted result.
        return entity.result;
    }
}
