package com.alipay.mobile.monitor.track.spm.merge;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.spm.monitor.TrackerExecutor;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.MergeTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gathers trackers of the same key for a short while and writes them through the behaviour log:
 * the same behaviour (seed, page and biz code) gathered again is written once with its count.
 * Trackers run on one background executor, shared with the trackers committed directly.
 */
public enum MergeCenter {
    INSTANCE;

    /** How long trackers of a key are gathered before they are written. */
    private static final long MERGE_DELAY_MS = 3000;

    private final TrackerExecutor trackerExecutor = new TrackerExecutor();
    private final Map<String, List<MergeTracker>> pending = new LinkedHashMap<String, List<MergeTracker>>();

    public TrackerExecutor getTrackerExcutor() {
        return trackerExecutor;
    }

    public void merge(MergeTracker tracker) {
        if (tracker == null || tracker.getBehavor() == null) {
            return;
        }
        final String key = tracker.getKey();
        synchronized (pending) {
            List<MergeTracker> trackers = pending.get(key);
            if (trackers != null) {
                trackers.add(tracker);
                return;
            }
            trackers = new ArrayList<MergeTracker>();
            trackers.add(tracker);
            pending.put(key, trackers);
        }
        trackerExecutor.commitTracker(new Runnable() {
            @Override
            public void run() {
                flush(key);
            }
        }, MERGE_DELAY_MS);
    }

    private void flush(String key) {
        List<MergeTracker> trackers;
        synchronized (pending) {
            trackers = pending.remove(key);
        }
        if (trackers == null) {
            return;
        }
        Map<String, Behavor> merged = new LinkedHashMap<String, Behavor>();
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (MergeTracker tracker : trackers) {
            Behavor behavor = tracker.getBehavor();
            String same = behavor.getSeedID() + "|" + behavor.getPageId() + "|" + behavor.getBehaviourPro();
            if (!merged.containsKey(same)) {
                merged.put(same, behavor);
                counts.put(same, 1);
            } else {
                counts.put(same, counts.get(same) + 1);
            }
        }
        for (Map.Entry<String, Behavor> entry : merged.entrySet()) {
            Behavor behavor = entry.getValue();
            behavor.addExtParam("exposeCount", String.valueOf(counts.get(entry.getKey())));
            LoggerFactory.getBehavorLogger().event(key, behavor);
        }
    }
}
