package com.alipay.android.phone.offlinepay;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The NFC card service of the offline pay bundle: the device's NFC status and the status of one
 * NFC card (by its type and token), both as JSON. Pages find it by this interface; NfcServiceImpl
 * serves it.
 */
public abstract class NfcService extends ExternalService {

    public abstract JSONObject queryNfcDeviceStatus(Context context);

    public abstract JSONObject queryStatus(Context context, String type, String token);
}
