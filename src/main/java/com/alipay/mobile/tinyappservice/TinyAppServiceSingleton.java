package com.alipay.mobile.tinyappservice;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * Holds the one-time initialization state of the tiny app service.
 */
public final class TinyAppServiceSingleton {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Initialization flag - true if initialized.
     */
    volatile boolean         initialized  = false;

    /**
     * Singleton Constructor.
     */
    private TinyAppServiceSingleton() {
    }

    /**
     * Copies the user id from the login provider into the log context when it is not set yet.
     */
    void initSetUserId() {
        // When a hot patch handles this call, its result stands and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                "initSetUserId()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        String userId = LoggerFactory.getLogContext().getUserId();
        // An id already in the log context is never overwritten. If the provider is absent or
        // returns an empty id, nothing is set and a later call tries again.
        if (TextUtils.isEmpty(userId)) {
            H5LoginProvider provider = (H5LoginProvider) H5Utils.getProvider(H5LoginProvider.class.getName());
            if (provider != null) {
                userId = provider.getUserId();
            }
            if (!TextUtils.isEmpty(userId)) {
                LoggerFactory.getLogContext().setUserId(userId);
            }
        }
    }

    /**
     * Singleton Holder.
     */
    public static final class Holder {
        /**
         * Created when Holder is first loaded, so all callers share this one instance.
         */
        public static TinyAppServiceSingleton instance = new TinyAppServiceSingleton();
    }

}
