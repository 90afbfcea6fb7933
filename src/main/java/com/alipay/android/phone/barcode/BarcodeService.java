/*
 * Binds clients to one AlipayBarcodeStub per service instance, creating it lazily from the
 * application context.
 */
package com.alipay.android.phone.barcode;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alipay.mobile.common.logging.LogCatLog;

public class BarcodeService extends Service{
    private static final String TAG = "BarcodeSDK";
    private AlipayBarcodeStub alipayBarcodeStub = null;

    @Override
    public IBinder onBind(Intent intent) {
        LogCatLog.v(TAG, "onBind");
        // The stub is created only on the first bind, so later binds share it and its state.
        if (alipayBarcodeStub == null) {
            alipayBarcodeStub = new AlipayBarcodeStub(getApplicationContext());
        }

        return alipayBarcodeStub;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogCatLog.v(TAG, "BarcodeService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogCatLog.v(TAG, "BarcodeService onDestroy");
    }
}
