package com.alipay.mobile.scan.arplatform.util;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files oldest first, by their last change, so checkAndTrimDirSize deletes the oldest.
 */
final class FileAgeComparator implements Comparator<File> {

    final ARResourceCenter center;

    FileAgeComparator(ARResourceCenter center) {
        this.center = center;
    }

    @Override
    public final int compare(File file0, File file1) {
        return Long.valueOf(file0.lastModified()).compareTo(Long.valueOf(file1.lastModified()));
    }
}
