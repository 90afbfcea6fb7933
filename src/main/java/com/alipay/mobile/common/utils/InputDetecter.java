package com.alipay.mobile.common.utils;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells of a touch whether it looks injected (by adb's input command or a tool) rather than made
 * by a finger on the screen, as a set of feature bits for the risk reports; 0 when it looks real.
 */
public class InputDetecter {
    /** The event comes from no real input device (the virtual device, id 0 or less). */
    public static final int FEATURE_VIRTUAL_DEVICE = 1;
    /** Pressure exactly 1 and no touch size: what an injected tap carries. */
    public static final int FEATURE_FLAT_PRESSURE = 2;
    /** Not from a touch screen. */
    public static final int FEATURE_NOT_TOUCHSCREEN = 4;
    /** Not made by a finger (no tool type). */
    public static final int FEATURE_UNKNOWN_TOOL = 8;

    public static int getAdbClickFeature(View view, MotionEvent event) {
        if (event == null) {
            return 0;
        }
        int feature = 0;
        if (event.getDeviceId() <= 0) {
            feature |= FEATURE_VIRTUAL_DEVICE;
        }
        if (event.getPressure() == 1.0f && event.getSize() == 0f) {
            feature |= FEATURE_FLAT_PRESSURE;
        }
        if ((event.getSource() & InputDevice.SOURCE_TOUCHSCREEN) != InputDevice.SOURCE_TOUCHSCREEN) {
            feature |= FEATURE_NOT_TOUCHSCREEN;
        }
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN) {
            feature |= FEATURE_UNKNOWN_TOOL;
        }
        return feature;
    }
}
