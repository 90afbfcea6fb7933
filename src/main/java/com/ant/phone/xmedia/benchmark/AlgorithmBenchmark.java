package com.ant.phone.xmedia.benchmark;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The media engine's timing records: each algorithm step (init, predict ...) writes its start and
 * end times and its error into the record of its key, which lives as long as the process. A
 * record is made the first time its key is asked for.
 */
public final class AlgorithmBenchmark {
    private static final Map<String, Bundle> sRecords = new HashMap<>();

    private AlgorithmBenchmark() {
    }

    public static synchronized Bundle getRecord(String key) {
        Bundle record = sRecords.get(key);
        if (record == null) {
            record = new Bundle();
            sRecords.put(key, record);
        }
        return record;
    }
}
