/*
 * Declares the contract for a framework external service that stops onsite payment, reporting the
 * outcome through a success callback or a failure callback carrying an integer error code.
 */
package com.alipay.mobile.onsitepay.api;

import android.content.Context;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class StopOnsitepayService extends ExternalService {
    public interface StopOnsitepayCallback {
        public void onSuccess();

        public void onFailed(int errorCode);
    }

    public abstract void stopOnsitepay(String source, Context context, StopOnsitepayCallback callback);

}
