/*
 * Hands a URL to a scheme service found by interface name, trying the first name and then the
 * second, and maps its int reply to a status. The service is called by reflection through a
 * process(Uri) method, so this class needs neither interface type at compile time.
 */
package com.lorrezo.android.abintellegince.dispatch.impl;

import android.net.Uri;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.abintellegince.model.PageDispathContext;
import com.lorrezo.android.abintellegince.utillhelp.PageRouterLogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SchemeDispatcher extends AbstractDispatcherProcessor {

    private static final String TAG                    = "SchemeDispatcher";

    public static final String  SCHEME_SERVICE_NAME_0  = "com.alipay.mobile.framework.service.common.SchemeService";

    public static final String  SCHEME_SERVICE_NAME_1  = "com.alipay.m.infrastructure.service.MSchemeService";

    public SchemeDispatcher() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    private int handleSchemUrl(Uri uri) {
        // Stays 404 when neither service is found or a reflective failure is caught.
        int result = 404;
        Object schemeService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .findServiceByInterface(SCHEME_SERVICE_NAME_0);
        if (schemeService == null) {
            schemeService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SCHEME_SERVICE_NAME_1);
        }
        if (schemeService != null) {

            try {
                // getDeclaredMethod looks only at the runtime class itself, so a process(Uri)
                // inherited from a superclass is not found and NoSuchMethodException is thrown.
                Method m = schemeService.getClass().getDeclaredMethod("process", new Class[] { Uri.class });
                m.setAccessible(true);
                // A reply of 0 maps to 200 and any other value to 404. A null reply fails on
                // unboxing with an exception not caught here, which process turns into 404.
                int p = (Integer) m.invoke(schemeService, new Object[] { uri });
                if (p == 0) {
                    result = 200;
                } else {
                    result = 404;
                }

            } catch (NoSuchMethodException e) {
                PageRouterLogUtil.error(TAG, e);
            } catch (InvocationTargetException e) {
                PageRouterLogUtil.error(TAG, e);
            } catch (IllegalAccessException e) {
                PageRouterLogUtil.error(TAG, e);
            }
        }
        // Logged at error level on every call, including successes.
        PageRouterLogUtil.error(TAG, "schemeService process result = " + result);
        return result;

    }

    @Override
    protected int doProcess(PageDispathContext pageDispathContext) {
        return handleSchemUrl(pageDispathContext.url);
    }
}
