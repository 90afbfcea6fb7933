package com.alipay.mobile.nebula.appcenter;

import java.util.Map;

/**
 * The offline app packages that ship with the client: each by app id, and the asset folder that
 * holds their package files.
 */
public class H5PresetPkg {

    private Map<String, H5PresetInfo> preSetInfo;

    private String presetPath;

    public Map<String, H5PresetInfo> getPreSetInfo() {
        return preSetInfo;
    }

    public void setPreSetInfo(Map<String, H5PresetInfo> preSetInfo) {
        this.preSetInfo = preSetInfo;
    }

    public String getPresetPath() {
        return presetPath;
    }

    public void setPresetPath(String presetPath) {
        this.presetPath = presetPath;
    }
}
