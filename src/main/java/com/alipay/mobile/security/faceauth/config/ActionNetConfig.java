/*
 * Bean holding five section objects and a version string behind plain getters and setters. The
 * section fields start null, so readers must check or fill them. The version starts as an empty
 * string, not null.
 */
package com.alipay.mobile.security.faceauth.config;

public class ActionNetConfig extends NetConfig{
	
	private AlgorithmNetConfig algorithm;
	private DetectNetConfig detect;
	private UploadNetConfig upload;
	private SwitchNetConfig enable;
	private MineNetConfig mine;
	private String version = "";

	public AlgorithmNetConfig getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(AlgorithmNetConfig algorithm) {
		this.algorithm = algorithm;
	}

	public DetectNetConfig getDetect() {
		return detect;
	}

	public void setDetect(DetectNetConfig detect) {
		this.detect = detect;
	}

	public UploadNetConfig getUpload() {
		return upload;
	}

	public void setUpload(UploadNetConfig upload) {
		this.upload = upload;
	}

	public SwitchNetConfig getEnable() {
		return enable;
	}

	public void setEnable(SwitchNetConfig enable) {
		this.enable = enable;
	}

	public MineNetConfig getMine() {
		return mine;
	}

	public void setMine(MineNetConfig mine) {
		this.mine = mine;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
