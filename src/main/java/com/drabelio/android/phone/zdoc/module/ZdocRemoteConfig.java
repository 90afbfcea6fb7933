package com.drabelio.android.phone.zdoc.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The capture protocol that the server sends for one document run: the scene, how pages are
 * captured (1 continuous scanning, 0 a photo by the user), the guide page, and one module per
 * page to capture.
 */
public class ZdocRemoteConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sceneCode;
    private int captureMode;
    private int showGuidePage;
    private String guidePageUrl;
    private int showPowerByDrabelio;
    private float ratio;
    private int env;
    private List<DocModule> modules = new ArrayList<DocModule>();

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public int getCaptureMode() {
        return captureMode;
    }

    public void setCaptureMode(int captureMode) {
        this.captureMode = captureMode;
    }

    public int getShowGuidePage() {
        return showGuidePage;
    }

    public void setShowGuidePage(int showGuidePage) {
        this.showGuidePage = showGuidePage;
    }

    public String getGuidePageUrl() {
        return guidePageUrl;
    }

    public void setGuidePageUrl(String guidePageUrl) {
        this.guidePageUrl = guidePageUrl;
    }

    public int getShowPowerByDrabelio() {
        return showPowerByDrabelio;
    }

    public void setShowPowerByDrabelio(int showPowerByDrabelio) {
        this.showPowerByDrabelio = showPowerByDrabelio;
    }

    /** Compression ratio of the uploaded images. */
    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /** The server to upload to: 1 the remote one. */
    public int getEnv() {
        return env;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public List<DocModule> getModules() {
        return modules;
    }

    public void setModules(List<DocModule> modules) {
        this.modules = modules;
    }
}
