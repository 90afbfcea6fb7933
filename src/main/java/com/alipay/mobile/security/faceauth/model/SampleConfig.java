/*
 * Process-wide singleton exposing the sample section of the face configuration held in the
 * inherited mFaceNetConfig. Each section accessor reads mFaceNetConfig.getSample() on every call,
 * so it returns whatever that object holds at that moment. Only getDeviceSettings reads the top
 * level instead. getModes and getSamplemodes return the same list, and getDrmVersion returns the
 * sample section's version.
 */
package com.alipay.mobile.security.faceauth.model;

import android.content.Context;

import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;
import com.alipay.mobile.security.faceauth.config.ActionConfig;
import com.alipay.mobile.security.faceauth.config.ActionNetConfig;
import com.alipay.mobile.security.faceauth.config.AlgorithmNetConfig;
import com.alipay.mobile.security.faceauth.config.DetectNetConfig;
import com.alipay.mobile.security.faceauth.config.DetectionActionConfig;
import com.alipay.mobile.security.faceauth.config.MineNetConfig;
import com.alipay.mobile.security.faceauth.config.SwitchNetConfig;
import com.alipay.mobile.security.faceauth.config.UploadNetConfig;

import java.util.List;

public class SampleConfig extends ActionConfig implements DetectionActionConfig {
    /**
     * The field is public and mutable, so outside code can replace or clear it. getInstance builds
     * a new instance whenever the field is null.
     */
    public static SampleConfig _instance = null;

    /**
     * Synchronized so that concurrent first calls build a single instance. Once the instance
     * exists, the context passed to later calls is ignored.
     */
    public static synchronized SampleConfig getInstance(Context context) {
        if (_instance == null) {
            _instance = new SampleConfig(context);
        }
        return _instance;
    }

    private SampleConfig(Context context) {
        super(context);
    }


    @Override
    public AlgorithmNetConfig getAlgorithm() {
        // The chained call throws NullPointerException if mFaceNetConfig or its sample section is
        // null; the same holds for every accessor below that uses getSample().
        return mFaceNetConfig.getSample().getAlgorithm();
    }

    @Override
    public DetectNetConfig getDetect() {
        return mFaceNetConfig.getSample().getDetect();
    }

    @Override
    public UploadNetConfig getUpload() {
        return mFaceNetConfig.getSample().getUpload();
    }

    @Override
    public SwitchNetConfig getEnable() {
        return mFaceNetConfig.getSample().getEnable();
    }

    @Override
    public MineNetConfig getMine() {
        return mFaceNetConfig.getSample().getMine();
    }

    public ActionNetConfig getActionNetConfig() {
        return mFaceNetConfig.getSample();
    }

    public List<String> getSamplemodes() {
        return mFaceNetConfig.getSample().getSamplemodes();
    }

    @Override
    public String getDrmVersion() {
        return mFaceNetConfig.getSample().getVersion();
    }

    @Override
    public DeviceSetting[] getDeviceSettings() {
        // Unlike the other accessors, this reads the top-level config rather than the sample
        // section.
        return mFaceNetConfig.getDeviceSettings();
    }

    @Override
    public List<String> getModes() {
        // Returns the same list as getSamplemodes, under the name the interface requires.
        return mFaceNetConfig.getSample().getSamplemodes();
    }
}
