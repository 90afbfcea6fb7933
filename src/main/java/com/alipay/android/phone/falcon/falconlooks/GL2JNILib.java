/*
 * Declares native image and landmark routines backed by the falconlooks library, which is loaded
 * when the class initializes.
 */
package com.alipay.android.phone.falcon.falconlooks;

import android.graphics.Bitmap;

import com.alipay.android.hackbyte.ClassVerifier;

public class GL2JNILib {

	public GL2JNILib() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	public static native int getBeautyFragShader(int which);
	public static native byte[] getYData(Bitmap inBmp);
	public static native byte[] getResizeYData(Bitmap inBmp);//大图resize
	public static native float[] calculatePoint(float[] fromPoints, float[] toPoints, int width, int height,int landMarkNumber);
	
	static {
		// Loading happens before any native method can be called; a missing library makes class
		// initialization fail.
		System.loadLibrary("falconlooks");
	}
}
