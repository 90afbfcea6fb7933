/*
 * Carries one camera frame as raw YUV bytes with an optional bitmap; width and height come from
 * FrameBase, and verifyFrame reads the bytes, width and height.
 */
package com.alipay.android.phone.falcon.zdoc.algorithm;

import android.graphics.Bitmap;

public class YUVFrameRequest extends FrameBase {
	private byte[] inputYUVFrame;
	private Bitmap bitmap;

	public Bitmap getBitmap(){
		return bitmap;
	}

	public byte[] getInputYUVFrame() {
		return this.inputYUVFrame;
	}

	public void setBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
	}

	public void setInputYUVFrame(byte[] data) {
		this.inputYUVFrame = data;
	}
}
