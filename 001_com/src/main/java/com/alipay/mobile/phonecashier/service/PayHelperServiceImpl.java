package com.alipay.mobile.phonecashier.service;

import android.os.Bundle;

import com.alipay.android.app.helper.PayHelperServcie;
import com.alipay.android.app.helper.Tid;
import com.alipay.android.msp.framework.tid.TidStorage;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.MspAssistUtil;
import com.alipay.mobile.common.info.DeviceInfo;

/**
 * The {@link PayHelperServcie} (a service row of the framework's table): the cashier's apdid, the
 * tid kept in the cashier's {@link TidStorage}, and the device ids. No RPC facade for asking the
 * server for a tid stands in the tree, so a tid is only ever the one the store holds.
 */
public class PayHelperServiceImpl extends PayHelperServcie {

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    /** As PayHelper.getPaySysInfo: the apdid, "" when fetching it throws. */
    @Override
    public synchronized String getPaySysInfo() {
        String apdid = "";
        try {
            apdid = MspAssistUtil.getApdid(MspAssistUtil.getContext());
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
        return apdid;
    }

    @Override
    public Tid loadLocalTid() {
        TidStorage storage = TidStorage.getInstance();
        if (storage.isEmpty()) {
            return null;
        }
        Tid tid = new Tid();
        tid.setTid(storage.getTid());
        tid.setTidSeed(storage.getTidSeed());
        tid.setTimestamp(storage.getTimestamp());
        return tid;
    }

    /** The stored tid; none can be asked for here, so null when none is stored. */
    @Override
    public Tid loadOrCreateTID() {
        return loadLocalTid();
    }

    @Override
    public boolean resetTID() {
        return TidStorage.getInstance().delete();
    }

    @Override
    public String getIMEI() {
        return DeviceInfo.getInstance().getImei();
    }

    @Override
    public String getIMSI() {
        return DeviceInfo.getInstance().getImsi();
    }

    /** The device's ids are the app's own (see DeviceInfo), so they stand for the virtual ones. */
    @Override
    public String getVirtualImei() {
        return getIMEI();
    }

    @Override
    public String getVirtualImsi() {
        return getIMSI();
    }
}
