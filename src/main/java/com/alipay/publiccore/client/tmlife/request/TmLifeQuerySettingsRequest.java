package com.alipay.publiccore.client.tmlife.request;

import java.io.Serializable;

/**
 * Asks for the settings page of one TM-life app.
 */
public class TmLifeQuerySettingsRequest implements Serializable {
    public String appId;
}
