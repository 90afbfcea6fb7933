package com.alipay.mobile.security.faceauth.workspace.login;

import android.content.Context;

import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;
import com.alipay.mobile.security.faceauth.config.ActionConfig;
import com.alipay.mobile.security.faceauth.config.AlgorithmNetConfig;
import com.alipay.mobile.security.faceauth.config.DetectNetConfig;
import com.alipay.mobile.security.faceauth.config.DetectionActionConfig;
import com.alipay.mobile.security.faceauth.config.MineNetConfig;
import com.alipay.mobile.security.faceauth.config.SwitchNetConfig;
import com.alipay.mobile.security.faceauth.config.UploadNetConfig;

import java.util.Collections;
import java.util.List;

/**
 * Lazy singleton holding the login section of the face net config (as SampleConfig holds the
 * sample section); its one action sequence is the login mode.
 */
public class LoginConfig extends ActionConfig implements DetectionActionConfig {
    private static LoginConfig _instance = null;

    public static synchronized LoginConfig getInstance(Context context) {
        if (_instance == null) {
            _instance = new LoginConfig(context);
        }
        return _instance;
    }

    private LoginConfig(Context context) {
        super(context);
    }

    @Override
    public AlgorithmNetConfig getAlgorithm() {
        return mFaceNetConfig.getLogin().getAlgorithm();
    }

    @Override
    public DetectNetConfig getDetect() {
        return mFaceNetConfig.getLogin().getDetect();
    }

    @Override
    public UploadNetConfig getUpload() {
        return mFaceNetConfig.getLogin().getUpload();
    }

    @Override
    public SwitchNetConfig getEnable() {
        return mFaceNetConfig.getLogin().getEnable();
    }

    @Override
    public MineNetConfig getMine() {
        return mFaceNetConfig.getLogin().getMine();
    }

    @Override
    public String getDrmVersion() {
        return mFaceNetConfig.getLogin().getVersion();
    }

    @Override
    public DeviceSetting[] getDeviceSettings() {
        return mFaceNetConfig.getDeviceSettings();
    }

    @Override
    public List<String> getModes() {
        return Collections.singletonList(mFaceNetConfig.getLogin().getLoginmode());
    }
}
