package com.alipay.android.phone.wallet.o2ointl.base.rpc.service;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCityRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCityResponse;

/** The overseas city list. */
public interface O2oCityService {

    IntlCityResponse queryCityComponent(IntlCityRequest request);
}
