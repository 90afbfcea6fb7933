package com.alipay.mobile.beehive.service;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

/** Finds the icon of a financial channel (a bank, by its id or mark): the icon's url and the channel's name. */
public abstract class FinChannelIconService extends ExternalService {

    /** Told the channel's icon url and name (null when there is none) and any further fields. */
    public interface Callback {
        void onResult(String url, String text, Map<String, String> extras);
    }

    public abstract void queryChannelIcon(String channelId, Callback callback);
}
