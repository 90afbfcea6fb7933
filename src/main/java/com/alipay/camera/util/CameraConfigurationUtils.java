package com.alipay.camera.util;

import android.hardware.Camera;

import java.util.List;

/**
 * Helpers that pick camera settings from what the device supports.
 */
public final class CameraConfigurationUtils {

    private CameraConfigurationUtils() {
    }

    /**
     * Sets the focus mode: in safe mode plain auto focus, else continuous picture focus where the
     * device has it. A mode the device lacks is left alone.
     */
    public static void setFocus(Camera.Parameters parameters, boolean safeMode) {
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes == null) {
            return;
        }
        String mode = null;
        if (!safeMode && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            mode = Camera.Parameters.FOCUS_MODE_AUTO;
        }
        if (mode != null && !mode.equals(parameters.getFocusMode())) {
            parameters.setFocusMode(mode);
        }
    }
}
