package com.alipay.mobile.base.config;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The settings of the channel the program was distributed through (channel_id, isSandbox,
 * autoShortcut ...), fixed in the package. A key the channel doesn't set answers null.
 */
public abstract class ChannelConfig extends ExternalService {

    public abstract String getConfig(String key);
}
