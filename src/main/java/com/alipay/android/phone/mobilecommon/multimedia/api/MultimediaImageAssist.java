package com.alipay.android.phone.mobilecommon.multimedia.api;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings of the image service that a business makes before loading: a business registered for
 * the common memory cache keeps its images in the shared cache rather than one of its own.
 */
public class MultimediaImageAssist {
    private static final Set<String> COMMON_MEM_BUSINESSES = Collections.synchronizedSet(new HashSet<String>());

    public static void registerCommonMemBusiness(String business) {
        if (business != null) {
            COMMON_MEM_BUSINESSES.add(business);
        }
    }

    public static boolean isCommonMemBusiness(String business) {
        return business != null && COMMON_MEM_BUSINESSES.contains(business);
    }
}
