package com.alipay.mobile.security.faceauth.circle.protocol;

/** The face capture's remote config (JSON): collection, algorithm thresholds, upload, the alerts' texts, the key environment and the camera settings. */
public class FaceRemoteConfig {

    private Coll coll;
    private Algorithm algorithm;
    private Upload upload;
    private FaceTips faceTips;
    private int env;
    private DeviceSetting[] deviceSettings;

    public Coll getColl() {
        return coll;
    }

    public void setColl(Coll coll) {
        this.coll = coll;
    }

    public Algorithm getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(Algorithm algorithm) {
        this.algorithm = algorithm;
    }

    public Upload getUpload() {
        return upload;
    }

    public void setUpload(Upload upload) {
        this.upload = upload;
    }

    public FaceTips getFaceTips() {
        return faceTips;
    }

    public void setFaceTips(FaceTips faceTips) {
        this.faceTips = faceTips;
    }

    public int getEnv() {
        return env;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public DeviceSetting[] getDeviceSettings() {
        return deviceSettings;
    }

    public void setDeviceSettings(DeviceSetting[] deviceSettings) {
        this.deviceSettings = deviceSettings;
    }
}
