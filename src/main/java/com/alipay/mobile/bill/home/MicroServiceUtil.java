package com.alipay.mobile.bill.home;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/** The bill module's way to the framework's services. */
public final class MicroServiceUtil {
    private MicroServiceUtil() {
    }

    /** The service of the interface (a framework or an external one), or null. */
    public static <T> T a(Class<T> clazz) {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        T service = context.findServiceByInterface(clazz.getName());
        return service != null ? service : context.<T>getExtServiceByInterface(clazz.getName());
    }
}
