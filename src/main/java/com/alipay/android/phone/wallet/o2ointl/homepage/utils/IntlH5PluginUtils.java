package com.alipay.android.phone.wallet.o2ointl.homepage.utils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

/** A page plugin that tells a native host when its H5 page starts and finishes loading. */
public class IntlH5PluginUtils {

    /** The native host of an H5 page. */
    public interface Callback {
        void onPageStartLoading();

        void onPageLoadFinished();
    }

    public static class IntlH5Plugin extends H5SimplePlugin {

        private Callback callback;

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onPrepare(H5EventFilter filter) {
            filter.addAction(H5Plugin.CommonEvents.H5_PAGE_STARTED);
            filter.addAction(H5Plugin.CommonEvents.H5_PAGE_FINISHED);
        }

        @Override
        public boolean interceptEvent(H5Event event, H5BridgeContext context) {
            Callback target = callback;
            if (target != null) {
                if (H5Plugin.CommonEvents.H5_PAGE_STARTED.equals(event.getAction())) {
                    target.onPageStartLoading();
                } else if (H5Plugin.CommonEvents.H5_PAGE_FINISHED.equals(event.getAction())) {
                    target.onPageLoadFinished();
                }
            }
            return false;
        }

        @Override
        public void onRelease() {
            callback = null;
        }
    }
}
