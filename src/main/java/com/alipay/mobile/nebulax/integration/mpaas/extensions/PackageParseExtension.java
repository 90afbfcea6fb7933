/*
 * Logs each parsed resource package with its app info at debug level, and also looks up the
 * package's api_permission entry as a URL without the online host. The lifecycle hooks do nothing.
 */
package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import android.support.annotation.Nullable;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.content.ResourcePackage;
import com.alipay.mobile.nebulax.resource.api.content.ResourceQuery;
import com.alipay.mobile.nebulax.resource.api.extension.PackageParsedPoint;

public class PackageParseExtension implements PackageParsedPoint {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onResourceParsed(@Nullable AppInfo appInfo, ResourcePackage resourcePackage) {
        NXLogger.d("NebulaXInt:PackageParsedExtension",  "onPackageParsed: " + appInfo + " resourcePackage: " + resourcePackage);
        // The lookup result is only logged, and the package is not changed. appInfo may be null,
        // but resourcePackage is dereferenced here, so it must be non-null.
        NXLogger.d("NebulaXInt:PackageParsedExtension", "get permission file: " + resourcePackage.get(ResourceQuery.asUrl("api_permission").withoutOnlineHost()));
    }
}
