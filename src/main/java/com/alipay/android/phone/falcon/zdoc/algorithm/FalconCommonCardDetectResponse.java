package com.alipay.android.phone.falcon.zdoc.algorithm;

/**
 * The common card detector's answer for a frame: the ID-card answer's fields, plus whether the
 * card's edges must be found and the frame data last handed in.
 */
public class FalconCommonCardDetectResponse extends FalconIdCardDetectResponse {
	private boolean isNeedEdge;
	private byte[] bitmapData;

	public boolean getisNeedEdge() {
		return isNeedEdge;
	}

	public void setisNeedEdge(boolean needEdge) {
		this.isNeedEdge = needEdge;
	}

	public byte[] getBitmapData() {
		return bitmapData;
	}

	public void setBitmapData(byte[] data) {
		this.bitmapData = data;
	}
}
