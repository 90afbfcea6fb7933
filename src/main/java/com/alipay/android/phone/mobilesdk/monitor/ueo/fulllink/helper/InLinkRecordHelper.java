/*
 * Keeps at most one CPU snapshot per key, paired with a caller-supplied timestamp.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;

import java.util.Map;

public class InLinkRecordHelper {

    Map<String, Pair<Long, InLinkEnvSnapshotor>> snapshotMap = new ArrayMap<>();

    /**
     * Returns false and keeps the existing entry when the key is present, so the first snapshot
     * recorded for a key wins.
     */
    public final boolean addSnapshotIfAbsent(String key, long timestamp, InLinkEnvSnapshotor inLinkCpuSnapshotor) {
        if (this.snapshotMap.containsKey(key)) {
            return false;
        }
        this.snapshotMap.put(key, new Pair(Long.valueOf(timestamp), inLinkCpuSnapshotor));
        return true;
    }
}
