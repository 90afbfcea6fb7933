package com.alipay.mobile.monitor.track.spm.monitor.tracker;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * One behaviour (e.g. an exposure) to be merged with others of the same key before it is
 * written; the key is also the event id of the written record.
 */
public class MergeTracker {

    private final String key;
    private final Behavor.Builder builder;

    public MergeTracker(String key, Behavor.Builder builder) {
        this.key = key;
        this.builder = builder;
    }

    public String getKey() {
        return key;
    }

    public Behavor getBehavor() {
        return builder == null ? null : builder.build();
    }
}
