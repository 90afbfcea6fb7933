package com.alipay.android.fortune.service.fin;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Told the markets (service ids) of the user's latest holdings when a sync message brings them.
 */
public abstract class LastFinancialService extends ExternalService {
    public abstract void updateMarketIDList(String marketIds);
}
