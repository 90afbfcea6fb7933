/*
 * Static entry points that pass H5 semantic click and exposure logs to the RemoraSem singleton,
 * whose matching methods are package-private.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.sem;

import java.util.Map;

public class H5SemTracker {
    public static void semClick(String pageId, String semId, Map<String, String> entityInfo, String bizType) {
        RemoraSem.get().semClick(pageId, semId, entityInfo, bizType);
    }

    public static void semExpo(String pageId, String semId, Map<String, String> entityInfo, String bizType) {
        RemoraSem.get().semExpo(pageId, semId, entityInfo, bizType);
    }
}
