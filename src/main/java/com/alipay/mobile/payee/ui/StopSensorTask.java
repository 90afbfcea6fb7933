/*
 * Runnable that unregisters the given TiltDetector's sensor listeners when run, the counterpart of
 * StartSensorTask.
 */
package com.alipay.mobile.payee.ui;

import com.alipay.mobile.payee.util.TiltDetector;

public final class StopSensorTask implements Runnable {

    @Override
    public void run() {
        detector.unregister();
    }

    private StopSensorTask(TiltDetector detector) {
        this.detector = detector;
    }

    public static Runnable create(TiltDetector detector) {
        return new StopSensorTask(detector);
    }

    private final TiltDetector detector;
}
