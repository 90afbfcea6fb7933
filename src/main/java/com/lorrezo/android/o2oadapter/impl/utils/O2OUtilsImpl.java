/*
 * Supplies the adapter's utility calls from host framework services: case-insensitive string
 * comparison, the application context, and the product version from the logging context. Each
 * method is a single stateless delegation.
 */
package com.lorrezo.android.o2oadapter.impl.utils;

import android.content.Context;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.o2oadapter.api.utils.O2OUtils;

public class O2OUtilsImpl extends O2OUtils {

    public O2OUtilsImpl() {
        // Never runs; only references ClassVerifier.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public boolean equalsIgnoreCase(String str1, String str2){
        return StringUtils.equalsIgnoreCase(str1, str2);
    }

    @Override
    public Context  getApplicationContext(){
        // Walks from the application singleton through its micro-application context to the
        // Android application context.
        return AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext();
    }

    @Override
    public String getProductVersion(){
        return LoggerFactory.getLogContext().getProductVersion();
    }

}
