/*
 * Serializable record of three capability flags: CPU usable, camera permission granted and front
 * camera present. Each flag starts true until a setter clears it.
 */
package com.alipay.mobile.security.faceauth.model;

import java.io.Serializable;

public class InspectorItem implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable across builds, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1011L;
    private boolean cpuUsable = true;
    private boolean hasCameraPermission = true;
    private boolean hasFrontCamera = true;

    public boolean isCpuUsable() {
        return cpuUsable;
    }

    public void setCpuUsable(boolean cpuUsable) {
        this.cpuUsable = cpuUsable;
    }

    public boolean isHasCameraPermission() {
        return hasCameraPermission;
    }

    public void setHasCameraPermission(boolean hasCameraPermission) {
        this.hasCameraPermission = hasCameraPermission;
    }

    public boolean isHasFrontCamera() {
        return hasFrontCamera;
    }

    public void setHasFrontCamera(boolean hasFrontCamera) {
        this.hasFrontCamera = hasFrontCamera;
    }
}
