/*
 * Mutable holder for three camera integers, each read and written directly by its getter and
 * setter. Defaults are display orientation 90, camera id 1 and auto-rotation 0 until a setter
 * assigns another value.
 */
package com.alipay.mobile.security.faceauth.info;


public class CameraInfo {
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    public int getCamareid() {
        return camareId;
    }

    public void setCamareid(int camareId) {
        this.camareId = camareId;
    }

    public int getAutoRotation() {
        return autoRotation;
    }

    public void setAutoRotation(int autoRotation) {
        this.autoRotation = autoRotation;
    }

    private int displayOrientation = 90;
    private int camareId = 1;

    private int autoRotation = 0;

}
