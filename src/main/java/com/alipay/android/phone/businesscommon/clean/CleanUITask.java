package com.alipay.android.phone.businesscommon.clean;

/**
 * One scan and clean pass of the clean screen: the app's size when the pass began (for the
 * report) and whether the pass did a deep clean.
 */
final class CleanUITask {
    final String originalSize;
    boolean isDeepClean;

    CleanUITask(String originalSize) {
        this.originalSize = originalSize;
    }
}
