package com.alipay.mobile.security.bio.api;

import android.content.Context;

import com.alipay.mobile.security.bio.service.impl.BioServiceManagerImpl;

/** Makes a BioDetector over a new bio service manager (which becomes the current one). */
public final class BioDetectorBuilder {

    private BioDetectorBuilder() {
    }

    /** @param params the caller's options, may be null */
    public static BioDetector create(Context context, Object params) {
        return new BioDetector(new BioServiceManagerImpl(context));
    }
}
