package com.alipay.mobile.healthcommon.H5Plugin;

/**
 * The health kit's page side that waits for today's step count: the main step service hands the
 * count, when it is asked for one (command "getSteps"), to the listener that waits for it, if any.
 */
public class H5HealthKitPlugin {

    public interface GetStepsListener {
        void onStepCount(int steps);
    }

    private static volatile GetStepsListener sGetStepsListener;

    public static GetStepsListener getGetStepsListener() {
        return sGetStepsListener;
    }
}
