package org.zenlevan.android.ipp.binder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;

/**
 * The service that an outside app starts (through the easy barcode SDK's startWalletAtBackground)
 * to bring the wallet up in the background. It keeps which app asked ("packageName", in IppRecord)
 * and does nothing more; it binds no one.
 */
public class IppService extends Service {
    private static final String TAG = "EasyBarcodeSDK";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String packageName = intent.getStringExtra("packageName");
            LogCatLog.v(TAG, "IppService::onStartCommand > from:" + intent.getStringExtra("from")
                    + " packageName:" + packageName);
            if (!TextUtils.isEmpty(packageName)) {
                IppRecord.setIppBy(this, packageName);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
