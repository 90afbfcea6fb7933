package com.alipay.mobile.common.logging.util.crash;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of the crashes the app had on this device. They come from the crash reporter's
 * analysis of the crashes (native and Java), which is not part of this program: no crash is
 * analysed, so the history is empty and the callers go on as on a device without such crashes.
 */
public class CrashAnalyzer {

    public static List<CrashInfoDO> getHistoryCrashTypes(Context context) {
        return new ArrayList<CrashInfoDO>();
    }
}
