/*
 * Plain public-field holder for a recognition result and its identifiers.
 */
package com.alipay.android.phone.falcon.aiinterface;

public class FalconOCRRecData {
	public String djangoId;
	public String recogResult;
	public int qualityinfo;
	public int picID;
	public String publicUrl;
}
