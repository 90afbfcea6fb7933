package com.alipay.mobile.nebula.provider;

import android.content.res.Configuration;

/**
 * The UC web core's provider, found in the H5 provider manager under this interface's name once
 * the core is ready.
 */
public interface H5UCProvider {

    /** The application's configuration (orientation, font size ...) changed. */
    void notifyConfigurationChanged(Configuration newConfig);
}
