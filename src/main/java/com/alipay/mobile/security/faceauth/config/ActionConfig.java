/*
 * Holds the face network configuration parsed from a JSON string with fastjson and fills gaps with
 * defaults. Each loadConfig call replaces mFaceNetConfig. A null or empty string, a null parse
 * result or a JSONException all yield a complete default tree. A parsed object instead gets its
 * missing login or sample section, and any missing subsection inside a present one, filled in. The
 * constructor keeps only the application context, which the single-argument loadConfig passes on.
 */
package com.alipay.mobile.security.faceauth.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;

import java.util.List;

public class ActionConfig {

    /**
     * Starts as a bare FaceNetConfig whose login and sample sections are null until loadConfig
     * runs.
     */
    public FaceNetConfig mFaceNetConfig = new FaceNetConfig();
    private String drmVersion;
    private Context   context;

    public ActionConfig(final Context context){
        if (context == null) {
            throw new IllegalArgumentException("context cant be null");
        }

        // The application context outlives any Activity passed in, so storing it does not keep
        // that Activity alive.
        this.context = context.getApplicationContext();
    }
    
    public void loadConfig(String configStr){
        loadConfig(context, configStr);
    }
    
    public void loadConfig(Context context, String configStr) {
        // Null or empty input skips parsing entirely and yields the default tree.
        if (StringUtil.isNullorEmpty(configStr)) {
            mFaceNetConfig = createDefaultFaceNetConfig();
        } else {
            try {
                mFaceNetConfig = JSON.parseObject(configStr, FaceNetConfig.class);
                // A null parse result is treated like missing input and replaced by the default
                // tree.
                if (mFaceNetConfig == null) {
                    mFaceNetConfig = createDefaultFaceNetConfig();
                } else {
                    // A parsed login section keeps its parsed values. Only its null subsections
                    // are replaced, and they get fresh objects with class-level defaults, not the
                    // createDefaultLoginConfig values. Example: JSON with a login section but no
                    // detect gives detect time 30, while JSON with no login section at all gives
                    // 20.
                    if (mFaceNetConfig.getLogin() == null) {
                        mFaceNetConfig.setLogin(createDefaultLoginConfig());
                    }else{
                        if(mFaceNetConfig.getLogin().getAlgorithm() == null){
                            mFaceNetConfig.getLogin().setAlgorithm(new AlgorithmNetConfig());
                        }
                        if(mFaceNetConfig.getLogin().getDetect() == null){
                            mFaceNetConfig.getLogin().setDetect(new DetectNetConfig());
                        }
                        if(mFaceNetConfig.getLogin().getEnable() == null){
                            mFaceNetConfig.getLogin().setEnable(new SwitchNetConfig());
                        }
                        if(mFaceNetConfig.getLogin().getMine() == null){
                            mFaceNetConfig.getLogin().setMine(new MineNetConfig());
                        }
                        if(mFaceNetConfig.getLogin().getUpload() == null){
                            mFaceNetConfig.getLogin().setUpload(new UploadNetConfig());
                        }
                    }
                    // Sample gets the same repair. A missing sample section gets
                    // createDefaultSampleConfig, whose mine video is 5, while a missing mine
                    // inside a present sample gets a plain MineNetConfig.
                    if (mFaceNetConfig.getSample() == null) {
                        mFaceNetConfig.setSample(createDefaultSampleConfig());
                    }else{
                        if(mFaceNetConfig.getSample().getAlgorithm() == null){
                            mFaceNetConfig.getSample().setAlgorithm(new AlgorithmNetConfig());
                        }
                        if(mFaceNetConfig.getSample().getDetect() == null){
                            mFaceNetConfig.getSample().setDetect(new DetectNetConfig());
                        }
                        if(mFaceNetConfig.getSample().getEnable() == null){
                            mFaceNetConfig.getSample().setEnable(new SwitchNetConfig());
                        }
                        if(mFaceNetConfig.getSample().getMine() == null){
                            mFaceNetConfig.getSample().setMine(new MineNetConfig());
                        }
                        if(mFaceNetConfig.getSample().getUpload() == null){
                            mFaceNetConfig.getSample().setUpload(new UploadNetConfig());
                        }
                    }
                }
            } catch (JSONException e) {
                // Only JSONException is caught. On it the whole config falls back to defaults,
                // replacing whatever an earlier load produced.
                mFaceNetConfig = createDefaultFaceNetConfig();
            }
        }

    }
    public String getDrmVersion(){
    	return drmVersion;
    }
    /**
     * Builds a complete tree whose login and sample sections, and every subsection in them, are
     * non-null.
     */
    private static FaceNetConfig createDefaultFaceNetConfig() {
        FaceNetConfig faceNetConfig = new FaceNetConfig();
        LoginNetConfig loginNetConfig = createDefaultLoginConfig();
        SampleNetConfig sampleNetConfig = createDefaultSampleConfig();
        faceNetConfig.setLogin(loginNetConfig);
        faceNetConfig.setSample(sampleNetConfig);
        return faceNetConfig;
    }

    /**
     * Sample defaults differ from freshly built objects only in mine, whose video is set to 5.
     */
    private static SampleNetConfig createDefaultSampleConfig() {
        SampleNetConfig sample = new SampleNetConfig();
        MineNetConfig mode_sample = new MineNetConfig();
        mode_sample.setVideo(5);
        sample.setAlgorithm(new AlgorithmNetConfig());
        sample.setDetect(new DetectNetConfig());
        sample.setEnable(new SwitchNetConfig());
        sample.setMine(mode_sample);
        sample.setUpload(new UploadNetConfig());
        return sample;
    }

    /**
     * Login defaults differ from freshly built objects only in detect time, which is set to 20
     * instead of the DetectNetConfig default of 30.
     */
    private static LoginNetConfig createDefaultLoginConfig() {
        LoginNetConfig login = new LoginNetConfig();
        login.setAlgorithm(new AlgorithmNetConfig());
        DetectNetConfig detect = new DetectNetConfig();
        detect.setTime(20);
        login.setDetect(detect);
        login.setEnable(new SwitchNetConfig());
        login.setMine(new MineNetConfig());
        login.setUpload(new UploadNetConfig());
        return login;
    }

    /**
     * Reads env from the current mFaceNetConfig, so it reflects the last loadConfig. Before any
     * load it is the FaceNetConfig default of 0.
     */
    public int getEnv() {
        return mFaceNetConfig.getEnv();

    }

    public AlgorithmNetConfig getAlgorithm() {
    	return new AlgorithmNetConfig();
    }

    public DetectNetConfig getDetect() {
    	return new DetectNetConfig();
    }

    public UploadNetConfig getUpload() {
    	return new UploadNetConfig();
    }

    public SwitchNetConfig getEnable() {
    	return new SwitchNetConfig();
    }

    public MineNetConfig getMine() {
    	return new MineNetConfig();
    }
    
    public List<String> getMode() {
    	return null;
    }
    
    public DeviceSetting[] getDeviceSettings(){
    	return null;
    }

}
