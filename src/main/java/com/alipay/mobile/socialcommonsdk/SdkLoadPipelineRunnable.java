/*
 * Logs a line, then asks the SocialSdkLoadService registered with the micro-application context to
 * load the social SDK; when no such service is found, the run only logs.
 */
package com.alipay.mobile.socialcommonsdk;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;

public class SdkLoadPipelineRunnable implements Runnable {
    @Override // java.lang.Runnable
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            SocialLogger.info("cm", "socialsdk load pipeline");
            // The service is looked up by interface name on each run, so a service registered
            // after construction is still found.
            SocialSdkLoadService sdkLoadService = (SocialSdkLoadService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkLoadService.class.getName());
            if (sdkLoadService != null) {
                sdkLoadService.loadSdk(true, true, null, false);
            }
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
