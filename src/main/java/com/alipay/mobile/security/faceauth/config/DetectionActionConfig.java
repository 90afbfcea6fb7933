/*
 * Read-only view of a detection configuration: environment, the five setting sections, a mode list
 * and device settings, with no setters.
 */
package com.alipay.mobile.security.faceauth.config;

import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;

import java.util.List;

public interface DetectionActionConfig {

	// 下发的环境标识
	public int getEnv();

	public AlgorithmNetConfig getAlgorithm();

	public DetectNetConfig getDetect();

	public UploadNetConfig getUpload();

	public SwitchNetConfig getEnable();
	
	public MineNetConfig getMine();
	
	public List<String> getModes();
	
	public DeviceSetting[] getDeviceSettings();
	

}
