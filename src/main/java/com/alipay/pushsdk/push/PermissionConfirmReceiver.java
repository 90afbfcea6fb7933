/*
 * When the storage-permission action arrives, re-reads the utdid on a background thread. It reads
 * the value from UTDevice into the push DeviceInfo, asks the common DeviceInfo singleton to
 * refresh its own copy, and then stores a non-empty value in PushAppInfo.
 */
package com.alipay.pushsdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.pushsdk.util.DeviceInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.ut.device.UTDevice;

public class PermissionConfirmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.eg.android.AlipayGphone.permission.storage.ACTION".equals(action)) {
                // run off the main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
                            // A failure here is caught locally, so the common refresh and the
                            // PushAppInfo update still run.
                            try {
                                LogUtil.i("start refreashUtDid");
                                deviceInfo.utdid = UTDevice.getUtdid(deviceInfo.context);
                                LogUtil.i("end refreashUtDid");
                            } catch (Throwable e) {
                                LogUtil.printErr(e);
                            }
                            com.alipay.mobile.common.info.DeviceInfo.getInstance()
                                    .refreashUtDid();
                            PushAppInfo PushAppInfo = new PushAppInfo(context);
                            String utdid = DeviceInfo.getInstance(context).getUtdid();

                            // 判断是否成功获取utdid
                            if (utdid != null && utdid.length() > 0) {
                                PushAppInfo.setUtdid(utdid);
                            }

                        } catch (Throwable e) {
                            // Catches everything so an error on the worker thread is logged rather
                            // than crashing the process.
                            LoggerFactory.getTraceLogger().error("PermissionConfirmReceiver", e);
                        }
                    }
                }).start();

            }
        }
    }
}
