/*
 * Holds the inputs of one remote recognition request: the ids, the image and a region within it.
 */
package com.alipay.android.phone.falcon.aiinterface;

import android.graphics.Bitmap;

public class FalconRequestRecInfo {
	public String userId;
	public String bizId;
	public String secondBizId;
	public Bitmap bitmap;
	public int rectX;  // start pos
	public int rectY;
	public int rectWidth;  
	public int rectHeight;
}
