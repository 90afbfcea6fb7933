package com.alipay.publiccore.client.tmlife.response;

import java.io.Serializable;

/**
 * The merchant's contact info on a TM-life app's settings page.
 */
public class TmLifeQuerySettingsBusinessInfo implements Serializable {
    public String contactMobile;
    public String fullAddress;

    @Override
    public String toString() {
        return "TmLifeQuerySettingsBusinessInfo{contactMobile=" + contactMobile + ", fullAddress=" + fullAddress + "}";
    }
}
