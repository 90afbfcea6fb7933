/*
 * Hosts the barcode binder for other apps. onBind lazily creates one AlipayEasyBarcodeStub bound
 * to this service and returns it for every bind, so all clients share one stub and its statistic
 * throttle. onCreate and onDestroy only log.
 */
package com.alipay.android.phone.easybarcode;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alipay.mobile.common.logging.LogCatLog;

public class EasyBarcodeService extends Service{
    private AlipayEasyBarcodeStub alipayEasyBarcodeStub;

    public EasyBarcodeService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogCatLog.v("EasyBarcodeSDK", "onBind");
        if (alipayEasyBarcodeStub == null) {
            // Passing this service matters because the stub casts its context to Service when it
            // opens the wallet.
            alipayEasyBarcodeStub = new AlipayEasyBarcodeStub(this);
        }
        return alipayEasyBarcodeStub;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogCatLog.v("EasyBarcodeSDK", "EasyBarcodeService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogCatLog.v("EasyBarcodeSDK", "EasyBarcodeService onDestroy");
    }
}
