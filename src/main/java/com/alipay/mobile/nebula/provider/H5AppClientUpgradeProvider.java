package com.alipay.mobile.nebula.provider;

/** The client's upgrade prompt, for an app that needs a newer client than this one. */
public interface H5AppClientUpgradeProvider {

    /** Shows the prompt to upgrade the client (the url is what the app asked for). */
    void showAppClientUpgrade(String url);
}
