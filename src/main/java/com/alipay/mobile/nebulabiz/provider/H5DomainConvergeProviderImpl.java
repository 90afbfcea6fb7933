/*
 * Rewrites an H5 page URL through the APMToolService found by its interface name, asking it to
 * converge the domain under the "H5_biz" tag; when no such service is registered the result is
 * null, not the original URL.
 */
package com.alipay.mobile.nebulabiz.provider;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.provider.H5DomainConvergeProvider;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5DomainConvergeProviderImpl implements H5DomainConvergeProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getDomainConvergeUrl(String originalUrl) {
        // When a patch answers through PatchProxy, its result replaces the body below.
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{originalUrl}, this, changeQuickRedirect, false, "getDomainConvergeUrl(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            String url = null;
            APMToolService nebulaFirstConvergeDomainPlugin = (APMToolService) H5Utils.findServiceByInterface(APMToolService.class.getName());
            if (nebulaFirstConvergeDomainPlugin != null) {
                // Whatever the service returns, null included, is handed straight back to the
                // caller.
                url = nebulaFirstConvergeDomainPlugin.convergeDomainWithUrl(originalUrl, "H5_biz");
            }

            return url;
        }
    }

}
