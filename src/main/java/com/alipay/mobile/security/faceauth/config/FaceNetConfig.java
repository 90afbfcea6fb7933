/*
 * Top-level configuration holding a version, an environment value, device settings, and the login
 * and sample sections. Login and sample start null, while version is 3.0, env is 0 and
 * deviceSettings is an empty array. ActionConfig.loadConfig fills in null login and sample
 * sections after parsing.
 */
package com.alipay.mobile.security.faceauth.config;

import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;

public class FaceNetConfig {

  // 基本版本号
  private String version = "3.0";
  private int env = 0;
  
  // 设备适配信息
  public DeviceSetting[] deviceSettings = {};

  // 登陆用网络配置
  private LoginNetConfig login;

  // 样本采集用网络配置
  private SampleNetConfig sample;

  public LoginNetConfig getLogin() {
    return login;
  }

  public void setLogin(LoginNetConfig login) {
    this.login = login;
  }

  public SampleNetConfig getSample() {
    return sample;
  }

  public void setSample(SampleNetConfig sample) {
    this.sample = sample;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public int getEnv() {
    return env;
  }

  public void setEnv(int env) {
    this.env = env;
  }
  
  public DeviceSetting[] getDeviceSettings(){
	  return deviceSettings;
  }
  
  /**
   * Accepts null, which replaces the empty-array default; deviceSettings is also public and can be
   * assigned directly.
   */
  public void setDeviceSettings(DeviceSetting[] settings){
	  this.deviceSettings = settings;
  }

}
