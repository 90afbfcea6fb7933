package com.alipay.android.phone.wallet.o2ointl.base.callback;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;

/** The answer to a location request: the location, or null with the error code (0 when found). */
public interface O2oIntlLocationListener {

    void onLocationResult(String requestBizType, O2oLBSLocation location, int errorCode);
}
