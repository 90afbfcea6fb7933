package com.alipay.mobile.common.logging.util.monitor.diagnose;

import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times named pieces (subsections) of the work done on the main thread, so that a slow piece
 * shows in the trace log.
 */
public class MainTaskWatcher {

    private static final String TAG = "MainTaskWatcher";

    private static volatile MainTaskWatcher sInstance;

    private final Map<String, Long> mSectionStarts = new ConcurrentHashMap<String, Long>();

    public static MainTaskWatcher getInstance() {
        if (sInstance == null) {
            synchronized (MainTaskWatcher.class) {
                if (sInstance == null) {
                    sInstance = new MainTaskWatcher();
                }
            }
        }
        return sInstance;
    }

    public void startSubSection(String section) {
        if (section == null) {
            return;
        }
        mSectionStarts.put(section, SystemClock.elapsedRealtime());
    }

    /** Logs the time since startSubSection of the same section; a section never started is skipped. */
    public void endSubSection(String section) {
        if (section == null) {
            return;
        }
        Long start = mSectionStarts.remove(section);
        if (start != null) {
            LoggerFactory.getTraceLogger().debug(TAG, section + " cost:" + (SystemClock.elapsedRealtime() - start));
        }
    }
}
