package com.alipay.mobile.framework.service.ext.phonecashier;

import android.content.Context;

import com.alipay.mobile.framework.service.ext.ExternalService;

import org.json.JSONObject;

/**
 * The phone cashier's requests for wearable devices (watch, bracelet, fingerprint pay).
 */
public abstract class PhoneCashierWearDeviceService extends ExternalService {

    /**
     * Sends a request to the server in the background; the answer comes to callback.
     * secDataModel may be null (no authenticator data is added).
     */
    public abstract void requestData(String externalInfo, String session, SecDataModel secDataModel,
                                     boolean includeDeviceInfo, WearDeviceCallback callback);

    /** Runs operation on the device of deviceType; the answer comes to callback. */
    public abstract void wearDeviceOperate(Context context, WearDeviceType deviceType, JSONObject operation,
                                           WearDeviceCallback callback);
}
