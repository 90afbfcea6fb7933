package com.alipay.android.phone.discovery.envelope.guess.util;

import android.graphics.Bitmap;

/**
 * Receives the start of an image load, then the resulting bitmap with its config.
 */
public interface LoadCallback
{
	void onStart();
	
	void onResult(Bitmap bitmap, ImageResources data);

}
