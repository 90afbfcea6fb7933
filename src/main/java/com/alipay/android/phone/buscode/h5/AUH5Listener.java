/*
 * Hooks an AUH5Plugin into H5 pages: each time the container creates a page, the single plugin is
 * bound to it and registered with that page's plugin manager.
 */
package com.alipay.android.phone.buscode.h5;

import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;

public class AUH5Listener implements H5Listener {
    private final AUH5Plugin mH5Plugin;

    public AUH5Listener(AUH5Plugin plugin) {
        this.mH5Plugin = plugin;
    }

    @Override // com.alipay.mobile.h5container.api.H5Listener
    public void onSessionCreated(H5Session session) {
    }

    @Override // com.alipay.mobile.h5container.api.H5Listener
    public void onSessionDestroyed(H5Session session) {
    }

    @Override // com.alipay.mobile.h5container.api.H5Listener
    public void onPageDestroyed(H5Page page) {
    }

    @Override // com.alipay.mobile.h5container.api.H5Listener
    public void onPageCreated(H5Page page) {
        // setPage runs before register; since one plugin object serves every page, each new page
        // replaces the page it held before.
        this.mH5Plugin.setPage(page);
        page.getPluginManager().register(this.mH5Plugin);
    }
}
