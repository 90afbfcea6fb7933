package com.alipay.mobile.scan.arplatform.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Picks the entries checkAndTrimDirSize may trim: in the models folder every entry but the MEGA
 * asset models' folder, among the resources every entry.
 */
final class TrimFileFilter implements FilenameFilter {

    final ARResourceCenter center;
    final int trimSizeType;

    TrimFileFilter(ARResourceCenter center, int trimSizeType) {
        this.center = center;
        this.trimSizeType = trimSizeType;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return trimSizeType != ARResourceCenter.TRIM_SIZE_TYPE_MODEL || !ARResourceCenter.MEGA_DIR_NAME.equals(name);
    }
}
