package com.alipay.mobile.onsitepayservice.api;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The on-site pay switch (pay by code without a password): turning it on or off for the user, on
 * the server, with the device's auth where it is turned on.
 */
public abstract class OnsitepayConfigService extends ExternalService {

    /** The answer of a switch change: done, or failed with an error code. */
    public interface OnsitepaySwitchCallback {
        void onSuccess();

        void onFailed(int errorCode);
    }

    public abstract void setOnsitepaySwitch(boolean enable, OnsitepaySwitchCallback callback);

    /** As above; from names the page that asks (e.g. "barcodePage"). */
    public abstract void setOnsitepaySwitch(boolean enable, String from, OnsitepaySwitchCallback callback);
}
