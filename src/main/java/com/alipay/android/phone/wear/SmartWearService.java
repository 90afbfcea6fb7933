/*
 * Declares two asynchronous display queries, each answering through a SmartWearCallback.
 */
package com.alipay.android.phone.wear;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class SmartWearService extends ExternalService{
    public abstract void isDisplayWatch(SmartWearCallback callback);

    public abstract void isDisplayFingerprint(SmartWearCallback callback);
}
