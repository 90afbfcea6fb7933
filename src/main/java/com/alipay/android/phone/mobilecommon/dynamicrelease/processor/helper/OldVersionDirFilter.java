/*
 * Accepts only directories whose absolute path starts with neither the base-version path nor the
 * current-version path, so callers can delete every other version directory.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.helper;

import java.io.File;
import java.io.FileFilter;

final class OldVersionDirFilter implements FileFilter {

    final String bundleVersionPath;
    final String currentVersionPath;

    OldVersionDirFilter(String bundleVersionPath, String currentVersionPath) {
        this.bundleVersionPath = bundleVersionPath;
        this.currentVersionPath = currentVersionPath;
    }

    @Override
    public final boolean accept(File pathname) {
        // This is a prefix test, so with base path .../10 a directory .../100 is also kept.
        return pathname.isDirectory() &&
                !(pathname.getAbsolutePath().startsWith(
                        this.bundleVersionPath) || pathname.getAbsolutePath()
                        .startsWith(currentVersionPath));
    }
}
