package com.alipay.mobile.scan.arplatform.util;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Receives download results for one request.
 */
public interface ARResourceCenter$ARResourceCallback {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void resourceReady(String cloudId, boolean fromCache);
    void resourceFailure(String cloudId, String code, Object... msg);
    void resourceDownloading(double percent);
    void resourceTimeout();
}
