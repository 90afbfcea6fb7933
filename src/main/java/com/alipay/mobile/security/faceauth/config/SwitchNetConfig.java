/*
 * Standalone holder of four integer switches: record (default 1), uploadMonitorPic (0),
 * cameraviewrotation (1) and faceBorder (0); the setters store values unchecked.
 */
package com.alipay.mobile.security.faceauth.config;

public class SwitchNetConfig {

    private int     record           = 1;
    private int     uploadMonitorPic = 0;
    /**
     * Unlike record and uploadMonitorPic, this field and faceBorder are public, so code can write
     * them directly without the setters.
     */
    public int     cameraviewrotation = 1;
    public int     faceBorder = 0;

    public int getRecord() {
        return record;
    }

    public void setRecord(int record) {
        this.record = record;
    }

	public int getUploadMonitorPic() {
		return uploadMonitorPic;
	}

	public void setUploadMonitorPic(int uploadMonitorPic) {
		this.uploadMonitorPic = uploadMonitorPic;
	}
	
	public int getCameraviewrotation() {
		return cameraviewrotation;
	}

	public void setCameraviewrotation(int cameraviewrotation) {
		this.cameraviewrotation = cameraviewrotation;
	}

	public int getFaceBorder() {
		return faceBorder;
	}

	public void setFaceBorder(int faceBorder) {
		this.faceBorder = faceBorder;
	}

}
