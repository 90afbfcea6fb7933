/*
 * Registers a given H5Plugin with each H5 page as it is created, and ignores session events and
 * page destruction.
 */
package com.alipay.android.widget.security.ui;

import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5Session;

public class SecurityH5Listener implements H5Listener {

    private H5Plugin plugin;

    public SecurityH5Listener(H5Plugin plugin){
        this.plugin = plugin;
    }

    public void onSessionCreated(H5Session h5Session) {
    }

    /**
     * Skips registration when either the page or the plugin is null, so a listener built with a
     * null plugin registers nothing.
     */
    public void onPageCreated(H5Page h5Page) {
        if(h5Page!=null && plugin!=null){
            h5Page.getPluginManager().register(plugin);
        }
    }

    public void onSessionDestroyed(H5Session h5Session) {
    }

    public void onPageDestroyed(H5Page h5Page) {
    }
}
