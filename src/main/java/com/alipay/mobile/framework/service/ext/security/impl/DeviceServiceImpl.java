package com.alipay.mobile.framework.service.ext.security.impl;

import android.os.Bundle;

import com.alipay.android.msp.framework.tid.TidStorage;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.framework.service.ext.security.DeviceService;
import com.alipay.mobile.framework.service.ext.security.bean.DeviceInfoBean;
import com.alipay.mobile.framework.service.ext.security.domain.MspDeviceInfoBean;

/**
 * The device's registration as the app keeps it: the tid and its client key are the ones the
 * cashier's {@link TidStorage} holds, the device ids are {@link DeviceInfo}'s (the app's own ids,
 * which stand for the phone's, so they serve as both the real and the virtual ones).
 */
public class DeviceServiceImpl extends DeviceService {

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    /** The wallet's record: its tid is the stored one (the login pages send that as walletTid), null before there is one. */
    @Override
    public DeviceInfoBean queryDeviceInfo() {
        DeviceInfoBean bean = new DeviceInfoBean();
        bean.setWalletTid(storedTid());
        return bean;
    }

    /** The certification; its tid and key are null before the device has a tid. */
    @Override
    public MspDeviceInfoBean queryCertification() {
        MspDeviceInfoBean bean = new MspDeviceInfoBean();
        String tid = storedTid();
        if (tid != null) {
            bean.setTid(tid);
            bean.setMspkey(TidStorage.getInstance().getTidSeed());
        }
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        bean.setImei(deviceInfo.getImei());
        bean.setImsi(deviceInfo.getImsi());
        bean.setVimei(deviceInfo.getImei());
        bean.setVimsi(deviceInfo.getImsi());
        return bean;
    }

    private static String storedTid() {
        TidStorage storage = TidStorage.getInstance();
        return storage.isEmpty() ? null : storage.getTid();
    }
}
