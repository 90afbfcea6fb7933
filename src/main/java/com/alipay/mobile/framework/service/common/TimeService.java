package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.CommonService;

/**
 * The server's time (ms since the epoch).
 */
public abstract class TimeService extends CommonService {

    /** The server time, asking the server when the device's offset is not known yet. */
    public abstract long getServerTime();

    /** @param noOfflineFallback when true, gives -1 instead of the device's time if the server can't be asked */
    public abstract long getServerTime(boolean noOfflineFallback);

    /** The server time as well as known, never asking (the device's time when no offset is known). */
    public abstract long getServerTimeMayOffline();
}
