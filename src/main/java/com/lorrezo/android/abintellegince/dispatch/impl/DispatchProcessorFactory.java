/*
 * Chooses a DispatchProcessor for a context by the scheme of its URL. The ONLINE_H5 and SCHEME
 * types each share one processor from a static map built on the first call. NATIVE gets a new
 * NativePageDispatcher bound to the caller's Context on every call, and any other type finds no
 * entry and yields null.
 */
package com.lorrezo.android.abintellegince.dispatch.impl;

import android.content.Context;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.abintellegince.dispatch.DispatchProcessor;
import com.lorrezo.android.abintellegince.model.PageDispathContext;
import com.lorrezo.android.abintellegince.model.PageTypeEnum;

import java.util.HashMap;
import java.util.Map;

public class DispatchProcessorFactory {

    private static DispatchProcessorFactory instance;

    private DispatchProcessorFactory() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public static DispatchProcessorFactory getInstance() {
        if (instance == null) {
            instance = new DispatchProcessorFactory();
        }
        return instance;
    }

    /**
     * Static and filled lazily by createProcessor rather than by the constructor, so the map and
     * its processors are shared by every caller.
     */
    private static Map processorMap;

    private static void initMap(Context context) {
        processorMap = new HashMap();
        processorMap.put(PageTypeEnum.ONLINE_H5, new OnlineH5PageDispatcher());
        processorMap.put(PageTypeEnum.SCHEME, new SchemeDispatcher());
    }

    public DispatchProcessor createProcessor(Context context, PageDispathContext pageDispathContext) {
        if (processorMap == null) {
            initMap(context);
        }
        String scheme = pageDispathContext.url.getScheme();
        PageTypeEnum typeEnum = PageTypeEnum.convertFromScheme(scheme);
        // Checked before the map because the native dispatcher needs the current Context, which
        // the shared map instances do not hold.
        if (typeEnum == PageTypeEnum.NATIVE) {
            return new NativePageDispatcher(context);
        }
        // Returns null for a type with no map entry, so callers must check before calling process.
        return (DispatchProcessor) processorMap.get(typeEnum);
    }

}
