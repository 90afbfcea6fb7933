package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.sem;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * One sem click to report, run by the tracker executor: the behaviour is logged as a click.
 */
public class SemClickTracker implements Runnable {

    private final Behavor.Builder builder;

    public SemClickTracker(Behavor.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        if (builder != null) {
            builder.click();
        }
    }
}
