/*
 * Holds the operation part of a task parsed from JSON: its type, modal threshold and image
 * parameters. It also maps content mode names to ImageView scale types.
 */
package com.alipay.android.phone.o2o.maya.widget;

import android.widget.ImageView.ScaleType;

public class Operation {

	public String type;
	public float modalThreshold;
	public OperationParams params;
	
	/**
	 * Unknown or null modes return null.
	 */
	private static ScaleType getScaleType(String contentMode) {
    	ScaleType scaleType = null;
    	if ("scale-aspect-fill".equals(contentMode)) {
    		scaleType = ScaleType.CENTER_CROP;
    	} else if ("scale-aspect-fit".equals(contentMode)) {
    		scaleType = ScaleType.FIT_CENTER;
    	} else if ("scale-to-fill".equals(contentMode)) {
    		scaleType = ScaleType.FIT_XY;
    	} else if ("center".equals(contentMode)) {
    		scaleType = ScaleType.CENTER;
    	}
    	return scaleType;
    }

	/**
	 * params must be non-null; trackView checks it before calling.
	 */
	ScaleType getScaleType() {
    	return getScaleType(params.contentMode);
    }
}
