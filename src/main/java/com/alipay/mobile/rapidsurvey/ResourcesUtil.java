/*
 * Looks up resources from the questionnaire bundle by bundle name rather than from the app
 * context.
 */
package com.alipay.mobile.rapidsurvey;

import android.content.res.Resources;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;

public class ResourcesUtil {

    private static String bundleName = "android-phone-wallet-questionnaire";

    public static Resources getBundleResource() {
    	// Unlike getString, this catches nothing, so a failed lookup reaches the caller.
    	return AlipayApplication.getInstance().getBundleContext()
				.getResourcesByBundle(bundleName);
    }

    public static String getString(int id ) {
        // On any exception the error is logged and this initial empty string is returned instead
        // of null.
        String ret = "";
        try {
            ret = AlipayApplication.getInstance().getBundleContext()
                    .getResourcesByBundle(bundleName).getString(id);
        }catch (Exception e) {
            LoggerFactory.getTraceLogger().error("[Questionnaire]ResourcesUtil",
                "questionnaire get string resource by bundle name error");
        }
        return ret;
    }
}
