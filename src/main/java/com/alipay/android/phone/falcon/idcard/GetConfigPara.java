package com.alipay.android.phone.falcon.idcard;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

/**
 * The ID-card detector's settings from the config service (key falcon_idcard_config, a JSON
 * object); a setting the config lacks keeps the detector's default. The engine's data files lie
 * in the app's files folder.
 */
public class GetConfigPara {
    private static final String CONFIG_KEY = "falcon_idcard_config";

    private final JSONObject config;
    private final String filepath;

    public GetConfigPara() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        ConfigService configService = (ConfigService) agent.getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        String value = configService == null ? null : configService.getConfig(CONFIG_KEY);
        JSONObject parsed = value == null || value.length() == 0 ? null : JSON.parseObject(value);
        config = parsed == null ? new JSONObject() : parsed;
        Context context = agent.getApplicationContext();
        filepath = new File(context.getFilesDir(), "falcon_idcard").getAbsolutePath() + File.separator;
    }

    private int getInt(String key, int def) {
        return config.containsKey(key) ? config.getIntValue(key) : def;
    }

    private float getFloat(String key, float def) {
        return config.containsKey(key) ? config.getFloatValue(key) : def;
    }

    public int GetBlurPara() {
        return getInt("blur", 2);
    }

    public int GetExposePara() {
        return getInt("expose", 40);
    }

    public String getFilepath() {
        return filepath;
    }

    public boolean GetUseZJB() {
        return config.containsKey("useZJB") && config.getBooleanValue("useZJB");
    }

    public int getAutoscanperiod1() {
        return getInt("autoscanperiod1", 31);
    }

    public int getAutoscanperiod2() {
        return getInt("autoscanperiod2", 31);
    }

    public int getFacesidealertperiod() {
        return getInt("facesidealertperiod", 30);
    }

    public int getFacesidemanualperiod() {
        return getInt("facesidemanualperiod", 30);
    }

    public float getFacesidesharpness() {
        return getFloat("facesidesharpness", 40);
    }

    public float getFacesidestability() {
        return getFloat("facesidestability", 0.95f);
    }

    public int getVersosidealertperiod() {
        return getInt("versosidealertperiod", 30);
    }

    public int getVersosidemanualperiod() {
        return getInt("versosidemanualperiod", 30);
    }

    public float getVersosidesharpness() {
        return getFloat("versosidesharpness", 40);
    }

    public float getVersosidestability() {
        return getFloat("versosidestability", 0.95f);
    }

    public int gettcalertperiod() {
        return getInt("tcalertperiod", 30);
    }

    public int gettcmanualperiod() {
        return getInt("tcmanualperiod", 30);
    }

    public int gettcaautoscanperiod() {
        return getInt("tcautoscanperiod", 30);
    }
}
