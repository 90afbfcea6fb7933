/*
 * Resolves framework services by interface class name through a MicroApplicationContext, which is
 * fetched from the launcher agent on first use and cached in a static field. Each getter calls
 * ensureContext before its lookup.
 */
package com.lorrezo.android.component.photo.utils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.CommonService;
import com.alipay.mobile.framework.service.MicroService;
import com.alipay.mobile.framework.service.ext.ExternalService;

public final class MicroServiceUtil {
    private static MicroApplicationContext microApplicationContext;

    private static final void ensureContext() {
        if (microApplicationContext == null) {
            microApplicationContext = LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext();
        }
    }

    public static final <T extends ExternalService> T getExtServiceByInterface(Class<T> interfaceClass) {
        ensureContext();

        return microApplicationContext.getExtServiceByInterface(interfaceClass.getName());
    }

    /**
     * Picks the lookup by service kind. A CommonService interface goes through
     * findServiceByInterface, and an ExternalService through getExtServiceByInterface.
     * CommonService is checked first, and a class that is neither gives null.
     */
    public static final <T extends MicroService> T getMicroService(Class<T> interfaceClass) {
        ensureContext();

        T result = null;

        if (CommonService.class.isAssignableFrom(interfaceClass)) {
            result = (T) microApplicationContext.findServiceByInterface(interfaceClass.getName());
        } else if (ExternalService.class.isAssignableFrom(interfaceClass)) {
            result = microApplicationContext.getExtServiceByInterface(interfaceClass.getName());
        }

        return result;
    }

    public static final <T extends CommonService> T getServiceByInterface(Class<T> interfaceClass) {
        ensureContext();

        return (T) microApplicationContext.findServiceByInterface(interfaceClass.getName());
    }
}
