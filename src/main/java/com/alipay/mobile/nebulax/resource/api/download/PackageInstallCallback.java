/*
 * Reports whether a package install succeeded, with a path that may be null.
 */
package com.alipay.mobile.nebulax.resource.api.download;

public interface PackageInstallCallback {
    void onResult(boolean success, String path);
}
