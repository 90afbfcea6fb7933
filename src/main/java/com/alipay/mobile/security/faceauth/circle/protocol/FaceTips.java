package com.alipay.mobile.security.faceauth.circle.protocol;

/** The remote texts of the face capture's alerts, one per alert. */
public class FaceTips {

    private Alert exitAlert;
    private Alert timeoutAlert;
    private Alert failAlert;
    private Alert limitAlert;
    private Alert interruptAlert;
    private Alert networkErrorAlert;
    private Alert systemErrorAlert;
    private Alert systemVersionErrorAlert;
    private Alert unsurpportAlert;
    private Alert cameraNoPermissionAlert;

    public Alert getExitAlert() {
        return exitAlert;
    }

    public void setExitAlert(Alert exitAlert) {
        this.exitAlert = exitAlert;
    }

    public Alert getTimeoutAlert() {
        return timeoutAlert;
    }

    public void setTimeoutAlert(Alert timeoutAlert) {
        this.timeoutAlert = timeoutAlert;
    }

    public Alert getFailAlert() {
        return failAlert;
    }

    public void setFailAlert(Alert failAlert) {
        this.failAlert = failAlert;
    }

    public Alert getLimitAlert() {
        return limitAlert;
    }

    public void setLimitAlert(Alert limitAlert) {
        this.limitAlert = limitAlert;
    }

    public Alert getInterruptAlert() {
        return interruptAlert;
    }

    public void setInterruptAlert(Alert interruptAlert) {
        this.interruptAlert = interruptAlert;
    }

    public Alert getNetworkErrorAlert() {
        return networkErrorAlert;
    }

    public void setNetworkErrorAlert(Alert networkErrorAlert) {
        this.networkErrorAlert = networkErrorAlert;
    }

    public Alert getSystemErrorAlert() {
        return systemErrorAlert;
    }

    public void setSystemErrorAlert(Alert systemErrorAlert) {
        this.systemErrorAlert = systemErrorAlert;
    }

    public Alert getSystemVersionErrorAlert() {
        return systemVersionErrorAlert;
    }

    public void setSystemVersionErrorAlert(Alert systemVersionErrorAlert) {
        this.systemVersionErrorAlert = systemVersionErrorAlert;
    }

    public Alert getUnsurpportAlert() {
        return unsurpportAlert;
    }

    public void setUnsurpportAlert(Alert unsurpportAlert) {
        this.unsurpportAlert = unsurpportAlert;
    }

    public Alert getCameraNoPermissionAlert() {
        return cameraNoPermissionAlert;
    }

    public void setCameraNoPermissionAlert(Alert cameraNoPermissionAlert) {
        this.cameraNoPermissionAlert = cameraNoPermissionAlert;
    }
}
