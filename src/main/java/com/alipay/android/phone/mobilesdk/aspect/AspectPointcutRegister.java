package com.alipay.android.phone.mobilesdk.aspect;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.aspect.AspectPointcutAdvice;
import com.alipay.mobile.aspect.AspectPointcutManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 动态切面点注册.
 */
public class AspectPointcutRegister {
    public static AspectPointcutAdvice sensitivePermissionAdvice;

    public static Advice_LocationPermission locationPermissionAdvice;

    /**
     * 动态注册.
     */
    public static void register(Context context) {
        sensitivePermissionAdvice = new Advice_SensitivePermission();
        locationPermissionAdvice = new Advice_LocationPermission();

        Advice_HttpClient httpClient = new Advice_HttpClient();
        Advice_URL url = new Advice_URL();
        Advice_URLConnection urlConnection = new Advice_URLConnection();
        Advice_LocationManager locationManager = new Advice_LocationManager();
        Advice_AMapLocationClient amapLocation = new Advice_AMapLocationClient();
        Advice_LBSLocationManagerProxy lbsLocation = new Advice_LBSLocationManagerProxy();
        Advice_WakeLock wakeLock = new Advice_WakeLock();
        Advice_Bluetooth bluetooth = new Advice_Bluetooth();
        Advice_SensorManager sensorManager = new Advice_SensorManager();
        Advice_WifiManager wifiManager = new Advice_WifiManager();
        Advice_AlarmManager alarmManager = new Advice_AlarmManager();
        Advice_Recorder recorder = new Advice_Recorder();
        Advice_BroadcastReceiver broadcastReceiver = new Advice_BroadcastReceiver();
        Advice_LocalBroadcastManager localBroadcastManager = new Advice_LocalBroadcastManager();
        Advice_Service service = new Advice_Service();
        Advice_WebViewClient webViewClient = new Advice_WebViewClient();

        //(1)httpClient.execute
        AspectPointcutManager.getInstance().registerPointcutAdvice("execute", httpClient);

        //(2)URL.openConnection
        AspectPointcutManager.getInstance().registerPointcutAdvice("openConnection", url);

        //(2)URL.openStream
        AspectPointcutManager.getInstance().registerPointcutAdvice("openStream", url);

        //(3)1、URLConnection.getInputStream
        //2、URLConnection.getOutputStream
        AspectPointcutManager.getInstance().registerPointcutAdvice("getInputStream", urlConnection);
        AspectPointcutManager.getInstance().registerPointcutAdvice("getOutputStream", urlConnection);

        //(4)LocationManager.requestLocationUpdates
        // LocationManager.removeUpdates
        AspectPointcutManager.getInstance().registerPointcutAdvice("android.location.LocationManager.requestLocationUpdates",
                locationManager);
        AspectPointcutManager.getInstance().registerPointcutAdvice("android.location.LocationManager.removeUpdates",
                locationManager);

        //(5)addGpsStatusListener
        //removeGpsStatusListener
        AspectPointcutManager.getInstance().registerPointcutAdvice("addGpsStatusListener",
                locationManager);
        AspectPointcutManager.getInstance().registerPointcutAdvice("removeGpsStatusListener",
                locationManager);

        //(6)addNmeaListener
        //removeNmeaListener
        AspectPointcutManager.getInstance().registerPointcutAdvice("addNmeaListener",
                locationManager);
        AspectPointcutManager.getInstance().registerPointcutAdvice("removeNmeaListener",
                locationManager);

        //(7)getCellLocation
        AspectPointcutManager.getInstance().registerPointcutAdvice("getCellLocation",
                locationManager);

        //(8)setLocationOption
        AspectPointcutManager.getInstance().registerPointcutAdvice("setLocationOption",
                amapLocation);

        //(9)startLocation
        AspectPointcutManager.getInstance().registerPointcutAdvice("startLocation",
                amapLocation);
        //(10)onDestroy
        AspectPointcutManager.getInstance().registerPointcutAdvice("onDestroy",
                amapLocation);
        AspectPointcutManager.getInstance().registerPointcutAdvice("com.alipay.mobile.common.lbs.LBSLocationManagerProxy.requestLocationUpdates",
                lbsLocation);
        AspectPointcutManager.getInstance().registerPointcutAdvice("com.alipay.mobile.common.lbs.LBSLocationManagerProxy.removeUpdates",
                lbsLocation);

        //(9a)requestLocationUpdatesContinuous
        AspectPointcutManager.getInstance().registerPointcutAdvice("requestLocationUpdatesContinuous",
                lbsLocation);

        //(10a)removeUpdatesContinuous
        AspectPointcutManager.getInstance().registerPointcutAdvice("removeUpdatesContinuous",
                lbsLocation);

        //(10b)PowerManager.acquire
        AspectPointcutManager.getInstance().registerPointcutAdvice("acquire",
                wakeLock);

        //(11a)PowerManager.release
        AspectPointcutManager.getInstance().registerPointcutAdvice("release",
                wakeLock);

        //SensorManager
        //(11)registerListener
        AspectPointcutManager.getInstance().registerPointcutAdvice("registerListener",
                sensorManager);

        //(12)unregisterListener
        AspectPointcutManager.getInstance().registerPointcutAdvice("unregisterListener",
                sensorManager);

        //BluetoothAdapter
        //(13)startDiscovery
        AspectPointcutManager.getInstance().registerPointcutAdvice("startDiscovery",
                bluetooth);

        //(14)cancelDiscovery
        AspectPointcutManager.getInstance().registerPointcutAdvice("cancelDiscovery",
                bluetooth);

        //(15)startLeScan
        AspectPointcutManager.getInstance().registerPointcutAdvice("startLeScan",
                bluetooth);
        //(16)stopLeScan
        AspectPointcutManager.getInstance().registerPointcutAdvice("stopLeScan",
                bluetooth);

        //(15a)android.bluetooth.le.BluetoothLeScanner.startScan
        AspectPointcutManager.getInstance().registerPointcutAdvice("android.bluetooth.le.BluetoothLeScanner.startScan",
                bluetooth);
        //(16a)stopScan
        AspectPointcutManager.getInstance().registerPointcutAdvice("stopScan",
                bluetooth);

        //(17)connectGatt
        AspectPointcutManager.getInstance().registerPointcutAdvice("connectGatt",
                bluetooth);
        //(17a)android.bluetooth.BluetoothGatt.connect
        AspectPointcutManager.getInstance().registerPointcutAdvice("android.bluetooth.BluetoothGatt.connect",
                bluetooth);

        //(18)disconnect
        AspectPointcutManager.getInstance().registerPointcutAdvice("disconnect",
                bluetooth);

        //(19)android.bluetooth.BluetoothGatt.close
        AspectPointcutManager.getInstance().registerPointcutAdvice("android.bluetooth.BluetoothGatt.close",
                bluetooth);

        //(20)android.bluetooth.BluetoothSocket.connect
        AspectPointcutManager.getInstance().registerPointcutAdvice("android.bluetooth.BluetoothSocket.connect",
                bluetooth);

        //(21)android.bluetooth.BluetoothSocket.close
        AspectPointcutManager.getInstance().registerPointcutAdvice("android.bluetooth.BluetoothSocket.close",
                bluetooth);

        //(22a)android.net.wifi.WifiManager.startScan
        AspectPointcutManager.getInstance().registerPointcutAdvice("android.net.wifi.WifiManager.startScan",
                wifiManager);

        //AlarmManager
        AspectPointcutManager.getInstance().registerPointcutAdvice("set",
                alarmManager);
        AspectPointcutManager.getInstance().registerPointcutAdvice("setExact",
                alarmManager);
        AspectPointcutManager.getInstance().registerPointcutAdvice("setRepeating",
                alarmManager);
        AspectPointcutManager.getInstance().registerPointcutAdvice("setInexactRepeating",
                alarmManager);
        AspectPointcutManager.getInstance().registerPointcutAdvice("setTime",
                alarmManager);
        AspectPointcutManager.getInstance().registerPointcutAdvice("setTimeZone",
                alarmManager);
        AspectPointcutManager.getInstance().registerPointcutAdvice("cancel",
                alarmManager);

        //(mic/录音/录像)
        AspectPointcutManager.getInstance().registerPointcutAdvice("open",
                recorder);
        AspectPointcutManager.getInstance().registerPointcutAdvice("startRecording",
                recorder);
        AspectPointcutManager.getInstance().registerPointcutAdvice("start",
                recorder);

        // BroadcastReceiver
        AspectPointcutManager.getInstance().registerPointcutAdvice("onReceive",
                broadcastReceiver);

        boolean info = LocalBroadcastManager.getInstance(context).setPointcutOnSend(localBroadcastManager);
        if (!info) {
            LoggerFactory.getTraceLogger().error("PointcutRegister", "fail to LocalBroadcastManager");
        }

        //Service
        AspectPointcutManager.getInstance().registerPointcutAdvice("onStart",
                service);
        AspectPointcutManager.getInstance().registerPointcutAdvice("onStartCommand",
                service);
        AspectPointcutManager.getInstance().registerPointcutAdvice("onBind",
                service);
        AspectPointcutManager.getInstance().registerPointcutAdvice("onHandleIntent",
                service);

        //WebViewClient
        AspectPointcutManager.getInstance().registerPointcutAdvice("onPageStarted",
                webViewClient);
        AspectPointcutManager.getInstance().registerPointcutAdvice("onPageFinished",
                webViewClient);
        AspectPointcutManager.getInstance().registerPointcutAdvice("onLoadResource",
                webViewClient);

        LoggerFactory.getTraceLogger().info("PointcutRegister", "finished");
    }
}
