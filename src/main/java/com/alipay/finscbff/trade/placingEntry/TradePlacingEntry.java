package com.alipay.finscbff.trade.placingEntry;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Trade gateway of the placing (new share subscription) entry.
 */
public interface TradePlacingEntry {

    @CheckLogin
    @OperationType("com.alipay.finscbff.trade.placingEntry.check")
    PlacingResultPB check();
}
